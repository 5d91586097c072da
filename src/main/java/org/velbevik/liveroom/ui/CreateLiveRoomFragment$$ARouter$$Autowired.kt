/*
 * ARouter injector that fills CreateLiveRoomFragment's fields from its arguments bundle:
 * isOpenLive is read as a boolean, false when the key is absent, and hajimiPreviewBean is read as
 * a serializable cast to HajimiPreviewBean. inject needs a CreateLiveRoomFragment with non-null
 * arguments, otherwise the cast or the !! throws.
 */
package org.velbevik.liveroom.ui

import com.belnoro.android.base.hajimi.bean.HajimiPreviewBean
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * AutoWired
 */
class `CreateLiveRoomFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as CreateLiveRoomFragment
        target.isOpenLive = target.arguments!!.getBoolean("isOpenLive")
        target.hajimiPreviewBean = target.arguments!!.getSerializable("hajimiPreviewBean") as HajimiPreviewBean?
    }
}
