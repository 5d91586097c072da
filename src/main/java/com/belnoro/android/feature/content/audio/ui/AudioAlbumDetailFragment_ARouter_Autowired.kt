/*
 * Copies five string route arguments from the fragment's argument Bundle into its fields when
 * ARouter calls inject with that fragment. A key missing from the Bundle sets its field to null.
 */
package com.belnoro.android.feature.content.audio.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name, so the name must stay as it is
class `AudioAlbumDetailFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(o: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject is given any other object.
        val target = o as AudioAlbumDetailFragment
        // Throws if the fragment has no arguments Bundle.
        target.phId = target.arguments!!.getString("phId")
        target.topicId = target.arguments!!.getString("topicId")
        target.topicType = target.arguments!!.getString("topicType")
        target.originAlbumPhId = target.arguments!!.getString("originAlbumPhId")
        target.actionName = target.arguments!!.getString("actionName")
    }
}
