/*
 * Records, plays back and sends a voice clip from one panel by driving a RecorderHelper through
 * RecorderStatus values. Taps in onClick choose the next status, and setRecordViewByStatus both
 * runs the matching recorder action and rebuilds the hints, timer, button image and visible labels
 * for that status. While the chronometer runs, onChronometerTick follows the helper's status,
 * rewrites the timer text and feeds the progress ring from that text. Sending either uploads
 * through the helper and reports back through uploadSuccess or uploadFailure (type 0), or asks the
 * record listener to confirm (type 1).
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
 * Description:录音控制View
 */

public class InputRecordViewTopic extends ViewGroup implements View.OnClickListener, Chronometer.OnChronometerTickListener, RecorderHelper.UploadListener {

    /**
     * Reference bounds of 1080 by 735. onMeasure scales them to the size it is given, and
     * recordLayout is scaled together with them.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 735, 1080, 735, 0, 0,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

    private ViewLayout recordLayout = standardLayout.createChildLT(1080, 735, 0, 0,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW | ViewLayout.SVW);

    /**
     * Root of the inflated panel and this group's only child. Every other view field below is
     * looked up inside it.
     */
    private View recordView;

    private GestureDetector mygesture = new GestureDetector(getContext(), new MySimepleGenstureListener());

    private ImageView recordBackView;

    private ImageView recordButton;
    private TextView recordWordView;// 录音/停止/播放: the word of recordButton's picture

    private TextView recordHintView;

    private TextView recordSecondHintView;

    private TextView recordCancleTextView;

    private TextView recordSendTextView;

    private TextView recordingCancleTextView;

    /**
     * Drives the time text, and through onChronometerTick it also drives the progress ring.
     */
    private Chronometer chronometer;
    private RoundProgressBar roundProgressBar;

    /**
     * Holds the recording and playback state. Every status decision in this class reads
     * getStatus() from it, so the view follows the helper instead of keeping its own state.
     */
    private RecorderHelper recorderHelper;

    /**
     * With 0, send uploads the clip and the button reads 发送. With 1, send asks the record listener
     * to confirm and the button reads 完成. Any other value also shows 完成, but send then only stops
     * playback.
     */
    private int mType;


    public InputRecordViewTopic(Context context) {
        // Defaults to type 0, the uploading mode.
        this(context, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    public InputRecordViewTopic(Context context, int type) {
        super(context);
        setBackgroundColor(context.getResources().getColor(R.color.trans));
        this.mType = type;
        InflateAgent.beginInflate(LayoutInflater.from(context), R.layout.input_record_layout_topic, null);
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
        roundProgressBar.setTextIsDisplayable(false);

        recordBackView.setOnClickListener(this);
        roundProgressBar.setOnClickListener(this);
        recordSendTextView.setOnClickListener(this);
        recordCancleTextView.setOnClickListener(this);
        recordingCancleTextView.setOnClickListener(this);

        // The inflated panel is added as the only child, so onMeasure and onLayout handle only
        // this one view.
        addView(recordView);

        // Every touch on this group goes to the gesture detector and is consumed by returning
        // true. This keeps touches from passing through to views behind the panel.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mygesture.onTouchEvent(event);
                return true;
            }
        });

        // 初始化录音配置
        recorderHelper = new RecorderHelper(SDUtils.getLocalMemoryPath());

