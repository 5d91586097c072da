/*
 * Lets the user view, set or remove a reminder alarm for one Program, using hour and minute wheels
 * and a weekday repeat picker. A save or delete goes to the server through DataManager when the
 * user is logged in, and the alarm work runs only after onRecvResult reports success. Offline, the
 * same alarm work runs at once. The reminder is stored in mProgram.clockSetting as "yyyy-MM-dd
 * HH:mm:ss|d,d,d,d,d,d,d". The local copy is a list of programs kept in ACache under "clock".
 * AlarmManager entries use request codes derived from programId, so deleteClock can rebuild the
 * same PendingIntents to cancel them.
 */
package org.velbevik.module.setting.ui;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.ClockCallBack;
import org.velbevik.callback.ClockUICallback;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.db.ACache;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.myview.CustomToolBar;
import org.velbevik.receiver.AlarmReceiver;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.widget.wheel.NumericWheelAdapter;
import com.belnoro.android.base.widget.wheel.WheelView;

// 闹钟查看和设置
public class ClockFragment extends BaseFragment implements View.OnClickListener, OnRecvResultListener {

	/**
	 * Stored in type and sent as the "t" parameter, so onRecvResult knows whether to add or delete
	 * once the server confirms.
	 */
	private static final int ADD_CLOCK = 0;
	private static final int DELETE_CLOCK = 1;
	private CustomToolBar mCustomToolBar;
	private LinearLayout deleteView;
	private TextView programTime;
	private TextView repeatMethod;
	private WheelView hour;
	private WheelView minute;
	private Program mProgram;
	/**
	 * Local copy of all programs with reminders, read from ACache "clock". It is rewritten in full
	 * on each add or delete, with at most one entry per programId.
	 */
	private ArrayList<Program> clockList;
	private ACache mCache;
	private AlarmManager alarmManager;
	private ClockUICallback callback; // 更新UI回调
	private String clockTime;
	private int type; // 0:set 1: delete
	private static final String[] week=new String[]{"周日","周一","周二","周三","周四","周五","周六"};
	private View mView;

	public void setCallback(ClockUICallback callback) {
		this.callback = callback;
	}

