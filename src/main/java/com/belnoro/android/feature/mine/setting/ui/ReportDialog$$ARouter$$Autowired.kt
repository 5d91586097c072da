/*
 * Copies the "programId" and "topicId" string arguments from a ReportDialog's argument bundle into
 * its fields when ARouter runs injection on it.
 */
package com.belnoro.android.feature.mine.setting.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Injects the @Autowired arguments into ReportDialog
class `ReportDialog$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: ReportDialog = target as ReportDialog

        // The dialog's arguments must already be set when inject runs; a null bundle makes the !!
        // throw.
        substitute.programId = substitute.arguments!!.getString("programId")

        substitute.topicId = substitute.arguments!!.getString("topicId")
    }
}
