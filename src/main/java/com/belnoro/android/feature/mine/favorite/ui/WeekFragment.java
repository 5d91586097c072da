/*
 * Edits a set of weekdays as seven check boxes and hands the edited days back when the screen
 * closes. The days arrive as the "dayArray" string array in the fragment arguments, and
 * setCheckBoxValue shows them when the view is built. In onDestroyView, getCheckBoxValue reads the
 * boxes back into that same array, which then goes to the ClockCallBack if setCallBack supplied
 * one.
 */
package com.belnoro.android.feature.mine.favorite.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.favorite.presenter.ClockCallBack;
import com.quick.qt.analytics.autotrack.ClickTracker;

public class WeekFragment extends BaseFragment {

    private CustomToolBar mCustomToolBar;
    private CheckBox sunCheck;
    private CheckBox monCheck;
    private CheckBox tuesCheck;
    private CheckBox wedCheck;
    private CheckBox thurCheck;
    private CheckBox friCheck;
    private CheckBox satCheck;
    private CheckBox[] checkBoxs;
    private ClockCallBack mCallBack;
    private String[] dayArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_week, container, false);
        mCustomToolBar = mView.findViewById(R.id.custom_bar);
        mCustomToolBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFragment();
                ClickTracker.trackViewOnClick(v);
            }
        });
        // The layout's 返回 beside its picture goes back as the bar's does.
        ((View) mView.findViewById(R.id.week_back).getParent()).setOnClickListener(v -> popFragment());

        dayArray = getArguments().getStringArray("dayArray");
        monCheck = mView.findViewById(R.id.week_mon);
        tuesCheck = mView.findViewById(R.id.week_tues);
        wedCheck = mView.findViewById(R.id.week_wed);
        thurCheck = mView.findViewById(R.id.week_thur);
        friCheck = mView.findViewById(R.id.week_fir);
        satCheck = mView.findViewById(R.id.week_sat);
        sunCheck = mView.findViewById(R.id.week_sun);

        // Index 0 is Sunday and index 6 is Saturday, so dayArray entries must follow this order.
        checkBoxs = new CheckBox[]{sunCheck, monCheck, tuesCheck, wedCheck,
                thurCheck, friCheck, satCheck};
        setCheckBoxValue();
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The array is rewritten before the callback so the listener receives the user's final
        // choices; after this every entry is "1" or "0".
        getCheckBoxValue();
        if (mCallBack != null) {
            mCallBack.callBack(dayArray);
        }
    }

    /**
     * Any entry other than "0" checks its box; for example {"0","1","1","1","1","1","0"} checks
     * Monday to Friday and leaves Sunday and Saturday clear.
     */
    private void setCheckBoxValue() {
        for (int i = 0; i < dayArray.length; i++) {
            if (dayArray[i].equals("0")) {
                checkBoxs[i].setChecked(false);
            } else {
                checkBoxs[i].setChecked(true);
            }
        }
    }

    private void getCheckBoxValue() {
        for (int i = 0; i < checkBoxs.length; i++) {
            if (checkBoxs[i].isChecked()) {
                dayArray[i] = "1";
            } else {
                dayArray[i] = "0";
            }
        }
    }

    public void setCallBack(ClockCallBack callBack) {
        this.mCallBack = callBack;
    }
}