	private int textSize = 0;
	/**
	 * Seven comma-separated flags, indexed Sunday to Saturday (index = Calendar.DAY_OF_WEEK - 1).
	 * All zeros means a single reminder and all ones means daily; any other pattern means
	 * per-weekday alarms.
	 */
	private String dayString = "0,0,0,0,0,0,0";
	/**
	 * Repeat pattern the program had when the screen opened, kept apart from dayString.
	 * deleteClock must cancel the alarms that were actually registered, not the pattern the user
	 * has just picked.
	 */
	private String deleteString = "";
	/**
	 * Same flags as dayString in array form. WeekFragment edits it and parserDayArrayToString
	 * turns it back into dayString.
	 */
	private String[] dayArray = { "0", "0", "0", "0", "0", "0", "0"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCache = ACache.get(getActivity());
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		adjustFontSize(metric.density);
		// Reads the Program passed as the "program" argument. The code that follows dereferences
		// mProgram without a null check, so this argument is required.
		mProgram = (Program) getArguments().get("program");
		alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FragmentAgent.pushOnCreateViewStackFragment(this);
		FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
		FragmentAgent.pushOnCreateViewStackViewGroup(container);
		FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
		// The inflated view is kept across view recreation. Inflation and state restore therefore
		// run only once per fragment instance, until onDestroy clears mView.
		if (mView == null) {
			InflateAgent.beginInflate(inflater, R.layout.fragment_alarm, container, false);
			mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
					.inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
			initView();
			// Offline, the locally cached entry for the same programId replaces mProgram so its
			// saved clockSetting is shown. When logged in, the passed Program's own clockSetting
			// is used.
			clockList = (ArrayList<Program>) mCache.getAsObject("clock");
			// 若处于未登录状态，根据本地数据更新mProgram提醒通知状态
			if (!UserCenter.getInstance().isLogin()) {
				if (clockList != null && clockList.size() > 0) {
					for (int i = 0; i < clockList.size(); i++) {
						Program program = clockList.get(i);
						if (mProgram.programId == program.programId) {
							mProgram = program;
							break;
						}
					}
				}
			}
			// 节目设置提醒过，则显示重复星期
			if (mProgram.clockSetting != null && !mProgram.clockSetting.equals("")) {
				// 获取提醒时间==============================================
				clockTime = mProgram.clockSetting.substring(0, 19);
				// 获取重复日期 string==========================================
				dayString = mProgram.clockSetting.substring(20);
				// A valid pattern is 7 digits plus 6 commas, which is 13 characters. Anything else
				// falls back to no repeat, so split() below always yields 7 flags.
				if (dayString.length() != 13) {
					dayString = "0,0,0,0,0,0,0";
				}
				// Snapshot taken before the user edits anything, so a later delete cancels exactly
				// the alarms registered for this pattern.
				deleteString = dayString;
				// 获取重复日期 array==========================================
				dayArray = dayString.split(",");
				// 显示时间==============================================
				// 若只是单次提醒，则只在时间未过期时显示单次信息，若是周期提醒，则不进行时间未过期判断
				if (TimeUtils.calculateLeftTime(clockTime) > 0 || !dayString.equals("0,0,0,0,0,0,0")) {
					// Characters 11-12 and 14-15 of "yyyy-MM-dd HH:mm:ss" are the hour and minute.
					// For example, "2020-01-05 08:30:00" sets the wheels to 8 and 30.
					hour.setCurrentItem(Integer.valueOf(clockTime.substring(11, 13)));
					minute.setCurrentItem(Integer.valueOf(clockTime.substring(14, 16)));
					parserDayArrayToString();
					deleteView.setVisibility(View.VISIBLE);
				}
			}
		}
		// The Fragment, inflater, container and bundle recorded by the push calls at the start of
		// this method are popped here and handed with mView to FragmentAgent.
		return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
				FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
				FragmentAgent.popOnCreateViewStackBundle());
	}

	// 初始化UI
	private void initView() {
		final Calendar calendar = Calendar.getInstance();
		mCustomToolBar = (CustomToolBar) mView.findViewById(R.id.custom_bar);
		mCustomToolBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
			@Override
			public void OnLeftClick() {
				popFragment();
			}
		}).setRightListener(new CustomToolBar.OnToolBarRightListener() {
			@Override
			public void OnRightClick() {
				// The target time is computed before either path, because both saveClock's
				// parameters and addClock read clockTime.
				type = ADD_CLOCK;
				getClockTime();
				if (UserCenter.getInstance().isLogin()) {
					saveClock(type);
				} else {
					// Offline save cancels the alarms of the old pattern and removes the cached
					// entry first. addClock then registers the new alarms and re-adds the entry.
					deleteClock(false);
					addClock();
				}
			}
		});

		deleteView = (LinearLayout) mView.findViewById(R.id.alarm_delete);
		deleteView.setOnClickListener(this);
		// Stays hidden until onCreateView finds a reminder that is still pending or repeating.
		deleteView.setVisibility(View.INVISIBLE);
		programTime = (TextView) mView.findViewById(R.id.alarm_program_time);
		repeatMethod = (TextView) mView.findViewById(R.id.alarm_repeat_method);
		hour = (WheelView) mView.findViewById(R.id.alarm_hour);
		minute = (WheelView) mView.findViewById(R.id.alarm_minute);
		repeatMethod.setOnClickListener(this);
		repeatMethod.setText("永不");
		
		// Both wheels are cyclic and default to the current time, so saving without touching them
		// targets the next occurrence of this minute.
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
	
	// 解析星期数组成字符串
	private void parserDayArrayToString() {
		// Rebuilds dayString from dayArray and builds the label shown in repeatMethod.
		// getClockTime branches on that label text, so the label must stay consistent with the
		// flags.
		String result = "";
		dayString = "";
		for(int i = 0; i < dayArray.length; i++) {
			dayString += dayArray[i] + ",";
			if(dayArray[i].equals("1")) {
				result += week[i];
			}
		}
		// Drops the trailing comma. For example, flags 0,1,1,1,1,1,0 give "0,1,1,1,1,1,0" and the
		// label "周一周二周三周四周五", which becomes "工作日" below.
		dayString = dayString.substring(0, dayString.length() - 1);
		
		if("".equalsIgnoreCase(result)) {
			result = "永不";
		}else if(result.contains("一") && result.contains("二") && result.contains("三") && result.contains("四")
				&& result.contains("五")  && !result.contains("六") && !result.contains("日")) {
			
			result = "工作日";
		}
		else if(!result.contains("一") && !result.contains("二") && !result.contains("三") 
				&& !result.contains("四") && !result.contains("五") && result.contains("六")
				&& result.contains("日")){
			result = "双休日";
		}else if(result.contains("一") && result.contains("二") && result.contains("三") 
				&& result.contains("四") && result.contains("五") && result.contains("六") 
				&& result.contains("日")) {
			result = "每天";
		}
		repeatMethod.setText(result);
		repeatMethod.postInvalidate();
	}

	@Override
	public void onClick(View v) {
		ClickAgent.onClick(this, v);
		// The repeat picker gets the current dayArray and returns a new array through the
		// callback. That array replaces dayArray and refreshes both dayString and the label.
		if (v == repeatMethod) {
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
			pushFragment(fragment, "重复");
		} else if (v == deleteView) {
			// Logged in, cancelling waits for the server's reply in onRecvResult. Offline, alarms
			// and cache are cleared immediately and the screen is closed.
			type = DELETE_CLOCK;
			if (UserCenter.getInstance().isLogin()) {
				saveClock(type);
			} else {
				deleteClock(true);
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		// The retained mView has to be detached from its old parent, or returning it again from
		// onCreateView would fail because it already has a parent.
		if(mView.getParent() != null) {
			((ViewGroup)mView.getParent()).removeView(mView);
		}
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		// Clearing the retained view makes a new fragment lifecycle inflate and restore state from
		// scratch.
		mView = null;
		super.onDestroy();
	}

	// 获取提醒时间
	private void getClockTime() {
		Calendar calendar = Calendar.getInstance();
		int mHour = calendar.get(Calendar.HOUR_OF_DAY);
		int mMinute = calendar.get(Calendar.MINUTE);
		// For the single and daily cases, the date is today when the chosen hour and minute are
		// still ahead, otherwise tomorrow. For example, at 21:10 a wheel time of 21:05 gives
		// tomorrow.
		if (repeatMethod.getText().toString().equals("永不")) {
			int spaceDay = (hour.getCurrentItem() > mHour || (hour.getCurrentItem() == mHour && minute.getCurrentItem() > mMinute))
					? 0
					: 1;
			clockTime = getNextDay(spaceDay);

		} else if (repeatMethod.getText().toString().equals("每天")) {
			int spaceDay = (hour.getCurrentItem() > mHour || (hour.getCurrentItem() == mHour && minute.getCurrentItem() > mMinute))
					? 0
					: 1;
			clockTime = getNextDay(spaceDay);
		} else {
			// DAY_OF_WEEK runs 1 (Sunday) to 7, so today - 1 indexes today's flag. Today is used
			// only if it is flagged and the wheel time is still ahead.
			int today = calendar.get(Calendar.DAY_OF_WEEK);
			if (dayArray[today - 1].equals("1")
					&& (hour.getCurrentItem() > mHour || (hour.getCurrentItem() == mHour && minute.getCurrentItem() > mMinute))) {
				clockTime = getNextDay(0);
				return;
			} else {
				int day = today;
				// Because the loop starts at index today, it scans the days after today. If none
				// of them is flagged, the second loop wraps to the first flagged day from Sunday.
				// For example, on Tuesday (3) with only Monday flagged, day becomes 2.
				for (int i = today; i < dayArray.length; i++) {
					if (dayArray[i].equals("1")) {
						day = i + 1;
						break;
					}
				}
				// Day still equals today when no later day is flagged. After the wrap, if only
				// today is flagged, getNearestWeek(today) resolves to the same weekday next week.
				if (day == today) {
					for (int i = 0; i < dayArray.length; i++) {
						if (dayArray[i].equals("1")) {
							day = i + 1;
							break;
						}
					}
				}
				clockTime = getNearestWeek(day);
				return;
			}
		}
	}

	// 添加闹钟
	private void addClock() {
		// 单次提醒
		if (dayString.equals("0,0,0,0,0,0,0")) {
			// AlarmManager.set fires a single time at clockTime. Request code is programId*10+9.
			setSingleClock(clockTime);
		} else if (dayString.equals("1,1,1,1,1,1,1")) {
			// Daily repeat from clockTime every 24 hours. Request code is programId*10+8.
			setRepeatClock(clockTime);
		} else {
			// 周期提醒
			for (int i = 0; i < dayArray.length; i++) {
				// Each flagged weekday gets its own weekly alarm with request code programId*10
				// plus that Calendar day (1 to 7). clockTime is reassigned each time, so the
				// stored value is the time for the last flagged day in Sunday-to-Saturday order.
				switch (i) {
				case 0:
					if (dayArray[i].equals("1")) {
						clockTime = getNearestWeek(Calendar.SUNDAY);
						setWeekClock(clockTime, Calendar.SUNDAY);
					}
					break;
				case 1:
					if (dayArray[i].equals("1")) {
						clockTime = getNearestWeek(Calendar.MONDAY);
						setWeekClock(clockTime, Calendar.MONDAY);
					}
					break;
				case 2:
					if (dayArray[i].equals("1")) {
						clockTime = getNearestWeek(Calendar.TUESDAY);
						setWeekClock(clockTime, Calendar.TUESDAY);
					}
					break;
				case 3:
					if (dayArray[i].equals("1")) {
						clockTime = getNearestWeek(Calendar.WEDNESDAY);
						setWeekClock(clockTime, Calendar.WEDNESDAY);
					}
					break;
				case 4:
					if (dayArray[i].equals("1")) {
						clockTime = getNearestWeek(Calendar.THURSDAY);
						setWeekClock(clockTime, Calendar.THURSDAY);
					}
					break;
				case 5:
					if (dayArray[i].equals("1")) {
						clockTime = getNearestWeek(Calendar.FRIDAY);
						setWeekClock(clockTime, Calendar.FRIDAY);
					}
					break;
				case 6:
					if (dayArray[i].equals("1")) {
						clockTime = getNearestWeek(Calendar.SATURDAY);
						setWeekClock(clockTime, Calendar.SATURDAY);
					}
					break;
				}
			}

		}
		// 更新数据库列表
		if (clockList != null && clockList.size() > 0) {
			// Removes any earlier entry for this program before adding the updated one, so the
			// list keeps a single reminder per programId.
			for (int i = 0; i < clockList.size(); i++) {
				Program program = clockList.get(i);
				if (program.programId == mProgram.programId) {
					clockList.remove(i);
					break;
				}
			}
		} else {
			clockList = new ArrayList<Program>();
		}
		// Builds the same "time|flags" format that onCreateView parses back with substring(0, 19)
		// and substring(20).
		mProgram.clockSetting = clockTime + "|" + dayString;
		clockList.add(mProgram);
		mCache.put("clock", clockList);
		callback.callBack();
		((NavigateCallback) getActivity()).popFragment();
	}

	private ResultToken rt;

	// 保存提醒
	private void saveClock(int type) {
		// While a request is in flight rt is non-null, so repeated taps send nothing. onRecvResult
		// resets rt when the reply arrives.
		if (rt == null) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("p", mProgram.programId);
			param.put("v", clockTime + "|" + dayString);
			param.put("t", type);
			rt = DataManager.getInstance().getData("post_program_clock", this, param);
		}
	}

	// 获取一周内最近的提醒日期
	private String getNearestWeek(int day) {
		Calendar calendar = Calendar.getInstance();
		String result = "";
		// The target is this week when the weekday is later than today, or it is today and the
		// wheel time is still ahead.
		if (calendar.get(Calendar.DAY_OF_WEEK) < day || (calendar.get(Calendar.DAY_OF_WEEK) == day
				&& calendar.get(Calendar.HOUR_OF_DAY) < hour.getCurrentItem())
				|| (calendar.get(Calendar.DAY_OF_WEEK) == day && calendar.get(Calendar.HOUR_OF_DAY) == hour.getCurrentItem()
						&& calendar.get(Calendar.MINUTE) < minute.getCurrentItem())) {
			// Offset is day minus today's weekday. For example, Wednesday (4) to Friday (6) gives
			// +2 days.
			result = getNextDay(day - calendar.get(Calendar.DAY_OF_WEEK));
		} else {
			// Otherwise the target wraps to next week. For example, Wednesday (4) to Monday (2)
			// gives 2+7-4 = +5 days, and Wednesday to Wednesday at a past time gives +7.
			result = getNextDay(day + 7 - calendar.get(Calendar.DAY_OF_WEEK));
		}
		return result;
	}

	@SuppressLint("SimpleDateFormat")
	private String getNextDay(int space) {
		// Returns today's date shifted by space days. Calendar.add rolls over month and year ends,
		// and the wheel's hour and minute are appended with seconds fixed at 00.
		Calendar calendar = Calendar.getInstance();
		String result = "";
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			calendar.setTime(date);
			calendar.add(Calendar.DAY_OF_MONTH, space);
			result = sdf.format(calendar.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		result += " " + String.format("%02d", hour.getCurrentItem()) + ":"
				+ String.format("%02d", minute.getCurrentItem()) + ":00";
		return result;
	}

	private void setSingleClock(String time) {
		Intent intent = new Intent(getActivity(), AlarmReceiver.class);
		intent.setAction("android.intent.action.ALARM_RECEIVER");
		intent.putExtra("programId", mProgram.programId);
		intent.putExtra("programName", mProgram.name);
		PendingIntent sender = PendingIntent.getBroadcast(getActivity(), (int) mProgram.programId * 10 + 9, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// FLAG_UPDATE_CURRENT reuses the PendingIntent for this request code, so saving again
		// replaces rather than duplicates the single alarm.
		alarmManager.set(AlarmManager.RTC_WAKEUP, TimeUtils.stringToLong(time), sender);
	}

	private void setRepeatClock(String time) {
		Intent intent = new Intent(getActivity(), AlarmReceiver.class);
		intent.setAction("android.intent.action.ALARM_RECEIVER");
		intent.putExtra("programId", mProgram.programId);
		intent.putExtra("programName", mProgram.name);
		PendingIntent sender = PendingIntent.getBroadcast(getActivity(), (int) mProgram.programId * 10 + 8, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Interval is 86,400,000 ms, one day. It stays within int range, unlike a week.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, TimeUtils.stringToLong(time), 24 * 60 * 60 * 1000, sender);
	}

	private void setWeekClock(String time, int calender) {
		Intent intent = new Intent(getActivity(), AlarmReceiver.class);
		intent.setAction("android.intent.action.ALARM_RECEIVER");
		intent.putExtra("programId", mProgram.programId);
		intent.putExtra("programName", mProgram.name);
		PendingIntent sender = PendingIntent.getBroadcast(getActivity(), (int) mProgram.programId * 10 + calender,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Interval 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, still within int range.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, TimeUtils.stringToLong(time), 7 * 24 * 60 * 60 * 1000,
				sender);
	}

	private void deleteClock(boolean isPop) {
		Intent intent = new Intent(getActivity(), AlarmReceiver.class);
		intent.setAction("android.intent.action.ALARM_RECEIVER");
		intent.putExtra("programId", mProgram.programId);
		intent.putExtra("programName", mProgram.name);
		PendingIntent sender;
		// Cancels by rebuilding PendingIntents with the same intent action and request codes used
		// when the alarms were set, chosen from the snapshot pattern in deleteString.
		if (deleteString.equals("0,0,0,0,0,0,0")) {
			sender = PendingIntent.getBroadcast(getActivity(), (int) mProgram.programId * 10 + 9, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			alarmManager.cancel(sender);
		} else if (deleteString.equals("1,1,1,1,1,1,1")) {
			sender = PendingIntent.getBroadcast(getActivity(), (int) mProgram.programId * 10 + 8, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			alarmManager.cancel(sender);
		} else {
			// In the weekly case, all seven weekday codes are cancelled whatever the flags say.
			// Cancelling a code that was never registered has no effect.
			String[] array = deleteString.split(",");
			for (int i = 0; i < array.length; i++) {
				switch (i) {
				case 0:
					sender = PendingIntent.getBroadcast(getActivity(), (int) mProgram.programId * 10 + Calendar.SUNDAY, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					alarmManager.cancel(sender);
					break;
				case 1:
					sender = PendingIntent.getBroadcast(getActivity(), (int) mProgram.programId * 10 + Calendar.MONDAY, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					alarmManager.cancel(sender);
					break;
				case 2:
					sender = PendingIntent.getBroadcast(getActivity(), (int) mProgram.programId * 10 + Calendar.TUESDAY, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					alarmManager.cancel(sender);
					break;
				case 3:
					sender = PendingIntent.getBroadcast(getActivity(), (int) mProgram.programId * 10 + Calendar.WEDNESDAY, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					alarmManager.cancel(sender);
					break;
				case 4:
					sender = PendingIntent.getBroadcast(getActivity(), (int) mProgram.programId * 10 + Calendar.THURSDAY, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					alarmManager.cancel(sender);
					break;
				case 5:
					sender = PendingIntent.getBroadcast(getActivity(), (int) mProgram.programId * 10 + Calendar.FRIDAY, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					alarmManager.cancel(sender);
					break;
				case 6:
					sender = PendingIntent.getBroadcast(getActivity(), (int) mProgram.programId * 10 + Calendar.SATURDAY, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					alarmManager.cancel(sender);
					break;
				}
			}
		}

		// 更新数据库列表
		if (clockList != null && clockList.size() > 0) {
			for (int i = 0; i < clockList.size(); i++) {
				Program program = clockList.get(i);
				if (program.programId == mProgram.programId) {
					clockList.remove(i);
					break;
				}
			}
		}
		// The cache is rewritten even when clockList is null or unchanged. isPop is false when
		// addClock follows and closes the screen itself.
		mCache.put("clock", clockList);
		if (isPop) {
			((NavigateCallback) getActivity()).popFragment();
		}
	}

	// 根据屏幕密度调整时间滚轮字体大小
	private void adjustFontSize(float density) {
		// Wheel text size in pixels by display density. For example, density 2.0 gives 40 and 3.0
		// gives 60.
		if (density <= 0.75) {
			textSize = 15;
		} else if (density <= 1) {
			textSize = 20;
		} else if (density <= 1.5) {
			textSize = 34;
		} else if (density <= 2.0) {
			textSize = 40;
		} else {
			textSize = 60;
		}
	}

	@Override
	public void onRecvResult(Result<?> ret, ResultToken token) {
		// Only the reply to this fragment's pending request is handled. A failed request or null
		// data leaves alarms and cache untouched.
		if (token == rt) {
			rt = null;
			if (!ret.getSuccess() || ret.getData() == null) {
				ToastUtil.showToast(getActivity(), "闹钟设置失败~");
			} else {
				Integer data = (Integer) ret.getData();
				// Only a result of 1 triggers local alarm changes, using the type saved when the
				// request was sent. Any other value just closes the screen.
				if (data == 1) {
					if (type == ADD_CLOCK) {
						ToastUtil.showToast(getActivity(), "成功添加闹钟");
						deleteClock(false);
						addClock();
					} else if (type == DELETE_CLOCK) {
						ToastUtil.showToast(getActivity(), "成功删除闹钟");
						deleteClock(true);
					}
				} else {
					((NavigateCallback) getActivity()).popFragment();
				}
			}
		}
	}

}
