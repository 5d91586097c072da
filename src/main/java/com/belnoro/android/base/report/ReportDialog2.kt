/*
 * Shows a dialog listing report reasons from the app's global config and passes the chosen reason,
 * plus any typed description, to an optional Listener without calling a server. onCreateView
 * builds the list and wires the adapter callbacks. Tapping a reason reports it at once, while
 * typing text only reveals the 确定 button, which reports the fixed 其他 reason with the stored
 * reportDesc. Subclasses set listener to act on the result; with no listener set, a choice does
 * nothing.
 */
package com.belnoro.android.base.report

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.belnoro.android.base.R
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.view.MaxHeightRecycleView
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.quick.qt.analytics.autotrack.ClickTracker

/**
 * 举报通用弹窗，无需服务接口
 */
open class ReportDialog2 : BaseDialogFragment() {

    var type: String? = null   //来源类型
    var reportDesc: String? = null   //其他举报决策
    private val list = ArrayList<String>()
    private lateinit var recy: MaxHeightRecycleView
    private lateinit var line: View
    private var llContainer: ConstraintLayout? = null
    var listener: Listener? = null
    private lateinit var tvSure: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Falls back to an empty string when the argument is absent; ReportDialog later turns
            // this value into a topic type.
            type = arguments?.getString("type", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.dialog_report, container, false)
        recy = mView.findViewById(R.id.arv_btns)
        // Caps the list at 950/1625 of the screen height, so a 1625 px screen allows 950 px, and
        // longer lists scroll.
        recy.setMaxHeight((ScreenSize.height * 950f / 1625f).toInt())
        line = mView.findViewById(R.id.divider_hor)
        llContainer = mView.findViewById(R.id.ll_container_report)
        mView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
            ClickTracker.trackViewOnClick(it)
        }
        tvSure = mView.findViewById(R.id.tv_ok)
        // 确定 and its divider wait for a description under 其他 (see onEditReport).
        tvSure.visibility = View.GONE
        line.visibility = View.GONE
        tvSure.setOnClickListener {
            ok("其他")
            ClickTracker.trackViewOnClick(it)
        }
        val reportWords = AppConfig.get().global_report_words
        // A null config list leaves the dialog with no reasons to pick.
        reportWords?.let { list.addAll(it) }
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recy.layoutManager = linearLayoutManager
        val adapter = ReportAdapter(mContext, list, object : ReportAdapter.OnClickReportListener {
            override fun onClickReport(reportTag: String?) {
                ok(reportTag)
            }

            override fun onEditReport(reportEdit: String?) {
                // Emptying the text hides 确定 and its divider again, and reportDesc follows every
                // edit, including a cleared box.
                tvSure.visibility = if (TextUtils.isEmpty(reportEdit)) View.GONE else View.VISIBLE
                line.visibility = if (TextUtils.isEmpty(reportEdit)) View.GONE else View.VISIBLE
                reportDesc = reportEdit
            }
        })
        recy.adapter = adapter
        return mView
    }

    private fun ok(reportTag: String?) {
        listener?.let {
            // The tag is converted to the String that the Listener expects, and reportDesc is
            // passed whatever reason was chosen.
            val report = StringUtils.getStringData(reportTag)
            it.onClickReport(report, reportDesc)
        }
    }

    interface Listener {
        fun onClickReport(report: String, desc: String?)
    }

    companion object {
        @JvmStatic
        fun newInstance(type: String?): ReportDialog2 {
            val dialog = ReportDialog2()
            val args = Bundle()
            args.putString("type", type)
            dialog.arguments = args
            return dialog
        }
    }
}
