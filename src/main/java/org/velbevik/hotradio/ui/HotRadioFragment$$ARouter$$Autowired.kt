/*
 * Injects ARouter arguments into HotRadioFragment: inject fetches the SerializationService and
 * copies the "hotRadioId" argument string into the fragment. The fragment's arguments must be
 * non-null, or the !! throws.
 */
package org.velbevik.hotradio.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HotRadioFragment$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as HotRadioFragment
        substitute.hotRadioId = substitute.arguments!!.getString("hotRadioId")
    }

}
