/*
 * Fills PodcastAlbumDetailFragment's route fields from its arguments bundle when ARouter injects
 * it: inject casts the target and copies each string argument into the field of the same key, so a
 * missing key leaves that field null.
 */
package com.belnoro.android.feature.content.audio.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name, so the name must stay as it is.
class `PodcastAlbumDetailFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PodcastAlbumDetailFragment
        // The !! throws if the fragment was created without an arguments bundle, so injection must
        // only run on fragments that were given one.
        substitute.phId = substitute.arguments!!.getString("phId")
        substitute.topicId = substitute.arguments!!.getString("topicId")
        substitute.topicType = substitute.arguments!!.getString("topicType")
        substitute.originAlbumPhId = substitute.arguments!!.getString("originAlbumPhId")
        substitute.actionName = substitute.arguments!!.getString("actionName")
    }
}
