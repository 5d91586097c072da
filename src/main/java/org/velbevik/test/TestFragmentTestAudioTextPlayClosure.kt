package org.velbevik.test

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.media.MediaManager

/**
 * 正在播放指定节目时续播并跳到 120 秒，未播放时从 120 秒开始播放该节目
 */
internal object TestFragmentTestAudioTextPlayClosure : () -> Unit {

    override fun invoke() {
        // Without a media context, nothing happens.
        MediaManager.sharedInstance().mediaContext?.let {
            if (it.getCurrentMediaInfo() != null) {
                // This assumes the current item is a PlayListItem. A different program that is
                // playing is left alone.
                if ((it.getCurrentMediaInfo() as PlayListItem).phId == 20912389L) {
                    // Playback resumes only when paused. An unknown status skips resuming but
                    // still seeks.
                    if (it.mediaStatus != null && !it.mediaStatus.isPlay) {
                        MediaManager.sharedInstance().resume()
                    }
                    MediaManager.sharedInstance().seek(120.toLong())
                }
            } else {
                // Nothing is playing, so the program starts from 120 seconds.
                val voiceAgent = VoiceAgent()
                voiceAgent.phIds = "20912389"
                voiceAgent.beginTime = 120.0
                MediaManager.sharedInstance().toggle(voiceAgent)
            }
        }
    }

}
