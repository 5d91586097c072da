/*
 * Fills an AudioDetailFragment's routing fields. inject casts its target and copies phId, topicId,
 * topicType, originAlbumPhId and actionName from the fragment's arguments Bundle. Arguments must
 * already be set, since getArguments()!! throws when they are null, and missing keys become null.
 */
package com.belnoro.android.feature.content.audio.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AudioDetailFragment$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        (target as AudioDetailFragment).phId = target.getArguments()!!.getString("phId")
        target.topicId = target.getArguments()!!.getString("topicId")
        target.topicType = target.getArguments()!!.getString("topicType")
        target.originAlbumPhId = target.getArguments()!!.getString("originAlbumPhId")
        target.actionName = target.getArguments()!!.getString("actionName")
    }
}
