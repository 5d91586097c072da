/*
 * Lies over the video in FULLSCREEN and turns drags into seek or volume changes. A touch-down
 * inside touchRect records the start point, progress and volume. Once a move passes MOVE_THRESHOLD
 * on either axis, the larger axis fixes moveType for the rest of the gesture. Horizontal drags
 * preview a position on hsbProgress and report it to the listener on release. Vertical drags set
 * the STREAM_MUSIC volume at once. A release with no drag calls the stored click listener.
 * setProgress(MediaContext) keeps the bar and time text in step with playback and supplies the
 * duration used while previewing.
 */
package com.belnoro.android.base.video.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.AudioManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.android.base.R;
import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.mediaplugin.AudioFocusPlugin;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.base.video.listener.VideoViewListener;
import com.belnoro.android.base.video.ui.VideoView.VideoShowType;
import com.belnoro.android.support.frame.utils.L;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.media.MediaContext;

import java.util.Locale;

public class VideoVolumeView extends RelativeLayout {

    private static final int MOVE_TYPE_NONE = 0;
    private static final int MOVE_TYPE_HORIZONTAL = 1;
    private static final int MOVE_TYPE_VERTICAL = 2;
    /**
     * Distance in pixels a finger must travel from the touch-down point before a gesture is
     * chosen.
     */
    private static final int MOVE_THRESHOLD = 15;
    private VideoShowType videoShowType;
    private OnClickListener onClickListener;
    private ImageView ivVoice;
    private VerticalSeekBar vsbVolume;
    private RelativeLayout rlVolume, rlProgress;
    private TextView tvProcess;
    private ProgressBar hsbProgress;
    private VideoViewListener listener;
    private int maxVolume;
    /**
     * Volume as a fraction from 0 to 1, kept here because each drag starts from it.
     */
    private float lastVolumeProgress;
    private int moveType;
    private float downX;
    private float downY;
    private float downVolume;
    private float downProgress;
    private MediaContext mediaContext;
    private VideoAttach videoAttach;
    /**
     * Built on the first touch-down as the full width minus a top and bottom band, then reused.
     */
    private RectF touchRect;
    private boolean containRect;
    /**
     * When true, horizontal drags neither preview nor seek.
     */
    private boolean isLive;

    public VideoVolumeView(Context context) {
        super(context);
        init(context);
    }

    public VideoVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        inflate(context, R.layout.layout_video_volume_progress, this);
        ivVoice = findViewById(R.id.iv_voice);
        vsbVolume = findViewById(R.id.vsb_volume);
        rlVolume = findViewById(R.id.rl_volume);
        tvProcess = findViewById(R.id.tv_process);
        hsbProgress = findViewById(R.id.hsb_progress);
        rlProgress = findViewById(R.id.rl_progress);
        AudioManager audioManager = AudioFocusPlugin.sharedInstance().getAudioManager();
        if(audioManager != null){
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            lastVolumeProgress = (float) streamVolume / maxVolume;
            // Example: stream volume 7 of 15 gives lastVolumeProgress 0.467 and bar 700/15 = 46.
            vsbVolume.setProgress(streamVolume * 100 / maxVolume);
            ivVoice.setImageResource(streamVolume == 0 ?  R.mipmap.ic_video_mute_voice : R.mipmap.ic_video_voice);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false in other modes lets touches pass to views underneath.
        if (videoShowType != VideoShowType.FULLSCREEN)
            return false;
        switch (ev.getAction() & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                moveType = MOVE_TYPE_NONE;
                downX = ev.getX();
                downY = ev.getY();
                downProgress = (float)hsbProgress.getProgress() / hsbProgress.getMax();
                downVolume = lastVolumeProgress;
                if (touchRect == null) {
                    int x60 = getResources().getDimensionPixelOffset(R.dimen.x_60_00);
                    touchRect = new RectF(0, x60, getWidth(), getHeight() - x60);
                }
                containRect = touchRect.contains(ev.getX(), ev.getY());
                // Returning false for a touch-down outside the rect means Android sends no later
                // events of that gesture to this view.
                return containRect;
            case MotionEvent.ACTION_MOVE:
                float deltaX = ev.getX() - downX;
                float deltaY = ev.getY() - downY;
                if (moveType == MOVE_TYPE_HORIZONTAL && !isLive) {
                    rlProgress.setVisibility(View.VISIBLE);
                    setBackgroundColor(Color.parseColor("#7b000000"));
                    // Example: width 2000, start at 0.3, dragging 400 px right previews 0.3 + 0.2
                    // = 0.5.
                    setProgress(downProgress + deltaX / getWidth());
                    return true;
                } else if (moveType == MOVE_TYPE_VERTICAL) {
                    // Dragging up gives a negative deltaY and raises the volume. Example: height
                    // 1000, start at 0.5, dragging 250 px up gives 0.75.
                    setSystemVolume(downVolume - deltaY / getHeight());
                    if (listener != null) {
                        listener.didOnAdjustVolume(true);
                    }
                    return true;
                } else if (containRect && (Math.abs(deltaX) > MOVE_THRESHOLD || Math.abs(deltaY) > MOVE_THRESHOLD)) {
                    // The first move past the threshold decides the axis; later moves take the two
                    // branches above.
                    moveType = (Math.abs(deltaX) > Math.abs(deltaY)) ? MOVE_TYPE_HORIZONTAL : MOVE_TYPE_VERTICAL;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (moveType == MOVE_TYPE_HORIZONTAL) {
                    if (listener != null && !isLive) {
                        // Seeks to the fraction last shown on the bar, which is the value of the
                        // final preview.
                        listener.didOnSeekTo(videoAttach, (float) hsbProgress.getProgress() / hsbProgress.getMax());
                    }
                } else if (moveType == MOVE_TYPE_VERTICAL) {
                    if (listener != null) {
                        listener.didOnAdjustVolume(false);
                    }
                } else if (onClickListener != null) {
                    onClickListener.onClick(this);
                }
                // Every released gesture restores the transparent background and hides both
                // panels.
                setBackgroundColor(Color.TRANSPARENT);
                rlProgress.setVisibility(INVISIBLE);
                rlVolume.setVisibility(INVISIBLE);
                moveType = MOVE_TYPE_NONE;
                break;
            // A cancel hides the panels and ends volume adjusting but never seeks.
            case MotionEvent.ACTION_CANCEL:
                moveType = MOVE_TYPE_NONE;
                setBackgroundColor(Color.TRANSPARENT);
                rlProgress.setVisibility(INVISIBLE);
                rlVolume.setVisibility(INVISIBLE);
                if (listener != null) {
                    listener.didOnAdjustVolume(false);
                }
                break;

        }
        return super.onTouchEvent(ev);
    }

    //设置系统声音
    private void setSystemVolume(float volProgress) {
        AudioManager audioManager = AudioFocusPlugin.sharedInstance().getAudioManager();
        if(audioManager != null){
            // Clamped so a drag past either edge stops at silent or at maximum.
            if (volProgress > 1.0f) {
                volProgress = 1.0f;
            } else if (volProgress < 0){
                volProgress = 0.0f;
            }
            lastVolumeProgress = volProgress;
            // The level is truncated, for example 15 * 0.5 = 7. Flags 0 means the system volume
            // panel is not shown.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * lastVolumeProgress), 0);
            vsbVolume.setProgress((int) (lastVolumeProgress * 100));
            ivVoice.setImageResource(lastVolumeProgress == 0 ?  R.mipmap.ic_video_mute_voice : R.mipmap.ic_video_voice);
            rlVolume.setVisibility(View.VISIBLE);
            L.d("xxxxxxxxyyyyyyy:" +lastVolumeProgress + ":"+ audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) );
        }
    }

