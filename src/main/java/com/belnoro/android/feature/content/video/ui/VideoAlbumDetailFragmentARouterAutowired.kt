/*
 * Copies a VideoAlbumDetailFragment's topicId and needOpenComment out of its arguments bundle when
 * ARouter injects the fragment.
 */
package com.belnoro.android.feature.content.video.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `VideoAlbumDetailFragment$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(o: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        (o as VideoAlbumDetailFragment).apply {
            // The !! throws if arguments is null; a missing "topicId" key still gives 0.
            topicId = o.arguments?.getLong("topicId")!!
            needOpenComment = o.arguments?.getString("needOpenComment")
        }
    }
}
