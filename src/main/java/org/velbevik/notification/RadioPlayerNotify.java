/*
 * Keeps one ongoing notification that mirrors the radio player. It listens to RadioManager once
 * init has registered it. Each stream change rebuilds a custom RemoteViews layout with title,
 * previous/next, play and close controls, and posts it. Play status changes then redraw the play
 * icon in that same view and repost it. Cover art is fetched through the Fresco pipeline and
 * written into the view when it arrives. remoteView, mBuilder, mNotificationManager and the
 * current image request are shared by all of these callbacks, and status updates are ignored until
 * a first stream change has created them.
 */
package org.velbevik.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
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
import org.velbevik.activity.MainActivityV2;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class RadioPlayerNotify implements RadioManager.OnRadioChangedListener {

    /**
     * Created on the first getInstance call; init registers this same object as the RadioManager
     * listener.
     */
    private static RadioPlayerNotify instance = null;

    /**
     * Gate checked before building; being true, only a null image path stops the build.
     */
    private static final Boolean isOpen = true;

    private Context cont;
    private RemoteViews remoteView;
    /**
     * Cover request for the current stream. Each stream change replaces it, and fetch results for
     * an older request are dropped by comparing against it.
     */
    private ImageRequest imageRequest;
    /**
     * Request whose fetch was last started, compared by identity so repeated status changes fetch
     * the cover once per stream change; failure clears it so a later call retries.
     */
    private ImageRequest mLoadedRequest;
    private NotificationManager mNotificationManager;

    public static final int NOTI_ID = 11;
    private NotificationCompat.Builder mBuilder;
    /**
     * Program of the shown stream, used by state 4096 to pick between the play and pause icons.
     */
    private long mProgramId;

    public static RadioPlayerNotify getInstance() {
        if (instance == null) {
            instance = new RadioPlayerNotify();
        }
        return instance;
    }

    /**
     * Call getInstance before this: the listener registered is the static instance, and callbacks
     * only arrive after registration.
     */
    public void init(Context cont) {
        this.cont = cont;
        RadioManager.getInstance().addOnRadioChangedListener(instance);
    }

    /**
     * Rebuilds and posts the notification for a new stream, then starts the cover load. It does
     * nothing when imgPath is null or RadioManager has no play list, which leaves any earlier
     * notification as it was.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void startNOtification(Context cont, long programId, String title, String subtitle,
                                   String imgPath, ArrayList<PlayListItem> list, int position) {
        if (isOpen && imgPath != null) {
            this.cont = cont;
            mProgramId = programId;

            mNotificationManager = (NotificationManager) cont
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // A tap on the title opens the main activity as a plain launcher entry with no extras.
            Intent notification_go_main = new Intent(this.cont, MainActivityV2.class);
            notification_go_main.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            notification_go_main.setAction(Intent.ACTION_MAIN);

            // A tap on the cover opens the main activity with extras: action 1001, the program id
            // as a string (42 becomes "42") and the usenoti marker.
            Intent notification_go_0ther = new Intent(this.cont, MainActivityV2.class);
            notification_go_0ther.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            Bundle bundle = new Bundle();
            bundle.putInt("action", 1001);
            bundle.putString("programId", programId + "");
            notification_go_0ther.putExtras(bundle);
            notification_go_0ther.putExtra("usenoti", 32123);
            notification_go_main.addCategory(Intent.CATEGORY_LAUNCHER);
            notification_go_0ther.addCategory(Intent.CATEGORY_LAUNCHER);

            // Both activity intents use request code 0 but differ in action, so each keeps its own
            // PendingIntent; FLAG_UPDATE_CURRENT puts this program's extras into the second one.
            PendingIntent pendingIntentgoM = PendingIntent.getActivity(this.cont, 0,
                    notification_go_main, 0);
            PendingIntent pendingIntentgo0 = PendingIntent.getActivity(this.cont, 0,
                    notification_go_0ther, PendingIntent.FLAG_UPDATE_CURRENT);

            // The broadcast intents all use request code 0, but each has its own action, so each
            // stays a separate PendingIntent. RadioPlayerReceiver branches on that action, not on
            // the TYPE extra.
            Intent notification_clicked = new Intent(this.cont, RadioPlayerReceiver.class);
            notification_clicked.setAction("notification_clicked");
            notification_clicked.putExtra(RadioPlayerReceiver.TYPE, "notification_clicked");
            PendingIntent pendingIntentClick = PendingIntent.getBroadcast(this.cont, 0,
                    notification_clicked, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent pendingLastClick = new Intent(this.cont, RadioPlayerReceiver.class);
            pendingLastClick.setAction("lastplay");
            pendingLastClick.putExtra(RadioPlayerReceiver.TYPE, "notification_clicked");
            PendingIntent pendingIntentLastClick = PendingIntent.getBroadcast(this.cont, 0,
                    pendingLastClick, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent pendingNextClick = new Intent(this.cont, RadioPlayerReceiver.class);
            pendingNextClick.setAction("nextplay");
            pendingNextClick.putExtra(RadioPlayerReceiver.TYPE, "notification_clicked");
            PendingIntent pendingIntentnextClick = PendingIntent.getBroadcast(this.cont, 0,
                    pendingNextClick, PendingIntent.FLAG_UPDATE_CURRENT);


            Intent intentCancel = new Intent(cont, RadioPlayerReceiver.class);//Action,内容为这"notification_cancelled"的消息

            intentCancel.setAction("notification_cancelled");
            intentCancel.putExtra(RadioPlayerReceiver.TYPE, "notification_cancelled");
            PendingIntent pendingIntentCancel = PendingIntent.getBroadcast(this.cont, 0, intentCancel, PendingIntent.FLAG_UPDATE_CURRENT);//intentCancel会被广播到RadioPlayerReceiver的onReceive方法中进行处理

            // Returning here keeps the builder and remote view that were last posted.
            if (null == RadioManager.getInstance().getPlayListItems()) {
                return;
            }
            mBuilder = new NotificationCompat.Builder(cont);
            // A fresh builder and view on every stream change, so nothing from the previous
            // stream, such as its cover bitmap, carries over.
            remoteView = new RemoteViews(cont.getPackageName(), R.layout.layout);
            remoteView.setTextViewText(R.id.widget_album, title);

            int totalSize = RadioManager.getInstance().getPlayListItems().size();

            remoteView.setImageViewResource(R.id.nono, R.mipmap.btn_close_gray);
            remoteView.setImageViewResource(R.id.lastplay, R.mipmap.noti_next);
            remoteView.setImageViewResource(R.id.nextplay, R.mipmap.noti_next);
            // With one item, both arrows are hidden. Otherwise previous shows only after the first
            // item, and next only before the last. For example, with 3 items at position 2, 3 - (2
            // + 1) = 0, so next becomes INVISIBLE and keeps its space, while previous is VISIBLE.
            if (1 == totalSize) {
                remoteView.setViewVisibility(R.id.lastplay, View.GONE);
                remoteView.setViewVisibility(R.id.nextplay, View.GONE);
            } else {
                remoteView.setViewVisibility(R.id.lastplay, position > 0 ? View.VISIBLE : View.GONE);
                remoteView.setViewVisibility(R.id.nextplay, (totalSize - (position + 1) > 0 ? View.VISIBLE : View.INVISIBLE));
            }

            ////set小部件----------
            remoteView.setOnClickPendingIntent(R.id.widget_album, pendingIntentgoM);
            remoteView.setOnClickPendingIntent(R.id.image, pendingIntentgo0);
            remoteView.setOnClickPendingIntent(R.id.home_slider_play, pendingIntentClick);
            remoteView.setOnClickPendingIntent(R.id.lastplay, pendingIntentLastClick);
            remoteView.setOnClickPendingIntent(R.id.nextplay, pendingIntentnextClick);
            // Close is wired to both nono and nonon, so either view sends the cancel broadcast.
            remoteView.setOnClickPendingIntent(R.id.nono, pendingIntentCancel);
            remoteView.setOnClickPendingIntent(R.id.nonon, pendingIntentCancel);

            mBuilder.setContent(remoteView);

            // Ongoing keeps the user from swiping it away, which leaves the close control as the
            // way to remove it.
            mBuilder.setSmallIcon(R.drawable.app_logo).setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT).setOngoing(true);

            // Posted before the cover loads so the controls show at once; the artwork arrives by a
            // later repost under the same NOTI_ID.
            mNotificationManager.notify(NOTI_ID, mBuilder.build());

            // A new request object is built on every stream change, so downLoadImage treats it as
            // new and fetches it even when the path matches the last one.
            imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(AvatarUrl.avatarUrlBuild(imgPath, ScreenSize.getScaleSizePx(135),
                    ScreenSize.getScaleSizePx(135), 50, "jpg"))).setProgressiveRenderingEnabled(true).build();
            downLoadImage();
        }
    }

    /**
     * Reacts to player state codes by redrawing the play control in the existing view.
     */
    @Override
    public void onPlayStatusChanged(PlayStatus ps) {

        // These are only set by a first stream change, so earlier status updates are ignored.
        if (remoteView == null || mNotificationManager == null) {
            return;
        }

        // Each handled state redraws the play button, reposts, then requests the artwork, which
        // downLoadImage skips once it is loaded for this stream; unlisted states change nothing.
        switch (ps.getState()) {
            // Every handled state sets isNoti so RadioPlayerReceiver knows the notification is
            // shown; only its close branch clears it.
            case 1:
                RadioPlayerReceiver.isNoti = true;
                remoteView.setImageViewResource(R.id.home_slider_play, R.mipmap.noti_play);
                // The builder holds this same RemoteViews, so building again picks up the changed
                // icon.
                mNotificationManager.notify(NOTI_ID, mBuilder.build());
                downLoadImage();
                break;
            case 2:
                RadioPlayerReceiver.isNoti = true;
                remoteView.setImageViewResource(R.id.home_slider_play, R.mipmap.noti_play);
                mNotificationManager.notify(NOTI_ID, mBuilder.build());
                downLoadImage();
                break;
            // Redraws only while RadioManager reports nothing playing, and then takes the icon
            // from whether mProgramId itself is reported playing.
            case 4096:
                RadioPlayerReceiver.isNoti = true;
                if (!RadioManager.getInstance().isPlaying()) {
                    remoteView.setImageViewResource(R.id.home_slider_play,
                            RadioManager.getInstance().isPlaying(mProgramId) ? R.mipmap.noti_pause : R.mipmap.noti_play);
                    mNotificationManager.notify(NOTI_ID, mBuilder.build());
                    downLoadImage();
                }
                break;
            // States 4097 and 4113 show the pause icon, while 1 and 2 show the play icon.
            case 4097:
                RadioPlayerReceiver.isNoti = true;
                remoteView.setImageViewResource(R.id.home_slider_play, R.mipmap.noti_pause);
                mNotificationManager.notify(NOTI_ID, mBuilder.build());
                downLoadImage();
                break;
            case 4113:
                RadioPlayerReceiver.isNoti = true;
                remoteView.setImageViewResource(R.id.home_slider_play, R.mipmap.noti_pause);
                mNotificationManager.notify(NOTI_ID, mBuilder.build());
                downLoadImage();
                break;

        }

    }

    /**
     * position must be a valid index into list. The title falls back from subject to name to a
     * fixed label. Programs use imgPath for the cover and other items use their url. Below SDK 16
     * nothing is built, matching the RequiresApi level of startNOtification.
     */
    @Override
    public void onStreamChanged(ArrayList<PlayListItem> list, int position) {
        String ajtitle;
        if (list.get(position).subject != null) {
            ajtitle = list.get(position).subject;
        } else if (list.get(position).name != null) {
            ajtitle = list.get(position).name;
        } else {
            ajtitle = "belnoro";
        }

        if (Build.VERSION.SDK_INT >= 16) {
            startNOtification(cont, list.get(position).programId, ajtitle, "", list.get(position).isProgram() ? list.get(position).imgPath : list.get(position).url, list, position);
        }

    }

    /**
     * With no request yet, shows the default picture. Otherwise it starts at most one fetch per
     * request; results are written only if that request is still current.
     */
    private void downLoadImage() {
        if (imageRequest == null) {
            remoteView.setImageViewResource(R.id.image, R.mipmap.pic_default);
            mNotificationManager.notify(NOTI_ID, mBuilder.build());
        } else {
            // Captured so the callbacks can tell whether a newer stream change has replaced
            // imageRequest.
            final ImageRequest request = imageRequest;
            if (request == mLoadedRequest) {
                return;
            }
            mLoadedRequest = request;
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            DataSource<CloseableReference<CloseableImage>> dataSource =
                    imagePipeline.fetchDecodedImage(request, cont);
            // Callbacks run on the main thread, like the status updates sharing the remote view.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {

                                     @Override
                                     public void onNewResultImpl(@Nullable Bitmap bitmap) {
                                         // A later stream change replaced the request, so a late
                                         // result for an old cover is dropped rather than
                                         // overwriting the new one.
                                         if (request != imageRequest) {
                                             return;
                                         }
                                         // Fresco's subscriber bitmap is only valid during this
                                         // callback, so a copy is handed to the remote view.
                                         Bitmap cacheBitmap = Bitmap.createBitmap(bitmap);
                                         remoteView.setImageViewBitmap(R.id.image, cacheBitmap);
                                         mNotificationManager.notify(NOTI_ID, mBuilder.build());
                                     }

                                     @Override
                                     public void onFailureImpl(DataSource dataSource) {
                                         if (request != imageRequest) {
                                             return;
                                         }
                                         // Clearing this lets the next status change start the
                                         // same request again.
                                         mLoadedRequest = null;
                                         remoteView.setImageViewResource(R.id.image, R.mipmap.pic_default);
                                         mNotificationManager.notify(NOTI_ID, mBuilder.build());
                                     }
                                 },
                    UiThreadImmediateExecutorService.getInstance());

        }

    }
}
