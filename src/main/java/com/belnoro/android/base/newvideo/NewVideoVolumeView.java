/*
 * A full-screen gesture overlay that turns one-finger drags into seek and volume changes and turns
 * taps into clicks. On ACTION_DOWN it records the start point, the progress fraction, the volume
 * fraction, and whether the touch lies inside the central band. On ACTION_MOVE it picks one drag
 * direction once the 15-pixel threshold is passed, then maps drag distance over view width or
 * height to a 0..1 fraction. Horizontal drags preview progress and report a seek on ACTION_UP, and
 * vertical drags set the music stream volume directly. setProgress(MediaContext) feeds playback
 * position and keeps the context whose duration the drag preview uses.
 */
package com.belnoro.android.base.newvideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.AudioManager;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.belnoro.android.base.video.ui.VerticalSeekBar;
import com.belnoro.android.base.video.ui.VideoView;
import com.belnoro.android.support.frame.utils.L;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.media.MediaContext;

import java.util.Locale;

public class NewVideoVolumeView extends RelativeLayout {
    public NewVideoVolumeView(Context context) {
        super(context);
        init(context);
    }

    public NewVideoVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewVideoVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Minimum displacement in pixels on either axis before a drag gets a direction; smaller
     * movements end as a tap.
     */
    private static final int MOVE_THRESHOLD = 15;
    private static final int MOVE_TYPE_NONE = 0;
    private static final int MOVE_TYPE_HORIZONTAL = 1;
    private static final int MOVE_TYPE_VERTICAL = 2;

    private View.OnClickListener onClickListener;
    private VideoViewListener listener;
    private ImageView ivVoice;
    private VerticalSeekBar vsbVolume;
    private RelativeLayout rlVolume;
    private TextView tvProcess;
    private ProgressBar hsbProgress;
    private RelativeLayout rlProgress;

    private VideoView.VideoShowType videoShowType;
    private MediaContext mediaContext;
    private boolean isLive;
    private VideoAttach videoAttach;

    private float downX;
    private float downY;
    private float downProgress;
    private float downVolume;

    /**
     * Once chosen, the direction holds for the rest of the gesture; it is reset on down, up and
     * cancel.
     */
    private int moveType = MOVE_TYPE_NONE;

    /**
     * Volume as a 0..1 fraction of maxVolume and the start point of vertical drags; it is assigned
     * only in init and setSystemVolume.
     */
    private float lastVolumeProgress;
    private int maxVolume;

    /**
     * Built lazily on the first down from the view size at that moment and never rebuilt
     * afterwards.
     */
    private RectF touchRect;
    /**
     * Whether the current gesture began inside touchRect; a drag direction is only chosen when
     * this is true.
     */
    private boolean containRect;

