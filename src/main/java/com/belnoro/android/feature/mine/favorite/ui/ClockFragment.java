/*
 * Lets the user set, change or delete a program's live-show alarm: an hour, a minute and the
 * repeat weekdays. On view creation it builds a Clock from the program; for a user who is not
 * logged in, it uses the matching entry in ClockManager's local list. If that clock is still
 * pending or repeats, the wheels and repeat text are pre-filled and delete is shown. Saving posts
 * to the server, and only a result of 1 updates ClockManager, calls the callback and pops the
 * fragment. Deleting goes through the server when logged in, otherwise only locally. Repeat days
 * are edited in a pushed WeekFragment, whose callback writes back into clock.dayArray.
 */
package com.belnoro.android.feature.mine.favorite.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.android.base.bean.Program;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.base.widget.wheel.NumericWheelAdapter;
import com.belnoro.android.base.widget.wheel.WheelView;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.favorite.model.FavoriteModel;
import com.belnoro.android.feature.mine.favorite.presenter.Clock;
import com.belnoro.android.feature.mine.favorite.presenter.ClockCallBack;
import com.belnoro.android.feature.mine.favorite.presenter.ClockManager;
import com.belnoro.android.feature.mine.favorite.presenter.ClockUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ClockFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These values are sent to the server as the "t" parameter and select which local sync follows
     * a successful response.
     */
    private static final int ADD_CLOCK = 0;
    private static final int DELETE_CLOCK = 1;
    /**
     * Recorded before each save; saveClock and its response handler use the value passed as their
     * parameter.
     */
    private int type;

    private Callback callback;


    /**
     * Sun:0 Mon:1 Tue:2 Wed:3 Thu:4 Fri:5 Sat:6
     */
    private static final String[] week = {"周日", "周一", "周二", "周三", "周四",
            "周五", "周六"};

    // 标题栏
    private CustomToolBar mCustomToolBar;
    // 删除设置
    private LinearLayout deleteView;
    // 直播节目时间
    private TextView programTime;
    // 重复方式
    private TextView repeatMethod;
    // 小时
    private WheelView hour;
    // 分钟
    private WheelView minute;

    /**
     * Must be set by adjustFontSize in onCreate before initView copies it into both wheels.
     */
    private int textSize = 0;

    // 当前节目
    private Program mProgram;

    // 要设置的闹钟对象
    private Clock clock;

    private FavoriteModel favoriteModel;
    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The wheel font size is chosen from screen density before any view exists.
        adjustFontSize(dm.density);
        // The arguments must hold a "program"; later code reads mProgram.programId without a null
        // check.
        mProgram = (Program) getArguments().get("program");
        favoriteModel = new FavoriteModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_clock, container, false);
        initView();

        // ----判断是否有闹钟
        ArrayList<Program> clockList = ClockManager.getInstance().getClockList();

        // 未登录时，从本地闹钟列表中取出对应节目
        if (!UserCenter.getInstance().isLogin() && clockList != null && clockList.size() > 0) {
            // The first local entry with the same programId replaces mProgram, so the Clock below
            // is built from the locally stored time and days.
            for (int i = 0; i < clockList.size(); i++) {
                Program p = clockList.get(i);
                if (mProgram.programId == p.programId) {
                    mProgram = p;
                    break;
                }
            }
        }

        // 若有存在闹钟
        clock = new Clock(mProgram);
        // A clock is shown as existing only if it is valid and either its time is still ahead or
        // at least one weekday is set. A one-off alarm whose time has passed counts as none, and
        // delete stays hidden.
        if (clock.isValid() && (ClockUtils.calculateLeftTime(clock.clockTime) > 0 || !clock.dayString.equals("0,0,0,0,0,0,0"))) {
            // The hour and minute are read at fixed character positions: if characters 11–12 are
            // "08" and 14–15 are "30", the wheels move to 8 and 30. This overrides the
            // current-time positions set in initView.
            hour.setCurrentItem(Integer.valueOf(clock.clockTime.substring(11, 13)));
            minute.setCurrentItem(Integer.valueOf(clock.clockTime.substring(14, 16)));

            // Rebuilds clock.dayString from dayArray and refreshes the repeat label.
            parserDayArrayToString();
            // 设置显示删除
            deleteView.setVisibility(View.VISIBLE);
        }
        return mView;
    }

    private void initView() {
        Calendar calendar = Calendar.getInstance();

        // ------------------------init header--------------------------
        mCustomToolBar = (CustomToolBar) mView.findViewById(R.id.custom_bar);
        mCustomToolBar
                .setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popFragment();
                        ClickTracker.trackViewOnClick(v);
                    }
                })
                .setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Wheel positions are copied into the clock, and clockTime is rebuilt,
                        // before saveClock reads clockTime; reversing this order would send the
                        // old time.
                        type = ADD_CLOCK;
                        clock.hour = hour.getCurrentItem();
                        clock.minute = minute.getCurrentItem();
                        clock.clockTime = clock.getClockTime();
                        saveClock(type);
                        ClickTracker.trackViewOnClick(v);
                    }
                });
        // --------------------------end header--------------------------

        // 删除设置
        deleteView = (LinearLayout) mView.findViewById(R.id.alarm_delete);
        deleteView.setOnClickListener(this);
        // Hidden until onCreateView finds an existing clock; INVISIBLE still keeps the row's
        // layout space.
        deleteView.setVisibility(View.INVISIBLE);

        // 直播节目时间
        programTime = (TextView) mView.findViewById(R.id.alarm_program_time);

        repeatMethod = (TextView) mView.findViewById(R.id.alarm_repeat_method);

        hour = (WheelView) mView.findViewById(R.id.alarm_hour);

        minute = (WheelView) mView.findViewById(R.id.alarm_minute);


        repeatMethod.setOnClickListener(this);
        // 重复 beside it names the same row.
        ((View) repeatMethod.getParent()).setOnClickListener(v -> repeatMethod.performClick());

        // 重复方式
        repeatMethod.setText("永不");

        // 小时
        hour.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        hour.TEXT_SIZE = textSize;
        // The wheel is cyclic, so scrolling past 23 wraps to 00. Its start at the current hour is
        // replaced if an existing clock is found.
        hour.setCyclic(true);
        hour.setVisibleItems(7);
        hour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));


        // 分钟
        minute.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        minute.TEXT_SIZE = textSize;
        minute.setCyclic(true);
        minute.setVisibleItems(7);
        minute.setCurrentItem(calendar.get(Calendar.MINUTE));

        // 直播节目时间
        if (mProgram != null && mProgram.liveTime != null && !"".equals(mProgram.liveTime)) {
            // The label is set only when liveTime is non-empty; otherwise the layout's own text
            // stays.
            programTime.setText("直播时间:" + mProgram.liveTime);
        }
    }


    /**
     * 把 dayArray 转为以 “,” 分隔的 dayString 和具体的显示字符串
     */
    private void parserDayArrayToString() {
        // Example: dayArray {"0","1","1","1","1","1","0"} gives dayString "0,1,1,1,1,1,0" and
        // weeks 周一…周五, which the checks below turn into 工作日.
        clock.dayString = "";
        String weeks = "";
        for (int i = 0; i < clock.dayArray.length; i++) {
            clock.dayString = clock.dayString + clock.dayArray[i] + ",";
            // Only the string "1" marks a selected day; index 0 is Sunday, matching the week
            // table.
            if (clock.dayArray[i].equals("1"))
                weeks += week[i];
        }

        // 去掉末尾多余的 “,”
        clock.dayString = clock.dayString.substring(0,
                clock.dayString.length() - 1);

        // Sets that match none of these cases keep the joined day names, for example 周一周三.
        if ("".equalsIgnoreCase(weeks)) {
            weeks = "永不";
        } else if (weeks.contains("一") && weeks.contains("二")
                && weeks.contains("三") && weeks.contains("四") && weeks.contains("五")
                && !weeks.contains("六") && !weeks.contains("日")) {
            weeks = "工作日";
        } else if (!weeks.contains("一") && !weeks.contains("二")
                && !weeks.contains("三") && !weeks.contains("四") && !weeks.contains("五")
                && weeks.contains("六") && weeks.contains("日")) {
            weeks = "双休日";
        } else if (weeks.contains("一") && weeks.contains("二")
                && weeks.contains("三") && weeks.contains("四") && weeks.contains("五")
                && weeks.contains("六") && weeks.contains("日")) {
            weeks = "每天";
        }

        repeatMethod.setText(weeks);
        repeatMethod.postInvalidate();

    }


    @Override
    public void onClick(View v) {
        if (v == repeatMethod) {
            // 重复方式，选择对话
            WeekFragment fragment = new WeekFragment();

            Bundle bundle = new Bundle();
            // WeekFragment starts from the current selection; its callback replaces dayArray and
            // rebuilds the label, but the alarm is not saved until the right toolbar button is
            // pressed.
            bundle.putStringArray("dayArray", clock.dayArray);

            fragment.setArguments(bundle);

            fragment.setCallBack(new ClockCallBack() {
                @Override
                public void callBack(String[] dayArray) {
                    clock.dayArray = dayArray;
                    parserDayArrayToString();
                }
            });
            pushFragment(fragment, "重复");

        } else if (v == deleteView) {
            type = DELETE_CLOCK;
            // 1.用户登陆了，走后台逻辑，再进行本地操作  2.用户没登陆，走本地逻辑
            if (UserCenter.getInstance().isLogin()) {
                saveClock(type);
            } else {
                // Logged-out deletes only touch ClockManager and never contact the server.
                deleteClock(true);
            }
        }
        ClickTracker.trackViewOnClick(v);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any outstanding save request so its callback does not run after the fragment is
        // gone.
        favoriteModel.cancelAll();
    }

    /**
     * 添加闹钟成功后进行的处理
     */
    private void addClock(String clockValue) {
        //闹钟数据保存
        ClockManager.getInstance().addClock(clock);
        //回调设置界面进行数据刷新
        if (callback != null) {
            callback.onCall(clockValue, true);
        }
        popFragment();
    }

    /**
     * 进行删除闹钟数据
     */
    private void deleteClock(boolean isPop) {
        ClockManager.getInstance().deleteClock(clock);
        if (callback != null) {
            callback.onCall(null, false);
        }
        if (isPop) {
            popFragment();
        }
    }

    /**
     * 保存闹铃
     *
     */
    private void saveClock(int type) {
        // "p" is the program id, "v" is clockTime and dayString joined by "|" (for example
        // clockTime|0,1,1,1,1,1,0), and "t" is 0 for add or 1 for delete.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("p", mProgram.programId);
        paramsMap.put("v", clock.clockTime + "|" + clock.dayString);
        paramsMap.put("t", type);

        // 请求后台
        favoriteModel.postProgramClock(paramsMap, new AjCallback<Integer>() {
            @Override
            public void onResponse(Integer integer) {
                super.onResponse(integer);
                // Only 1 counts as success; any other result pops without touching ClockManager or
                // the callback.
                if (integer == 1) {
                    // 同步本地闹钟
                    if (type == ADD_CLOCK) {
                        ToastUtil.showToast(mContext, "成功添加闹钟");
                        addClock(clock.clockTime + "|" + clock.dayString);
                    } else if (type == DELETE_CLOCK) {
                        ToastUtil.showToast(mContext, "成功删除闹钟");
                        deleteClock(true);
                    }
                } else {
                    popFragment();
                }
            }

            @Override
            public void onError(String errCode, String errMessage) {
                super.onError(errCode, errMessage);
                // On error the fragment stays open and local data is left unchanged, so the user
                // can retry.
                ToastUtil.showToast(mContext, "闹钟设置失败~");
            }
        });
    }

    private void adjustFontSize(float screenDensity) {
        // Buckets are upper bounds: density 1.5 gives 34, and 2.75 falls through to 60.
        if (screenDensity <= 0.75) {
            textSize = 15;
        } else if (screenDensity <= 1.0) {
            textSize = 20;
        } else if (screenDensity <= 1.5) {
            textSize = 34;
        } else if (screenDensity <= 2.0) {
            textSize = 40;
        } else {
            textSize = 60;
        }
    }


    /**
     * 回调
     */
    public interface Callback {
        /**
         * On add, clockValue is "clockTime|dayString" and isAdd is true; on delete, they are null
         * and false.
         */
        void onCall(String clockValue, Boolean isAdd);
    }

}
