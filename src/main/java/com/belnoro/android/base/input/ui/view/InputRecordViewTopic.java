/*
 * Shows a voice-recording panel whose single round control moves a clip through record, stop, play
 * and stop-play, and then sends or confirms it. Clicks, permission callbacks, chronometer ticks
 * and upload results all lead into setRecordViewByStatus. That method drives the RecorderHelper
 * and sets which hints, cancel and send controls, chronometer and icon are shown. The helper's
 * status, read back on each click and tick, is the state all these paths share. The type given at
 * construction decides whether send uploads the clip or only reports to the listener, and
 * onMeasure can size the panel to the saved soft-keyboard height.
 */
package com.belnoro.android.base.input.ui.view;

import android.content.Context;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.android.base.R;
import com.belnoro.android.base.dialog.PermissionDialog;
import com.belnoro.android.base.dialog.PermissionManager;
import com.belnoro.android.base.framework.view.ViewLayout;
import com.belnoro.android.base.input.presenter.RecorderHelper;
import com.belnoro.android.base.input.presenter.RecorderStatus;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.quick.qt.analytics.autotrack.ClickTracker;

public class InputRecordViewTopic extends ViewGroup implements View.OnClickListener,
        Chronometer.OnChronometerTickListener, RecorderHelper.UploadListener,
        PermissionManager.PermissionFeedBackListener {

    private View recordView;
    private ImageView recordBackView;// 回退
    private ImageView recordButton;// 开始/停止/播放/停止
    private TextView recordWordView;// 录音/停止/播放: the word of recordButton's picture
    private TextView recordHintView;
    private TextView recordSecondHintView; // 次要提示
    private TextView recordCancleTextView; // 录音结束状态下的取消
    private TextView recordSendTextView; // 录音结束状态下的发送
    private TextView recordingCancleTextView; // 正在录音状态下的取消
    private Chronometer chronometer;// 时间
    private RoundProgressBar roundProgressBar;// 进度条
    private RecorderHelper recorderHelper;
    /**
     * A rightward fling counts only when the pointer moved more than 100 px to the right and the
     * horizontal speed is above 200 px per second.
     */
    private static final int FLING_MIN_DISTANCE = 100;
    private static final int FLING_MIN_VELOCITY = 200;

    /**
     * Values for mType: 0 uploads the clip on send, and 1 hands it to
     * onRecordListener.sureRecordState instead. The one-argument constructor uses 0.
     */
    private static final int TOPIC_DETIAL = 0;
    private static final int TOPIC_HISTORY = 1;

    private int mType;
    private InputRecordView.OnRecordListener onRecordListener;
    private InputRecordView.OnRecordUploadListener onRecordUploadListener;
    /** 是否不使用保存的键盘高度 **/
    private boolean noUseKeyBoardHeight;
    /**
     * Design size of 1080 by 785 that onMeasure scales to the real bounds. recordLayout is its
     * full-size child and sizes and places the inflated panel.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 785, 1080, 785, 0, 0,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout recordLayout = standardLayout.createChildLT(1080, 785, 0, 0, ViewLayout.LT | ViewLayout.SLT
            | ViewLayout.CW | ViewLayout.SVW);

    /**
     * Re-enables the send control that a type-0 send disables until uploadSuccess or uploadFailure
     * re-enables it.
     */
    public void setSendEnable() {
        recordSendTextView.setEnabled(true);
    }

    /**
     * Field initializers run after super(context), so getContext() already returns the view's
     * context here.
     */
    private GestureDetector mygesture = new GestureDetector(getContext(), new MySimepleGenstureListener());

    public InputRecordViewTopic(Context context) {
        this(context, 0);
    }

    public InputRecordViewTopic(Context context, int type) {
        super(context);
        setBackgroundColor(context.getResources().getColor(R.color.trans));
        mType = type;
        // The layout is inflated without a parent, so its root layout params are dropped. Its size
        // comes only from recordLayout in onMeasure.
        recordView = LayoutInflater.from(context).inflate(R.layout.input_record_layout_topic, null);
        recordBackView = (ImageView) recordView.findViewById(R.id.input_record_back);// 回退
        recordButton = (ImageView) recordView.findViewById(R.id.input_record_control_button);// 开始/停止/播放/停止
        recordWordView = (TextView) recordView.findViewById(R.id.input_record_control_word);
        recordHintView = (TextView) recordView.findViewById(R.id.input_record_control_hint);
        recordSecondHintView = (TextView) recordView.findViewById(R.id.input_record_second_hint); // 次要提示
        recordCancleTextView = (TextView) recordView.findViewById(R.id.input_cancle_layout); // 录音结束状态下的取消
        recordSendTextView = (TextView) recordView.findViewById(R.id.input_send_layout); // 录音结束状态下的发送
        recordingCancleTextView = (TextView) recordView.findViewById(R.id.input_recording_cancle_layout); // 正在录音状态下的取消
        chronometer = (Chronometer) recordView.findViewById(R.id.input_record_time);// 时间
        chronometer.setOnChronometerTickListener(this);
        roundProgressBar = (RoundProgressBar) recordView.findViewById(R.id.input_record_process);// 进度条
        roundProgressBar.setStartAngle(-90);
        roundProgressBar.setTextIsDisplayable(false);

        recordBackView.setOnClickListener(this);
        // The progress ring, not recordButton, is the tap target that cycles the recording status
        // in onClick.
        roundProgressBar.setOnClickListener(this);
        recordSendTextView.setOnClickListener(this);
        recordCancleTextView.setOnClickListener(this);
        recordingCancleTextView.setOnClickListener(this);
        addView(recordView);

        // 给整个界面增加监听事件，用手势监听器去实现
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 屏幕触摸监听
                mygesture.onTouchEvent(event);
                return true;
            }
        });
        recorderHelper = new RecorderHelper();
        // This must come after the helper is created, because the NONE branch reads
        // recorderHelper.getRecordTime(). No listener is set yet, so no status callback fires
        // here.
        setRecordViewByStatus(RecorderStatus.STATUS_NONE);
        // The send control reads 发送 for type 0 and 完成 for any other type.
        if (0 == mType) {
            recordSendTextView.setText("发送");
        }else {
            recordSendTextView.setText("完成");
        }
    }

    public RecorderHelper getRecordHelper() {
        return recorderHelper;
    }

    /**
     * Clicks, ticks and every status switch dereference recorderHelper, so call this only when
     * none of them can run again.
     */
    public void setRecordHelperNull() {
        recorderHelper = null;
    }

    public void setRecordListener(InputRecordView.OnRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }

    public void setRecordUpLoadListener(InputRecordView.OnRecordUploadListener onRecordUploadListener) {
        this.onRecordUploadListener = onRecordUploadListener;
    }

    public void setNoUseKeyBoardHeight() {
        noUseKeyBoardHeight = true;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        switch (recorderHelper.getStatus()) {
            case STATUS_STOP:
                // 录音停止
                setRecordViewByStatus(RecorderStatus.STATUS_STOP);
                break;
            case STATUS_RECORDER:
            case STATUS_PREVIEW:
                // 时间计数器
                long temp = SystemClock.elapsedRealtime() - chronometer.getBase();
                long totalTime = recorderHelper.getRecordTime();
                if (recorderHelper.getStatus() == RecorderStatus.STATUS_PREVIEW) {
                    // 在播放状态下，显示当前播放时长/总录音长度
                    chronometer.setText(TimeUtils.getFormatTime(temp) + "/" + TimeUtils.getFormatTime(totalTime));
                } else {
                    // 在录制状态下，显示开始录制到现在的时长
                    chronometer.setText(TimeUtils.getFormatTime(temp));
                }
                // 设定圆形进度的当前值
                roundProgressBar.setProgress((int) getCurrentTime(chronometer));

                break;
            case STATUS_PREVIEW_STOP:
                // 播放停止
                setRecordViewByStatus(RecorderStatus.STATUS_PREVIEW_STOP);
                break;
        }
    }

    @Override
    public void uploadSuccess(String url, long duration) {
        recordSendTextView.setEnabled(true);
        recorderHelper.reset();// 上传成功之后，做完成动作
        setRecordViewByStatus(RecorderStatus.STATUS_NONE);// 设置主页状态
        // 上传成功后回调结果
        if (onRecordUploadListener != null) {
            if (url != null) {
                onRecordUploadListener.onUploadSuccess(url, String.valueOf(duration));
            }
        }
    }

    @Override
    public void uploadFailure() {
        recordSendTextView.setEnabled(true);
        if (onRecordUploadListener != null) {
            onRecordUploadListener.onUploadError("上传录音失败");
        }
    }

    // 左右滑动的监听事件
    class MySimepleGenstureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {
            // 用户按下,这个事件要返回真，否则接收不到onfling事件
            return true;
        }

        // 用户滑动的动作，向右滑动目前不做处理
        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            if (event2.getX() - event1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                // 向右滑动
            }
            return false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        standardLayout.scaleToBounds(w, h).scaleChildLayouts(recordLayout);
        if (!noUseKeyBoardHeight && ScreenSize.softInputHeight != 0) {
            recordLayout.setRealHeight(ScreenSize.softInputHeight);
        }
        recordLayout.measureView(recordView);
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        recordLayout.layoutView(recordView);
    }

    /***
     * 權限回調 是否允許
     *
     * @param u
     *            權限類型
     * @param success
     *            true 代表允許
     */
    @Override
    public void permissionGranted(PermissionDialog.AJPermissionType u, boolean success) {
        if (success && u == PermissionDialog.AJPermissionType.AJStoragePermission) {
            setRecordViewByStatus(RecorderStatus.STATUS_RECORDER);
        } else if (success && u == PermissionDialog.AJPermissionType.AJMicrophonePermission) {
            PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJStoragePermission,
                    this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == recordBackView) {
            // 回退按钮不做处理
        } else if (v == roundProgressBar) {
            // 未开始状态下按，申请权限后开始录音
            if (recorderHelper.getStatus() == RecorderStatus.STATUS_NONE) {
                // The manager is a shared instance, so its context is set before each request.
                PermissionManager.getInstance().setContext(getContext());
                PermissionManager.getInstance().hasOperationPermisson(
                        PermissionDialog.AJPermissionType.AJMicrophonePermission, this);
            }
            // 录音状态的时候按，停止录音
            else if (recorderHelper.getStatus() == RecorderStatus.STATUS_RECORDER) {
                // A clip of 1000 ms or less is thrown away with a hint instead of being kept. For
                // example, 800 ms resets to NONE, while 1500 ms moves to STOP.
                if (recorderHelper.getRecordDuration() <= 1000L) {
                    ToastUtil.showToast(getContext(), R.string.input_recording_short_hint);
                    recorderHelper.reset();
                    setRecordViewByStatus(RecorderStatus.STATUS_NONE);// 设置主页状态
                } else {
                    setRecordViewByStatus(RecorderStatus.STATUS_STOP);
                }
            }
            // 录音结束状态，发送回播放状态
            else if (recorderHelper.getStatus() == RecorderStatus.STATUS_STOP) {
                setRecordViewByStatus(RecorderStatus.STATUS_PREVIEW);
            }
            // 播放的时候按，停止播放
            else if (recorderHelper.getStatus() == RecorderStatus.STATUS_PREVIEW) {
                setRecordViewByStatus(RecorderStatus.STATUS_PREVIEW_STOP);
            }
            // 播放停止的时候按，重新播放
            else if (recorderHelper.getStatus() == RecorderStatus.STATUS_PREVIEW_STOP) {
                setRecordViewByStatus(RecorderStatus.STATUS_PREVIEW);
            }
        } else if (v == recordSendTextView) {
            // 发送
            setRecordViewByStatus(RecorderStatus.STATUS_PREVIEW_STOP);
            if (mType == TOPIC_DETIAL) {
                // Send stays disabled until uploadSuccess or uploadFailure re-enables it.
                recordSendTextView.setEnabled(false);
                if (null != onRecordUploadListener) {
                    onRecordUploadListener.startUpload();
                }
                recorderHelper.upload(this);// 音频上传之后，要反馈结果
            }else if (mType == TOPIC_HISTORY ) {
                if (null != onRecordListener) {
                    onRecordListener.sureRecordState();
                }
            }

        } else if (v == recordCancleTextView) {
            // 取消
            recorderHelper.reset();
            setRecordViewByStatus(RecorderStatus.STATUS_NONE);// 设置主页状态
        } else if (v == recordingCancleTextView) {
            // 录音中的取消
            if (null != onRecordListener) {
                // Reports 0 before the reset. The NONE layout below reports 0 again when a
                // listener is set.
                onRecordListener.RecordingStatus(0);// 录音中的状态直接传回去
            }
            recorderHelper.reset();
            setRecordViewByStatus(RecorderStatus.STATUS_NONE);// 设置语音图标
        }
        ClickTracker.trackViewOnClick(v);
    }

    /**
     * Turns the chronometer text back into milliseconds. During playback the text is
     * elapsed/total, so only the part before the slash is used.
     */
    private double getCurrentTime(Chronometer chronometer) {
        String temp;
        // 如果在播放情况下，chronometer是带有时间比例的，在录音时，只需要时间就可以
        if (chronometer.getText().toString().contains("/")) {
            temp = chronometer.getText().toString().split("/")[0];
        } else {
            temp = chronometer.getText().toString();
        }
        double time = 0;
        try {
            String[] formatTime = temp.split(":");
            String sMin = formatTime[0];
            String sSec = formatTime[1];
            // A trailing ' or " mark is cut from the minute and second parts before parsing.
            sMin = sMin.split("'")[0];
            sSec = sSec.split("\"")[0];

            // For example, 01:30 gives 1 * 60 * 1000 + 30 * 1000 = 90000 ms.
            time = (Double.parseDouble(sMin) * 60 * 1000 + Double.parseDouble(sSec) * 1000);

        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
        return time;
    }

    /**
     * 根据不同状态切换界面
     *
     * @param status 录音状态
     */
    public void setRecordViewByStatus(RecorderStatus status) {
        switch (status) {
            case STATUS_NONE:
                // 未录音状态，显示录音按钮
                recordHintView.setVisibility(View.VISIBLE);
                recordSecondHintView.setVisibility(View.VISIBLE);
                recordHintView.setText(getResources().getString(R.string.input_record_hint_start));

                // The chronometer is stopped before its text is replaced, so no later tick
                // overwrites the reset time.
                chronometer.stop();// 先停止计时器，重置，再显示
                chronometer.setVisibility(View.GONE);
                chronometer.setText(TimeUtils.getFormatTime(recorderHelper.getRecordTime()));

                recordCancleTextView.setVisibility(View.GONE);
                recordingCancleTextView.setVisibility(View.GONE);
                recordSendTextView.setVisibility(View.GONE);

                roundProgressBar.setProgress(0);
                recordButton.setImageResource(R.mipmap.record_common);
                recordWordView.setText(R.string.recorder_record_layout);
                if (onRecordListener != null) {
                    onRecordListener.RecordingStatus(0);
                }
                break;
            case STATUS_RECORDER:
                // 开始录音,屏幕显示如下：
                if (recorderHelper.startRecord()) {
                    // The ring's range while recording is 300 * 1000 = 300000 ms, so it fills at
                    // five minutes.
                    roundProgressBar.setMax(300 * 1000);
                    roundProgressBar.setProgress(0);

                    recordHintView.setVisibility(View.VISIBLE);
                    recordSecondHintView.setVisibility(View.VISIBLE);
                    recordHintView.setText(getResources().getString(R.string.input_record_hint_end));
                    chronometer.setFormat("%s");
                    // The base is set to now before start, so elapsed time counts from zero.
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    chronometer.start();
                    chronometer.setVisibility(View.VISIBLE);

                    recordCancleTextView.setVisibility(View.GONE);
                    recordingCancleTextView.setVisibility(View.VISIBLE);
                    recordSendTextView.setVisibility(View.GONE);

                    recordButton.setImageResource(R.mipmap.record_ing);
                    recordWordView.setText(R.string.recorder_cb_stop);
                    if (onRecordListener != null) {
                        onRecordListener.RecordingStatus(1);
                    }
                } else {
                    ToastUtil.showToast(getContext(), getResources().getString(R.string.record_failure_hint));
                }
                break;
            case STATUS_STOP:
                // 录音停止不播放，显示如下
                recorderHelper.stopRecord();

                recordHintView.setVisibility(View.VISIBLE);
                recordSecondHintView.setVisibility(View.GONE);
                recordHintView.setText(getResources().getString(R.string.input_recording_hint_start));
                chronometer.stop();
                chronometer.setVisibility(View.VISIBLE);
                chronometer.setText(TimeUtils.getFormatTime(recorderHelper.getRecordTime()));

                recordCancleTextView.setVisibility(View.VISIBLE);
                recordingCancleTextView.setVisibility(View.GONE);
                recordSendTextView.setVisibility(View.VISIBLE);

                // During later playback the ring's range is the clip's own length, so it fills
                // when playback reaches the end.
                roundProgressBar.setMax((int) recorderHelper.getRecordTime());

                recordButton.setImageResource(R.mipmap.record_ed);
                recordWordView.setText(R.string.screens_play);
                // 录音停止需要回调状态
                if (onRecordListener != null) {
                    onShadowRecordBack();
                }
                break;
            case STATUS_PREVIEW:
                // 开始播放，显示如下：
                recorderHelper.startPlay(null);

                recordHintView.setVisibility(View.VISIBLE);
                recordSecondHintView.setVisibility(View.GONE);
                recordHintView.setText(getResources().getString(R.string.input_recording_hint_end));

                recordCancleTextView.setVisibility(View.VISIBLE);
                recordingCancleTextView.setVisibility(View.GONE);
                recordSendTextView.setVisibility(View.VISIBLE);

                chronometer.setFormat("%s");
                chronometer.setVisibility(View.VISIBLE);
                // Playback time also counts from zero, and the tick shows it against the total
                // clip length.
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();

                roundProgressBar.setProgress(0);
                recordButton.setImageResource(R.mipmap.record_ing);
                recordWordView.setText(R.string.recorder_cb_stop);
                if (onRecordListener != null) {
                    onShadowRecordBack();
                }
                break;
            case STATUS_PREVIEW_STOP:
                // 播放停止，显示如下：
                recorderHelper.stopPlay();

                recordHintView.setVisibility(View.VISIBLE);
                recordSecondHintView.setVisibility(View.GONE);
                recordHintView.setText(getResources().getString(R.string.input_recording_hint_start));

                recordCancleTextView.setVisibility(View.VISIBLE);
                recordingCancleTextView.setVisibility(View.GONE);
                recordSendTextView.setVisibility(View.VISIBLE);

                chronometer.stop();
                chronometer.setVisibility(View.VISIBLE);
                chronometer.setText(TimeUtils.getFormatTime(recorderHelper.getRecordTime()));

                roundProgressBar.setProgress(0);
                recordButton.setImageResource(R.mipmap.record_ed);
                recordWordView.setText(R.string.screens_play);
                if (onRecordListener != null) {
                    onShadowRecordBack();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The stopped and playback layouts report 1 for type 0 and 0 for type 1. Callers check that
     * onRecordListener is non-null before calling this.
     */
    private void onShadowRecordBack() {
        if (mType == TOPIC_DETIAL) {
            onRecordListener.RecordingStatus(1);
        }else if (mType == TOPIC_HISTORY ) {
            onRecordListener.RecordingStatus(0);
        }
    }
}
