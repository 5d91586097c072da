/*
 * Drives a record, preview and upload screen around a RecorderHelper. Click handlers start, pause,
 * stop, play and upload. Each private step sets which controls are enabled, the status text and
 * the progress ring. The chronometer's tick callback is where helper-side stops (STATUS_STOP,
 * STATUS_PREVIEW_STOP) are noticed and turned into UI changes. The chronometer's displayed text
 * also serves as the elapsed-time store: getCurrentTime parses it back to milliseconds for
 * progress and for resuming after a pause.
 */
package org.velbevik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.recorder.RecorderHelper;
import com.belnoro.recorder.RecorderStatus;
import com.dalvofen.ajframe.utils.TimeUtils;

import org.velbevik.R;
import org.velbevik.h5.view.OrangeCircleView;
import com.belnoro.android.base.utils.SDUtils;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.input.ui.view.RoundProgressBar;

public class RecorderActivity extends Activity implements Chronometer.OnChronometerTickListener, RecorderHelper.UploadListener {

    @Bind(R.id.rl_recorder)
    RelativeLayout mRlRecorder;
    @Bind(R.id.chronometer)
    Chronometer mChronometer;
    @Bind(R.id.tv_status)
    TextView mTvStatus;
    @Bind(R.id.iv_close)
    ImageView mIvClose;
    @Bind(R.id.bn_reset)
    Button mBnReset;
    @Bind(R.id.cb_preview)
    CheckBox mCbPreview;
    @Bind(R.id.record_layout)
    RelativeLayout recordLayout;
    @Bind(R.id.record_process)
    RoundProgressBar recordProgress;
    @Bind(R.id.record_back)
    OrangeCircleView orangeCircleView;
    @Bind(R.id.record_control_button)
    ImageView recordButton;
    @Bind(R.id.cb_stop)
    CheckBox mCbStop;
    @Bind(R.id.cb_upload)
    CheckBox mCbUpload;

    /**
     * Owns the recording. It is created in onCreate with the local memory path, then released and
     * nulled in onDestroy.
     */
    private RecorderHelper mRecorderHelper;
    /**
     * Set by spark(true) even when no animation was started, and cleared by spark(false). This
     * keeps later ticks near the limit from building a new animation each time.
     */
    private boolean mIsSparkBegin;
    private int mSpark;
    private AlphaAnimation mAnimation;

