/*
 * Supplies the report dialog's list of reason strings, handing each row to one of two delegates
 * that share a single listener for either a tapped reason or typed text.
 */
package com.belnoro.android.base.report

import android.content.Context

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

/**
 * 举报弹窗的适配器
 */
class ReportAdapter(context: Context, datas: List<String>, listener: OnClickReportListener) : MultiItemTypeAdapter<String>(context, datas) {

    init {
        addItemViewDelegate(ReportDelegateCommon(listener))
        addItemViewDelegate(ReportDelegateEdit(listener))
    }

    fun setData(data: ArrayList<String>?) {
        mDatas.clear()
        mDatas.addAll(data!!)
        notifyDataSetChanged()
    }

    interface OnClickReportListener {
        fun onClickReport(reportTag: String?)
        fun onEditReport(reportEdit: String?)
    }
}
