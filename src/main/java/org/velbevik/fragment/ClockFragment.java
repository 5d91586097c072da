/*
 * Lets the user set or remove a reminder alarm for one Program by choosing an hour, a minute and a
 * set of repeat weekdays. The repeat choice is kept both as a seven-flag array, Sunday first, and
 * as a comma string. The alarm is stored on the program as "timestamp|pattern". When a user is
 * logged in, finish or delete first posts the change through DataManager, and the change is
 * applied locally only after onRecvResult reports success; otherwise it is applied at once.
 * Applying means cancelling the previously saved AlarmManager broadcasts, scheduling the new ones
 * and rewriting the "clock" program list cached in ACache.
 */
package org.velbevik.fragment;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.callback.ClockCallBack;
import org.velbevik.callback.ClockUICallback;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.db.ACache;
import org.velbevik.entity.Program;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.receiver.AlarmReceiver;
import org.velbevik.utils.TimeUtils;
import com.belnoro.android.base.widget.wheel.NumericWheelAdapter;
import com.belnoro.android.base.widget.wheel.WheelView;

/**
 * Implements OnRecvResultListener so DataManager can deliver the replies to this screen's requests
 * to onRecvResult.
 */
public class ClockFragment extends Fragment implements View.OnClickListener, OnRecvResultListener {

    /**
     * Request kind recorded in type by onClick, sent as the t parameter, and read back in
     * onRecvResult to decide whether a successful reply adds or deletes the local alarm.
     */
    private final static int ADD_CLOCK = 0, DELETE_CLOCK = 1;

    /**
     * Labels indexed like dayArray: index 0 is Sunday, so index equals Calendar.DAY_OF_WEEK minus
     * 1.
     */
    private static final String[] week = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

    private View mView;
    private ImageView backView;
    private TextView finishView;
    private LinearLayout deleteView;
    private TextView programTime, repeatMethod;
    private WheelView hour, minute;

    private Program mProgram;
    private ACache mCache;

    private int textSize = 0;

    /**
     * dayString is dayArray joined with commas, 13 characters for seven flags; all zeros means a
     * one-time alarm. clockTime is a yyyy-MM-dd HH:mm:ss string.
     */
    private String dayString = "0,0,0,0,0,0,0", clockTime;
    /**
     * Pattern of the alarm loaded on open. deleteClock uses it rather than the edited dayArray, so
     * it cancels the broadcasts that were actually scheduled before editing.
     */
    private String deleteString = "";
    private String[] dayArray = {"0", "0", "0", "0", "0", "0", "0"};

    private AlarmManager alarmManager;
    private ArrayList<Program> clockList;
    private int type;
    /**
     * Token of the pending server request; it is non-null while a request is in flight, which
     * makes saveClock ignore further taps until onRecvResult clears it.
     */
    private ResultToken rt;

    /**
     * addClock calls this without a check, so the owner sets it before the finish button can
     * complete a save.
     */
    private ClockUICallback callback;
    public void setCallback(ClockUICallback callback) {
        this.callback = callback;
    }

