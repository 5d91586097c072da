// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), written from the app's callers.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A bottom dialog with one wheel for each time field chosen in options.type (year, month, day,
 * hours, minutes, seconds), a cancel and a confirm button. Confirm hands the chosen time, kept
 * within startDate and endDate, to options.timeSelectListener and closes the dialog.
 */
public class TimePickerView {
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final PickerOptions mOptions;
    private final Calendar mSelected = Calendar.getInstance();
    private final WheelView[] mWheels = new WheelView[6];
    private final List<List<Integer>> mValues = new ArrayList<>();
    private Dialog mDialog;

    public TimePickerView(PickerOptions options) {
        mOptions = options;
        for (int i = 0; i < 6; i++) {
            mValues.add(new ArrayList<Integer>());
        }
        mSelected.set(Calendar.MILLISECOND, 0);
        clampSelected();
    }

    /** The time the wheels show when the picker opens. */
    public void setDate(Calendar date) {
        // A null date keeps the time already selected, unlike the library, which falls back to the
        // current time when the date is null.
        if (date != null) {
            mSelected.setTimeInMillis(date.getTimeInMillis());
            mSelected.set(Calendar.MILLISECOND, 0);
            clampSelected();
        }
        if (mDialog != null) {
            refreshWheels();
        }
    }

    public void show() {
        if (mDialog == null) {
            mDialog = buildDialog();
        }
        refreshWheels();
        mDialog.show();
    }

    private boolean shows(int field) {
        boolean[] type = mOptions.type;
        return type != null && field < type.length && type[field];
    }

    private Calendar start() {
        if (mOptions.startDate != null) {
            return mOptions.startDate;
        }
        Calendar c = Calendar.getInstance();
        c.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        return c;
    }

    private Calendar end() {
        if (mOptions.endDate != null) {
            return mOptions.endDate;
        }
        Calendar c = Calendar.getInstance();
        c.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        return c;
    }

    private void clampSelected() {
        long start = start().getTimeInMillis() / 1000 * 1000;
        long end = end().getTimeInMillis();
        if (mSelected.getTimeInMillis() < start) {
            mSelected.setTimeInMillis(start);
        } else if (mSelected.getTimeInMillis() > end) {
            mSelected.setTimeInMillis(end);
        }
    }

    /**
     * The picker is built as a separate Dialog pinned to the bottom of the screen, unlike the
     * library, which by default adds its view to the activity's decor view and uses a Dialog only
     * when asked to.
     */
    private Dialog buildDialog() {
        Context context = mOptions.context;
        int pad = dp(context, 15);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = button(context, "取消", mOptions.textColorCancel, pad);
        TextView confirm = button(context, "确定", mOptions.textColorConfirm, pad);
        View gap = new View(context);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(context, 44)));
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(context, 44)));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setPadding(0, pad / 2, 0, pad / 2);
        for (int i = 0; i < 6; i++) {
            final int field = i;
            WheelView wheel = new WheelView(context);
            wheel.setCyclic(false);
            wheel.setItemsVisibleCount(7);
            wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    onWheelChanged(field, index);
                }
            });
            mWheels[i] = wheel;
            if (shows(i)) {
                wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clampSelected();
                if (mOptions.timeSelectListener != null) {
                    mOptions.timeSelectListener.onTimeSelect(mSelected.getTime(), null);
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    private static TextView button(Context context, String text, int color, int pad) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(pad, 0, pad, 0);
        return button;
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private void onWheelChanged(int field, int index) {
        List<Integer> values = mValues.get(field);
        if (index < 0 || index >= values.size()) {
            return;
        }
        int value = values.get(index);
        if (field == 0 || field == 1) {
            // Keep the day within the new month (31 March -> 30 April).
            int day = mSelected.get(Calendar.DAY_OF_MONTH);
            mSelected.set(Calendar.DAY_OF_MONTH, 1);
            mSelected.set(FIELDS[field], field == 1 ? value - 1 : value);
            mSelected.set(Calendar.DAY_OF_MONTH, Math.min(day, mSelected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            mSelected.set(FIELDS[field], value);
        }
        refreshWheels();
    }

    /** Refills each wheel with its field's range and shows the selected time. */
    private void refreshWheels() {
        Calendar start = start();
        Calendar end = end();
        fill(0, start.get(Calendar.YEAR), end.get(Calendar.YEAR), mSelected.get(Calendar.YEAR));
        fill(1, 1, 12, mSelected.get(Calendar.MONTH) + 1);
        fill(2, 1, mSelected.getActualMaximum(Calendar.DAY_OF_MONTH), mSelected.get(Calendar.DAY_OF_MONTH));
        fill(3, 0, 23, mSelected.get(Calendar.HOUR_OF_DAY));
        fill(4, 0, 59, mSelected.get(Calendar.MINUTE));
        fill(5, 0, 59, mSelected.get(Calendar.SECOND));
    }

    private void fill(int field, int from, int to, int selected) {
        List<Integer> values = mValues.get(field);
        values.clear();
        List<String> labels = new ArrayList<>();
        for (int v = from; v <= to; v++) {
            values.add(v);
            labels.add((field == 0 ? String.valueOf(v) : String.format(java.util.Locale.CHINA, "%02d", v)) + LABELS[field]);
        }
        WheelView wheel = mWheels[field];
        if (wheel != null) {
            wheel.setAdapter(new ArrayWheelAdapter<>(labels));
            wheel.setCurrentItem(Math.max(0, values.indexOf(selected)));
        }
    }
}
