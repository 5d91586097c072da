/*
 * Renders the report reason "其他" as a row with a free-text field. Tapping the title opens the
 * keyboard on that field, and each text change updates a length counter and sends the full text to
 * the listener. Touches on the field stop the parent from intercepting the gesture.
 */
package com.belnoro.android.base.report;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnoro.android.base.R;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Locale;

public class ReportDelegateEdit implements ItemViewDelegate<String> {


    private ReportAdapter.OnClickReportListener listener;

    public ReportDelegateEdit(ReportAdapter.OnClickReportListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_dialog_report_edit;
    }

    @Override
    public boolean isForViewType(String item, int position) {
        return StringUtils.getStringData(item).equalsIgnoreCase("其他");
    }

    @Override
    public void convert(ViewHolder holder, String subject, int position) {
        TextView tv_report_edit_number = (TextView) holder.getView(R.id.tv_report_edit_number);
        EditText et_dialog_report = (EditText) holder.getView(R.id.et_dialog_report);

        holder.setText(R.id.tv_subject, StringUtils.getStringData(subject));
        // Opens the keyboard on the field of the same holder, so the title works as a shortcut
        // into it.
        holder.setOnClickListener(R.id.tv_subject, v -> {
            Keyboard.open(et_dialog_report);
            ClickTracker.trackViewOnClick(v);
        });

        // The watcher from an earlier convert call on this EditText is removed before the new one
        // is added, so a reused holder keeps only one watcher.
        Object oldWatcher = et_dialog_report.getTag(R.id.et_dialog_report);
        if (oldWatcher instanceof TextWatcher) {
            et_dialog_report.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length out of 100, for example "12/100"; the 100 is only
                // displayed here, and the watcher does not cut the text.
                tv_report_edit_number.setText(String.format(Locale.CHINA,"%d/100",s.length()));
                if (listener != null) {
                    // The listener gets the whole text on every change, not just the final value.
                    listener.onEditReport(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        et_dialog_report.addTextChangedListener(watcher);
        // The field's own id is used as the tag key, so the next convert on this holder finds and
        // removes this watcher.
        et_dialog_report.setTag(R.id.et_dialog_report, watcher);

        et_dialog_report.setOnTouchListener(onTouchListener);

    }

    /**
     * One listener is shared by all holders. From ACTION_DOWN to ACTION_UP the parent may not
     * intercept, so the field can scroll its own text, and returning false leaves the event to the
     * field.
     */
    private View.OnTouchListener onTouchListener = (v, event) -> {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    };
}