    /**
     * Example: time 30, duration 120, bar max 100 gives 25. The context is kept so drag previews
     * can use its duration.
     */
    public void setProgress(MediaContext mediaContext){
        this.mediaContext = mediaContext;
        if (mediaContext.mediaStatus.duration > 0) {
            hsbProgress.setProgress((int)(mediaContext.mediaStatus.time * hsbProgress.getMax() / mediaContext.mediaStatus.duration));
            setProgressValue(TimeUtils.parsePlayTimeBySecond(mediaContext.mediaStatus.time, AppManager.getInstance().isTestOrUat), TimeUtils.parsePlayTimeBySecond(mediaContext.mediaStatus.duration, AppManager.getInstance().isTestOrUat));
        }
    }

    /**
     * Clamps the fraction to 0..1. The shown time is that fraction times the last known duration,
     * which is 0 before any MediaContext arrives.
     */
    private void setProgress(double progress){
        if (progress > 1){
            progress = 1;
        }else if (progress < 0){
            progress = 0;
        }
        hsbProgress.setProgress((int) (hsbProgress.getMax() * progress));
        double duration = 0;
        if (mediaContext != null) {
            duration = mediaContext.mediaStatus.duration;
        }
        setProgressValue(TimeUtils.parsePlayTimeBySecond(progress * duration, AppManager.getInstance().isTestOrUat), TimeUtils.parsePlayTimeBySecond(duration, AppManager.getInstance().isTestOrUat));
    }

    private void setProgressValue(String currentTime, String totalTime){
        SpannableString spannableString = new SpannableString(String.format(Locale.CHINA, "%s / %s", currentTime, totalTime));
        // The current time and the space after it use the larger size, and " / total" the smaller.
        // For "01:30 / 05:00" the first span covers "01:30 ".
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenSize.getScaleSizePx(66)), 0, currentTime.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenSize.getScaleSizePx(45)), currentTime.length() + 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProcess.setText(spannableString);
    }

    public void setVideoShowType(VideoShowType videoShowType) {
        this.videoShowType = videoShowType;
    }

    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }

    public void setListener(VideoViewListener listener) {
        this.listener = listener;
    }

    public void setVideoAttach(VideoAttach videoAttach) {
        this.videoAttach = videoAttach;
    }

    /**
     * A copy is kept because onTouchEvent calls it directly for taps with no drag.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        onClickListener = l;
    }
}
