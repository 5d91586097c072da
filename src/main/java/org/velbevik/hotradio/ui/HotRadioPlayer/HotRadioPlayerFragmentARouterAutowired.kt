package org.velbevik.hotradio.ui.HotRadioPlayer

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter locates this injector by its class name.
class `HotRadioPlayerFragment$$ARouter$$Autowired`: ISyringe{
    /**
     * ARouter locates this injector by its class name, so the name must not change.
     */
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws if target is null or has no arguments; a missing key keeps the field's value (as the
        // router's own injectors do), so the arguments of newInstance reach onCreate.
        val substitute = target as HotRadioPlayerFragment?
        substitute!!.hotRadioId = substitute.getArguments()!!.getString("hotRadioId", substitute.hotRadioId)
        substitute!!.hotRadioName = substitute.getArguments()!!.getString("hotRadioName", substitute.hotRadioName)
        substitute!!.hotRadioIntro = substitute.getArguments()!!.getString("hotRadioIntro", substitute.hotRadioIntro)
        substitute!!.imgPath = substitute.getArguments()!!.getString("imgPath", substitute.imgPath)
        substitute!!.liveUrl = substitute.getArguments()!!.getString("liveUrl", substitute.liveUrl)
    }
}
