package com.belnoro.android.feature.content.audio.viewmodel

import com.belnoro.android.feature.content.audio.model.entity.AudioTextDetail
import com.belnoro.android.support.http.AjCallback

/**
 * Counts every finished request, success or error, into netRequestCount, so observers can tell
 * when all pending requests have come back.
 */
class AudioViewModelGetIntelligentSegmentationOnResponseClosure1x1x1 (private val viewModel: AudioViewModel): AjCallback<AudioTextDetail>() {
    override fun onResponse(audioTextDetail: AudioTextDetail?) {
        super.onResponse(audioTextDetail)
        viewModel.ldAudioTextSuccess.value = audioTextDetail
        // Increment before publishing so the LiveData always carries the updated total.
        viewModel.recordNetCount++
        viewModel.netRequestCount.value = viewModel.recordNetCount
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // Errors count as finished requests too, or the counter would never reach its expected
        // total.
        viewModel.recordNetCount++
        viewModel.netRequestCount.value = viewModel.recordNetCount
    }
}
