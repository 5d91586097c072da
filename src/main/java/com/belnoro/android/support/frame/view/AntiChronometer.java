package com.belnoro.android.support.frame.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

import com.belnoro.android.support.frame.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Function: 自定义反向计时器。</br>
 */
@SuppressLint({ "ViewConstructor", "SimpleDateFormat" })
public class AntiChronometer extends Chronometer {
    private long mEndTime;
    private long mTime; // 某个时间段，例：100秒
    private long mNextTime; // 当前显示的剩余时间
    private SimpleDateFormat mTimeFormat;
    private String customFormat;
    private OnTimeCompleteListener mListener;

    // create a anti-chronometer with custom time update listener
    OnChronometerTickListener listener = new OnChronometerTickListener() {

        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // Ticks arrive about once a second, and each one takes a second off mNextTime until it
            // reaches mEndTime.
            if (mNextTime <= mEndTime) { // 时间停
                // Completion fires only when the value hits mEndTime exactly. A value that starts
                // below the end is clamped to mEndTime without notifying.
                if (mNextTime == mEndTime) { // 倒计时停
                    stop();
                    if (mListener != null) {
                        mListener.onTimeComplete();
                    }
                }

                mNextTime = mEndTime;
                updateTimeText();
            } else {
                mNextTime -= 1;
                updateTimeText();
            }
        }
    };

    public AntiChronometer(Context context) {
        super(context);
        mTimeFormat = new SimpleDateFormat("mm:ss");
        setOnChronometerTickListener(listener);
    }

    public AntiChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTimeFormat = new SimpleDateFormat("mm:ss");
        setOnChronometerTickListener(listener);
    }

    // Passing -1 restarts from the last mTime and keeps the previous end time. Any other value
    // becomes both the current and the stored duration.
    public void reStart(long _time_s) {
        if (_time_s == -1) {
            mNextTime = mTime;
        } else {
            mNextTime = _time_s;
            mTime = _time_s;
        }

        start();
    }

    public void reStart() {
        reStart(-1);
    }

    public void onResume() {
        start();
    }

    public void onPause() {
        stop();
    }

    /**
     * Function: 可以设置时间的显示格式。
     * 
     * @param pattern the parameter is one of the following:</br>
     *            mm:ss :两位分钟数与两位秒数,例：30:32
     *            ss :秒数，例：59
     *            或者其他时间格式，如：dd:hh:mm:ss
     */
    public void setTimeFormat(String pattern) {
        mTimeFormat = new SimpleDateFormat(pattern);
    }

    /**
     * Function: 自定义的显示格式
     * 
     * @param format String
     */
    public void setCustomTimeFormat(String format) {
        customFormat = StringUtils.getStringData(format);
    }

    /**
     * Function: 时间到的监听函数
     * 
     * @param l OnTimeCompleteListener
     */
    public void setOnTimeCompleteListener(OnTimeCompleteListener l) {
        this.mListener = l;
    }

    /**
     * start a anti-chronometer with custom time
     * 
     * @param base
     *            : start time(s)
     * @param end
     *            : end time(s)
     */
    public void start(long base, long end) {
        // The base only drives tick timing. The remaining seconds are tracked in mNextTime.
        setBase(SystemClock.elapsedRealtime());
        initTime(base);
        this.mEndTime = end;
        start();
    }

    /**
     * start a anti-chronometer with start time，简单倒计时
     * 
     * @param _time_s
     *            : start time(s)
     */
    public void start(long _time_s) {
        // The end value is 1. Because initTime adds 1, start(10) shows 11 down to 1.
        start(_time_s, 1);
    }

    public long getTime() {
        return mTime;
    }

    private void updateTimeText() {
        // With any custom format set, only the seconds followed by "s" are shown. The format text
        // itself is not used.
        if (!StringUtils.isEmptyData(customFormat)) {
            setText(mNextTime + "s");
        } else {
            if (mTimeFormat.toPattern().equalsIgnoreCase("ss")) {
                setText(mNextTime + "");
            } else {
                // The seconds are formatted as an epoch time in UTC, so the default time zone does
                // not shift the result. Minutes wrap at 60.
                mTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                setText(mTimeFormat.format(new Date(mNextTime * 1000)));
            }
        }
    }

    public void initTime(long _time_s) {
        // The format is reset to "ss" on every init, replacing any earlier setTimeFormat call.
        setTimeFormat("ss");
        mTime = _time_s + 1;
        mNextTime = mTime;
        updateTimeText();
    }

    public interface OnTimeCompleteListener {
        public void onTimeComplete();
    }
}
