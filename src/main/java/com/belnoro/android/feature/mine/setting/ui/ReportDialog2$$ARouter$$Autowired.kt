package com.belnoro.android.feature.mine.setting.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Injects the @Autowired arguments into ReportDialog2
class `ReportDialog2$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target that is not a ReportDialog2 throws ClassCastException here.
        val substitute: ReportDialog2 = target as ReportDialog2

        // Unlike onCreate, this keeps a missing key as null instead of "", and a null bundle
        // throws.
        substitute.name = substitute.arguments!!.getString("name")

        substitute.type = substitute.arguments!!.getString("type")
    }
}
