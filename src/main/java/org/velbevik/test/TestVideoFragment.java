/*
 * Plays two streams at once with IjkMediaPlayer. Player 1 shows either a live or an on-demand
 * address on the first surface, with a seek bar and time labels. Player 2 plays the on-demand
 * address on the second or third surface. Registering as callback on the first surface's holder
 * makes surfaceCreated build and prepare both players. onPrepared then starts each one, and this
 * fragment receives every event from both players, telling them apart by identity. The buttons and
 * the seek bar act on players that only exist once surfaceCreated has run.
 */
package org.velbevik.test;

import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.utils.TimeUtils;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class TestVideoFragment extends BaseFragment
        implements
        SurfaceHolder.Callback,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnInfoListener {

    /**
     * These six fields are filled by ButterKnife.bind in onCreateView and nulled again by unbind
     * in onDestroy.
     */
    @Bind(R.id.video_surface)
    SurfaceView mVideoSurface;
    @Bind(R.id.tv_current_time)
    TextView mTvCurrentTime;
    @Bind(R.id.tv_total_time)
    TextView mTvTotalTime;
    @Bind(R.id.skb_video)
    SeekBar mSeekBar;
    @Bind(R.id.video_surface2)
    SurfaceView mVideoSurface2;
    @Bind(R.id.video_surface3)
    SurfaceView mVideoSurface3;

    private final String ADDR = "https://video.example/test/sample";//点播
    private final String ADDR_LIVE = "rtmp://live.hkstv.hk.lxdns.com/live/hks";//直播
    /**
     * Both players stay null until surfaceCreated. prepare replaces player 1 on every source
     * change, while player 2 is replaced only when the surface is created again.
     */
    private IjkMediaPlayer mIjkMediaPlayer1 = null;
    private IjkMediaPlayer mIjkMediaPlayer2 = null;
    /**
     * Only holder 1 gets this fragment as callback. Holders 2 and 3 serve purely as display
     * targets for player 2.
     */
    private SurfaceHolder mSurfaceHolder1 = null;
    private SurfaceHolder mSurfaceHolder2 = null;
    private SurfaceHolder mSurfaceHolder3 = null;

    public static TestVideoFragment newInstance() {
        return new TestVideoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_test_video, container, false);
        // Binding has to happen before the seek bar and surfaces below are touched, since the
        // fields are null until then.
        ButterKnife.bind(this, mView);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress value is treated as a percent of the duration, and nothing is
                // sought while the duration is not positive. The check does not look at fromUser,
                // so the setProgress(0) in onClick also seeks the current player 1 to 0.
                if (mIjkMediaPlayer1.getDuration() > 0) {
                    // Multiplying before dividing keeps the precision. For example, a duration of
                    // 120000 ms at progress 25 gives 120000*25/100 = 30000 ms, whereas dividing
                    // 25/100 first would give 0.
                    mIjkMediaPlayer1.seekTo(mIjkMediaPlayer1.getDuration() * progress / 100);
                    mTvCurrentTime.setText(TimeUtils.parsePlayTime(mIjkMediaPlayer1.getDuration() * progress / 100));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A seek bar interaction is reported once, when the touch ends, not on every
                // progress step.
                ClickTracker.trackViewOnClick(seekBar);
            }
        });

        // Adding the callback only on holder 1 means the first surface alone decides when players
        // are created and stopped.
        mSurfaceHolder1 = mVideoSurface.getHolder();
        mSurfaceHolder1.setFormat(PixelFormat.TRANSPARENT);
        mSurfaceHolder1.setKeepScreenOn(true);
        mSurfaceHolder1.addCallback(this);
        mSurfaceHolder2 = mVideoSurface2.getHolder();
        mSurfaceHolder3 = mVideoSurface3.getHolder();

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding clears the view fields before the players are stopped and released below.
        ButterKnife.unbind(this);

        if (mIjkMediaPlayer1 != null) {
            mIjkMediaPlayer1.stop();
            mIjkMediaPlayer1.release();
        }
        if (mIjkMediaPlayer2 != null) {
            mIjkMediaPlayer2.stop();
            mIjkMediaPlayer2.release();
        }
    }

    @OnClick({R.id.btn_play, R.id.btn_pause, R.id.btn_stop, R.id.btn_change_video, R.id.btn_change_view, R.id.btn_play2, R.id.btn_pause2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_play:
                mIjkMediaPlayer1.start();
                break;
            case R.id.btn_pause:
                mIjkMediaPlayer1.pause();
                break;
            case R.id.btn_stop:
                mIjkMediaPlayer1.stop();
                break;
            case R.id.btn_change_video:
                mSeekBar.setProgress(0);
                // The source is toggled by comparing the current data source with ADDR: on-demand
                // switches to live, and anything else switches to on-demand. The seek bar is reset
                // first, and prepare then releases player 1 and builds a new one.
                prepare(TextUtils.equals(mIjkMediaPlayer1.getDataSource(), ADDR) ? ADDR_LIVE : ADDR);
                break;
            case R.id.btn_change_view:
                Button buttonChangeView = (Button) view;
                // The button's own label stores which surface player 2 uses. If the label is "下",
                // it changes to "上" and player 2 moves to holder 3; otherwise it changes to "下"
                // and player 2 moves to holder 2.
                if (TextUtils.equals(buttonChangeView.getText(), "下")) {
                    buttonChangeView.setText("上");
                    mIjkMediaPlayer2.setDisplay(mSurfaceHolder3);
                } else {
                    buttonChangeView.setText("下");
                    mIjkMediaPlayer2.setDisplay(mSurfaceHolder2);
                }
                // Briefly play muted so the new surface shows a frame, then pause again
                if (!mIjkMediaPlayer2.isPlaying()) {
                    mIjkMediaPlayer2.setVolume(0.0f, 0.0f);
                    mIjkMediaPlayer2.start();
                    // The pause and the restore of full volume run about 10 ms later on the main
                    // thread, posted through the first surface view. A player that was already
                    // playing skips this and simply keeps playing on the new surface.
                    mVideoSurface.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIjkMediaPlayer2.pause();
                            mIjkMediaPlayer2.setVolume(1.0f, 1.0f);
                        }
                    }, 10);
                }
                break;
            case R.id.btn_play2:
                mIjkMediaPlayer2.start();
                break;
            case R.id.btn_pause2:
                mIjkMediaPlayer2.pause();
                break;
        }
        // Every click is reported after it is handled, including ids that match no case.
        ClickTracker.trackViewOnClick(view);
    }

    /**
     * The old player is released before a new one is created, and all listeners are attached
     * before prepareAsync so that onPrepared reaches this fragment. Any exception is only printed,
     * which can leave player 1 as a new but unprepared instance.
     */
    private void prepare(String address) {
        try {
            if (mIjkMediaPlayer1 != null) {
                mIjkMediaPlayer1.release();
            }
            mIjkMediaPlayer1 = new IjkMediaPlayer();
            mIjkMediaPlayer1.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mIjkMediaPlayer1.setDisplay(mSurfaceHolder1);
            mIjkMediaPlayer1.setOnCompletionListener(this);
            mIjkMediaPlayer1.setOnBufferingUpdateListener(this);
            mIjkMediaPlayer1.setScreenOnWhilePlaying(true);
            mIjkMediaPlayer1.setOnPreparedListener(this);
            mIjkMediaPlayer1.setOnSeekCompleteListener(this);
            mIjkMediaPlayer1.setOnErrorListener(this);
            mIjkMediaPlayer1.setOnInfoListener(this);
            mIjkMediaPlayer1.setOnVideoSizeChangedListener(this);
            mIjkMediaPlayer1.setDataSource(address);
            mIjkMediaPlayer1.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This mirrors prepare for player 2, always starting on holder 2 whatever the change-view
     * button currently shows.
     */
    private void prepare2(String address) {
        try {
            if (mIjkMediaPlayer2 != null) {
                mIjkMediaPlayer2.release();
            }
            mIjkMediaPlayer2 = new IjkMediaPlayer();
            mIjkMediaPlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mIjkMediaPlayer2.setDisplay(mSurfaceHolder2);
            mIjkMediaPlayer2.setDataSource(address);
            mIjkMediaPlayer2.setOnCompletionListener(this);
            mIjkMediaPlayer2.setOnBufferingUpdateListener(this);
            mIjkMediaPlayer2.setScreenOnWhilePlaying(true);
            mIjkMediaPlayer2.setOnPreparedListener(this);
            mIjkMediaPlayer2.setOnSeekCompleteListener(this);
            mIjkMediaPlayer2.setOnErrorListener(this);
            mIjkMediaPlayer2.setOnInfoListener(this);
            mIjkMediaPlayer2.setOnVideoSizeChangedListener(this);
            mIjkMediaPlayer2.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("TAG_VIDEO_FRAGMENT", "surfaceCreated");
        // This can run again if the first surface is recreated, and both prepare methods then
        // release the old players first. Player 1 starts on the live address.
        prepare(ADDR_LIVE);
        prepare2(ADDR);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e("TAG_VIDEO_FRAGMENT", "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e("TAG_VIDEO_FRAGMENT", "surfaceDestroyed");
        // The players are stopped here but not released. Releasing happens on the next
        // surfaceCreated or in onDestroy.
        mIjkMediaPlayer1.stop();
        mIjkMediaPlayer2.stop();
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        Log.e("TAG_VIDEO_FRAGMENT", "onPrepared");
        // Each player starts as soon as it is ready, but only player 1's duration feeds the total
        // time label.
        iMediaPlayer.start();
        if (iMediaPlayer == mIjkMediaPlayer1) {
            mTvTotalTime.setText(TimeUtils.parsePlayTime(iMediaPlayer.getDuration()));
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        Log.e("TAG_VIDEO_FRAGMENT", "onCompletion");
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        Log.e("TAG_VIDEO_FRAGMENT", "onError：" + what + "， " + extra);
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        Log.e("TAG_VIDEO_FRAGMENT", "onBufferingUpdate");
        // Buffering updates serve as the tick that refreshes player 1's current time label;
        // percent is not used.
        if (iMediaPlayer == mIjkMediaPlayer1) {
            mTvCurrentTime.setText(TimeUtils.parsePlayTime(iMediaPlayer.getCurrentPosition()));
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Info events are not handled, and false is returned for all of them.
        return false;
    }
}
