// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), written from the app's callers.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** The user confirmed this time. */
    void onTimeSelect(Date date, View v);
}
