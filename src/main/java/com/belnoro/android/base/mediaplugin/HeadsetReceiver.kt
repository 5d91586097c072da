/*
 * Turns headset broadcasts into playback commands on the shared MediaManager: media-button key
 * releases toggle playback, skip to the next item or go back to the previous one, while headset
 * plug changes are only logged.
 */
package com.belnoro.android.base.mediaplugin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.KeyEvent
import com.belnoro.media.MediaManager

class HeadsetReceiver : BroadcastReceiver() {

    companion object {
        private val TAG: String = HeadsetReceiver::class.java.simpleName
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        Log.e(TAG, "onReceive: $action")
        if (Intent.ACTION_HEADSET_PLUG == action) {
            // The plug state defaults to 0 when the extra is absent.
            val state = intent.getIntExtra("state", 0)
            Log.e(TAG, "onReceive: $state")
        } else if (Intent.ACTION_MEDIA_BUTTON == action) {
            val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
            // Only ACTION_UP is acted on, so the key-down of the same press does nothing; a
            // missing KeyEvent fails every check.
            if (event?.keyCode == KeyEvent.KEYCODE_HEADSETHOOK && event?.action == KeyEvent.ACTION_UP) {
                Log.e(TAG, "HeadsetButtonReceiver：onReceive:if:if HEADSETHOOK")
                MediaManager.sharedInstance().toggle()
            } else if (event?.keyCode == KeyEvent.KEYCODE_MEDIA_NEXT && event?.action == KeyEvent.ACTION_UP) {
                MediaManager.sharedInstance().playNext()
                Log.e(TAG, "HeadsetButtonReceiver：onReceive:if:if KEYCODE_HEADSETHOOK")
            } else if (event?.keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS && event?.action == KeyEvent.ACTION_UP) {
                Log.e(TAG, "HeadsetButtonReceiver：onReceive:if:if KEYCODE_MEDIA_PREVIOUS")
                MediaManager.sharedInstance().playPrevious()
            }
        }
    }
}
