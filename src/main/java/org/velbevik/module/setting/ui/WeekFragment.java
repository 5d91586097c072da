/*
 * Lets the user pick days of the week and hands the choice back through a ClockCallBack.
 * onCreateView builds the view once, caches it in mView across view recreation, and copies the
 * "dayArray" argument into seven check boxes. The toolbar's left button copies the boxes back into
 * the same array, calls the callback and pops the fragment. setmCallBack must be called before
 * that button is pressed.
 */
package org.velbevik.module.setting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.ClockCallBack;
import org.velbevik.myview.CustomToolBar;

public class WeekFragment extends BaseFragment {

    private ClockCallBack mCallBack;

    private CustomToolBar mCustomToolBar;
    private View mView;
    private CheckBox monCheck;
    private CheckBox tuesCheck;
    private CheckBox wedCheck;
    private CheckBox thurCheck;
    private CheckBox friCheck;
    private CheckBox satCheck;
    private CheckBox sunCheck;
    private CheckBox checkBoxs[] = null;
    private String[] dayArray;

    public WeekFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Four values are pushed onto FragmentAgent stacks here and popped in the same order in
        // the return statement, so the pushes and pops must stay paired.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // The view is inflated only on first use. Later calls reuse mView, which onDestroyView
        // detaches from its old parent so it can be attached again.
        if (mView == null) {
            InflateAgent.beginInflate(inflater,
                    R.layout.fragment_week, container, false);
            mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
            mCustomToolBar = (CustomToolBar) mView.findViewById(R.id.custom_bar);
            mCustomToolBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
                @Override
                public void OnLeftClick() {
                    getCheckBoxValue();
                    mCallBack.callBack(dayArray);
                    popFragment();
                }
            });
            // getCheckBoxValue edits this same array object in place, and that array is what the
            // callback receives.
            dayArray = getArguments().getStringArray("dayArray");

            monCheck = (CheckBox) mView.findViewById(R.id.week_mon);
            tuesCheck = (CheckBox) mView.findViewById(R.id.week_tues);
            wedCheck = (CheckBox) mView.findViewById(R.id.week_wed);
            thurCheck = (CheckBox) mView.findViewById(R.id.week_thur);
            friCheck = (CheckBox) mView.findViewById(R.id.week_fir);
            satCheck = (CheckBox) mView.findViewById(R.id.week_sat);
            sunCheck = (CheckBox) mView.findViewById(R.id.week_sun);

            // Index 0 is Sunday, so dayArray is in Sunday-first order. It needs exactly seven
            // entries, because setCheckBoxValue walks dayArray while getCheckBoxValue walks the
            // seven boxes.
            checkBoxs = new CheckBox[]{
                    sunCheck, monCheck, tuesCheck, wedCheck, thurCheck, friCheck, satCheck
            };
        }

        // Runs on every onCreateView, so a reused view shows the current array.
        setCheckBoxValue();
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(),
                FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onDestroyView() {
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mView = null;
        super.onDestroy();
    }

    private void setCheckBoxValue() {
        for (int i = 0; i < dayArray.length; i++) {
            // Only the exact string "0" means off, and any other value checks the box; for
            // example, {"0","1","1","1","1","1","0"} checks Monday through Friday.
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
                // Writes back only "1" or "0", so a "2" read in comes out as "1".
                dayArray[i] = "1";
            } else {
                dayArray[i] = "0";
            }
        }
    }

    public void setmCallBack(ClockCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }


}