    private void init(Context context) {
        inflate(context, R.layout.layout_video_volume_progress, this);
        ivVoice = findViewById(R.id.iv_voice);
        vsbVolume = findViewById(R.id.vsb_volume);
        rlVolume = findViewById(R.id.rl_volume);

        tvProcess = findViewById(R.id.tv_process);
        hsbProgress = findViewById(R.id.hsb_progress);
        rlProgress = findViewById(R.id.rl_progress);

        // Without an AudioManager, init returns early and maxVolume stays 0; setSystemVolume
        // returns early in the same case.
        AudioManager audioManager = AudioFocusPlugin.sharedInstance().getAudioManager();
        if (audioManager == null) {
            return;
        }

        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Volume as a percent, e.g. volume 7 of max 15 gives 700 / 15 = 46 with integer division.
        vsbVolume.setProgress(volume * 100 / maxVolume);
        // Float division keeps the exact fraction (7 / 15 ≈ 0.467) for drag arithmetic.
        lastVolumeProgress = (float) volume / maxVolume;
        ivVoice.setImageResource(volume == 0 ? R.mipmap.ic_video_mute_voice : R.mipmap.ic_video_voice);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gestures are handled only in fullscreen; returning false lets the touch reach views
        // underneath.
        if (videoShowType != VideoView.VideoShowType.FULLSCREEN) {
            return false;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                moveType = MOVE_TYPE_NONE;
                downX = event.getX();
                downY = event.getY();
                // The bar as a fraction, e.g. progress 300 of max 1000 gives 0.3.
                downProgress = ((float) hsbProgress.getProgress() / (float) hsbProgress.getMax());
                downVolume = lastVolumeProgress;

                if (touchRect == null) {
                    //需要屏蔽的y坐标值，如果不屏蔽，则会遮挡上下区域的点击事件
                    int needShieldY = getResources().getDimensionPixelOffset(R.dimen.x_60_00);
                    // The band drops needShieldY pixels at the top and bottom so controls there
                    // still receive taps.
                    touchRect = new RectF(0, needShieldY, getWidth(), getHeight() - needShieldY);
                }

                containRect = touchRect.contains(event.getX(), event.getY());
                // Returning false outside the band declines the gesture, so the later events of
                // that gesture are not delivered here.
                return containRect;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX() - downX;
                float moveY = event.getY() - downY;

                //如果当前是拖动左右的
                if (moveType == MOVE_TYPE_HORIZONTAL && !isLive) {
                    rlProgress.setVisibility(VISIBLE);
                    setBackgroundColor(Color.parseColor("#7b000000"));
                    // A drag across the full width moves by 1.0, e.g. starting at 0.3 and moving
                    // right by half the width gives 0.8; setProgress clamps the result to 0..1.
                    setProgress(downProgress + moveX / getWidth());
                    return true;
                }

                if (moveType == MOVE_TYPE_VERTICAL) {
                    // Screen y grows downward, so the change is subtracted: dragging up by half
                    // the height from 0.4 gives 0.9.
                    setSystemVolume(downVolume - moveY / getHeight());
                    if (listener != null) {
                        listener.didOnAdjustVolume(true);
                    }
                    return true;
                }

                if (containRect && (Math.abs(moveX) > MOVE_THRESHOLD || Math.abs(moveY) > MOVE_THRESHOLD)) {
                    // The dominant axis wins, and a tie counts as vertical.
                    moveType = Math.abs(moveX) > Math.abs(moveY) ? MOVE_TYPE_HORIZONTAL : MOVE_TYPE_VERTICAL;
                    return true;
                }
                break;
            // Cancel hides both panels and clears the direction without seeking or clicking.
            case MotionEvent.ACTION_CANCEL:
                moveType = MOVE_TYPE_NONE;
                setBackgroundColor(Color.TRANSPARENT);
                rlProgress.setVisibility(INVISIBLE);
                rlVolume.setVisibility(INVISIBLE);
                if (listener != null) {
                    listener.didOnAdjustVolume(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (moveType == MOVE_TYPE_HORIZONTAL) {
                    if (listener != null) {
                        // The seek target is whatever fraction the bar shows after the last move.
                        listener.didOnSeekTo(videoAttach, (float) hsbProgress.getProgress() / (float) hsbProgress.getMax());
                    }
                }else if (moveType == MOVE_TYPE_VERTICAL){
                    if(listener != null){
                        listener.didOnAdjustVolume(false);
                    }
                }else{
                    // A gesture that never passed the threshold counts as a tap and goes to the
                    // stored click listener.
                    if(onClickListener != null){
                        onClickListener.onClick(this);
                    }
                }

                setBackgroundColor(Color.TRANSPARENT);
                rlProgress.setVisibility(INVISIBLE);
                rlVolume.setVisibility(INVISIBLE);
                moveType = MOVE_TYPE_NONE;
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Clamps speed to 0..1, truncates maxVolume × speed to a stream index (0.5 × 15 gives 7), then
     * updates the bar and icon and shows the volume panel.
     */
    private void setSystemVolume(float speed) {
        AudioManager audioManager = AudioFocusPlugin.sharedInstance().getAudioManager();
        if (audioManager == null) {
            return;
        }

        if (speed > 1) {
            speed = 1;
        } else if (speed < 0) {
            speed = 0;
        }

        lastVolumeProgress = speed;
        // Flags 0 asks for no system volume UI or sound on the change.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * speed), 0);
        vsbVolume.setProgress((int) (lastVolumeProgress * 100));
        // The mute icon appears only at a fraction of exactly 0; a small fraction that truncates
        // to index 0 still shows the voice icon.
        ivVoice.setImageResource(speed == 0 ? R.mipmap.ic_video_mute_voice : R.mipmap.ic_video_voice);
        rlVolume.setVisibility(VISIBLE);
        L.d("xxxxxxxxyyyyyyy:" + speed + ":" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Stores the context every time, but leaves the bar and text unchanged when duration is 0 or
     * less.
     */
    public void setProgress(MediaContext context) {
        mediaContext = context;
        if (context.mediaStatus.duration > 0) {
            // E.g. time 30, duration 120 and bar max 1000 give 30 × 1000 / 120 = 250.
            hsbProgress.setProgress((int) (context.mediaStatus.time * hsbProgress.getMax() / context.mediaStatus.duration));
            setProgressValue(TimeUtils.parsePlayTimeBySecond(context.mediaStatus.time, AppManager.getInstance().isTestOrUat)
                    , TimeUtils.parsePlayTimeBySecond(context.mediaStatus.duration, AppManager.getInstance().isTestOrUat));
        }
    }

    /**
     * Drag preview: clamps to 0..1 and shows duration × fraction as the current time; no seek
     * happens until ACTION_UP.
     */
    private void setProgress(double speed) {
        if (speed > 1) {
            speed = 1;
        } else if (speed < 0) {
            speed = 0;
        }

        hsbProgress.setProgress((int) (speed * hsbProgress.getMax()));
        // mediaContext is kept from the last progress update, so this reads 0 before any update
        // arrives.
        double duration = mediaContext != null ? mediaContext.mediaStatus.duration : 0;
        setProgressValue(
                TimeUtils.parsePlayTimeBySecond(duration * speed, AppManager.getInstance().isTestOrUat),
                TimeUtils.parsePlayTimeBySecond(duration, AppManager.getInstance().isTestOrUat)
        );
    }

    private void setProgressValue(String current, String total) {
        // A fixed locale keeps the formatting independent of the device locale.
        String showStrPrefix = String.format(Locale.CHINA, "%s / %s", current, total);

        SpannableString spannableString = new SpannableString(showStrPrefix);
        // The first span covers the current time plus the following space at the larger size, e.g.
        // "01:30 / 05:00" gets 0..6 at size 66 and 6..end at size 45.
        spannableString.setSpan(
                new AbsoluteSizeSpan(ScreenSize.getScaleSizePx(66)),
                0,
                current.length() + 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
        spannableString.setSpan(
                new AbsoluteSizeSpan(ScreenSize.getScaleSizePx(45)),
                current.length() + 1,
                spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        tvProcess.setText(spannableString);
    }

    public void setVideoShowType(VideoView.VideoShowType videoShowType) {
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

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        // Kept so that ACTION_UP can dispatch taps itself.
        this.onClickListener = onClickListener;
    }
}
