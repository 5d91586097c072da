/*
 * Runs a recording screen over RecorderHelper: record, pause and resume, stop, preview playback,
 * reset and upload, capped at a maximum length passed in the launching intent. Each button handler
 * changes the helper's state and then sets which controls are enabled and what the status text,
 * progress ring and chronometer show. The chronometer also serves as the clock: its base marks the
 * start of recording or playback, each tick reads the helper's status to update progress or to
 * notice that recording or playback has ended, and on resume the elapsed time is parsed back from
 * its text. Recording asks for microphone and then storage permission, in that order, before
 * record runs, and a successful upload ends the activity.
 */
package org.velbevik.h5;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.belnoro.android.base.dialog.PermissionDialog;
import com.belnoro.android.base.dialog.PermissionManager;
import com.belnoro.android.base.input.presenter.RecorderHelper;
import com.belnoro.android.base.input.presenter.RecorderStatus;
import com.belnoro.android.base.input.ui.view.RoundProgressBar;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.base.view.CircleView;
import com.belnoro.android.support.frame.utils.ToastUtil;

import org.velbevik.R;

/**
 * Fields without an access modifier are assigned by the generated view binder in this package, so
 * they must stay package-private.
 */
public class RecorderActivity extends FragmentActivity implements Chronometer.OnChronometerTickListener, RecorderHelper.UploadListener, PermissionManager.PermissionFeedBackListener {

    RelativeLayout mRlRecorder;
    Chronometer mChronometer;
    TextView mTvStatus;
    ImageView mIvClose;
    Button mBnReset;
    CheckBox mCbPreview;
    RelativeLayout recordLayout;
    RoundProgressBar recordProgress;
    ImageView recordButton;
    CircleView circleView;
    CheckBox mCbStop;
    CheckBox mCbUpload;

    private RecorderHelper mRecorderHelper;
    private int mSpark;
    /**
     * True from spark(true) until spark(false), and prevents a second blink animation from
     * starting.
     */
    private boolean mIsSparkBegin;
    private AlphaAnimation mAnimation;
    /**
     * Maximum recording length in milliseconds, also used as the progress ring's maximum while
     * recording.
     */
    private double mMaxTime;

