/*
 * Shows a full-screen preview of a local video file, played by a MediaPlayer that draws onto the
 * VideoView's surface. start passes the path and duration as extras, and init wires the screen
 * only when the path names an existing file. Playback follows the surface: surfaceCreated calls
 * playVideo, and surfaceDestroyed calls stopVideo, which releases the player. A handler loop moves
 * the progress bar once a second from the player position, and landscape video resizes the view to
 * keep its aspect ratio.
 */
package org.velbevik.module.camera;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velbevik.ajvideo.ui.view.VideoProgress;
import com.belnoro.stat.agent.ClickAgent;

import java.io.File;
import java.io.IOException;

import org.velbevik.R;
import com.belnoro.android.base.common.BaseActivity;
import com.belnoro.android.support.frame.utils.ScreenSize;

/**
 * @Description 摄像页面大图预览
 */
public class CameraPreviewActivity extends BaseActivity implements SurfaceHolder.Callback {

    @Bind(R.id.video_view)
    VideoView mVideoView;
    @Bind(R.id.iv_close)
    ImageView mIvClose;
    @Bind(R.id.iv_play)
    ImageView mIvPlay;
    @Bind(R.id.loading)
    VideoProgress mLoading;
    @Bind(R.id.bottom_progressbar)
    ProgressBar progressBar;
    /**
     * Null before the first playVideo and after stopVideo; the progress loop stops itself when it
     * finds it null.
     */
    private MediaPlayer mMediaPlayer;

    private String mUrl;
    /**
     * Duration from the caller, used as the bar's maximum and as the final progress. Ticks come
     * from getCurrentPosition in milliseconds, so the bar fills correctly only if time uses that
     * unit.
     */
    private int time;
    private final static int TIME_CODE = 1;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIME_CODE:
                    if (mMediaPlayer != null) {
                        progressBar.setProgress(mMediaPlayer.getCurrentPosition());
                        // Reposts itself every 1000 ms; only removed messages or a null player end
                        // the loop.
                        sendEmptyMessageDelayed(TIME_CODE, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * A null context does nothing; the extra keys must match those read in init.
     */
    public static void start(Context context, String url, int time) {
        if (context != null) {
            Intent intent = new Intent(context, CameraPreviewActivity.class);
            intent.putExtra("URL", url);
            intent.putExtra("time", time);
            context.startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_camera_preview);
        // Must follow setContentView so the views exist, and must precede init, which uses them.
        ButterKnife.bind(this);
        init();
    }


    private void init() {

        mUrl = getIntent().getStringExtra("URL");
        time = getIntent().getIntExtra("time", 0);
        // With an empty path or a missing file nothing is wired: no surface callback, so no
        // playback, and neither button gets a listener.
        if (!TextUtils.isEmpty(mUrl) && new File(mUrl).exists()) {
            // With time 0 the bar keeps ProgressBar's default maximum of 100.
            if (time != 0)
                progressBar.setMax(time);

            // Playback waits for the surface because setSurface needs a valid one.
            mVideoView.getHolder().addCallback(this);

            mIvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickAgent.onClick(this, view);
                    finish();
                }
            });
            mIvPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickAgent.onClick(this, view);
                    playVideo();
                }
            });

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending progress ticks so none reach the bar after unbind.
        handler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        playVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Leaving the screen destroys the surface, so on return it is created again and playVideo
        // starts the video from the beginning.
        stopVideo();
    }

    /**
     * Only landscape video is resized: height = videoHeight / videoWidth × screen width. For
     * example, 1920×1080 on a 1080-pixel-wide screen gives 1080 / 1920 × 1080 = 607 pixels, at
     * full width and centred. Portrait or square video keeps the layout's size.
     */
    private void updateVideoViewSize(float videoWidth, float videoHeight) {
        if (videoWidth > videoHeight) {
            int height = (int) (videoHeight / videoWidth * ScreenSize.width);
            RelativeLayout.LayoutParams videoViewParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            videoViewParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            if (mVideoView != null) {
                mVideoView.setLayoutParams(videoViewParam);
            }
        }
    }

    public void playVideo() {

        if (mLoading != null)
            mLoading.setVisibility(View.VISIBLE);

        if (mIvPlay != null)
            mIvPlay.setVisibility(View.GONE);

        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            } else {
                // reset puts a reused player back in the idle state, so setDataSource is allowed
                // again.
                mMediaPlayer.reset();
            }
            mMediaPlayer.setDataSource(mUrl);
            mMediaPlayer.setSurface(mVideoView.getHolder().getSurface());
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                    updateVideoViewSize(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (mVideoView != null) {
                        mVideoView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mIvPlay != null)
                                    mIvPlay.setVisibility(View.VISIBLE);
                                // Fills the bar to time, since the last tick can lag up to a
                                // second behind the end.
                                if (progressBar != null)
                                    progressBar.setProgress(time);
                            }
                        });
                    }
                    // Ends the progress loop; the play button starts it again through playVideo.
                    handler.removeCallbacksAndMessages(null);
                }
            });

            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (mLoading != null)
                        mLoading.setVisibility(View.GONE);
                    mediaPlayer.start();
                }
            });
            // Returns at once. The loading view stays until onPrepared starts playback, while the
            // progress loop begins now.
            mMediaPlayer.prepareAsync();
            handler.sendEmptyMessage(TIME_CODE);
        } catch (IOException e) {
            e.printStackTrace();
            // Setting the data source failed, so the loading view is hidden and the play button is
            // shown again for a retry.
            if (mLoading != null)
                mLoading.setVisibility(View.GONE);
            if (mIvPlay != null)
                mIvPlay.setVisibility(View.VISIBLE);
        }
    }


    public void stopVideo() {
        if (mMediaPlayer != null) {
            // Listeners are cleared before stop and release so that no callback reaches the
            // activity afterwards; nulling the field stops the progress loop at its next tick.
            mMediaPlayer.setOnVideoSizeChangedListener(null);
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }


}
