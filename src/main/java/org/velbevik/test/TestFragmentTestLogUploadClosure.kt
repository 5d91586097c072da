package org.velbevik.test

import org.velbevik.liveroom.presenter.LogReportTool

/**
 * 日志上传
 */
internal object TestFragmentTestLogUploadClosure : () -> Unit {

    override fun invoke() {
        // Finding and reporting logs is done by the shared LogReportTool instance.
        LogReportTool.getInstance().findLogAndReport()
    }

}
