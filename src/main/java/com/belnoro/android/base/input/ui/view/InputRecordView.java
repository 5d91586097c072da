/*
 * A voice-note panel that steps a recording through idle, recording, stopped, playing and paused
 * states, and can then send or confirm the result. Every button press goes through onClick, which
 * reads the RecorderHelper's current status and calls setRecordViewByStatus with the next one.
 * setRecordViewByStatus both drives the helper and swaps the visible controls, chronometer and
 * progress ring. Chronometer ticks keep the ring in step during playback and re-apply the view
 * when the helper reports a stopped status. Starting a recording first asks for the microphone
 * permission and then storage, and only the storage grant begins recording.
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
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static com.belnoro.android.base.input.presenter.RecorderStatus.STATUS_NONE;
import static com.belnoro.android.base.input.presenter.RecorderStatus.STATUS_PREVIEW;
import static com.belnoro.android.base.input.presenter.RecorderStatus.STATUS_PREVIEW_STOP;
import static com.belnoro.android.base.input.presenter.RecorderStatus.STATUS_RECORDER;
import static com.belnoro.android.base.input.presenter.RecorderStatus.STATUS_STOP;

/**
 * Sizes its single child from a 1080x735 design layout. It listens to its own chronometer, the
 * helper's upload result and permission replies, and reports state changes to two optional host
 * listeners.
 */
public class InputRecordView extends ViewGroup implements View.OnClickListener, Chronometer.OnChronometerTickListener, RecorderHelper.UploadListener, PermissionManager.PermissionFeedBackListener {
    private int mType;//0:聊天   1：评论
    private OnRecordListener onRecordListener;
    private OnRecordUploadListener onRecordUploadListener;

    private View recordView;
    private ImageView recordButton;
    private TextView recordWordView;// 录音/停止/播放: the word of recordButton's picture
    private ImageView recordBackView;
    private RoundProgressBar roundProgressBar;
    private TextView recordCancleTextView;
    private TextView recordingCancleTextView;
    private TextView recordSendTextView;
    private Chronometer chronometer;
    private TextView recordHintView;
    private TextView recordSecondHintView;

    /**
     * Design-space bounds that onMeasure scales to the real measured size; recordLayout is scaled
     * along with it as its child.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 735, 1080, 735, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout recordLayout = standardLayout.createChildLT(1080, 735, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW | ViewLayout.SVW);

    /**
     * This is a field initializer, so it runs after super(context) and getContext() is already
     * set.
     */
    private GestureDetector mygesture = new GestureDetector(getContext(), new MySimepleGenstureListener());

    /**
     * Fling thresholds in pixels and pixels per second. For example, a swipe from x=50 to x=200
     * (150 px) at 300 px/s passes both.
     */
    private static final int FLING_MIN_DISTANCE = 100;
    private static final int FLING_MIN_VELOCITY = 200;

    private RecorderHelper recorderHelper;


    public InputRecordView(Context context, int type) {
        super(context);
        setBackgroundColor(context.getResources().getColor(R.color.input_text_background));
        mType = type;
        // Inflated with no parent, so its root layout params are not applied; onMeasure sizes it
        // through recordLayout instead.
        recordView = LayoutInflater.from(context).inflate(R.layout.input_record_layout, null);
        recordBackView = recordView.findViewById(R.id.input_record_back);
        recordButton = recordView.findViewById(R.id.input_record_control_button);
        recordWordView = recordView.findViewById(R.id.input_record_control_word);
        recordHintView = recordView.findViewById(R.id.input_record_control_hint);
        recordSecondHintView = recordView.findViewById(R.id.input_record_second_hint);
        recordCancleTextView = recordView.findViewById(R.id.input_cancle_layout);
        recordSendTextView = recordView.findViewById(R.id.input_send_layout);
        recordingCancleTextView = recordView.findViewById(R.id.input_recording_cancle_layout);
        chronometer = recordView.findViewById(R.id.input_record_time);
        chronometer.setOnChronometerTickListener(this);
        roundProgressBar = recordView.findViewById(R.id.input_record_process);
        roundProgressBar.setStartAngle(-90);
        recordBackView.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        recordSendTextView.setOnClickListener(this);
        recordCancleTextView.setOnClickListener(this);
        recordingCancleTextView.setOnClickListener(this);
        addView(recordView);
        // Returning true consumes every touch on the panel, so touches do not reach the views
        // behind it, and all of them are fed to the gesture detector.
        setOnTouchListener((v, event) -> {
            mygesture.onTouchEvent(event);
            return true;
        });
        recorderHelper = new RecorderHelper();
        // Runs before any listener can be set, so the RecordingStatus(0) call inside the idle
        // state is skipped here.
        setRecordViewByStatus(STATUS_NONE);
        // Type 0 labels the button as send, and any other value labels it as done; onClick uses
        // the same field to choose upload or confirm.
        if (mType == 0) {
            recordSendTextView.setText("发送");
        } else {
            recordSendTextView.setText("完成");

        }
    }

