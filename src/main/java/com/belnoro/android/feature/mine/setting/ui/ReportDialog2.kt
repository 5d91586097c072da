/*
 * Shows a dialog where the user picks a report reason from a two-column grid of single-choice
 * buttons, then confirms. The reasons come from the app config, and the title is built from the
 * name and type arguments. A tap on a row stores its index in curPos and rebinds the list, so only
 * one button stays checked. The description box appears only for "其他". ok() checks the selection
 * and, for "其他", the description, then hands both to the listener; this class never sends anything
 * itself.
 */
package com.belnoro.android.feature.mine.setting.ui

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.feature.mine.R
import com.belnoro.android.stat.agent.InflateAgent
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

open class ReportDialog2 : BaseDialogFragment() {
    private lateinit var recy: AutoRecyclerView
    private lateinit var tvTitle: TextView
    private lateinit var edtDesc: EditText

    @JvmField
    @Autowired
    var name: String? = null

    @JvmField
    @Autowired
    var type: String? = null

    /**
     * Index into list of the selected reason; -1 means none. The adapter writes it and ok() reads
     * it.
     */
    private var curPos = -1
    var listener: Listener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getString with a default returns "" when the key is missing or holds null, so these
        // fields are null only when there are no arguments.
        name = arguments?.getString("name", "")
        type = arguments?.getString("type", "")
    }

    interface Listener {
        fun onClickReport(report: String, desc: String?)
    }

    @Suppress("UNUSED")
    companion object {
        @JvmStatic
        fun newInstance(name: String?, type: String?): ReportDialog2 {
            val dlg = ReportDialog2()
            val b = Bundle()
            b.putString("name", name)
            b.putString("type", type)
            dlg.arguments = b
            return dlg
        }
    }

    /**
     * Filled in onCreateView from the config's report words; the rows and ok() both index into it.
     */
    private val list: MutableList<String> = ArrayList()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        InflateAgent.beginInflate(inflater, R.layout.dialog_report, container, false)
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()))

        tvTitle = mView.findViewById(R.id.tv_title)
        recy = mView.findViewById(R.id.arv_btns)
        edtDesc = mView.findViewById(R.id.edittext)
        mView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        mView.findViewById<TextView>(R.id.tv_ok).setOnClickListener { ok() }
        // With name "Amy" and type "post" the title is "举报Amy的post", and the span covers indices 2
        // to 5 so only the name is coloured, after the two-character prefix. If the name is empty,
        // the title is "举报" followed by the type.
        if (name != null) {
            val builder = SpannableStringBuilder("举报")
            if ((name?.length ?: 0) > 0) {
                builder.append("${name}的$type")
                builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.standard_1)),
                        2, name!!.length + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            } else {
                builder.append(type)
            }
            tvTitle.text = builder
        }
        val config = AppConfig.get()
        val globalReportWords = config.global_report_words
        if (globalReportWords != null) {
            list.addAll(globalReportWords)
        }
        val manager = GridLayoutManager(activity, 2)
        recy.layoutManager = manager
        recy.adapter = object : CommonAdapter<String>(mContext, R.layout.item_radiobutton, list) {
            override fun convert(holder: ViewHolder, item: String, position: Int) {
                holder.setText(R.id.radio_btn, item)
                // A row is checked only when its position equals curPos; the click handler updates
                // curPos and calls notifyDataSetChanged, so every row rebinds and only the new
                // choice stays checked.
                holder.setChecked(R.id.radio_btn, position == curPos)
                holder.setOnClickListener(R.id.radio_btn) {
                    //实现当选择其他时，出现文本框的逻辑，
                    edtDesc.visibility = if (TextUtils.equals(item, "其他")) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    curPos = position
                    notifyDataSetChanged()
                }
            }
        }

        return mView
    }

    /**
     * 确认提交
     */
    private fun ok() {
        // Rejects confirming with no selection, or with an index beyond the current list, and
        // shows a prompt instead.
        if (curPos < 0 || list.size <= curPos) {
            ToastUtil.showToast(context, "请选择举报类型")
            return
        }
        val str: String = edtDesc.text.toString()
        if (TextUtils.equals(list[curPos], "其他")) {
            // Only for "其他": text longer than 100 by StringUtils.getStringByte is rejected first,
            // then empty text, and each case shows its own toast.
            if (StringUtils.getStringByte(str) > 100) {
                ToastUtil.showToast(context, "详细描述不能超过100字")
                return
            }
            if (str.isEmpty()) {
                ToastUtil.showToast(context, "请输入详细描述")
                return
            }
        }
        // With no listener set, a valid confirm does nothing. The dialog does not dismiss itself
        // here; the listener decides that.
        listener?.onClickReport(list[curPos], str)
    }
}
