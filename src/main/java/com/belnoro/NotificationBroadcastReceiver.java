/*
 * Handles broadcasts from the playback notification and from the audio system. All playing and
 * live-room states are read once, on entry. A click toggles playback, through the live room for
 * phone live and through RadioManager otherwise, but does nothing while the user is the phone
 * presenter or connected. Cancelling the notification pauses the radio if it is playing and
 * neither of those live states holds. Otherwise it removes notification id 11 and clears isNoti.
 */
package com.belnoro;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.app.NotificationCompat;

import com.belnoro.android.support.frame.utils.L;

import org.velbevik.module.liveroom.model.ILiveRoomImpl;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    /**
     * Static flag shared with other code; this receiver only sets it false, when it removes the
     * notification.
     */
    public static boolean isNoti = false;
    /**
     * Extra key read with a default of -1 when absent; here the value is only logged.
     */
    public static final String TYPE = "type";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int type = intent.getIntExtra(TYPE, -1);
        boolean isPlaying = RadioManager.getInstance().isPlaying();
        boolean isPhoneLive = ILiveRoomImpl.getInstance().isPhonePresenter();
        boolean connect = ILiveRoomImpl.getInstance().isLMing();
        boolean isPhone = ILiveRoomImpl.getInstance().isPhone();

        // On headphone unplug, pauses the radio and returns if it is playing; otherwise falls
        // through to the action checks.
        if(AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())){
            L.d("hcia","AudioManager.ACTION_AUDIO_BECOMING_NOISY:"+AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            if(RadioManager.getInstance().isPlaying()){
                RadioManager.getInstance().pause();
                return;
            }
        }


        // Clicks are ignored while isPhonePresenter or isLMing is true, so live-room controls are
        // not toggled from the notification.
        if(action.equals("notification_clicked") ){
            if(!isPhoneLive&&!connect){
                if(isPhone){
                    ILiveRoomImpl.getInstance().togglePlay();
                }else{
                    RadioManager.getInstance().toggleAudio();

                }
            }
        }

        if(action.equals("notification_go_main")){
            L.d("hcia", "type:" + type + " action:" + action + " intent:" + intent);
        }

        if (action.equals("notification_cancelled")) {

            // Pausing only happens when all three conditions hold; in every other case, including
            // not playing, the notification is removed.
            if (isPlaying&&!isPhoneLive&&!connect) {
                RadioManager.getInstance().pause();
            } else {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                mBuilder.setSmallIcon(android.R.drawable.ic_media_pause);
                // Posting a bare notification under id 11 replaces whatever used that id, and the
                // cancel that follows removes it.
                notificationManager.notify(11, mBuilder.build());
                notificationManager.cancel(11);
                isNoti = false;
            }


        }

        if (action.equals(Intent.ACTION_SCREEN_ON)) {
        }

        if (action.equals(Intent.ACTION_SCREEN_OFF)) {

        }

    }


}