    /**
     * onClick disables the send button. For type 1 nothing in this class sends an upload result
     * back, so the host re-enables it by calling this.
     */
    public void setSendEnable() {
        this.recordSendTextView.setEnabled(true);
    }

    public RecorderHelper getRecordHelper() {
        return recorderHelper;
    }

    /**
     * onClick, onChronometerTick and setRecordViewByStatus all read this field directly.
     */
    public void setRecordHelperNull() {
        recorderHelper = null;
    }


    public InputRecordView(Context context) {
        this(context, 0);
    }

    public void setRecordListener(OnRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }

    public void setRecordUpLoadListener(OnRecordUploadListener onRecordUpLoadListener) {
        this.onRecordUploadListener = onRecordUpLoadListener;
    }

    class MySimepleGenstureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // Only a rightward fling counts here: the end X must exceed the start X by more than
            // 100 px, while the speed test uses the absolute X velocity.
            if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {//向右滑动
                if (onRecordListener != null) {

                }
            }

            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown keeps GestureDetector tracking the gesture so that
            // onFling can be reached.
            return true;
        }
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // Parsed from the chronometer's text on each tick, in milliseconds: "00:04/00:08" gives
        // 4000.
        double currentTime = getCurrentTime(chronometer);
        switch (recorderHelper.getStatus()) {
            // Re-applies the STOP or PREVIEW_STOP view whenever the helper reports that status on
            // a tick. This also calls stopRecord or stopPlay again and halts the chronometer.
            case STATUS_STOP:
                setRecordViewByStatus(STATUS_STOP);
                break;
            case STATUS_PREVIEW:
                // Ring progress and its max share one millisecond scale. With max 8000 set in the
                // STOP state, 4000 fills half the ring.
                roundProgressBar.setProgress((int) currentTime);
                break;
            case STATUS_PREVIEW_STOP:
                setRecordViewByStatus(STATUS_PREVIEW_STOP);
                break;
        }
    }

    @Override
    public void uploadSuccess(String recordUrl, long recordTime) {
        recordSendTextView.setEnabled(true);
        // Resets the helper and returns to idle before notifying the host. The callback needs a
        // non-null URL, and the duration is passed as its decimal string, so 5000 becomes "5000".
        recorderHelper.reset();
        setRecordViewByStatus(STATUS_NONE);
        if (onRecordUploadListener != null && recordUrl != null) {
            onRecordUploadListener.onUploadSuccess(recordUrl, String.valueOf(recordTime));
        }
    }

    @Override
    public void uploadFailure() {
        // Only re-enables sending; the recording and current state are kept so the user can try
        // again.
        recordSendTextView.setEnabled(true);
        if (onRecordUploadListener != null) {
            onRecordUploadListener.onUploadError("上传录音失败");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Scales the design bounds to the given spec sizes, then rescales the child layout to
        // match.
        standardLayout.scaleToBounds(width, height).scaleChildLayouts(recordLayout);
        // A nonzero ScreenSize.softInputHeight replaces the child's scaled height, while zero
        // keeps the design-scaled height.
        if (ScreenSize.softInputHeight != 0) {
            recordLayout.setRealHeight(ScreenSize.softInputHeight);
        }
        recordLayout.measureView(recordView);
        // Reports the scaled standard size, not necessarily the child's overridden height.
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // recordView is the only child added, so it is the only one positioned.
        recordLayout.layoutView(recordView);
    }

    @Override
    public void permissionGranted(PermissionDialog.AJPermissionType type, boolean granted) {
        // Two-step permission chain: a microphone grant asks for storage with this same listener,
        // and only a storage grant starts recording. A denial of either leaves the view idle.
        if (granted && type == PermissionDialog.AJPermissionType.AJStoragePermission) {
            setRecordViewByStatus(STATUS_RECORDER);
        } else if (granted && type == PermissionDialog.AJPermissionType.AJMicrophonePermission) {
            PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJStoragePermission, this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == recordBackView) {
            // the back button has no action of its own
        } else if (v == recordButton) {
            if (recorderHelper.getStatus() == STATUS_NONE) {
                // The permission manager is a shared instance, so its context is set to this
                // view's context before each request.
                PermissionManager.getInstance().setContext(getContext());
                PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJMicrophonePermission, this);
            } else if (recorderHelper.getStatus() == STATUS_RECORDER) {
                // Recordings of 1000 or less, as getRecordDuration reports them, are discarded
                // with a hint and the view returns to idle instead of stopping.
                if (recorderHelper.getRecordDuration() <= 1000) {
                    ToastUtil.showToast(getContext(), R.string.input_recording_short_hint);
                    recorderHelper.reset();
                    setRecordViewByStatus(STATUS_NONE);
                } else {
                    setRecordViewByStatus(STATUS_STOP);
                }
            } else if (recorderHelper.getStatus() == STATUS_STOP) {
                setRecordViewByStatus(STATUS_PREVIEW);
            } else if (recorderHelper.getStatus() == STATUS_PREVIEW) {
                setRecordViewByStatus(STATUS_PREVIEW_STOP);
            } else if (recorderHelper.getStatus() == STATUS_PREVIEW_STOP) {
                setRecordViewByStatus(STATUS_PREVIEW);
            }
        } else if (v == recordSendTextView) {
            // Stops any playback before sending, then disables the button to block repeat taps
            // until an upload result or setSendEnable turns it back on.
            setRecordViewByStatus(STATUS_PREVIEW_STOP);
            recordSendTextView.setEnabled(false);
            if (mType == 0) {
                if (onRecordUploadListener != null)
                    onRecordUploadListener.startUpload();
                // Passing this makes uploadSuccess and uploadFailure the receivers of the result;
                // startUpload is called on the host first.
                recorderHelper.upload(this);
            } else if (mType == 1) {
                if (onRecordListener != null) {
                    onRecordListener.sureRecordState();
                }
            }
        } else if (v == recordCancleTextView) {
            // Cancel shown after recording: throws away the take and returns to idle.
            recorderHelper.reset();
            setRecordViewByStatus(STATUS_NONE);
        } else if (v == recordingCancleTextView) {
            if (onRecordListener != null) {
                onRecordListener.RecordingStatus(0);
            }
            recorderHelper.reset();
            setRecordViewByStatus(STATUS_NONE);
        }
        // Runs after handling, for every click routed here, including the back view.
        ClickTracker.trackViewOnClick(v);
    }

    /***
     * @param mChronometer
     * @return 获取当前计时时间
     */
    private double getCurrentTime(Chronometer mChronometer) {

        try {
            // During playback the text is "elapsed/total" (see the PREVIEW format), so only the
            // part before "/" is parsed. "01:05/02:00" gives "01:05", which is 60000 + 5000 =
            // 65000 ms.
            String text = mChronometer.getText().toString().contains("/") ? mChronometer.getText().toString().split("/")[0] : mChronometer.getText().toString();
            String[] strArr = text.split(":");
            return Double.parseDouble(strArr[0]) * 60 * 1000 + Double.parseDouble(strArr[1]) * 1000;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // Text that is not a number yields 0, which resets the ring for that tick.
            return 0;
        }
    }

    /**
     * Each case sets every control's visibility and text on its own, so the result does not depend
     * on the previous state. The STOP, PREVIEW and PREVIEW_STOP cases also tell the host through
     * onShadowRecordBack when a record listener is set.
     */
    public void setRecordViewByStatus(RecorderStatus status) {

        switch (status) {
            case STATUS_NONE:
                recordHintView.setVisibility(VISIBLE);
                recordSecondHintView.setVisibility(VISIBLE);
                recordHintView.setText(getResources().getString(R.string.input_record_hint_start));
                chronometer.stop();
                chronometer.setVisibility(GONE);
                recordCancleTextView.setVisibility(GONE);
                recordingCancleTextView.setVisibility(GONE);
                recordSendTextView.setVisibility(GONE);
                roundProgressBar.setProgress(0);
                recordButton.setImageResource(R.mipmap.input_record_start);
                recordWordView.setText(R.string.recorder_record_layout);
                if (onRecordListener!=null){
                    onRecordListener.RecordingStatus(0);
                }
                break;
            case STATUS_RECORDER:
                // The view changes only if the helper reports that recording started. On false, a
                // toast is shown and the current view stays as it was.
                if (recorderHelper.startRecord()) {
                    recordHintView.setVisibility(VISIBLE);
                    recordSecondHintView.setVisibility(VISIBLE);
                    recordHintView.setText(getResources().getString(R.string.input_record_hint_end));
                    // A plain "%s" format with the base reset to now makes the chronometer count
                    // up from 00:00.
                    chronometer.setFormat("%s");
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    chronometer.start();
                    chronometer.setVisibility(VISIBLE);
                    recordCancleTextView.setVisibility(GONE);
                    recordingCancleTextView.setVisibility(VISIBLE);
                    recordSendTextView.setVisibility(GONE);
                    roundProgressBar.setProgress(0);
                    recordButton.setImageResource(R.mipmap.input_record_stop);
                    recordWordView.setText(R.string.recorder_cb_stop);
                    if (onRecordListener!=null){
                        onRecordListener.RecordingStatus(1);
                    }
                } else {
                    ToastUtil.showToast(getContext(), getResources().getString(R.string.record_failure_hint));
                }
                break;
            case STATUS_STOP:
                recorderHelper.stopRecord();
                recordHintView.setVisibility(VISIBLE);
                recordSecondHintView.setVisibility(GONE);
                recordHintView.setText(getResources().getString(R.string.input_recording_hint_start));
                chronometer.stop();
                chronometer.setVisibility(VISIBLE);
                recordCancleTextView.setVisibility(VISIBLE);
                recordingCancleTextView.setVisibility(GONE);
                recordSendTextView.setVisibility(VISIBLE);
                roundProgressBar.setProgress(0);
                // The ring's max is the recorded length, so playback ticks measured in
                // milliseconds fill it from empty to full.
                roundProgressBar.setMax((int) recorderHelper.getRecordTime());
                recordButton.setImageResource(R.mipmap.input_record_play);
                recordWordView.setText(R.string.screens_play);
                if (onRecordListener != null)
                    onShadowRecordBack();
                break;
            case STATUS_PREVIEW:
                recorderHelper.startPlay(null);
                recordHintView.setVisibility(VISIBLE);
                recordSecondHintView.setVisibility(GONE);
                recordHintView.setText(getResources().getString(R.string.input_recording_hint_end));
                recordCancleTextView.setVisibility(VISIBLE);
                recordingCancleTextView.setVisibility(GONE);
                recordSendTextView.setVisibility(VISIBLE);
                // Appends the total length, so the chronometer reads for example "00:03/00:08";
                // getCurrentTime splits on that "/".
                chronometer.setFormat("%s/" + parseRecordTime(recorderHelper.getRecordTime()));
                chronometer.setVisibility(VISIBLE);
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
                roundProgressBar.setProgress(0);
                recordButton.setImageResource(R.mipmap.input_record_stop);
                recordWordView.setText(R.string.recorder_cb_stop);
                if (onRecordListener != null)
                    onShadowRecordBack();
                break;
            case STATUS_PREVIEW_STOP:
                recorderHelper.stopPlay();
                recordHintView.setVisibility(VISIBLE);
                recordSecondHintView.setVisibility(GONE);
                recordHintView.setText(getResources().getString(R.string.input_recording_hint_start));
                recordCancleTextView.setVisibility(VISIBLE);
                recordingCancleTextView.setVisibility(GONE);
                recordSendTextView.setVisibility(VISIBLE);
                chronometer.stop();
                chronometer.setVisibility(VISIBLE);
                roundProgressBar.setProgress(0);
                recordButton.setImageResource(R.mipmap.input_record_play);
                recordWordView.setText(R.string.screens_play);
                if (onRecordListener != null) {
                    onShadowRecordBack();
                }
                break;
        }
    }

    /**
     * Callers check that onRecordListener is non-null. Type 0 reports status 1 and type 1 reports
     * status 0; any other type reports nothing.
     */
    private void onShadowRecordBack() {
        if (mType == 0) {
            onRecordListener.RecordingStatus(1);
        } else if (mType == 1) {
            onRecordListener.RecordingStatus(0);
        }
    }

    /**
     * Treats the time as milliseconds and shows minutes and seconds only: 65000 becomes "01:05".
     * An offset of whole hours leaves the minutes and seconds unchanged.
     */
    private String parseRecordTime(double time) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss",Locale.CHINA); //时间格式为 分：秒
        format.setTimeZone(TimeZone.getTimeZone("GMT +08:00"));
        return format.format(new Date((long) time));
    }

    public interface OnRecordListener {
        /**
         * In this class it receives 1 when recording starts and 0 on idle or on cancel while
         * recording; the other states pass a type-dependent value through onShadowRecordBack.
         */
        void RecordingStatus(int status);

        void recordBack();

        void sureRecordState();
    }

    public interface OnRecordUploadListener {
        /**
         * Called just before recorderHelper.upload; success brings the URL and the duration as
         * text, and failure brings a fixed message.
         */
        void startUpload();
        void onUploadSuccess(String audioURL, String time);

        void onUploadError(String err);
    }
}
