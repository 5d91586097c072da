/*
 * Keeps one media-playback notification in the shade in step with the shared MediaManager. The
 * singleton registers itself as a media listener when built. A status of 4097 rebuilds the
 * collapsed and expanded RemoteViews and the Notification, starts MediaService in the foreground
 * with it, and fills in the title, buttons and cover image. Later events on an active context only
 * redraw the play/pause state and post again. Each repost goes through notifyRemoteViews, which
 * posts at once and then repeats on a main-thread Handler. close stops that chain, the image
 * download, the notification and the service; open must supply an activity class before createUI
 * will build a Notification.
 */
package com.belnoro.android.base.mediaplugin;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.belnoro.android.base.R;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.support.frame.listener.OnResponse;
import com.belnoro.android.support.frame.utils.ImageUtils;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.LogUtils;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.media.IMediaListener;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;
import com.facebook.datasource.DataSource;

import java.util.ArrayList;

/**
 * 通知栏【播放器】管理
 */
public class NotificationPlugin implements IMediaListener {

    /**
     * Created eagerly when the class loads, so the constructor's channel setup and listener
     * registration run once, on first use of the class.
     */
    private static final NotificationPlugin mInstance = new NotificationPlugin();

    /**
     * The same id is used to start the foreground service, for every notify and for cancel, so
     * each update replaces a single shade entry.
     */
    public static final int NOTIFICATION_ID = 11;
    public static final String PLAY_CHANNEL_ID = "PLAY_CHANNEL_ID";
    public static final String PLAY_CHANNEL_NAME = "显示播放条";

    private final NotificationManager mNotificationManager;
    /**
     * Handle for the cover download in flight; closed before a new download replaces it and in
     * close.
     */
    private DataSource mDataSource;
    /**
     * Runs the delayed reposts on the main thread; removeCallbacksAndMessages(null) on it drops
     * every pending one.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Built by createUI and null until then, in which case doNotifyRemoteViews posts nothing.
     * Content changes mutate the RemoteViews fields and post this same object again rather than
     * building a new one.
     */
    private Notification mNotification;
    private RemoteViews mRemoteViews;
    /**
     * Expanded layout; left null when there is no playable URL, so every use checks it for null.
     */
    private RemoteViews mBigRemoteViews;
    /**
     * Counts delayed reposts since the last notifyRemoteViews; reset to 0 there, and the chain
     * stops when it reaches 5.
     */
    private int mUpdateCount;
    /**
     * Activity that a tap on the notification opens; set by open.
     */
    private Class<? extends Activity> activityClass;
    // 是否是黑暗模式
    private boolean mIsDarkTheme = false;

    /**
     * Optional; told when createUI starts the service with play info and when close stops it.
     */
    private MediaServiceLifeListener mediaServiceLifeListener;

    public interface MediaServiceLifeListener {
        /**
         * 前台服务开始
         *
         * @param context
         */
        void onStartService(Context context);

        /**
         * 前台服务停止
         *
         * @param context
         */
        void onStopService(Context context);
    }

    public static synchronized NotificationPlugin sharedInstance() {
        return mInstance;
    }

