/*
 * Fills DeleteAudioFragment's topicId and onSuccess from its arguments under the keys "topicId"
 * and "onSuccess" when ARouter injects it.
 */
package com.belnoro.android.feature.content.audio.ui

import com.belnoro.android.base.listener.OnSuccess
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by name, so it keeps the generated form.
class `DeleteAudioFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as DeleteAudioFragment

        // The target must have an arguments bundle or this throws. onSuccess travels as a
        // Serializable, so whatever is stored must implement it.
        substitute.topicId = substitute.arguments!!.getString("topicId")
        substitute.onSuccess = substitute.arguments!!.getSerializable("onSuccess") as OnSuccess?

    }
}
