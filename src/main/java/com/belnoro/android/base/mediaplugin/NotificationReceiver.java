/*
 * Turns the notification's button broadcasts into MediaManager calls. Toggle, next and previous
 * are forwarded directly. Cancel pauses if playing and otherwise closes the notification and
 * service through NotificationPlugin.
 */
package com.belnoro.android.base.mediaplugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;

import com.belnoro.media.MediaManager;

public class NotificationReceiver extends BroadcastReceiver {

    public static final String ACTION_PLAY_TOGGLE = "action_play_toggle";
    public static final String ACTION_PLAY_NEXT = "action_play_next";
    public static final String ACTION_PLAY_PREVIOUS = "action_play_previous";
    public static final String ACTION_CANCEL = "action_cancel";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts without an action are ignored, as are unknown actions in the switch below.
        if (action == null) return;
        // 耳机拔出的广播在此不处理
        if (TextUtils.equals(action, AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            return;
        }
        switch (action) {
            case ACTION_PLAY_TOGGLE:
                MediaManager.sharedInstance().toggle();
                break;
            case ACTION_PLAY_NEXT:
                MediaManager.sharedInstance().playNext();
                break;
            case ACTION_PLAY_PREVIOUS:
                MediaManager.sharedInstance().playPrevious();
                break;
            case ACTION_CANCEL: {
                // Cancel works in two steps: a tap while playing only pauses, and a tap when not
                // playing, or with no media context, closes.
                if (MediaManager.sharedInstance().getMediaContext() != null
                        && MediaManager.sharedInstance().getMediaContext().mediaStatus.isPlay()) {
                    MediaManager.sharedInstance().pause();
                } else {
                    // 不再播放时，关闭通知栏
                    NotificationPlugin.sharedInstance().close(context);
                }
                break;
            }
        }
    }

}
