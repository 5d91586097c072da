/*
 * Sets resourceId and referrer_scene on a PaidResourceOrderFragment from its arguments bundle when
 * ARouter injects it.
 */
package com.belnoro.android.feature.content.audio.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Copies the routed arguments into the fragment's fields
class `PaidResourceOrderFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(
                SerializationService::class.java
            )
        val substitute = target as PaidResourceOrderFragment
        // Throws if the fragment has no arguments. A missing key leaves the field null.
        substitute.resourceId = substitute.arguments!!.getString("resourceId")
        substitute.referrer_scene = substitute.arguments!!.getString("referrer_scene")
    }
}
