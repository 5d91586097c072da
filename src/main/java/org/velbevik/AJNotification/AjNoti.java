/*
 * Singleton that shows and updates an ongoing playback notification built on a custom RemoteViews
 * layout, driven by RadioManager listener callbacks. init stores a Context and registers the
 * singleton; onStreamChanged picks a title from the current play list item and calls
 * startNOtification. That method builds the pending intents, RemoteViews and builder, posts under
 * id 11, then reposts once Fresco delivers the cover bitmap. onPlayStatusChanged reuses the stored
 * view, builder and manager to swap the play button icon and repost under the same id, so it has
 * no effect until startNOtification has run.
 */
package org.velbevik.AJNotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.belnoro.NotificationBroadcastReceiver;
import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.abtestmanager.TestManager;
import com.belnoro.android.base.bean.PlayListItem;

public class AjNoti implements RadioManager.OnRadioChangedListener {
    private Context cont;
    /**
     * Created lazily by getInstance; init, bindAudio and unBindAudio register this static field
     * rather than this, so they act on the instance getInstance produced.
     */
    private static AjNoti instance = null;
    /**
     * Constant true, so the early return in startNOtification only fires on a null imgPath.
     */
    public static final Boolean isOpen = true;
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;
    /**
     * Replaced on every startNOtification call; the builder holds the same object through
     * setContent, so later edits show on the next notify.
     */
    private RemoteViews remoteView;
    /**
     * Program of the current notification, read by onPlayStatusChanged and getPid.
     */
    private long mProgramId;

    public static AjNoti getInstance() {
        if (instance == null) {
            instance = new AjNoti();
        }
        return instance;
    }

    /**
     * Keeps the Context that onStreamChanged later passes on, so it should run before stream
     * changes arrive.
     */
    public void init(Context cont) {
        this.cont = cont;
        RadioManager.getInstance().addOnRadioChangedListener(instance);
    }


    public void startNOtification(Context cont, long programId, String title, String subtitle, String imgPath) {
        // Returns before any field changes, so an item without imgPath leaves the previous
        // notification and program id in place.
        if (!isOpen || imgPath == null) {
            return;
        }
        this.cont = cont;
        mProgramId = programId;
        mNotificationManager = (NotificationManager) cont.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notification_go_main = TestManager.getMainIntent(this.cont);
        Intent notification_go_0ther = TestManager.getMainIntent(this.cont);
        notification_go_main.setAction("android.intent.action.MAIN"); // 设置启动的应用程序
        Bundle bundle = new Bundle();
        bundle.putInt("action", 1001);
        bundle.putString("programId", programId + "");
        notification_go_0ther.putExtras(bundle);
        notification_go_0ther.putExtra("usenoti", 32123);

        //咱们以Applicaiont启动的方式来运行，同时也设置这个intent可以被系统种启动的应用面板中有图标，而且好像需要在清单的MAIN activity中设置category为Inuncher
        notification_go_main.addCategory(Intent.CATEGORY_LAUNCHER);
        notification_go_0ther.addCategory(Intent.CATEGORY_LAUNCHER);

        // PendingIntents match on request code and intent identity, not extras, so
        // FLAG_UPDATE_CURRENT on the second is what makes a reused one carry the new programId.
        PendingIntent pendingIntentgoM = PendingIntent.getActivity(this.cont, 0,
                notification_go_main, 0);
        PendingIntent pendingIntentgo0 = PendingIntent.getActivity(this.cont, 0,
                notification_go_0ther, PendingIntent.FLAG_UPDATE_CURRENT);


        // The two broadcasts share request code 0 but differ in action, which keeps their
        // PendingIntents distinct.
        Intent notification_clicked = new Intent(this.cont, NotificationBroadcastReceiver.class);
        notification_clicked.setAction("notification_clicked");
        notification_clicked.putExtra("type", "notification_clicked");
        PendingIntent pendingIntentClick = PendingIntent.getBroadcast(this.cont, 0, notification_clicked, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intentCancel = new Intent(cont, NotificationBroadcastReceiver.class);
        intentCancel.setAction("notification_cancelled");
        intentCancel.putExtra("type", "notification_cancelled");
        PendingIntent pendingIntentCancel = PendingIntent.getBroadcast(this.cont, 0, intentCancel, PendingIntent.FLAG_UPDATE_CURRENT);

        // A fresh builder and view each call, so any play icon set by onPlayStatusChanged is not
        // carried over.
        mBuilder = new NotificationCompat.Builder(cont);
        remoteView = new RemoteViews(cont.getPackageName(), R.layout.layout);
        remoteView.setTextViewText(R.id.widget_album, title);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgPath))
                .setProgressiveRenderingEnabled(true)
                .build();

