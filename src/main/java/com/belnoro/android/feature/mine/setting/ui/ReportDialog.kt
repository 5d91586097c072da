/*
 * Extends the base report dialog with a program id and a topic id, and sends the chosen report
 * reason to the server. onCreate reads both ids from the arguments and sets the base class's
 * listener to postReport. postReport builds a parameter map from the ids, the base class's type,
 * the reason and an optional description. The dialog closes only when the request succeeds; on
 * either result a toast is shown. newInstance puts the name and type that the base class reads
 * into the same bundle as the ids.
 */
package com.belnoro.android.feature.mine.setting.ui

import android.os.Bundle
import android.text.TextUtils
import com.belnoro.android.feature.mine.index.model.MyPageModel
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.alibaba.android.arouter.facade.annotation.Autowired

class ReportDialog : ReportDialog2() {

    private val pageModel = MyPageModel()

    // 节目id
    @JvmField
    @Autowired
    var programId: String? = null

    // 话题id
    @JvmField
    @Autowired
    var topicId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the ids straight from the bundle, so they are set even if ARouter injection has
        // not run; with no arguments the fields keep their current values.
        if (arguments != null) {
            programId = arguments!!.getString("programId")
            topicId = arguments!!.getString("topicId")
        }
        // The base dialog's ok() calls this listener after its own checks, passing the selected
        // reason and the text of the description box.
        listener = object : Listener {
            override fun onClickReport(report: String, desc: String?) {
                postReport(report, desc)
            }
        }
    }

    @Suppress("UNUSED")
    companion object {
        @JvmStatic
        fun newInstance(programId: Long, topicId: Long, name: String?, type: String?): ReportDialog {
            val dlg = ReportDialog()
            val b = Bundle()
            // The ids are stored as decimal strings, so 42L becomes "42", because the fields and
            // the injector read strings.
            b.putString("programId", java.lang.Long.toString(programId))
            b.putString("topicId", java.lang.Long.toString(topicId))
            b.putString("name", name)
            b.putString("type", type)
            dlg.arguments = b
            return dlg
        }
    }

    /**
     * Turns the displayed Chinese type label into a one-letter code, so "回复" gives "c"; a null,
     * empty or unknown label gives "".
     */
    fun getType(type: String?): String {
        // 类型：
        // t：发帖
        // l：发言
        // c：回复
        // r：评论
        if (TextUtils.isEmpty(type)) return ""
        if (type == null) return ""
        return when (type) {
            "发帖" -> "t"
            "回复" -> "c"
            "评论" -> "r"
            "发言" -> "l"
            else -> ""
        }
    }


    private fun postReport(reportType: String, reportOther: String?) {
        val params: MutableMap<String, String?> = HashMap()
        // 节目id
        params["programId"] = programId
        // 话题id
        params["topicId"] = topicId
        // 类型：
        // t：发帖
        // l：发言
        // c：回复
        // r：评论
        params["topicType"] = getType(type)
        // 举报类型
        params["reportType"] = reportType
        // reportOther is added only when the chosen reason is "其他"; for any other reason the
        // description text is not sent.
        if (TextUtils.equals(reportType, "其他")) {
            params["reportOther"] = reportOther
        }
        pageModel.postTopicReport(params, object : AjCallback<String>() {
            override fun onResponse(response: String?) {
                super.onResponse(response)
                dismiss()
                ToastUtil.showToast(mContext, "举报成功")
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                // An empty server message falls back to the generic failure text.
                ToastUtil.showToast(mContext, if (TextUtils.isEmpty(msg)) "举报失败" else msg)
            }
        })
    }
}
