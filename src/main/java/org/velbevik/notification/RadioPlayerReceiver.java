/*
 * Handles the broadcasts sent by the player notification's controls, choosing a branch by the
 * intent action. The radio playing state and the three ILiveRoomImpl flags are read once at the
 * start and shared by every branch. Play/pause, next and previous all do nothing while
 * isPhonePresenter or isLMing is true.
 */
package org.velbevik.notification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.app.NotificationCompat;

import com.belnoro.radio.RadioManager;

import org.velbevik.module.liveroom.model.ILiveRoomImpl;

public class RadioPlayerReceiver extends BroadcastReceiver {

    public static final String TYPE = "type";

    /**
     * RadioPlayerNotify sets this on each handled play state; this receiver clears it only when it
     * removes the notification.
     */
    public static boolean isNoti = false;

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // Read before any branch runs, so the close branch sees the playing state from before this
        // broadcast.
        boolean isPlaying = RadioManager.getInstance().isPlaying();
        boolean isPhonePresenter = ILiveRoomImpl.getInstance().isPhonePresenter();
        //是否连麦中
        boolean isLMing = ILiveRoomImpl.getInstance().isLMing();
        //判断是否是直播
        boolean isPhone = ILiveRoomImpl.getInstance().isPhone();

        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            if (RadioManager.getInstance().isPlaying()){
            }
        }

        // notification点击中部暂停&播放事件
        if (action.equals("notification_clicked")) {
            //如果是主播或者是观众连麦状态就不能暂停播放
            if (!isPhonePresenter && !isLMing) {
                //直播则切换直播播放，否则切换电台播放
                if (isPhone) {
                    ILiveRoomImpl.getInstance().togglePlay();
                } else {
                    RadioManager.getInstance().toggleAudio();
                }
            }

        }

        // notification点击下一首事件
        if (action.equals("nextplay")) {
            //如果是主播或者是观众连麦状态就不能切歌
            if (!isPhonePresenter && !isLMing) {
                RadioManager.getInstance().nextAudio();
            }
        }

        // notification点击上一首事件
        if (action.equals("lastplay")) {
            //如果是主播或者是观众连麦状态就不能切歌
            if (!isPhonePresenter && !isLMing) {
                RadioManager.getInstance().prevAudio();
            }

        }

        if (action.equals("notification_cancelled")) {

            // While radio plays and the user is neither presenter nor in linked mic, close only
            // pauses and the notification stays. Otherwise a bare notification is posted over id
            // 11, the id RadioPlayerNotify uses, and that id is cancelled at once.
            if (isPlaying && !isPhonePresenter && !isLMing) {
                RadioManager.getInstance().pause();
            } else {
                String service = Context.NOTIFICATION_SERVICE;
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(service);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                mBuilder.setSmallIcon(android.R.drawable.ic_media_pause);
                int NOTI_ID = 11;
                mNotificationManager.notify(NOTI_ID, mBuilder.build());
                mNotificationManager.cancel(NOTI_ID);
                isNoti = false;
            }

        }

        if (action.equals(Intent.ACTION_SCREEN_ON)) {
            //开屏，解锁
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            //锁屏
        }

    }
}
