/*
 * Copies six string arguments into PaidResourceParentFragment's public fields during ARouter
 * injection: the two id spellings, the referrer scene and the three location values.
 */
package com.belnoro.android.feature.content.audio.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Copies the routed arguments into the fragment's fields
class `PaidResourceParentFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(
                SerializationService::class.java
            )
        val substitute = target as PaidResourceParentFragment
        // Both id keys are read because checkJump falls back to good_id when goodId is null or
        // blank. A missing key gives null, and a fragment without arguments throws.
        substitute.goodId = substitute.arguments!!.getString("goodId")
        substitute.good_id = substitute.arguments!!.getString("good_id")
        substitute.referrer_scene = substitute.arguments!!.getString("referrer_scene")
        substitute.location = substitute.arguments!!.getString("location")
        substitute.location_num_1 = substitute.arguments!!.getString("location_num_1")
        substitute.location_num_2 = substitute.arguments!!.getString("location_num_2")
    }
}
