package org.velbevik.hotradio.ui.HotRadioPlayer

import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.media.MediaManager

import org.velbevik.hotradio.ui.HotRadioPlayer.model.HotRadioRecommendBean

class HotRadioPlayerFragmentInitBottomUIGetItemClosure1x1(private val fragment: HotRadioPlayerFragment) :
    HotRadioRecommendFragment.HotRadioRecommendListener {

    /**
     * Tapping the station already shown toggles it in place; any other station switches the player
     * to it.
     */
    override fun hotRadioRecommendDidClick(recommendBean: HotRadioRecommendBean) {
        if (StringUtils.equals(this.fragment.hotRadioId, recommendBean.hot_radio_id)) {
            // When isJump is set, the flow is started through the fragment rather than by toggling
            // the shared media manager.
            if (this.fragment.isJump) {
                this.fragment.playHotRadioFlow()
            } else {
                if (HotRadioFlowAgent.isPlay(recommendBean.hot_radio_id)) {
                    MediaManager.sharedInstance().stop()
                } else {
                    // Resumes whatever agent the media context holds; with no context or agent,
                    // the tap does nothing.
                    MediaManager.sharedInstance().mediaContext?.mediaAgent?.let {
                        MediaManager.sharedInstance().play(it)
                    }
                }
            }
        } else {
            this.fragment.changeHotRadioFlow(recommendBean)
        }
    }
}