        // Starts in the idle view. The helper must already exist at this point, because the NONE
        // case reads getRecordTime from it.
        setRecordViewByStatus(RecorderStatus.STATUS_NONE);
        if (mType == 0) {
            recordSendTextView.setText("发送");
        } else {
            recordSendTextView.setText("完成");
        }
    }

    /*
     * 设置发送按钮为可点击状态
     */
    public void setSendEnable() {
        // Lets a caller turn sending back on. For type 0, onClick disables send until an upload
        // callback or this method enables it again.
        recordSendTextView.setEnabled(true);
    }

    public RecorderHelper getRecordHelper() {
        return recorderHelper;
    }

    public void setRecordHelperNull() {
        recorderHelper = null;
    }

    private static final int FLING_MIN_DISTANCE = 100;
    private static final int FLING_MIN_VELOCITY = 200;

    class MySimepleGenstureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE) {// 右滑
                if (Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                    if (onRecordListener != null) {
                    }
                }
            }

            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }

    /**
     * Receives RecordingStatus(0 or 1) as the panel changes state, and sureRecordState when send
     * is tapped in type 1. Every use checks it for null first.
     */
    private InputRecordView.OnRecordListener onRecordListener;

    public void setRecordListener(InputRecordView.OnRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }

    /**
     * Receives startUpload before a type 0 upload begins, then onUploadSuccess or onUploadError
     * from the helper's callbacks.
     */
    private InputRecordView.OnRecordUploadListener onRecordUploadListener;

    public void setRecordUpLoadListener(InputRecordView.OnRecordUploadListener onRecordUploadListener) {
        this.onRecordUploadListener = onRecordUploadListener;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // The status comes from the helper, not from the last click. If the helper has reached a
        // stop state while the chronometer is still ticking, the matching stop view is applied
        // here.
        switch (recorderHelper.getStatus()) {
            case STATUS_STOP:
                setRecordViewByStatus(RecorderStatus.STATUS_STOP);
                break;
            case STATUS_PREVIEW:
            case STATUS_RECORDER:
                // Time elapsed since the base set by the PREVIEW or RECORDER view. During preview
                // the text becomes elapsed/total; while recording it shows elapsed time only.
                long time = SystemClock.elapsedRealtime() - chronometer.getBase();
                long totalTime = recorderHelper.getRecordTime();
                if (recorderHelper.getStatus() == RecorderStatus.STATUS_PREVIEW) {
                    chronometer.setText(TimeUtils.getFormatTime(time) + "/" + TimeUtils.getFormatTime(totalTime));
                } else {
                    chronometer.setText(TimeUtils.getFormatTime(time));
                }
                // Progress is parsed back from the text just written, in milliseconds. It is
                // measured against the max set earlier: the clip length from the STOP view, or 5 *
                // 60 * 1000 from the RECORDER view.
                roundProgressBar.setProgress((int) getCurrentTime(chronometer));
                break;
            case STATUS_PREVIEW_STOP:
                setRecordViewByStatus(RecorderStatus.STATUS_PREVIEW_STOP);
                break;
            default:
                break;
        }
    }

    @Override
    public void uploadSuccess(String recUrl, long duration) {
        // Send is re-enabled, the clip is cleared and the panel returns to idle before the
        // listener is notified, so it sees a panel ready for a new recording. The duration is
        // passed as its decimal string, and nothing is reported when recUrl is null.
        recordSendTextView.setEnabled(true);
        recorderHelper.reset();
        setRecordViewByStatus(RecorderStatus.STATUS_NONE);
        if (onRecordUploadListener != null && recUrl != null) {
            onRecordUploadListener.onUploadSuccess(recUrl, String.valueOf(duration));
        }
    }

    @Override
    public void uploadFailure() {
        // Only send is re-enabled. The recording and the current view are kept, so the user can
        // tap send again.
        recordSendTextView.setEnabled(true);
        if (onRecordUploadListener != null) {
            onRecordUploadListener.onUploadError("上传录音失败");
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the spec sizes are read, whatever the spec mode. The group always reports the
        // scaled standard size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        standardLayout.scaleToBounds(width, height).scaleChildLayouts(recordLayout);
        // A nonzero ScreenSize.softInputHeight replaces the scaled height of the record panel.
        // Zero keeps the height scaled from 735.
        if (ScreenSize.softInputHeight != 0) {
            recordLayout.setRealHeight(ScreenSize.softInputHeight);
        }
        recordLayout.measureView(recordView);
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places the panel using the layout scaled in onMeasure, so a measure pass must come
        // first. The given bounds are ignored.
        recordLayout.layoutView(recordView);
    }

    @Override
    public void onClick(View view) {
        // Every click is reported to ClickAgent before it is handled, including clicks on the back
        // view, which does nothing more.
        ClickAgent.onClick(this, view);
        if (view == recordBackView) {
            // 返回按钮不做处理
        } else
            if (view == roundProgressBar) {
                // 录音或者播放按钮
                if (recorderHelper.getStatus() == RecorderStatus.STATUS_NONE) {
                    // 开始录音
                    setRecordViewByStatus(RecorderStatus.STATUS_RECORDER);
                } else if (recorderHelper.getStatus() == RecorderStatus.STATUS_RECORDER) {
                    // 停止录音
                    if (recorderHelper.getRecordDuration() <= 1000l) {
                        // A recording whose duration is 1000 or less is dropped. The hint is
                        // shown, the helper is reset, and the panel goes back to idle instead of
                        // to the stopped view.
                        ToastUtil.showToast(getContext(), R.string.input_recording_short_hint);
                        recorderHelper.reset();
                        setRecordViewByStatus(RecorderStatus.STATUS_NONE);
                    } else {
                        // A long enough recording moves to STOP, which ends recording and offers
                        // playback.
                        setRecordViewByStatus(RecorderStatus.STATUS_STOP);
                    }
                } else if (recorderHelper.getStatus() == RecorderStatus.STATUS_STOP) {
                    // 开始播放录音
                    setRecordViewByStatus(RecorderStatus.STATUS_PREVIEW);
                } else if (recorderHelper.getStatus() == RecorderStatus.STATUS_PREVIEW) {
                    // 暂停播放录音
                    setRecordViewByStatus(RecorderStatus.STATUS_PREVIEW_STOP);
                } else if (recorderHelper.getStatus() == RecorderStatus.STATUS_PREVIEW_STOP) {
                    // 开始播放录音
                    setRecordViewByStatus(RecorderStatus.STATUS_PREVIEW);
                }
            } else if (view == recordSendTextView) {
                // 发送录音
                setRecordViewByStatus(RecorderStatus.STATUS_PREVIEW_STOP);
                // The view has already dropped to PREVIEW_STOP, so any playback stops before
                // sending. Type 0 disables send to block repeat taps, then sends startUpload
                // before upload(this); its result arrives in uploadSuccess or uploadFailure.
                if (mType == 0) {
                    recordSendTextView.setEnabled(false);
                    if (onRecordUploadListener != null) {
                        onRecordUploadListener.startUpload();
                    }
                    recorderHelper.upload(this);
                } else if (mType == 1) {
                    // Type 1 does not upload; the listener is asked to confirm the recording
                    // instead.
                    if (onRecordListener != null) {
                        onRecordListener.sureRecordState();
                    }
                }
            } else if (view == recordCancleTextView) {
                // 重录/取消录音
                recorderHelper.reset();
                // The helper is reset before the idle view is built, because that view reads
                // getRecordTime for the hidden timer text.
                setRecordViewByStatus(RecorderStatus.STATUS_NONE);
            } else if (view == recordingCancleTextView) {
                // 取消正在录音状态
                if (onRecordListener != null) {
                    // Tells the listener that recording ended. The NONE view below reports
                    // RecordingStatus(0) again.
                    onRecordListener.RecordingStatus(0);
                }

                recorderHelper.reset();
                setRecordViewByStatus(RecorderStatus.STATUS_NONE);
            }
    }

    /**
     * 返回当前记录的时间
     */
    private double getCurrentTime(Chronometer chronometer) {
        // Turns the chronometer text back into milliseconds. The part before any '/' is kept,
        // minutes are read before ':' (cut at a ' mark), and seconds after it (cut at a " mark).
        // For 01:05 or 01:05/02:00 this gives 1 * 60000 + 5 * 1000 = 65000.
        try {
            String myText = "";
            if (chronometer.getText().toString().contains("/")) {
                myText = chronometer.getText().toString().split("/")[0];
            } else {
                myText = chronometer.getText().toString();
            }

            String front = myText.split(":")[0].split("'")[0];
            String after = myText.split(":")[1].split("\"")[0];
            return (Double.parseDouble(front) * 60.0 * 1000.0) + (Double.parseDouble(after) * 1000.0);
        } catch (NumberFormatException e) {
            // A number that fails to parse yields 0, so the ring gets 0 progress on that tick.
            e.printStackTrace();
            try {
                return 0.0;
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * Runs the recorder action for the status and then applies that status's view, so calling it
     * for the current status repeats the action. Each case that changes the view sets the
     * visibility of the hints, the timer and all three labels, so nothing from the previous state
     * remains.
     */
    public void setRecordViewByStatus(RecorderStatus status) {
        switch (status) {
            // STOP ends recording and offers playback. The ring max becomes the clip length,
            // truncated to int, so preview progress runs up to it.
            case STATUS_STOP:
                // 录音停止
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
                roundProgressBar.setMax((int) recorderHelper.getRecordTime());
                recordButton.setImageResource(R.mipmap.record_ed);
                recordWordView.setText(R.string.screens_play);

                if (onRecordListener != null) {
                    onShadowRecordBack();
                }
                break;
            // PREVIEW starts playback with a null argument and restarts the chronometer from now.
            // Ticks then show the time since playback began against the clip length.
            case STATUS_PREVIEW:
                // 开始播放
                recorderHelper.startPlay(null);

                recordHintView.setVisibility(View.VISIBLE);
                recordSecondHintView.setVisibility(View.GONE);
                recordHintView.setText(getResources().getString(R.string.input_recording_hint_end));
                recordCancleTextView.setVisibility(View.VISIBLE);
                recordingCancleTextView.setVisibility(View.GONE);
                recordSendTextView.setVisibility(View.VISIBLE);
                // The %s format shows the plain time with no prefix or suffix.
                chronometer.setFormat("%s");
                chronometer.setVisibility(View.VISIBLE);
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
                roundProgressBar.setProgress(0);
                recordButton.setImageResource(R.mipmap.record_ing);
                recordWordView.setText(R.string.recorder_cb_stop);

                if (onRecordListener != null) {
                    onShadowRecordBack();
                }
                break;
            // RECORDER changes the view only when startRecord returns true. On failure a toast is
            // shown and the panel stays as it was.
            case STATUS_RECORDER:
                // 开始录音
                boolean isSuccess = recorderHelper.startRecord();
                if (isSuccess) {
                    // The ring max is 5 * 60 * 1000 = 300000, in the same milliseconds
                    // getCurrentTime returns, so a full ring equals five minutes of ticks.
                    roundProgressBar.setMax(5 * 60 * 1000);
                    roundProgressBar.setProgress(0);
                    recordHintView.setVisibility(View.VISIBLE);
                    recordSecondHintView.setVisibility(View.VISIBLE);
                    recordHintView.setText(getResources().getString(R.string.input_record_hint_end));

                    chronometer.setFormat("%s");
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    chronometer.start();
                    chronometer.setVisibility(View.VISIBLE);
                    recordCancleTextView.setVisibility(View.GONE);
                    recordingCancleTextView.setVisibility(View.VISIBLE);
                    recordSendTextView.setVisibility(View.GONE);

                    recordButton.setImageResource(R.mipmap.record_ing);
                    recordWordView.setText(R.string.recorder_cb_stop);


                    if (onRecordListener != null) {
                        // While recording, 1 is reported for every type, unlike in
                        // onShadowRecordBack.
                        onRecordListener.RecordingStatus(1);
                    }
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.record_failure_hint));
                }
                break;
            // PREVIEW_STOP stops playback, shows the full clip length on the timer and sets the
            // ring to 0. onClick also uses it before sending.
            case STATUS_PREVIEW_STOP:
                // 停止播放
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
            // NONE runs no recorder action. Callers that need to drop a clip reset the helper
            // first, and the constructor uses this case for the first view.
            case STATUS_NONE:
                recordHintView.setVisibility(View.VISIBLE);
                recordSecondHintView.setVisibility(View.VISIBLE);
                recordHintView.setText(getResources().getString(R.string.input_record_hint_start));
                chronometer.stop();
                chronometer.setVisibility(View.GONE);
                chronometer.setText(TimeUtils.getFormatTime(recorderHelper.getRecordTime()));
                recordCancleTextView.setVisibility(View.GONE);
                recordingCancleTextView.setVisibility(View.GONE);
                recordSendTextView.setVisibility(View.GONE);
                roundProgressBar.setProgress(0);
                recordButton.setImageResource(R.mipmap.record_common);
                recordWordView.setText(R.string.recorder_record_layout);

                if (onRecordListener != null) {
                    // The idle view reports 0 to the listener, whatever the type.
                    onRecordListener.RecordingStatus(0);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 根据类型通知录音状态
     */
    private void onShadowRecordBack() {
        // Callers check onRecordListener for null before calling. For the STOP, PREVIEW and
        // PREVIEW_STOP views, type 0 reports 1 and type 1 reports 0; any other type reports
        // nothing.
        if (mType == 0) {
            onRecordListener.RecordingStatus(1);
        } else if (mType == 1) {
            onRecordListener.RecordingStatus(0);
        }
    }
}
