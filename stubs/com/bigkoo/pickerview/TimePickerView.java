// Stand-in for the Android-PickerView library (com.bigkoo.pickerview, its older builder API), written from the app's callers.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

/**
 * The older builder form of the time picker: Builder collects the settings and build() makes the
 * picker, which shows the same bottom dialog as com.bigkoo.pickerview.view.TimePickerView.
 */
public class TimePickerView {
    public enum Type {
        YEAR_MONTH_DAY_HOUR_MIN
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final com.bigkoo.pickerview.view.TimePickerView mPicker;

    private TimePickerView(Builder builder) {
        PickerOptions options = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
        options.context = builder.context;
        options.type = new boolean[]{true, true, true, true, true, false};
        if (builder.submitColor != null) {
            options.textColorConfirm = builder.submitColor;
        }
        if (builder.cancelColor != null) {
            options.textColorCancel = builder.cancelColor;
        }
        options.startDate = builder.startDate;
        options.endDate = builder.endDate;
        final OnTimeSelectListener listener = builder.listener;
        options.timeSelectListener = new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (listener != null) {
                    listener.onTimeSelect(date, v);
                }
            }
        };
        mPicker = new com.bigkoo.pickerview.view.TimePickerView(options);
    }

    public void setDate(Calendar date) {
        mPicker.setDate(date);
    }

    public void show() {
        mPicker.show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Integer submitColor;
        private Integer cancelColor;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        /** Year, month, day, hour and minute wheels (the only layout the app asks for). */
        public Builder setType(Type type) {
            return this;
        }

        /** Earliest and latest time that can be picked; null leaves that end open. */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
