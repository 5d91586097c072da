/*
 * Renders every report reason other than "其他" as a plain clickable row. A tap passes the reason
 * text to the listener and records the click with ClickTracker.
 */
package com.belnoro.android.base.report;

import android.view.View;

import com.belnoro.android.base.R;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class ReportDelegateCommon implements ItemViewDelegate<String> {

    private ReportAdapter.OnClickReportListener listener;

    public ReportDelegateCommon(ReportAdapter.OnClickReportListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_dialog_report_common;
    }

    @Override
    public boolean isForViewType(String item, int position) {
        // This test is the exact complement of ReportDelegateEdit's case-insensitive one, so each
        // item matches exactly one of the two delegates.
        return !StringUtils.getStringData(item).equalsIgnoreCase("其他");
    }

    @Override
    public void convert(ViewHolder holder, String subject, int position) {
        holder.setText(R.id.tv_subject, StringUtils.getStringData(subject));
        holder.getConvertView().setOnClickListener(v -> {
            // With no listener the click is still tracked.
            if (listener != null) {
                listener.onClickReport(subject);
            }
            ClickTracker.trackViewOnClick(v);
        });
    }
}