        // Title opens the app, the cover opens it with the program extras, the play button sends
        // the clicked broadcast and both close views send the cancel broadcast.
        remoteView.setOnClickPendingIntent(R.id.widget_album, pendingIntentgoM);
        remoteView.setOnClickPendingIntent(R.id.image, pendingIntentgo0);

        remoteView.setOnClickPendingIntent(R.id.home_slider_play, pendingIntentClick);
        remoteView.setOnClickPendingIntent(R.id.nono, pendingIntentCancel);
        remoteView.setOnClickPendingIntent(R.id.nonon, pendingIntentCancel);

        mBuilder.setContent(remoteView);
        mBuilder.setSmallIcon(R.drawable.app_logo)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(true);   //常驻 不会被手动清除

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(imageRequest, cont);
        // With CallerThreadExecutor the callback runs on the delivering thread; on success it adds
        // the cover and close icon and reposts under id 11, replacing the entry, while a failure
        // leaves the cover-less notification in place.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                remoteView.setImageViewBitmap(R.id.image, bitmap);
                remoteView.setImageViewResource(R.id.nono, R.mipmap.btn_close_gray);
                mNotificationManager.notify(11, mBuilder.build());
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        }, CallerThreadExecutor.getInstance());
        // Posted at once without the cover, since the fetch may finish later.
        mNotificationManager.notify(11, mBuilder.build()); // 通过通知管理器来发起通知。如果id不同，则每click，在statu那里增加一个提示
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        // Skips status events that arrive before the first startNOtification, when both are still
        // null.
        if (remoteView != null&&mNotificationManager!=null) {
            // In cases 1, 2, 4097 and 4113 both ternary branches name the same icon, so only case
            // 4096 depends on isPlaying(mProgramId), and it updates only when RadioManager reports
            // nothing playing.
            switch (playStatus.state) {
                case 1:
                    NotificationBroadcastReceiver.isNoti = true;
                    remoteView.setImageViewResource(R.id.home_slider_play, RadioManager.getInstance().isPlaying(mProgramId) ? R.mipmap.ic_player_play : R.mipmap.ic_player_play);
                    mNotificationManager.notify(11, mBuilder.build());
                    break;
                case 2:
                    NotificationBroadcastReceiver.isNoti = true;
                    remoteView.setImageViewResource(R.id.home_slider_play, RadioManager.getInstance().isPlaying(mProgramId) ? R.mipmap.ic_player_play : R.mipmap.ic_player_play);
                    mNotificationManager.notify(11, mBuilder.build());
                    break;
                case 4096:
                    NotificationBroadcastReceiver.isNoti = true;
                    if (!RadioManager.getInstance().isPlaying()) {
                        remoteView.setImageViewResource(R.id.home_slider_play, RadioManager.getInstance().isPlaying(mProgramId) ? R.mipmap.ic_player_pause : R.mipmap.ic_player_play);
                        mNotificationManager.notify(11, mBuilder.build());
                    }

                    break;
                case 4097:
                    NotificationBroadcastReceiver.isNoti = true;
                    remoteView.setImageViewResource(R.id.home_slider_play, RadioManager.getInstance().isPlaying(mProgramId) ? R.mipmap.ic_player_pause : R.mipmap.ic_player_pause);
                    mNotificationManager.notify(11, mBuilder.build());
                    break;
                case 4113:
                    NotificationBroadcastReceiver.isNoti = true;
                    remoteView.setImageViewResource(R.id.home_slider_play, RadioManager.getInstance().isPlaying(mProgramId) ? R.mipmap.ic_player_pause : R.mipmap.ic_player_pause);
                    mNotificationManager.notify(11, mBuilder.build());
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> list, int position) {
        String ajtitle = "";
        if (list.get(position).subject != null) {
            ajtitle = list.get(position).subject;
        } else if (list.get(position).name != null) {
            ajtitle = list.get(position).name;
        } else {
            ajtitle = "belnoro";
        }

        // The Context is whichever one init or the last startNOtification stored.
        getInstance().startNOtification(cont, list.get(position).programId, ajtitle, "", list.get(position).imgPath);
    }

    /**
     * Returns 0 until a notification has been shown.
     */
    public long getPid() {
        return mProgramId;
    }

    /**
     * Stops status and stream callbacks; bindAudio re-registers the same singleton.
     */
    public void unBindAudio() {
        RadioManager.getInstance().removeOnRadioChangedListener(instance);
    }

    public void bindAudio() {
        RadioManager.getInstance().addOnRadioChangedListener(instance);
    }
}
