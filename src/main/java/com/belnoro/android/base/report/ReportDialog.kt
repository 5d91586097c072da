/*
 * Extends the generic report dialog so that a chosen reason is posted to the server along with the
 * program id, topic id and a one-letter topic type mapped from the source type. newInstance packs
 * these values into the arguments, and onCreate reads them back and installs a listener that calls
 * postReport. The isRequest flag blocks a second post until one of the callbacks clears it.
 */
package com.belnoro.android.base.report

import android.os.Bundle
import android.text.TextUtils

import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback

/**
 * 举报，依赖于服务接口
 */
class ReportDialog : ReportDialog2() {

    var topicId: String? = null
    var programId: String? = null
    var isRequest = false

    private var model = ReportModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            programId = arguments?.getString("programId")
            topicId = arguments?.getString("topicId")
        }
        // Overwrites any listener assigned before onCreate runs, so every choice in this dialog
        // ends in postReport.
        listener = object : Listener {
            override fun onClickReport(report: String, desc: String?) {
                postReport(report, desc)
            }
        }
    }

    /**
     * Maps the source type to the server's code: for example, 播放器 gives "t" like 发帖, while empty,
     * null or unlisted types give an empty string.
     */
    fun getType(type: String?): String {
        if (TextUtils.isEmpty(type)) return ""
        when (type) {
            "发帖", "播放器" -> return "t"
            "回复" -> return "c"
            "评论" -> return "r"
            "发言" -> return "l"
        }
        return ""
    }

    // 上传数据到服务器端
    private fun postReport(reportType: String, reportOther: String?) {
        if (isRequest) return
        isRequest = true
        val params = mutableMapOf<String, String?>()
        params["programId"] = programId
        params["topicId"] = topicId
        params["topicType"] = getType(type)
        params["reportType"] = reportType
        // The description is sent only with the 其他 reason, the tag the base dialog's 确定 button
        // passes, even though the base dialog forwards reportDesc for every reason.
        if (TextUtils.equals(reportType, "其他")) {
            params["reportOther"] = reportOther
        }
        model.postTopicReport(params, object : AjCallback<String>() {
            override fun onResponse(t: String?) {
                super.onResponse(t)
                isRequest = false
                // Dismisses only on success; on error the dialog stays open, and clearing
                // isRequest lets the user submit again.
                dismiss()
                ToastUtil.showToast(mContext, "举报信息已提交")
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                isRequest = false
                ToastUtil.showToast(mContext, "举报失败")
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(programId: Long, topicId: Long, type: String?): ReportDialog {
            val dialog = ReportDialog()
            val args = Bundle()
            // Ids are stored as strings because onCreate reads them back with getString.
            args.putString("programId", programId.toString())
            args.putString("topicId", topicId.toString())
            args.putString("type", type)
            dialog.arguments = args
            return dialog
        }
    }
}