    /**
     * The uploaded recording's url and its duration, converted to a string, go back to the caller
     * as extras before the activity finishes.
     */
    @Override
    public void uploadSuccess(String url, long duration) {
        ToastUtil.showToast(this, "上传完成");
        Intent intent = new Intent();
        intent.putExtra("rec_url", url);
        intent.putExtra("duration", String.valueOf(duration));
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void uploadFailure() {
        ToastUtil.showToast(this, "上传失败");
        mCbUpload.setChecked(false);
        mBnReset.setEnabled(true);
        mCbPreview.setEnabled(true);
        mTvStatus.setText("");
        mRecorderHelper.cancelUpload();
        spark(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recorder);
        ButterKnife.bind(this);
        // Full width, but only as tall as the content, so the layout shows as a panel instead of
        // filling the screen.
        getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        recordLayout.setEnabled(true);
        recordLayout.setClickable(true);
        // At first only the record area responds; recordStop enables the other controls.
        mBnReset.setEnabled(false);
        mCbPreview.setEnabled(false);
        mCbStop.setEnabled(false);
        mCbUpload.setEnabled(false);
        mChronometer.setOnChronometerTickListener(this);
        // max_time is read in seconds and defaults to 300, which gives 300000 ms here and a hint
        // built from getDuration(300), showing 5 with the minute unit.
        mMaxTime = getIntent().getLongExtra("max_time", 300) * 1000;

        recordProgress.setStartAngle(-90);
        recordProgress.setProgress(0);
        recordProgress.setTextIsDisplayable(false);
        mRecorderHelper = new RecorderHelper();
        mChronometer.setText(TimeUtils.getFormatTime(0));
        mTvStatus.setText(String.format("点击开始录音，时长不超过%s", getDuration((int) (mMaxTime / 1000))));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // spark(false) touches only mAnimation and the flag, so it can run before the helper is
        // released below.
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
        // Read before this tick rewrites the text, so it holds the previous tick's time.
        double currentTime = getCurrentTime(chronometer);
        long currentAudioTime;
        long duration;
        switch (mRecorderHelper.getStatus()) {
            case STATUS_RECORDER:
                // With the default cap of 300000 ms, blinking starts once the shown time reaches
                // 290000 ms, which is the last 10 seconds.
                if (mMaxTime - currentTime <= 10 * 1000) {
                    spark(true);
                }
                // Measured from the base, which record moves back by the time already recorded
                // when it resumes, so the count continues across pauses.
                currentAudioTime = SystemClock.elapsedRealtime() - chronometer.getBase();
                mChronometer.setText(TimeUtils.getFormatTime(currentAudioTime));
                recordProgress.setProgress((int) getCurrentTime(chronometer));
                break;
            case STATUS_PREVIEW:
                currentAudioTime = SystemClock.elapsedRealtime() - chronometer.getBase();
                // Shows played time and total recorded length separated by a slash, and
                // getCurrentTime reads only the part before the slash.
                duration = mRecorderHelper.getRecordTime();
                mChronometer.setText(TimeUtils.getFormatTime(currentAudioTime) + "/" + TimeUtils.getFormatTime(duration));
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

    public void close(View view) {
        finish();
    }

    /**
     * The helper's recording is cleared first, then the private reset restores the initial
     * controls.
     */
    public void reset(View view) {
        mRecorderHelper.reset();
        reset();
    }

    public void preview(View view) {
        // The checkbox has already toggled when the click arrives, so checked means start or
        // resume playback and unchecked means pause.
        if (mCbPreview.isChecked()) {
            preview();
        } else {
            previewPause();
        }
    }

    @Override
    public void permissionGranted(PermissionDialog.AJPermissionType ajPermissionType, boolean isGrant) {
        if (isGrant && ajPermissionType == PermissionDialog.AJPermissionType.AJStoragePermission) {
            record();
        } else if (isGrant && ajPermissionType == PermissionDialog.AJPermissionType.AJMicrophonePermission) {
            PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJStoragePermission, this);
        }

    }

    public void recorder(View view) {
        // A tap while recording pauses; in any other status recording starts or resumes, but only
        // through the permission chain.
        if (mRecorderHelper.getStatus() == RecorderStatus.STATUS_RECORDER) {
            recordPause();
        } else {
            PermissionManager.getInstance().setContext(this);
            PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJMicrophonePermission, this);
        }
    }

    public void stop(View view) {
        // Acts only when the click checks the box; recordStop then disables it, and only reset
        // unchecks it.
        if (mCbStop.isChecked()) {
            recordStop();
        }
    }

    public void upload(View view) {
        if (mCbUpload.isChecked()) {
            upload();
        } else {
            uploadCancel();
        }
    }

    // Reads the elapsed time in milliseconds back from the chronometer's displayed text
    private double getCurrentTime(Chronometer chronometer) {
        try {
            String text = chronometer.getText().toString();
            // During preview the text is played/total, so only the played part counts.
            if (text.contains("/")) {
                text = text.split("/")[0];
            }
            // Minutes sit before the colon and seconds after it, each cut at a following quote
            // mark, so "02:15" gives 2*60000 + 15*1000 = 135000 ms.
            String[] times = text.split(":");
            String minute = times[0].split("'")[0];
            String second = times[1].split("\"")[0];
            return Double.parseDouble(minute) * 60 * 1000 + Double.parseDouble(second) * 1000;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void record() {
        boolean recording;
        long recorderTime;
        // On resume the base moves back by the shown time, so with 30 seconds shown the count
        // continues from 30 seconds; a fresh start uses the current time as base.
        if (mRecorderHelper.getStatus() == RecorderStatus.STATUS_PAUSE) {
            mRecorderHelper.resumeRecord();
            recording = true;
            recorderTime = (long) (SystemClock.elapsedRealtime() - getCurrentTime(mChronometer));
        } else {
            // startRecord gets the cap in milliseconds, and if it returns false the controls stay
            // as they were and only a toast is shown.
            recording = mRecorderHelper.startRecord((long) mMaxTime, null);
            recorderTime = SystemClock.elapsedRealtime();
        }
        if (recording) {
            mCbStop.setEnabled(true);
            mChronometer.setBase(recorderTime);
            mChronometer.start();
            mTvStatus.setText("正在录音");
            // The ring counts in milliseconds up to the cap, in the same units getCurrentTime
            // returns.
            recordProgress.setMax((int) mMaxTime);
            circleView.setAlpha(1f);
            recordButton.setVisibility(View.VISIBLE);
            recordButton.setImageResource(R.mipmap.record_common);
        } else {
            ToastUtil.showToast(this, getResources().getString(R.string.record_failure_hint));
        }
    }

    private void recordPause() {
        mChronometer.stop();
        mTvStatus.setText("暂停录音");
        mRecorderHelper.pauseRecord();
        // Shows the helper's recorded time in place of the chronometer's own count, and this text
        // is what record parses on resume.
        mChronometer.setText(TimeUtils.getFormatTime(mRecorderHelper.getRecordTime()));
        circleView.setAlpha(1f);
        recordButton.setVisibility(View.VISIBLE);
        recordButton.setImageResource(R.mipmap.record_plugin);
    }

    /**
     * Runs from the stop box or from a tick once the helper reports STATUS_STOP; after this the
     * recording can only be previewed, uploaded or reset, because the record area is locked.
     */
    private void recordStop() {
        spark(false);
        mChronometer.stop();
        mRecorderHelper.stopRecord();
        mChronometer.setText(TimeUtils.getFormatTime(mRecorderHelper.getRecordTime()));
        recordLayout.setEnabled(false);
        recordLayout.setClickable(false);
        mCbStop.setEnabled(false);
        mBnReset.setEnabled(true);
        mCbPreview.setEnabled(true);
        mCbUpload.setEnabled(true);
        mTvStatus.setText("停止录音");
        mCbUpload.setEnabled(true);
        recordProgress.setProgress(0);
        // The ring is rescaled to the recorded length so playback fills it over that duration.
        recordProgress.setMax((int) mRecorderHelper.getRecordTime());
        circleView.setAlpha(0.5f);
        recordButton.setVisibility(View.GONE);
    }

    private void preview() {
        long audioTime;
        // A resumed playback moves the base back by the shown time, as record does; otherwise
        // playback starts over with a fresh base, and reset and upload stay disabled while it
        // plays.
        if (mRecorderHelper.getStatus() == RecorderStatus.STATUS_PREVIEW_PAUSE) {
            mRecorderHelper.resumePlay();
            audioTime = (long) (SystemClock.elapsedRealtime() - getCurrentTime(mChronometer));
        } else {
            mRecorderHelper.startPlay(null);
            audioTime = SystemClock.elapsedRealtime();
        }
        recordProgress.setProgress(0);
        mBnReset.setEnabled(false);
        mCbUpload.setEnabled(false);
        mChronometer.setBase(audioTime);
        mChronometer.start();
        mTvStatus.setText("播放录音");
        circleView.setAlpha(0.5f);
        recordButton.setVisibility(View.GONE);
    }

    /**
     * Re-enables reset and upload, which were blocked during playback.
     */
    private void previewPause() {
        mBnReset.setEnabled(true);
        mCbUpload.setEnabled(true);
        mChronometer.stop();
        mTvStatus.setText("暂停播放");
        mRecorderHelper.pausePlay();
        circleView.setAlpha(0.5f);
        recordButton.setVisibility(View.GONE);
    }

    /**
     * Runs from a tick once playback ends; it unchecks the preview box so the next click starts
     * playback from the beginning, and it shows the full recorded length.
     */
    private void previewStop() {
        mCbPreview.setChecked(false);
        mBnReset.setEnabled(true);
        mCbUpload.setEnabled(true);
        mChronometer.stop();
        mChronometer.setText(TimeUtils.getFormatTime(mRecorderHelper.getRecordTime()));
        mTvStatus.setText("播放录音");
        mRecorderHelper.stopPlay();
        recordProgress.setProgress(0);
        circleView.setAlpha(0.5f);
        recordButton.setVisibility(View.GONE);
    }

    /**
     * Locks every control except the upload box, whose unchecking calls uploadCancel; the helper
     * reports the result through uploadSuccess or uploadFailure.
     */
    private void upload() {
        recordLayout.setEnabled(false);
        recordLayout.setClickable(false);
        mBnReset.setEnabled(false);
        mCbPreview.setEnabled(false);
        mCbPreview.setChecked(false);
        mCbStop.setEnabled(false);
        mTvStatus.setText("正在上传...");
        mRecorderHelper.upload(this);
        // The blink animation is created only when the helper status is STATUS_RECORDER; otherwise
        // this call only sets mIsSparkBegin.
        spark(true);
    }

    /**
     * Re-enables reset and preview but not the record area, which stays locked until reset.
     */
    private void uploadCancel() {
        mBnReset.setEnabled(true);
        mCbPreview.setEnabled(true);
        mTvStatus.setText("");
        mRecorderHelper.cancelUpload();
        spark(false);
    }

    /**
     * Returns every control and display to the state onCreate sets, ready for a new recording.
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
        mTvStatus.setText(String.format("点击开始录音，时长不超过%s", getDuration((int) (mMaxTime / 1000))));
        recordProgress.setProgress(0);
        circleView.setAlpha(1f);
        recordButton.setVisibility(View.VISIBLE);
        recordButton.setImageResource(R.mipmap.record_plugin);
    }

    /**
     * spark(true) makes the chronometer blink: after a 500 ms delay it fades from opaque to
     * transparent over 500 ms, and this repeats. The flag is set even when no animation was
     * created, so a later spark(true) does nothing until spark(false) clears the flag.
     */
    public void spark(boolean isBegin) {
        if (isBegin) {
            if (!mIsSparkBegin && mRecorderHelper.getStatus() == RecorderStatus.STATUS_RECORDER) {
                mAnimation = new AlphaAnimation(1.0f, 0.0f);
                mAnimation.setDuration(500);
                mAnimation.setStartOffset(500);
                mAnimation.setRepeatCount(Integer.MAX_VALUE);
                mChronometer.startAnimation(mAnimation);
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

    /**
     * Splits seconds into hours, minutes and seconds and leaves out any part that is zero, so 3725
     * gives 1 hour, 2 minutes, 5 seconds and 300 gives only 5 minutes.
     */
    private String getDuration(int seconds) {
        StringBuilder sb = new StringBuilder();
        int hour = seconds / 3600;
        int minute = (seconds - hour * 3600) / 60;
        int second = seconds - hour * 3600 - minute * 60;
        if (hour > 0) {
            sb.append(hour).append("小时");
        }
        if (minute > 0) {
            sb.append(minute).append("分钟");
        }
        if (second > 0) {
            sb.append(second).append("秒");
        }
        return sb.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

}
