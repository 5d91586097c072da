/*
 * Stores the segmented audio-text detail on the model and continues the given round. On error the
 * stored text is left unchanged, but handleData(round) still runs, so the round still moves on.
 */
package org.velbevik.player.viewmodel

import com.belnoro.android.feature.content.audio.model.entity.AudioTextDetail
import com.belnoro.android.support.http.AjCallback

/**
 * 智能分割音文回调
 */
class AudioReviewViewModelIntelligentSegmentationCallback(private val model: AudioReviewViewModel, private val round: Int) : AjCallback<AudioTextDetail>() {

    override fun onResponse(audioTextDetail: AudioTextDetail) {
        super.onResponse(audioTextDetail)
        model.audioText = audioTextDetail
        model.handleData(round)
    }

    override fun onError(code: String, msg: String) {
        super.onError(code, msg)
        model.handleData(round)
    }
}
