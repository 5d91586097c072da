/*
 * Fills in a playlist item's audio text and then tells the model to go on with the given round.
 */
package org.velbevik.player.viewmodel

import com.belnoro.android.base.bean.AudioText
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.support.http.AjCallback

class AudioReviewViewModelGetAudioTextClosure(
        private val item: PlayListItem,
        private val model: AudioReviewViewModel,
        private val round: Int
) : AjCallback<AudioText>() {
    override fun onResponse(audioText: AudioText) {
        super.onResponse(audioText)
        item.audioText = audioText
        model.handleData(round)
    }

    override fun onError(code: String, msg: String) {
        super.onError(code, msg)
        // The item keeps whatever audioText it had, but handleData still runs, so the round goes
        // on even when the fetch fails.
        model.handleData(round)
    }
}
