/*
 * Runs a voice-input panel: a ViewGroup that hosts one inflated layout and uses a single control
 * button to step a RecorderHelper through record, stop, preview playback and preview stop.
 * setRecordViewByStatus is the only place that moves between states; it calls the matching helper
 * action and sets the hints, chronometer, cancel/send buttons, icon and progress for that state.
 * onClick and onChronometerTick both read the helper's shared status to pick the next state. For
 * type 0 the send button starts an upload whose result comes back through uploadSuccess or
 * uploadFailure; for type 1 it goes to OnRecordListener.sureRecordState instead.
 */
package org.velbevik.module.input.ui.view;

import android.annotation.SuppressLint;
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

import com.belnoro.recorder.RecorderHelper;
import com.belnoro.recorder.RecorderStatus;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.TimeUtils;

import org.velbevik.R;
import org.velbevik.framework.view.ViewLayout;
import com.belnoro.android.base.utils.SDUtils;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.input.ui.view.RoundProgressBar;

/**
 * 简介:语音输入框
 */


public class InputRecordView extends ViewGroup implements View.OnClickListener, Chronometer.OnChronometerTickListener,
        RecorderHelper.UploadListener {
    /**
     * Reference design of 1080x735; onMeasure scales it to the size the parent actually gives.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 735, 1080, 735, 0, 0,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    /**
     * Child layout covering the whole reference area; once scaled, its bounds measure and place
     * recordView, the only child.
     */
    private ViewLayout recordLayout = standardLayout.createChildLT(1080, 735, 0, 0,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW | ViewLayout.SVW);

    /**
     * Gets every touch event from the touch listener set in the constructor.
     */
    private GestureDetector mygesture = new GestureDetector(getContext(), new MySimepleGenstureListener());
    private View recordView;
    private ImageView recordBackView;//录音返回按钮
    private ImageView recordButton;
    private TextView recordWordView;// 录音/停止/播放: the word of recordButton's picture
    private TextView recordHintView;
    private TextView recordSecondHintView;
    private TextView recordCancleTextView;
    private TextView recordSendTextView;
    private TextView recordingCancleTextView;
    private RecorderHelper recorderHelper;
    private Chronometer chronometer;
    private RoundProgressBar roundProgressBar;
    private OnRecordListener onRecordListener;
    private OnRecordUploadListener onRecordUploadListener;
    /**
     * A left-to-right fling counts only if it travels more than 100 px in x and its x velocity
     * exceeds 200 in magnitude.
     */
    private static final int FLING_MIN_DISTANCE = 100, FLING_MIN_VELOCITY = 200;//最小滑动的距离和相应速度的x，y方向上的加速度
    /**
     * 0 or 1, as the constructor doc says; it decides the send label, what send does, and which
     * status onShadowRecordBack reports.
     */
    private int mType;

    /**
     * 构造方法
     *
     * @param context Context
     * @param type    0：问答类型，提问who  1：对话类型，提问主播
     */

    @SuppressLint("ClickableViewAccessibility")
    public InputRecordView(Context context, int type) {
        super(context);
        setBackgroundColor(context.getResources().getColor(R.color.input_text_background));
        mType = type;
        InflateAgent.beginInflate(LayoutInflater.from(context), R.layout.input_record_layout, null);
        // The layout is inflated with a null root, so it is attached only by the addView call
        // below.
        recordView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        recordBackView = (ImageView) recordView.findViewById(R.id.input_record_back);
        recordButton = (ImageView) recordView.findViewById(R.id.input_record_control_button);
        recordWordView = (TextView) recordView.findViewById(R.id.input_record_control_word);
        recordHintView = (TextView) recordView.findViewById(R.id.input_record_control_hint);
        recordSecondHintView = (TextView) recordView.findViewById(R.id.input_record_second_hint);
        recordCancleTextView = (TextView) recordView.findViewById(R.id.input_cancle_layout);
        recordSendTextView = (TextView) recordView.findViewById(R.id.input_send_layout);
        recordingCancleTextView = (TextView) recordView.findViewById(R.id.input_recording_cancle_layout);
        chronometer = (Chronometer) recordView.findViewById(R.id.input_record_time);
        chronometer.setOnChronometerTickListener(this);
        roundProgressBar = (RoundProgressBar) recordView.findViewById(R.id.input_record_process);
        roundProgressBar.setStartAngle(-90);
        recordBackView.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        recordSendTextView.setOnClickListener(this);
        recordCancleTextView.setOnClickListener(this);
        recordingCancleTextView.setOnClickListener(this);
        addView(recordView);

        // Returning true consumes every touch on this panel after the gesture detector has seen
        // it, so this view's own onTouchEvent is not called for them.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mygesture.onTouchEvent(event);
                return true;
            }
        });

        // Recordings are stored under the local memory path; applying STATUS_NONE right away shows
        // the start hint and hides the chronometer, cancel and send controls.
        recorderHelper = new RecorderHelper(SDUtils.getLocalMemoryPath());
        setRecordViewByStatus(RecorderStatus.STATUS_NONE);
        if (mType == 0) {
            recordSendTextView.setText("发送");
        } else {
            recordSendTextView.setText("完成");
        }

    }

    /**
     * onClick disables send when it is pressed; the upload callbacks re-enable it for type 0, but
     * for type 1 only this method does so within this class.
     */
    public void setSendEnable() {
        recordSendTextView.setEnabled(true);
    }


    public InputRecordView(Context context) {
        this(context, 0);
    }

    /**
     * 获取录音实例对象
     */
    public RecorderHelper getRecordHelper() {
        return recorderHelper;
    }
    public void setRecordHelperNull(){
        recorderHelper = null;
    }

    /**
     * 设置录音监听
     *
     * @param onRecordListener
     */

    public void setRecordListener(OnRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }

    /**
     * 设置录音上传监听
     *
     * @param onRecordUploadListener
     */
    public void setRecordUpLoadListener(OnRecordUploadListener onRecordUploadListener) {
        this.onRecordUploadListener = onRecordUploadListener;
    }

    /**
     * 计时器事件监听
     *
     * @param chronometer
     */

    @Override
    public void onChronometerTick(Chronometer chronometer) {

        // Milliseconds parsed from the chronometer text, for example 7000 for "00:07/00:15".
        double currentTime = getCurrentTime(chronometer);
        // Ticks arrive only while the chronometer runs. If the helper's status has moved to STOP
        // or PREVIEW_STOP by itself meanwhile, the matching view state is applied. During preview,
        // progress follows elapsed playback.
        switch (recorderHelper.getStatus()) {
            case STATUS_RECORDER:
                break;
            case STATUS_STOP:
                setRecordViewByStatus(RecorderStatus.STATUS_STOP);
                break;
            case STATUS_PREVIEW:
                roundProgressBar.setProgress((int) (currentTime));

                break;
            case STATUS_PREVIEW_STOP:
                setRecordViewByStatus(RecorderStatus.STATUS_PREVIEW_STOP);
                break;
            case STATUS_NONE:
                break;
        }


    }

    /**
     * The helper is reset and the panel returns to the start state before the host is told; the
     * duration is passed as its decimal string, and a null URL means no callback.
     */
    @Override
    public void uploadSuccess(String recUrl, long duration) {

        recordSendTextView.setEnabled(true);
        recorderHelper.reset();
        setRecordViewByStatus(RecorderStatus.STATUS_NONE);
        if (onRecordUploadListener != null && recUrl != null) {
            onRecordUploadListener.onUploadSuccess(recUrl, String.valueOf(duration));
        }
    }

    /**
     * Unlike success, the recording is not reset, so the user can press send again.
     */
    @Override
    public void uploadFailure() {
        recordSendTextView.setEnabled(true);
        if (onRecordUploadListener != null) {
            onRecordUploadListener.onUploadError("上传录音失败");
        }
    }


    /**
     * When ScreenSize.softInputHeight is nonzero it overrides the scaled height of the record
     * layout, so the panel can match the keyboard height; the measured size still comes from
     * standardLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        standardLayout.scaleToBounds(width, height).scaleChildLayouts(recordLayout);
        if (ScreenSize.softInputHeight != 0) {
            recordLayout.setRealHeight(ScreenSize.softInputHeight);
        }
        recordLayout.measureView(recordView);
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    /**
     * Only recordView is laid out, at the bounds computed in onMeasure.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        recordLayout.layoutView(recordView);
    }


    @Override
    public void onClick(View v) {
        // The click is reported to ClickAgent before it is handled.
        ClickAgent.onClick(this, v);
        if (v == recordBackView) {
        } else if (v == recordButton) {
            // Button cycle: NONE to RECORDER; RECORDER to STOP, or back to NONE if the take is too
            // short; STOP to PREVIEW; PREVIEW and PREVIEW_STOP alternate.
            if (recorderHelper.getStatus() == RecorderStatus.STATUS_NONE) {

                setRecordViewByStatus(RecorderStatus.STATUS_RECORDER);
            } else if (recorderHelper.getStatus() == RecorderStatus.STATUS_RECORDER) {
                // Takes of 1000 ms or less are discarded with a toast. For example, an 800 ms take
                // resets the helper and shows the start state again; exactly 1000 ms is discarded
                // too.
                if (recorderHelper.getRecordDuration() <= 1000L) {
                    ToastUtil.showToast(getContext(), org.velbevik.R.string.input_recording_short_hint);
                    recorderHelper.reset();
                    setRecordViewByStatus(RecorderStatus.STATUS_NONE);
                } else {
                    setRecordViewByStatus(RecorderStatus.STATUS_STOP);
                }

            } else if (recorderHelper.getStatus() == RecorderStatus.STATUS_STOP) {
                setRecordViewByStatus(RecorderStatus.STATUS_PREVIEW);
            } else if (recorderHelper.getStatus() == RecorderStatus.STATUS_PREVIEW) {
                setRecordViewByStatus(RecorderStatus.STATUS_PREVIEW_STOP);
            } else if (recorderHelper.getStatus() == RecorderStatus.STATUS_PREVIEW_STOP) {
                setRecordViewByStatus(RecorderStatus.STATUS_PREVIEW);
            }
        } else if (v == recordSendTextView) {
            // Any playback is stopped first, and send stays disabled so repeated presses are
            // ignored until it is re-enabled.
            setRecordViewByStatus(RecorderStatus.STATUS_PREVIEW_STOP);
            recordSendTextView.setEnabled(false);
            if (mType == 0) {
                if (onRecordUploadListener != null) {
                    onRecordUploadListener.startUpload();
                }
                recorderHelper.upload(this);
            } else if (mType == 1) {
                if (onRecordListener != null) {
                    onRecordListener.sureRecordState();
                }
            }
        } else if (v == recordCancleTextView) {

            recorderHelper.reset();
            setRecordViewByStatus(RecorderStatus.STATUS_NONE);
        } else if (v == recordingCancleTextView) {
            if (onRecordListener != null) {
                onRecordListener.RecordingStatus(0);
            }
            recorderHelper.reset();
            setRecordViewByStatus(RecorderStatus.STATUS_NONE);
        }

    }

    /**
     * Reads "MM:SS", or "MM:SS/total" during preview, using only the part before the slash. For
     * example, "01:05/02:00" gives 1*60*1000 + 5*1000 = 65000. A parse error prints the trace and
     * returns 0.
     */
    private double getCurrentTime(Chronometer chronometer) {
        double currentTime = 0;
        try {
            String[] time;
            if (chronometer.getText().toString().contains("/"))
                time = chronometer.getText().toString().split("/")[0].split(":");
            else
                time = chronometer.getText().toString().split(":");
            currentTime = (Double.parseDouble(time[0]) * 60 * 1000 + Double.parseDouble(time[1]) * 1000);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return currentTime;
    }

    /**
     * 设置录音view状态
     *
     * @param recorderStatus 状态
     */
    public void setRecordViewByStatus(RecorderStatus recorderStatus) {
        // Each case both acts on the helper (start/stop recording, start/stop play) and updates
        // the views, so calling it twice with the same state repeats the helper action.
        switch (recorderStatus) {
            case STATUS_NONE:
                recordHintView.setVisibility(View.VISIBLE);
                recordSecondHintView.setVisibility(VISIBLE);
                recordHintView.setText(getResources().getString(R.string.input_record_hint_start));
                chronometer.stop();
                chronometer.setVisibility(View.GONE);
                recordCancleTextView.setVisibility(View.GONE);
                recordingCancleTextView.setVisibility(View.GONE);
                recordSendTextView.setVisibility(View.GONE);
                roundProgressBar.setProgress(0);
                recordButton.setImageResource(R.mipmap.input_record_start);
                recordWordView.setText(R.string.recorder_record_layout);
                if (onRecordListener != null) {
                    onRecordListener.RecordingStatus(0);
                }
                break;
            case STATUS_RECORDER:
                // Views change only if recording actually starts; on failure a toast is shown and
                // the previous view state stays.
                boolean isSuccess = recorderHelper.startRecord();
                if (isSuccess) {
                    recordHintView.setVisibility(View.VISIBLE);
                    recordSecondHintView.setVisibility(VISIBLE);
                    recordHintView.setText(getResources().getString(R.string.input_record_hint_end));
                    chronometer.setFormat("%s");
                    // Format "%s" shows elapsed time alone, and resetting the base to now makes
                    // the count start from zero.
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    chronometer.start();
                    chronometer.setVisibility(View.VISIBLE);
                    recordCancleTextView.setVisibility(View.GONE);
                    recordingCancleTextView.setVisibility(View.VISIBLE);
                    recordSendTextView.setVisibility(View.GONE);
                    roundProgressBar.setProgress(0);
                    recordButton.setImageResource(R.mipmap.input_record_stop);
                    recordWordView.setText(R.string.recorder_cb_stop);
                    if (onRecordListener != null) {
                        onRecordListener.RecordingStatus(1);
                    }
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.record_failure_hint));
                }

                break;
            case STATUS_STOP:
                recorderHelper.stopRecord();
                recordHintView.setVisibility(VISIBLE);
                recordSecondHintView.setVisibility(View.GONE);
                recordHintView.setText(getResources().getString(R.string.input_recording_hint_start));
                chronometer.stop();
                chronometer.setVisibility(View.VISIBLE);
                recordCancleTextView.setVisibility(View.VISIBLE);
                recordingCancleTextView.setVisibility(View.GONE);
                recordSendTextView.setVisibility(View.VISIBLE);
                roundProgressBar.setProgress(0);
                // Progress is reset and its maximum set to the helper's recorded time; preview
                // ticks then set progress from getCurrentTime's milliseconds.
                roundProgressBar.setMax((int) recorderHelper.getRecordTime());
                recordButton.setImageResource(R.mipmap.input_record_play);
                recordWordView.setText(R.string.screens_play);
                // The null check is done here because onShadowRecordBack uses the listener without
                // one.
                if (onRecordListener != null) {
                    onShadowRecordBack();
                }
                break;
            case STATUS_PREVIEW:

                recorderHelper.startPlay(null);
                recordHintView.setVisibility(VISIBLE);
                recordSecondHintView.setVisibility(View.GONE);
                recordHintView.setText(getResources().getString(R.string.input_recording_hint_end));
                recordCancleTextView.setVisibility(View.VISIBLE);
                recordingCancleTextView.setVisibility(View.GONE);
                recordSendTextView.setVisibility(View.VISIBLE);
                // The text reads "elapsed/total", which is why getCurrentTime splits on "/" before
                // parsing.
                chronometer.setFormat("%s/" + TimeUtils.parseRecordTime(recorderHelper.getRecordTime()));
                chronometer.setVisibility(View.VISIBLE);
                // Playback timing restarts from zero on every preview, including a replay after
                // PREVIEW_STOP.
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
                roundProgressBar.setProgress(0);
                recordButton.setImageResource(R.mipmap.input_record_stop);
                recordWordView.setText(R.string.recorder_cb_stop);
                if (onRecordListener != null) {
                    onShadowRecordBack();
                }
                break;
            case STATUS_PREVIEW_STOP:
                // The chronometer is stopped, so no further ticks come until preview is started
                // again.
                recorderHelper.stopPlay();
                recordHintView.setVisibility(View.VISIBLE);
                recordSecondHintView.setVisibility(View.GONE);
                recordHintView.setText(getResources().getString(R.string.input_recording_hint_start));
                recordCancleTextView.setVisibility(View.VISIBLE);
                recordingCancleTextView.setVisibility(View.GONE);
                recordSendTextView.setVisibility(View.VISIBLE);
                chronometer.stop();
                chronometer.setVisibility(View.VISIBLE);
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
     * In the stop and preview states, type 0 reports 1 (recording) and type 1 reports 0 (stopped);
     * any other type reports nothing.
     */
    private void onShadowRecordBack() {
        if (mType == 0) {
            onRecordListener.RecordingStatus(1);
        } else if (mType == 1) {
            onRecordListener.RecordingStatus(0);
        }
    }

    /**
     * handle gesture
     */
    class MySimepleGenstureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Returning true on down lets GestureDetector go on delivering the rest of the gesture, so
         * onFling can fire.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * Always returns false, so a fling is never reported as handled.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // 从左到右的滑动目前不做处理
            if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                if (onRecordListener != null) {

                }
            }
            return false;
        }
    }


    /**
     * 录音监听
     */
    public interface OnRecordListener {

        void recordBack();//返回

        /**
         * Called only for type 1 when send is pressed, after playback is stopped and send
         * disabled.
         */
        void sureRecordState();//录音确定

        /**
         * @param status 0:停止录音   1：正在录音
         */
        void RecordingStatus(int status);//录音


    }

    /**
     * Used only for type 0: startUpload comes just before recorderHelper.upload, then
     * onUploadSuccess gets the URL and the duration as a string, or onUploadError gets a fixed
     * message.
     */
    public interface OnRecordUploadListener {
        void startUpload();

        void onUploadError(String msg);

        void onUploadSuccess(String url, String time);
    }
}
