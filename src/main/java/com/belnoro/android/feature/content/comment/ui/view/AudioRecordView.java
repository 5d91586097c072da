/*
 * A horizontal voice-clip chip made of a picture, a label and a Chronometer that shows the clip
 * length as mm:ss and counts up while the clip plays. While attached and holding a usable
 * attachment, it listens to the shared short-audio plugin. Each play, pause, stop, error or finish
 * event carries a URL, which is compared with the attachment's URL. The attachment's state is then
 * toggled, and the chronometer either starts from the attachment's base time or stops and resets
 * to the total. The tick listener stops the count once the shown time passes the total.
 */
package com.belnoro.android.feature.content.comment.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.android.base.bean.MediaAttach;
import com.belnoro.android.base.mediaplugin.ShortAudioPlugin;
import com.belnoro.android.base.mediaplugin.shortaudio.ShortAudioPlayer;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.feature.content.R;

/**
 * @description 语音播放view
 */
public class AudioRecordView extends LinearLayout implements Chronometer.OnChronometerTickListener, ShortAudioPlayer.Callback {
    /**
     * Clip length in seconds, as last passed to setRecordValue. hideAni resets the display to it
     * and onChronometerTick compares against it.
     */
    private int mTotalDuration;
    private ImageView mIvRecord;
    private TextView mTvRecordName;
    private Chronometer mChronometer;
    private float mRecordImageHeight;
    private float mRecordImageWidth;
    private float mRecordTextSize;
    private MediaAttach mediaAttach;

    public AudioRecordView(Context context) {
        super(context);
        init(null, 0);
    }

    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public AudioRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflates the child views into this layout itself, so the lookups below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.audio_record_layout,this);
        setBackgroundResource(R.drawable.audio_record_background);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelOffset(R.dimen.x_2_00);
        setPadding(padding * 2, padding, padding * 2, padding);
        mIvRecord = findViewById(R.id.iv_record);
        mTvRecordName = findViewById(R.id.tv_record_name);
        mChronometer = findViewById(R.id.chronometer);
        // Without XML attributes the size and text defaults below are skipped, and the inflated
        // layout's own sizes stay in force.
        if (attrs == null) {
            return;
        }
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.AudioRecordView, defStyle, 0);
        mRecordImageWidth = a.getDimension(
                R.styleable.AudioRecordView_record_image_width,
                getResources().getDimension(R.dimen.x_7_67));
        mRecordImageHeight = a.getDimension(
                R.styleable.AudioRecordView_record_image_height,
                getResources().getDimension(R.dimen.x_10_00));
        mRecordTextSize = a.getDimension(
                R.styleable.AudioRecordView_record_text_size,
                getResources().getDimension(R.dimen.text_size_10));
        a.recycle();
        // Treats the picture's params as LinearLayout params and sets its width and height on that
        // existing params object.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mIvRecord.getLayoutParams();
        layoutParams.width = (int) mRecordImageWidth;
        layoutParams.height = (int) mRecordImageHeight;
        mTvRecordName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRecordTextSize);
        mChronometer.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRecordTextSize);
    }

    public void setRecordName(String recordName) {
        mTvRecordName.setText(recordName);
    }

    public void setRecordValue(int playTime) {
        // An unchanged value returns early, so rebinding the same duration leaves a running count
        // on screen untouched.
        if (mTotalDuration == playTime) {
            return;
        }
        mTotalDuration = playTime;
        // Seconds are scaled to milliseconds for the mm:ss formatter.
        mChronometer.setText(TimeUtils.parseTime("mm:ss",playTime * 1000));
        mChronometer.setOnChronometerTickListener(this);
    }

    /** 获取当前计时时间 */
    private double getCurrentTime(Chronometer chronometer) {
        // Reads the elapsed time back from the displayed text: "01:15" splits into 1 and 15,
        // giving 75 seconds.
        String[] timeArray = chronometer.getText().toString().split(":");
        double min = NumberUtil.stringToDouble(timeArray[0]);
        double sec = NumberUtil.stringToDouble(timeArray[1]);
        return min * 60 + sec;
    }

    public void toggleAni( boolean isPlaying, long baseTime) {
        if (isPlaying) {
            showAni(baseTime);
        } else {
            hideAni();
        }
    }

    /** 计时器开始 */
    public void showAni(long baseTime) {
        // Chronometer shows elapsedRealtime minus this base, so an earlier base makes the count
        // start above zero instead of at 00:00.
        mChronometer.setBase(baseTime);
        mChronometer.start();
    }

    /** The older rows' form: the count starts from now. */
    public void toggleAni(boolean isPlaying) {
        toggleAni(isPlaying, SystemClock.elapsedRealtime());
    }

    /** The older rows' form: the count starts from now. */
    public void showAni() {
        showAni(SystemClock.elapsedRealtime());
    }

    /** 计时器结束 */
    public void hideAni() {
        mChronometer.stop();
        // Stopping alone would leave the elapsed count on screen, so the text is put back to the
        // total length.
        mChronometer.setText(TimeUtils.parseTime("mm:ss",(mTotalDuration * 1000)));
    }


    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // Stops on the first tick whose shown time exceeds the total: with a 10-second clip, 00:11
        // gives 10 - 11 < 0.
        if (mTotalDuration - getCurrentTime(chronometer) < 0) {
            hideAni();
        }
    }

    public void setMediaAttach(MediaAttach mediaAttach) {
        this.mediaAttach = mediaAttach;
        // Registering and unregistering share this path, so binding a null or rejected attachment
        // also removes this view from the plugin.
        if (mediaAttach != null && !mediaAttach.isMediaIlleagle()) {
            ShortAudioPlugin shortPlugin = ShortAudioPlugin.sharedInstance();
            shortPlugin.addLongListener(this);
            // The plugin's current state is applied at once, so a view bound while its clip is
            // already playing shows the count.
            onPlayStateChanged(shortPlugin.isSamePlay(mediaAttach.getMediaUrl()), shortPlugin.isAudioPlay());
        } else {
            ShortAudioPlugin.sharedInstance().removeLongListener(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers with the plugin, since onDetachedFromWindow removed the listener.
        setMediaAttach(mediaAttach);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ShortAudioPlugin.sharedInstance().removeLongListener(this);
    }

    @Override
    public void onAacPlay(String url) {
        onPlayStateChanged(url, true);
    }

    @Override
    public void onAacPause(String url) {
        onPlayStateChanged(url, false);
    }

    @Override
    public void onAacStop(String url) {
        onPlayStateChanged(url, false);
    }

    @Override
    public void onAacError(String url) {
        onPlayStateChanged(url, false);
    }

    @Override
    public void onAacFinish(String url) {
        onPlayStateChanged(url, false);
    }

    private void onPlayStateChanged(String url, boolean isPlaying) {
        // Only an event whose URL matches this view's attachment counts as this clip playing.
        onPlayStateChanged(TextUtils.equals(mediaAttach.getMediaUrl(), url), isPlaying);
    }

    private void onPlayStateChanged(boolean isSamePlay, boolean isPlaying) {
        MediaAttach attach = mediaAttach;
        // Playing is shown only when this clip is the one playing. Otherwise the attachment is
        // toggled off and the count stops.
        attach.toggle(isSamePlay && isPlaying);
        toggleAni(isSamePlay && isPlaying, attach.getBaseTime());
    }
}