    /**
     * Upper recording limit in milliseconds, taken from the max_time extra in seconds; it is the
     * progress maximum while recording.
     */
    private double mMaxTime;// 录音最大限制

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recorder);
        ButterKnife.bind(this);

        // Width fills the screen and height wraps the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        recordLayout.setEnabled(true);
        recordLayout.setClickable(true);

        // Start state: only the record area accepts clicks. Reset, preview, stop and upload are
        // enabled later by the record and stop steps.
        mBnReset.setEnabled(false);
        mCbPreview.setEnabled(false);
        mCbStop.setEnabled(false);
        mCbUpload.setEnabled(false);

        mChronometer.setOnChronometerTickListener(this);
        // getLongExtra yields 300 when the extra is missing, so the default limit is 300 * 1000 =
        // 300000 ms.
        mMaxTime = getIntent().getLongExtra("max_time", 300L) * 1000;
        recordProgress.setStartAngle(-90);
        recordProgress.setProgress(0);
        recordProgress.setTextIsDisplayable(false);

        mRecorderHelper = new RecorderHelper(SDUtils.getLocalMemoryPath());
        mChronometer.setText(TimeUtils.getFormatTime(0));
        // The limit is turned back into whole seconds for display, e.g. 300000 ms becomes 300
        // passed to getDuration.
        mTvStatus.setText(String.format("点击开始录音，时长不超过%s", TimeUtils.getDuration((int) (mMaxTime / 1000))));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels any blinking before the helper is released and the views are unbound.
        spark(false);

        if (mRecorderHelper != null) {
            mRecorderHelper.release();
            mRecorderHelper = null;
        }

        if (mAnimation != null) {
            mAnimation.cancel();
            mAnimation = null;
        }

        ButterKnife.unbind(this);
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        double currentTime = getCurrentTime(chronometer);
        long time;
        // While recording or previewing, each tick refreshes time and progress. On a stop status
        // it runs the matching stop step, which stops the chronometer so no further ticks arrive.
        switch (mRecorderHelper.getStatus()) {
            case STATUS_RECORDER:
                // Starts blinking once 10 seconds or less remain, e.g. from 290000 ms on with a
                // 300000 ms limit; spark's flag stops later ticks from restarting it.
                if (mMaxTime - currentTime <= 10 * 1000) {
                    spark(true);
                }

                // Elapsed time since the base; the base is shifted on resume, so paused time is
                // left out.
                time = SystemClock.elapsedRealtime() - chronometer.getBase();
                mChronometer.setText(TimeUtils.getFormatTime(time));

                // Reads back the text set just above, so the progress matches the shown time; the
                // int cast truncates the millisecond value.
                recordProgress.setProgress((int) getCurrentTime(chronometer));
                break;
            case STATUS_PREVIEW:
                time = SystemClock.elapsedRealtime() - chronometer.getBase();

                // During preview the text shows position over total length. getCurrentTime parses
                // only the part before the slash.
                long totalTime = mRecorderHelper.getRecordTime();
                mChronometer.setText(TimeUtils.getFormatTime(time) + "/" + TimeUtils.getFormatTime(totalTime));

                // Here the progress maximum is the recorded length set by recordStop, not the
                // limit.
                recordProgress.setProgress((int) getCurrentTime(chronometer));
                break;
            case STATUS_STOP:
                recordStop();
                break;

            case STATUS_PREVIEW_STOP:
                previewStop();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reports every touch that no child view handled as consumed.
        return true;
    }

    @OnClick(R.id.iv_close)
    public void close(View v) {
        finish();
    }

    @OnClick(R.id.bn_reset)
    public void reset(View v) {
        // Clears the helper's recording first; the private reset then restores the UI to its start
        // state.
        mRecorderHelper.reset();
        reset();
    }

    @OnClick(R.id.cb_preview)
    public void preview(View v) {
        // isChecked is already the new state: checked starts or resumes playback, unchecked pauses
        // it.
        if (mCbPreview.isChecked()) {
            preview();
        } else {
            previewPause();
        }
    }

    @OnClick(R.id.record_layout)
    public void recorder(View v) {
        // One area toggles recording. While recording it pauses; otherwise record decides from the
        // helper status whether to start or resume.
        if (mRecorderHelper.getStatus() == RecorderStatus.STATUS_RECORDER) {
            recordPause();
        } else {
            record();
        }
    }

    @OnClick(R.id.cb_stop)
    public void stop(View v) {
        // Only checking stops; unchecking does nothing. recordStop disables the box afterwards.
        if (mCbStop.isChecked()) {
            recordStop();
        }
    }

    @OnClick(R.id.cb_upload)
    public void upload(View v) {
        // Checked starts the upload; unchecked cancels it.
        if (mCbUpload.isChecked()) {
            upload();
        } else {
            uploadCancel();
        }
    }

    /**
     * Converts the chronometer text to milliseconds. Text with a slash is cut to the part before
     * it, then split on a colon. Anything after an apostrophe in the first part, or after a double
     * quote in the second, is dropped. Example: 02:15 gives 2*60*1000 + 15*1000 = 135000. Only
     * number parse failures are caught, and they return 0.
     */
    private double getCurrentTime(Chronometer chronometer) {

        double time = 0;

        try {
            String timeStr = chronometer.getText().toString();
            if (timeStr.contains("/")) {
                timeStr = chronometer.getText().toString().split("/")[0];
            }

            String[] times = timeStr.split(":");

            String newMinute = times[0].split("'")[0];
            String newSecond = times[1].split("\"")[0];

            double minute = Double.parseDouble(newMinute) * 60 * 1000;
            double second = Double.parseDouble(newSecond) * 1000;

            time = minute + second;
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

        return time;
    }

    private void record() {
        boolean flag;

        long base;
        //判断是开始还是恢复暂停状态
        if (mRecorderHelper.getStatus() == RecorderStatus.STATUS_PAUSE) {
            flag = true;
            mRecorderHelper.resumeRecord();
            // The base is moved back by the shown elapsed time. For example, 135000 ms shown makes
            // the chronometer continue from 2:15 instead of zero.
            base = (long) (SystemClock.elapsedRealtime() - getCurrentTime(mChronometer));
        } else {
            // startRecord gets the limit in ms and reports success; on failure only a toast
            // appears and the UI stays unchanged.
            flag = mRecorderHelper.startRecord((long) mMaxTime, null);
            base = SystemClock.elapsedRealtime();
        }

        if (flag) {
            mCbStop.setEnabled(true);
            mChronometer.setBase(base);
            mChronometer.start();
            mTvStatus.setText("正在录音");

            // With the limit as maximum, the ring fills as recording nears it.
            recordProgress.setMax((int) mMaxTime);
            orangeCircleView.setAlpha(1.0f);
            recordButton.setVisibility(View.VISIBLE);
            recordButton.setImageResource(R.mipmap.record_common);
        } else {
            ToastUtil.showToast(getResources().getString(R.string.record_failure_hint));
        }
    }


    private void recordPause() {
        mChronometer.stop();
        mTvStatus.setText("暂停录音");
        mRecorderHelper.pauseRecord();
        // The shown time comes from the helper's recorded length. A later resume parses this text,
        // so it continues from the helper's length.
        mChronometer.setText(TimeUtils.getFormatTime(mRecorderHelper.getRecordTime()));
        orangeCircleView.setAlpha(1.0f);
        recordButton.setVisibility(View.VISIBLE);
        recordButton.setImageResource(R.mipmap.record_plugin);
    }

    private void recordStop() {
        spark(false);

        mChronometer.stop();
        mRecorderHelper.stopRecord();
        mChronometer.setText(TimeUtils.getFormatTime(mRecorderHelper.getRecordTime()));
        // Once stopped, recording cannot continue; only reset re-enables the record area.
        recordLayout.setEnabled(false);
        recordLayout.setClickable(false);

        mCbStop.setEnabled(false);
        mBnReset.setEnabled(true);
        mCbPreview.setEnabled(true);
        mCbUpload.setEnabled(true);
        mTvStatus.setText("停止录音");

        mCbUpload.setEnabled(true);
        recordProgress.setProgress(0);
        // The maximum switches to the recorded length, so preview progress fills the ring over the
        // recording.
        recordProgress.setMax((int) mRecorderHelper.getRecordTime());
        orangeCircleView.setAlpha(0.5f);
        recordButton.setVisibility(View.GONE);
    }

    private void preview() {
        long base;
        // Resumes from a paused preview with the base shifted by the shown time; otherwise
        // playback starts with the base at now.
        if (mRecorderHelper.getStatus() == RecorderStatus.STATUS_PREVIEW_PAUSE) {
            mRecorderHelper.resumePlay();
            base = (long) (SystemClock.elapsedRealtime() - getCurrentTime(mChronometer));
        } else {
            mRecorderHelper.startPlay(null);
            base = SystemClock.elapsedRealtime();
        }

        // Progress goes to 0 even on resume; the next tick sets it from the shown time.
        recordProgress.setProgress(0);

        // Reset and upload stay disabled while playing. previewPause or previewStop re-enable
        // them.
        mBnReset.setEnabled(false);
        mCbUpload.setEnabled(false);
        mChronometer.setBase(base);
        mChronometer.start();
        mTvStatus.setText("播放录音");
        orangeCircleView.setAlpha(0.5f);
        recordButton.setVisibility(View.GONE);
    }

    private void previewPause() {
        mBnReset.setEnabled(true);
        mCbUpload.setEnabled(true);
        mChronometer.stop();
        mTvStatus.setText("暂停播放");
        mRecorderHelper.pausePlay();
        orangeCircleView.setAlpha(0.5f);
        recordButton.setVisibility(View.GONE);
    }

    private void previewStop() {
        // Unchecks the box so its next click counts as a start again.
        mCbPreview.setChecked(false);
        mBnReset.setEnabled(true);
        mCbUpload.setEnabled(true);
        mChronometer.stop();
        mChronometer.setText(TimeUtils.getFormatTime(mRecorderHelper.getRecordTime()));
        mTvStatus.setText("播放录音");
        mRecorderHelper.stopPlay();
        recordProgress.setProgress(0);
        orangeCircleView.setAlpha(0.5f);
        recordButton.setVisibility(View.GONE);
    }

    private void upload() {
        // While uploading, every control except the upload box is locked. uploadCancel and
        // uploadFailure unlock reset and preview, but not the record area or stop.
        recordLayout.setEnabled(false);
        recordLayout.setClickable(false);

        mBnReset.setEnabled(false);
        mCbPreview.setEnabled(false);
        mCbPreview.setChecked(false);
        mCbStop.setEnabled(false);

        mTvStatus.setText("正在上传...");

        // This activity is the listener, so uploadSuccess or uploadFailure follows.
        mRecorderHelper.upload(this);
        // spark only animates when the helper reports STATUS_RECORDER; in any other state this
        // call just sets the flag.
        spark(true);
    }

    private void uploadCancel() {
        mBnReset.setEnabled(true);
        mCbPreview.setEnabled(true);
        mTvStatus.setText("");
        mRecorderHelper.cancelUpload();
        spark(false);
    }

    /**
     * Returns to the onCreate state: chronometer zeroed, record area enabled, other controls
     * disabled, and preview and stop unchecked. The upload box is disabled, but its checked state
     * is left as it is.
     */
    private void reset() {
        mChronometer.stop();
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.setText(TimeUtils.getFormatTime(0));

        recordLayout.setEnabled(true);
        recordLayout.setClickable(true);

        mBnReset.setEnabled(false);
        mCbPreview.setEnabled(false);
        mCbPreview.setChecked(false);
        mCbStop.setEnabled(false);
        mCbStop.setChecked(false);
        mCbUpload.setEnabled(false);
        mTvStatus.setText(String.format("点击开始录音，时长不超过%s", TimeUtils.getDuration((int) (mMaxTime / 1000))));

        recordProgress.setProgress(0);
        orangeCircleView.setAlpha(1.0f);
        recordButton.setVisibility(View.VISIBLE);
        recordButton.setImageResource(R.mipmap.record_plugin);
    }

    /**
     * Blinks the chronometer. Starting builds the animation only if none is flagged and the helper
     * is recording, and sets the flag either way. Stopping cancels and drops the animation and
     * clears the flag.
     */
    public void spark(boolean isBegin) {
        if (isBegin) {
            if (!mIsSparkBegin) {
                RecorderStatus status = mRecorderHelper.getStatus();
                if (status == RecorderStatus.STATUS_RECORDER) {
                    // Fades from opaque to invisible over 500 ms after a 500 ms delay. It repeats
                    // Integer.MAX_VALUE times, so in practice it runs until cancelled.
                    mAnimation = new AlphaAnimation(1.0f, 0.0f);
                    mAnimation.setDuration(500);
                    mAnimation.setStartOffset(500);
                    mAnimation.setRepeatCount(Integer.MAX_VALUE);
                    mChronometer.startAnimation(mAnimation);
                }
            }
            mIsSparkBegin = true;
        } else {
            if (mAnimation != null) {
                mAnimation.cancel();
                mAnimation = null;
            }
            mIsSparkBegin = false;
        }
    }

    @Override
    public void uploadSuccess(String rec, long timeLength) {
        ToastUtil.showToast(this, "上传完成");

        Intent intent = new Intent();
        intent.putExtra("rec_url", rec);
        intent.putExtra("duration", String.valueOf(timeLength));
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void uploadFailure() {
        ToastUtil.showToast(this, "上传失败");

        // Unchecks upload so a new click retries it, and unlocks reset and preview as uploadCancel
        // does; the record area stays disabled.
        mCbUpload.setChecked(false);
        mBnReset.setEnabled(true);
        mCbPreview.setEnabled(true);
        mTvStatus.setText("");
        mRecorderHelper.cancelUpload();
        spark(false);
    }
}