    /**
     * Reads the Program passed under the "program" argument; the fragment expects that argument to
     * be present.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCache = ACache.get(getActivity());
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The wheel text size has to be known before initView runs in onCreateView.
        adjustFontSize(metric.density);

        mProgram = (Program) getArguments().get("program");

        alarmManager = (AlarmManager) getActivity().getSystemService(getActivity().ALARM_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is built only once per fragment instance and returned again when the
        // view is re-created.
        if(mView == null) {
            mView = inflater.inflate(R.layout.fragment_alarm, container, false);
            initView();

            // 获取缓存闹钟数据
            clockList = (ArrayList<Program>) mCache.getAsObject("clock");
            // Logged-out users keep alarms only in the cache, so the cached copy with the same
            // programId replaces the argument's program to pick up its clockSetting.
            if(!UserCenter.getInstance().isLogin() && (clockList != null && clockList.size() > 0)) {
                for(int i = 0; i < clockList.size(); i++) {
                    Program program = clockList.get(i);
                    if(mProgram.programId == program.programId) {
                        mProgram = program;
                        break;
                    }
                }
            }
            
            // 自动选定时分
            if(mProgram.clockSetting != null && !mProgram.clockSetting.equals("")) {
                // clockSetting is "yyyy-MM-dd HH:mm:ss|pattern": the first 19 characters are the
                // timestamp, index 19 is the separator and the rest is the day pattern.
                clockTime = mProgram.clockSetting.substring(0, 19);
                dayString = mProgram.clockSetting.substring(20);
                // Any pattern other than 13 characters (seven flags plus six commas) is treated as
                // one-time.
                if(dayString.length() != 13) {
                    dayString = "0,0,0,0,0,0,0";
                }
                deleteString = dayString;
                dayArray = dayString.split(",");

                // Only a one-time alarm still in the future, or any repeating alarm, is loaded
                // into the wheels and gets the delete button; an expired one-time alarm leaves the
                // wheels at the current time.
                if(TimeUtils.calculateLeftTime(clockTime) > 0 || !dayString.equals("0,0,0,0,0,0,0")) {
                    // Hours sit at characters 11-12 and minutes at 14-15 of the timestamp, so "...
                    // 07:30:00" selects 7 and 30.
                    hour.setCurrentItem(Integer.valueOf(clockTime.substring(11, 13)));
                    minute.setCurrentItem(Integer.valueOf(clockTime.substring(14, 16)));
                    parserDayArrayToString();
                    deleteView.setVisibility(View.VISIBLE);
                }
            }
        } 

        return mView;
    }

    /**
     * Binds the views and fills both cyclic wheels with zero-padded values, starting them at the
     * current hour and minute so an unconfigured alarm defaults to now.
     */
    private void initView() {
        Calendar calendar = Calendar.getInstance();
        backView = (ImageView) mView.findViewById(R.id.alarm_back);
        backView.setOnClickListener(this);
        finishView = (TextView) mView.findViewById(R.id.alarm_finish);
        finishView.setOnClickListener(this);
        deleteView = (LinearLayout) mView.findViewById(R.id.alarm_delete);
        deleteView.setOnClickListener(this);
        deleteView.setVisibility(View.INVISIBLE);
        programTime = (TextView) mView.findViewById(R.id.alarm_program_time);
        repeatMethod = (TextView) mView.findViewById(R.id.alarm_repeat_method);
        hour = (WheelView) mView.findViewById(R.id.alarm_hour);
        minute = (WheelView) mView.findViewById(R.id.alarm_minute);

        repeatMethod.setOnClickListener(this);
        repeatMethod.setText("永不");

        hour.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        hour.TEXT_SIZE = textSize;
        hour.setCyclic(true);
        hour.setVisibleItems(7);
        hour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));

        minute.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        minute.TEXT_SIZE = textSize;
        minute.setCyclic(true);
        minute.setVisibleItems(7);
        minute.setCurrentItem(calendar.get(Calendar.MINUTE));

        if (mProgram != null && mProgram.liveTime != null && !"".equals(mProgram.liveTime)) {
            programTime.setText("直播时间:" + mProgram.liveTime);
        }
    }

    /**
     * Rebuilds dayString from dayArray and shows a summary label. Example: flags 0,1,1,1,1,1,0
     * concatenate the Monday to Friday labels, which contain 一 through 五 but neither 六 nor 日, so
     * 工作日 is shown; 1,0,0,0,0,0,1 gives 双休日; all ones give 每天; any other mix shows the
     * concatenated labels.
     */
    private void parserDayArrayToString() {
        String result = "";
        dayString = "";
        for(int i = 0; i < dayArray.length; i++) {
            dayString += dayArray[i] +",";
            if(dayArray[i].equals("1")) {
                result += week[i];
            }
        }
        // Drops the trailing comma added after the last flag.
        dayString = dayString.substring(0, dayString.length() - 1);

        if("".equalsIgnoreCase(result)){
            result = "永不";
        } else if (result.contains("一") && result.contains("二") && result.contains("三") && result.contains("四") && result.contains("五") 
                && !result.contains("六") && !result.contains("日")) {
            result = "工作日";
        } else if(!result.contains("一") && !result.contains("二") && !result.contains("三") && !result.contains("四") && !result.contains("五")
                && result.contains("六") && result.contains("日")) {
            result = "双休日";
        } else if (result.contains("一") && result.contains("二") && result.contains("三") && result.contains("四") && result.contains("五") 
                && result.contains("六") && result.contains("日")) {
            result = "每天";
        }

        repeatMethod.setText(result);
        repeatMethod.postInvalidate();
    }

    @Override
    public void onClick(View v) {
        // WeekFragment receives the current flags, and its callback replaces dayArray and
        // refreshes the label and dayString.
        if(v == repeatMethod) {
            WeekFragment fragment = new WeekFragment();
            Bundle bundle = new Bundle();
            bundle.putStringArray("dayArray", dayArray);
            fragment.setArguments(bundle);
            fragment.setmCallBack(new ClockCallBack() {
                @Override
                public void callBack(String[] array) {
                    dayArray = array;
                    parserDayArrayToString();
                }
            });

            ((NavigateCallback) getActivity()).pushFragment(fragment, "重复");
        } else if(v == finishView) {
            // clockTime is computed before either path because both the request parameter and the
            // local alarms use it.
            type = ADD_CLOCK;
            getClockTime();
            if(UserCenter.getInstance().isLogin()) {// 已登陆则请求后台
                saveClock(type);
            } else {
                // Cancels the alarms of the previous pattern without leaving the screen; addClock
                // then schedules the new ones and pops.
                deleteClock(false);// 删除本地闹钟
                addClock();// 添加本地闹钟
            }
        } else if(v == deleteView) {
            type = DELETE_CLOCK;
            if(UserCenter.getInstance().isLogin()) {
                saveClock(type);
            } else { // 未登陆则编辑缓存
                deleteClock(true);// 删除本地闹钟
            }
        } else if(v == backView) {
            ((NavigateCallback) getActivity()).popFragment();
        }
    }

    @Override
    public void onDestroyView() {
        // Detaching lets the retained mView be attached to a new container the next time
        // onCreateView returns it.
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Releasing the view here means a new instance of the screen inflates a fresh layout.
        mView = null;
        super.onDestroy();
    }

    /**
     * 获取待设置的准确时间
     */
    private void getClockTime() {
        // Chooses the first moment the selected time fires. For 永不 and 每天 it is today if the
        // chosen time is strictly later than now, otherwise tomorrow; an equal hour and minute
        // counts as passed.
        Calendar calendar = Calendar.getInstance();
        int mHour  = calendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = calendar.get(Calendar.MINUTE);
        if(repeatMethod.getText().toString().equals("永不")) {
            int spaceDay = ((hour.getCurrentItem() > mHour || (hour.getCurrentItem() == mHour && minute.getCurrentItem() > mMinute)) ? 0 : 1);
            clockTime = getNextDay(spaceDay);
        } else if(repeatMethod.getText().toString().equals("每天")) {
            int spaceDay = ((hour.getCurrentItem() > mHour || (hour.getCurrentItem() == mHour && minute.getCurrentItem() > mMinute)) ? 0 : 1);
            clockTime = getNextDay(spaceDay);
        } else {
            // Other labels mean a weekday pattern. Today's own flag sits at index today minus 1
            // and wins if the chosen time is still ahead.
            int today = calendar.get(Calendar.DAY_OF_WEEK);// 今天
            if(dayArray[today - 1].equals("1") && 
                    (hour.getCurrentItem() > mHour 
                     || (hour.getCurrentItem() == mHour && minute.getCurrentItem() > mMinute))) {
                clockTime = getNextDay(0);
                return;
            }

            // Scans from index today, which is tomorrow, up to Saturday, and wraps from Sunday if
            // nothing is set. Example: today Friday (6) with Monday and Wednesday set finds
            // nothing at index 6, wraps to index 1, so day is 2 and getNearestWeek returns three
            // days ahead.
            int day = today;
            for(int i = today; i < dayArray.length; i++) {
                if(dayArray[i].equals("1")) {
                    day = i + 1; // 周日-周六（1-7）
                    break;
                }
            }
            // If only today is set and its time has passed, the wrap finds today again and
            // getNearestWeek places it seven days later.
            if(day == today) {
                for(int i = 0; i < dayArray.length; i++) {
                    if(dayArray[i].equals("1")) {
                        day = i + 1;
                        break;
                    }
                }
            }
            clockTime = getNearestWeek(day);
        }
    }

    /**
     * 添加本地闹钟并更新闹钟列表缓存
     */
    private void addClock() {
        // Three schedules mirror the request codes used by deleteClock: program id times ten plus
        // 9 for one-time, plus 8 for daily, plus 1-7 for each weekday. Example: programId 12 uses
        // 129, 128 or 121-127.
        if(dayString.equals("0,0,0,0,0,0,0")) {
            setSingleClock(clockTime);
        } else if(dayString.equals("1,1,1,1,1,1,1")) {
            setRepeatClock(clockTime);
        } else {
            // Each set weekday gets its own weekly alarm. clockTime is overwritten on each pass,
            // so the stored setting keeps the time computed for the last set weekday.
            for(int i = 0; i < dayArray.length; i++) {
                switch (i) {
                case 0:
                    if(dayArray[i].equals("1")){
                        clockTime = getNearestWeek(1);
                        setWeekClock(clockTime, 1);
                    }
                    break;
                case 1:
                    if(dayArray[i].equals("1")){
                        clockTime = getNearestWeek(2);
                        setWeekClock(clockTime, 2);
                    }
                    break;
                case 2:
                    if(dayArray[i].equals("1")){
                        clockTime = getNearestWeek(3);
                        setWeekClock(clockTime, 3);
                    }
                    break;
                case 3:
                    if(dayArray[i].equals("1")){
                        clockTime = getNearestWeek(4);
                        setWeekClock(clockTime, 4);
                    }
                    break;
                case 4:
                    if(dayArray[i].equals("1")){
                        clockTime = getNearestWeek(5);
                        setWeekClock(clockTime, 5);
                    }
                    break;
                case 5:
                    if(dayArray[i].equals("1")){
                        clockTime = getNearestWeek(6);
                        setWeekClock(clockTime, 6);
                    }
                    break;
                case 6:
                    if(dayArray[i].equals("1")){
                        clockTime = getNearestWeek(7);
                        setWeekClock(clockTime, 7);
                    }
                    break;
                default:
                    break;
                }
            }
        }
        
        // 更新闹钟列表缓存
        if(clockList != null && clockList.size() > 0) {
            // Removes any earlier entry for this program so the list holds one entry per programId
            // after the add.
            for(int i = 0; i < clockList.size(); i++) {
                Program program = clockList.get(i);
                if(program.programId == mProgram.programId) {
                    clockList.remove(i);
                    break;
                }
            }
        } else {
            clockList = new ArrayList<Program>();
        }
        mProgram.clockSetting = clockTime + "|" + dayString;
        clockList.add(mProgram);

        mCache.put("clock", clockList);
        // Notifies the owner set through setCallback before leaving the screen.
        callback.callBack();
        ((NavigateCallback) getActivity()).popFragment();
    }

    /**
     * 保存请求到后台,登陆后
     */
    private void saveClock(int type) {
        // Only one request is sent at a time; rt stays set until onRecvResult matches its reply.
        if(rt == null) {
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("p", mProgram.programId);
            // v uses the same timestamp|pattern format that is stored in clockSetting.
            param.put("v", clockTime + "|" + dayString);
            param.put("t", type);
            rt = DataManager.getInstance().getData("post_program_clock", this, param);
        }
    }

    /** 获取距离指定星期几最近的闹钟时间 */
    private String getNearestWeek(int day) {
        // day uses Calendar numbering, 1 Sunday to 7 Saturday. If it lies later this week, or is
        // today with the chosen hour and minute still ahead, the offset is day minus today;
        // otherwise a week is added. Example: today Wednesday (4) and day 2 give (2 + 7) - 4 = 5
        // days.
        Calendar calendar = Calendar.getInstance();
        String result = (
                (calendar.get(Calendar.DAY_OF_WEEK) < day 
                 || (calendar.get(Calendar.DAY_OF_WEEK) == day && calendar.get(Calendar.HOUR_OF_DAY) < hour.getCurrentItem())
                 || (calendar.get(Calendar.DAY_OF_WEEK) == day && calendar.get(Calendar.HOUR_OF_DAY) == hour.getCurrentItem() && calendar.get(Calendar.MINUTE) < minute.getCurrentItem()))
                ? getNextDay(day - calendar.get(Calendar.DAY_OF_WEEK))
                        : getNextDay((day + 7) - calendar.get(Calendar.DAY_OF_WEEK)));
        return result;
    }

    /** 获取space天后选定时分的时间 */
    @SuppressLint("SimpleDateFormat")
    private String getNextDay(int space) {
        // Adds space days to the current date through Calendar, which rolls over months and years,
        // then appends the wheel time with seconds zeroed; space 1 with 7 and 5 selected gives
        // tomorrow's date plus " 07:05:00".
        Calendar calendar = Calendar.getInstance();
        String result = "";
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try{
            calendar.setTime(date);
            calendar.add(calendar.DATE, space);
            result = sdf.format(calendar.getTime());
        } catch(Exception e) {
            e.printStackTrace();
        }
        return result + " " + String.format("%02d", hour.getCurrentItem()) + ":" + String.format("%02d", minute.getCurrentItem()) + ":00"; 
    }

    /**
     * Fires once at the given wall-clock time and wakes the device; FLAG_UPDATE_CURRENT replaces
     * the extras of an existing broadcast with the same request code.
     */
    private void setSingleClock(String time) {
        Intent intent = new Intent(getActivity(), AlarmReceiver.class);
        intent.setAction("android.intent.action.ALARM_RECEIVER");
        intent.putExtra("programId", mProgram.programId);
        intent.putExtra("programName", mProgram.name);
        PendingIntent sender = PendingIntent.getBroadcast(getActivity(), (int)mProgram.programId * 10 + 9, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, TimeUtils.stringToLong(time), sender);
    }

    private void setRepeatClock(String time) {
        Intent intent = new Intent(getActivity(), AlarmReceiver.class);
        intent.setAction("android.intent.action.ALARM_RECEIVER");
        intent.putExtra("programId", mProgram.programId);
        intent.putExtra("programName", mProgram.name);
        PendingIntent sender = PendingIntent.getBroadcast(getActivity(), (int)mProgram.programId * 10 + 8, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Repeats every 24 hours from the first time.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, TimeUtils.stringToLong(time), AlarmManager.INTERVAL_DAY, sender);
    }

    /**
     * calender is the weekday 1-7 and becomes the last digit of the request code, so each weekday
     * keeps its own pending broadcast, repeating every seven days.
     */
    private void setWeekClock(String time, int calender) {
        Intent intent = new Intent(getActivity(), AlarmReceiver.class);
        intent.setAction("android.intent.action.ALARM_RECEIVER");
        intent.putExtra("programId", mProgram.programId);
        intent.putExtra("programName", mProgram.name);
        PendingIntent sender = PendingIntent.getBroadcast(getActivity(), (int)mProgram.programId * 10 + calender, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, TimeUtils.stringToLong(time), AlarmManager.INTERVAL_DAY * 7, sender);
    }

    /**
     * 删除闹钟
     */
    private void deleteClock(boolean isPop) {
        // Cancelling needs a PendingIntent that matches the scheduled one in action, component and
        // request code; extras take no part in that match.
        Intent intent = new Intent(getActivity(), AlarmReceiver.class);
        intent.setAction("android.intent.action.ALARM_RECEIVER");
        intent.putExtra("programId", mProgram.programId);
        intent.putExtra("programName", mProgram.name);
        if(deleteString.equals("0,0,0,0,0,0,0")) {
            PendingIntent sender = PendingIntent.getBroadcast(getActivity(), (int)mProgram.programId * 10 + 9, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(sender);
        } else if(deleteString.equals("1,1,1,1,1,1,1")) {
            PendingIntent sender = PendingIntent.getBroadcast(getActivity(), (int)mProgram.programId * 10 + 8, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(sender);
        } else {
            // For a weekday pattern each of the seven weekday codes is cancelled, whatever the
            // flags hold, so every weekly alarm of this program is cleared.
            String[] array = deleteString.split(",");
            for(int i = 0; i < array.length; i++) {
                switch (i) {
                case 0:
                    PendingIntent sender0 = PendingIntent.getBroadcast(getActivity(), (int)mProgram.programId * 10 + 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(sender0);
                    break;

                case 1: 
                    PendingIntent sender1 = PendingIntent.getBroadcast(getActivity(), (int)mProgram.programId * 10 + 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(sender1);
                    break;
                case 2:
                    PendingIntent sender2 = PendingIntent.getBroadcast(getActivity(), (int)mProgram.programId * 10 + 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(sender2);
                    break;
                case 3:
                    PendingIntent sender3 = PendingIntent.getBroadcast(getActivity(), (int)mProgram.programId * 10 + 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(sender3);
                    break;
                case 4:
                    PendingIntent sender4 = PendingIntent.getBroadcast(getActivity(), (int)mProgram.programId * 10 + 5, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(sender4);
                    break;
                case 5:
                    PendingIntent sender5 = PendingIntent.getBroadcast(getActivity(), (int)mProgram.programId * 10 + 6, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(sender5);
                    break;
                case 6:
                    PendingIntent sender6 = PendingIntent.getBroadcast(getActivity(), (int)mProgram.programId * 10 + 7, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(sender6);
                    break;
                default:
                    break;
                }
            }
        }
        
        // 更新闹钟缓存列表
        if(clockList != null && clockList.size() > 0) {
            // Removes the program's entry; a null or empty list is written back unchanged.
            for(int i = 0; i < clockList.size(); i++) {
                Program program = clockList.get(i);
                if(program.programId == mProgram.programId) {
                    clockList.remove(i);
                    break;
                }
            }
        }
        
        mCache.put("clock", clockList);
        
        // Finish passes false because addClock pops afterwards; delete passes true.
        if(isPop) {
            ((NavigateCallback) getActivity()).popFragment();
        }
    }

    /**
     * Maps screen density to wheel text size with inclusive bounds: 0.75 gives 15, 1.5 gives 34
     * and 3.0 falls through to 60.
     */
    private void adjustFontSize(float density) {
        if (density <= 0.75) {
            textSize = 15;
        } else if (density <= 1) {
            textSize = 20;
        } else if (density <= 1.5) {
            textSize = 34;
        } else if (density <= 2) {
            textSize = 40;
        } else {
            textSize = 60;
        }

    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        // Replies for other tokens are ignored; clearing rt lets the next tap send a new request.
        if(resultToken == rt) {
            rt = null;
            if(!result.getSuccess()) {
                Toast.makeText(getActivity(), "闹钟设置失败~", Toast.LENGTH_SHORT).show();
                return;
            } else {
                if(result.getData() == null) {
                    Toast.makeText(getActivity(), "闹钟设置失败~", Toast.LENGTH_SHORT).show();
                    return;
                } 

                // A data value of 1 means the server accepted the change. Only then is it applied
                // locally, using the type stored when the button was tapped.
                Integer data = (Integer) result.getData();
                if(data == 1) {
                    if(type == ADD_CLOCK) {
                        Toast.makeText(getActivity(), "成功添加闹钟", Toast.LENGTH_SHORT).show(); 
                        deleteClock(false);
                        addClock();
                    } else if(type == DELETE_CLOCK) {
                        Toast.makeText(getActivity(), "成功删除闹钟", Toast.LENGTH_SHORT).show();  
                        deleteClock(true);
                    }                    
                } else {
                    ((NavigateCallback) getActivity()).popFragment();
                }
            }
        }
    }
}
