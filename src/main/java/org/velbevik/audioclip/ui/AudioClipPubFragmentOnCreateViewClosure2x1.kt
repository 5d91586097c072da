package org.velbevik.audioclip.ui

import org.velbevik.player.model.bean.AudioCate

internal class AudioClipPubFragmentOnCreateViewClosure2x1(private val fragment: AudioClipPubFragment): (AudioCate) -> Unit {
    /**
     * Keeps the shown category name and the stored cateId in step.
     */
    override fun invoke(it: AudioCate) {
        fragment.adapter.setCategory(it.name)
        fragment.cateId = it.id
    }

}