    /**
     * Gets the system NotificationManager from the application context and, on 8.0+, creates the
     * channel before any notification uses it; registering with MediaManager comes last.
     */
    private NotificationPlugin() {
        mNotificationManager = (NotificationManager) AppManager.getInstance()
                .getApplication()
                .getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 8.0+ ，需要渠道
            NotificationChannel channel = new NotificationChannel(PLAY_CHANNEL_ID, PLAY_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_MIN);
            // With no sound set, posts and reposts on this channel play no sound.
            channel.setSound(null, null);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(channel);
            }
        }
        // From here on didStatusChanged receives every status change of the main player.
        MediaManager.sharedInstance().addListener(this);
    }

    /**
     * Redraws only when the flag actually changes. With no media context the flag is only stored,
     * and createUI later overwrites it with the system night-mode value.
     */
    public void setSystemDarkModelUI(boolean darkTheme) {
        if (mIsDarkTheme == darkTheme) {
            return;
        }
        mIsDarkTheme = darkTheme;
        if (MediaManager.sharedInstance().getMediaContext() != null) {
            // Theme colours go first, then updateUI and updatePlayStatus, whose icon choices read
            // mIsDarkTheme. The play-toggle text colour set by updatePlayStatus therefore wins
            // over the one set here.
            setColorByNotificationTheme(mRemoteViews, mIsDarkTheme);
            setColorByNotificationTheme(mBigRemoteViews, mIsDarkTheme);
            updateUI(MediaManager.sharedInstance().getMediaContext(), mRemoteViews);
            updateUI(MediaManager.sharedInstance().getMediaContext(), mBigRemoteViews);
            updatePlayStatus(MediaManager.sharedInstance().getMediaContext(), mRemoteViews);
            updatePlayStatus(MediaManager.sharedInstance().getMediaContext(), mBigRemoteViews);
            notifyRemoteViews();
        }
    }

    @Override
    public void didStatusChanged(MediaContext mediaContext) {
        // State 4097 rebuilds views and notification. This branch posts only through the image
        // callback; the isActive branch below posts directly, and both can run on the same event.
        if (mediaContext.mediaStatus.state == 4097) {
            createUI(mediaContext);
            updateUI(mediaContext, mRemoteViews);
            updateUI(mediaContext, mBigRemoteViews);
        }
        if (mediaContext.isActive) {
            updatePlayStatus(mediaContext, mRemoteViews);
            updatePlayStatus(mediaContext, mBigRemoteViews);
            notifyRemoteViews();
        }
    }

    /**
     * Without this, createUI creates the RemoteViews but returns before building the Notification
     * or starting the service.
     */
    public void open(Class<? extends Activity> tClass) {
        activityClass = tClass;
    }

    public void setMediaServiceLifeListener(MediaServiceLifeListener mediaServiceLifeListener) {
        this.mediaServiceLifeListener = mediaServiceLifeListener;
    }

    /**
     * 开启前台服务由用户主动触发
     */
    public void startServiceByUser() {
        // The current context may be null; createUI then builds a collapsed-only notification and
        // starts the service without calling onStartService.
        createUI(MediaManager.sharedInstance().getMediaContext());
    }

    public void close(Context context) {
        // The download and the pending reposts are stopped first, because a pending repost would
        // post the notification again after the cancel below.
        if (mDataSource != null) {
            mDataSource.close();
        }
        mHandler.removeCallbacksAndMessages(null);
        // With a null context only the download and the handler are cleared; the notification, the
        // listener and the service are left as they are.
        if (context == null) return;

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
        if (mediaServiceLifeListener != null) {
            mediaServiceLifeListener.onStopService(context);
        }
        MediaService.stop(context);
    }

    @Override
    public void didProgressChanged(MediaContext mediaContext) {
    }

    @Override
    public long getProgressInterval() {
        // One second; didProgressChanged ignores progress here.
        return 1000l;
    }

    public void createUI(MediaContext mediaContext) {
        // Fresh RemoteViews each time, so the title and image set on the old ones are lost until
        // updateUI and showImage run again.
        mRemoteViews = getRemoteViews(R.layout.layout_notification_media);
        MediaInfo mediaInfo = mediaContext == null ? null : mediaContext.getCurrentMediaInfo();
        // True when there is no media info or its URL is empty. Such a context gets a
        // collapsed-only notification, and onStartService is not called.
        boolean noPlayInfo = !(mediaInfo != null && !TextUtils.isEmpty(mediaInfo.getQualityItem().getMediaUrl()));
        // 无当前播放信息时，使用小样式
        if (noPlayInfo) {
            mBigRemoteViews = null;
        } else {
            mBigRemoteViews = getRemoteViews(R.layout.layout_notification_media_big);
        }
        Context context = AppManager.getInstance().getApplication().getApplicationContext();
        // Both views already exist at this point even if it returns, so later updates can still
        // mutate them.
        if (context == null || activityClass == null) return;
        Intent notificationIntent = new Intent(context, activityClass);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, PLAY_CHANNEL_ID);
        // The collapsed view is passed to both setContent and setCustomContentView. In the
        // collapsed-only case setCustomBigContentView receives null.
        builder.setSmallIcon(R.mipmap.app_logo)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)           // 通知进行中，不允许右滑删除
                .setContent(mRemoteViews)
                .setCustomContentView(mRemoteViews)
                .setCustomBigContentView(mBigRemoteViews)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                // 只在第一次提示，之后更新不再提示
                .setOnlyAlertOnce(true)
                .setAutoCancel(false)
                .setContentIntent(
                        PendingIntent.getActivity(context, 0, notificationIntent,
                                Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0));
        mNotification = builder.build();
        MediaService.start(context, NOTIFICATION_ID, mNotification);
        // The listener hears of the start only when there is play info, although the service is
        // started in both cases.
        if (this.mediaServiceLifeListener != null && !noPlayInfo) {
            this.mediaServiceLifeListener.onStartService(context);
        }
        // The theme is read after the Notification is built, so these colours are applied by
        // mutating the views and go out with the next post.
        mIsDarkTheme = ScreenSize.isNightMode(context);
        LogUtils.e("mIsDarkTheme = " + mIsDarkTheme);
        setColorByNotificationTheme(mRemoteViews, mIsDarkTheme);
        setColorByNotificationTheme(mBigRemoteViews, mIsDarkTheme);
    }

    /**
     * Sets the text colours and close icon for the theme; null views, such as a collapsed-only
     * case's expanded view, are skipped.
     */
    private void setColorByNotificationTheme(RemoteViews remoteView, boolean isDarkTheme) {
        if (remoteView == null) {
            return;
        }
        if (isDarkTheme) {
            remoteView.setTextColor(R.id.tv_title, Color.parseColor("#FFFFFF"));
            // The colours use an alpha prefix: #60FFFFFF is white at alpha 0x60, and #80000000
            // below is black at alpha 0x80.
            remoteView.setTextColor(R.id.tv_logo, Color.parseColor("#60FFFFFF"));
            remoteView.setImageViewResource(R.id.iv_close, R.mipmap.btn_noti_light_close);
            remoteView.setTextColor(R.id.tv_play_toggle, Color.parseColor("#FFFFFF"));
        } else {
            remoteView.setTextColor(R.id.tv_title, Color.parseColor("#000000"));
            remoteView.setTextColor(R.id.tv_logo, Color.parseColor("#80000000"));
            remoteView.setImageViewResource(R.id.iv_close, R.mipmap.btn_noti_dark_close);
            remoteView.setTextColor(R.id.tv_play_toggle, Color.parseColor("#333333"));
        }
    }

    /**
     * Inflates the layout and routes the four buttons to NotificationReceiver broadcasts; updateUI
     * may later replace or clear the previous and next handlers.
     */
    private RemoteViews getRemoteViews(int layoutId) {
        Context context = AppManager.getInstance().getApplication().getApplicationContext();
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), layoutId);
        remoteView.setOnClickPendingIntent(R.id.iv_play_toggle,
                getActionPendingIntent(NotificationReceiver.ACTION_PLAY_TOGGLE));
        remoteView.setOnClickPendingIntent(R.id.iv_play_previous,
                getActionPendingIntent(NotificationReceiver.ACTION_PLAY_PREVIOUS));
        remoteView.setOnClickPendingIntent(R.id.iv_play_next,
                getActionPendingIntent(NotificationReceiver.ACTION_PLAY_NEXT));
        remoteView.setOnClickPendingIntent(R.id.iv_close, getActionPendingIntent(NotificationReceiver.ACTION_CANCEL));
        return remoteView;
    }

    private void updatePlayStatus(MediaContext mediaContext, RemoteViews remoteView) {
        if (remoteView == null || mediaContext == null) return;
        // On the dark theme the light icon variants are used, and the reverse. While playing, the
        // text is white in both themes.
        if (mediaContext.mediaStatus.isPlay()) {
            remoteView.setImageViewResource(R.id.iv_play_toggle,
                        mIsDarkTheme ? R.mipmap.btn_noti_light_pause: R.mipmap.btn_noti_dark_pause);
            remoteView.setTextViewText(R.id.tv_play_toggle, AppManager.getInstance().getApplication().getString(R.string.tb_pause));
            remoteView.setTextColor(R.id.tv_play_toggle, Color.parseColor("#FFFFFF"));
        } else {
            remoteView.setImageViewResource(R.id.iv_play_toggle,
                        mIsDarkTheme ? R.mipmap.btn_noti_light_play : R.mipmap.btn_noti_dark_play);
            remoteView.setTextViewText(R.id.tv_play_toggle, AppManager.getInstance().getApplication().getString(R.string.tb_play));
            remoteView.setTextColor(R.id.tv_play_toggle, Color.parseColor(mIsDarkTheme ? "#FFFFFF" : "#333333"));
        }
    }

    private void updateUI(MediaContext mediaContext, RemoteViews remoteView) {
        // Returns without changes unless a play list exists, the position is in range and the item
        // is a PlayListItem.
        if (remoteView == null || mediaContext == null ||
                mediaContext.mediaAgent == null || !ListUtil.exist(mediaContext.mediaAgent.getPlayList())) {
            return;
        }
        ArrayList<MediaInfo> playList = (ArrayList<MediaInfo>) mediaContext.mediaAgent.getPlayList();
        int playPosition = mediaContext.mediaAgent.getPlayPosition();
        if (!ListUtil.exist(playList, playPosition)) {
            return;
        }

        MediaInfo mediaInfo = playList.get(playPosition);
        if (!(mediaInfo instanceof PlayListItem)) {
            return;
        }
        PlayListItem item = (PlayListItem) mediaInfo;
        // The title falls back from the show name to the name. If both are empty, fixed text is
        // used and the subtitle is hidden.
        String title = item.getShowName();
        if (TextUtils.isEmpty(title)) {
            title = item.getName();
        }
        if (TextUtils.isEmpty(title)) {
            remoteView.setTextViewText(R.id.tv_title, "阿基米德FM");
            remoteView.setViewVisibility(R.id.tv_logo, View.GONE);
        } else {
            remoteView.setTextViewText(R.id.tv_title, title);
            remoteView.setViewVisibility(R.id.tv_logo, View.VISIBLE);
            // In playback mode the subtitle is the item's hotRadioIntro; otherwise it is fixed
            // text.
            if (item.playBackMode) {
                remoteView.setTextViewText(R.id.tv_logo, item.hotRadioIntro);
            } else {
                remoteView.setTextViewText(R.id.tv_logo, "阿基米德FM");
            }
        }
        // An empty URL hides all three transport buttons and skips updatePlayStatus.
        if (TextUtils.isEmpty(item.getQualityItem().getMediaUrl())) {
            remoteView.setViewVisibility(R.id.iv_play_previous, View.GONE);
            remoteView.setViewVisibility(R.id.iv_play_next, View.GONE);
            remoteView.setViewVisibility(R.id.iv_play_toggle, View.GONE);
        } else {
            remoteView.setViewVisibility(R.id.iv_play_previous, View.VISIBLE);
            remoteView.setViewVisibility(R.id.iv_play_next, View.VISIBLE);
            remoteView.setViewVisibility(R.id.iv_play_toggle, View.VISIBLE);
            updatePlayStatus(mediaContext, remoteView);
            // Playback mode disables both previous and next, giving each the disabled icon and a
            // null click intent.
            if (item.playBackMode) {
                remoteView.setImageViewResource(R.id.iv_play_previous,
                            mIsDarkTheme ? R.mipmap.btn_noti_light_play_next_disable : R.mipmap.btn_noti_dark_play_next_disable);
                remoteView.setOnClickPendingIntent(R.id.iv_play_previous, null);
                remoteView.setImageViewResource(R.id.iv_play_next,
                        mIsDarkTheme ? R.mipmap.btn_noti_light_play_next_disable : R.mipmap.btn_noti_dark_play_next_disable);
                remoteView.setOnClickPendingIntent(R.id.iv_play_next, null);
            } else {
                // 当前不是首位，设置播放上一条可用
                if (playPosition > 0 && playList.size() > 1) {
                    remoteView.setImageViewResource(R.id.iv_play_previous,
                            mIsDarkTheme ? R.mipmap.btn_noti_light_play_next : R.mipmap.btn_noti_dark_play_next);
                    remoteView.setOnClickPendingIntent(R.id.iv_play_previous,
                            getActionPendingIntent(NotificationReceiver.ACTION_PLAY_PREVIOUS));
                } else {
                    remoteView.setImageViewResource(R.id.iv_play_previous,
                            mIsDarkTheme ? R.mipmap.btn_noti_light_play_next_disable : R.mipmap.btn_noti_dark_play_next_disable);
                    remoteView.setOnClickPendingIntent(R.id.iv_play_previous, null);
                }
                // 当前不是最后一条，设置播放下一条可用
                if (playList.size() > playPosition + 1) {
                    remoteView.setImageViewResource(R.id.iv_play_next,
                            mIsDarkTheme ? R.mipmap.btn_noti_light_play_next : R.mipmap.btn_noti_dark_play_next);
                    remoteView.setOnClickPendingIntent(R.id.iv_play_next,
                            getActionPendingIntent(NotificationReceiver.ACTION_PLAY_NEXT));
                } else {
                    remoteView.setImageViewResource(R.id.iv_play_next,
                            mIsDarkTheme ? R.mipmap.btn_noti_light_play_next_disable : R.mipmap.btn_noti_dark_play_next_disable);
                    remoteView.setOnClickPendingIntent(R.id.iv_play_next, null);
                }
            }
        }
        // The cover is requested on every updateUI call, including when the transport buttons are
        // hidden.
        showImage(item.getShowImage());

    }

    /**
     * 下载并显示通知栏封面图
     */
    private void showImage(String url) {
        if (mDataSource != null) {
            mDataSource.close();
        }
        // Only URLs containing belnoro.com get the resize suffix: 200 px wide, radius 10 corners,
        // webp.
        if (url != null && url.contains("belnoro.com")) {
            // Example: a matching URL gains the suffix with w_200, so the request asks for a 200
            // px wide image.
            url += "?x-oss-process=image/resize,w_" + (200) + "/rounded-corners,r_10/format,webp";
        }
        // Both callbacks update whichever views exist and then post. A null or recycled bitmap, or
        // a failure, shows the app logo; otherwise the views get the bitmap returned by
        // Bitmap.createBitmap, not the one passed in.
        mDataSource = ImageUtils.downloadImage(url, new OnResponse<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                super.onSuccess(bitmap);
                if (bitmap != null && !bitmap.isRecycled()) {
                    Bitmap copy = Bitmap.createBitmap(bitmap);
                    if (mRemoteViews != null) {
                        mRemoteViews.setImageViewBitmap(R.id.iv_image, copy);
                    }
                    if (mBigRemoteViews != null) {
                        mBigRemoteViews.setImageViewBitmap(R.id.iv_image, copy);
                    }
                } else {
                    if (mRemoteViews != null) {
                        mRemoteViews.setImageViewResource(R.id.iv_image, R.mipmap.app_logo);
                    }
                    if (mBigRemoteViews != null) {
                        mBigRemoteViews.setImageViewResource(R.id.iv_image, R.mipmap.app_logo);
                    }
                }
                notifyRemoteViews();
            }

            @Override
            public void onFailure() {
                super.onFailure();
                if (mRemoteViews != null) {
                    mRemoteViews.setImageViewResource(R.id.iv_image, R.mipmap.app_logo);
                }
                if (mBigRemoteViews != null) {
                    mBigRemoteViews.setImageViewResource(R.id.iv_image, R.mipmap.app_logo);
                }
                notifyRemoteViews();
            }
        });
    }

    /**
     * Posts at once and restarts the delayed chain from a count of 0. Example: a call at t=0 posts
     * at 0, 200, 400, 600, 800 and 1000 ms, six posts in all.
     */
    private void notifyRemoteViews() {
        mUpdateCount = 0;
        doNotifyRemoteViews();
        notifyRemoteViewsDelay();
    }

    /**
     * 延迟刷新通知栏，最多重复 5 次
     */
    private void notifyRemoteViewsDelay() {
        // 清除所有消息
        mHandler.removeCallbacksAndMessages(null);
        // Clearing first means a new call replaces any running chain instead of adding a second
        // one. Each run reads the current media context, not the one from when it was scheduled.
        mHandler.postDelayed(() -> {
            MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
            updatePlayStatus(mediaContext, mRemoteViews);
            updatePlayStatus(mediaContext, mBigRemoteViews);
            doNotifyRemoteViews();
            mUpdateCount++;
            if (mUpdateCount < 5) {
                notifyRemoteViewsDelay();
            }
        }, 200);
    }

    private void doNotifyRemoteViews() {
        // Exceptions from notify are printed and swallowed, so a failed post does not end the
        // repost chain.
        try {
            if (mNotificationManager != null && mNotification != null) {
                mNotificationManager.notify(NOTIFICATION_ID, mNotification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Explicit broadcast to NotificationReceiver. Every action uses request code 0, but intents
     * with different actions resolve to different PendingIntents; below API 31,
     * FLAG_UPDATE_CURRENT is used.
     */
    private PendingIntent getActionPendingIntent(String action) {
        Context context = AppManager.getInstance().getApplication().getApplicationContext();
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent,
                Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
