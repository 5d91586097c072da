/*
 * Test screen that plays two streams at once with IjkMediaPlayer on separate SurfaceViews.
 * onCreateView inflates and binds the layout, hooks up the seek bar and registers the fragment as
 * callback on the first surface only. When that surface is created, prepare and prepare2 build
 * both players, and onPrepared starts each one as soon as it is ready. The fragment is every
 * listener for both players, so callbacks tell them apart by comparing mp with mIjkMediaPlayer1.
 * Buttons drive the players directly through onClick, and onDestroy stops and releases whichever
 * players exist.
 */
package org.velbevik.module.test;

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

import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.TimeUtils;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class TestVideoFragment extends BaseFragment implements SurfaceHolder.Callback, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnInfoListener {

	/**
	 * Player 2 is only ever prepared on ADDR; player 1 starts on ADDR_LIVE and btn_change_video
	 * switches it between the two.
	 */
	private final String ADDR = "https://media.example/video/sample";
    private final String ADDR_LIVE = "rtmp://live.hkstv.hk.lxdns.com/live/hks";

	public static TestVideoFragment newInstance(){
		return new TestVideoFragment();
	}

    /**
     * Both players stay null until the first surface's surfaceCreated calls prepare and prepare2,
     * so any button call that comes before that reaches a null player.
     */
    private IjkMediaPlayer mIjkMediaPlayer1 = null;
    private IjkMediaPlayer mIjkMediaPlayer2 = null;

    /**
     * Only mSurfaceHolder1 gets a callback and so triggers player creation; holders 2 and 3 serve
     * only as display targets that player 2 can swap between.
     */
    private SurfaceHolder mSurfaceHolder1 = null;
    private SurfaceHolder mSurfaceHolder2 = null;
    private SurfaceHolder mSurfaceHolder3 = null;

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each pushed value is popped again in the return statement in the same order, so any new
        // early return in this method must pop them as well.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // The arguments given here are popped back on the next line as layout inflater, resource,
        // root and attachToRoot, which is where the inflation actually happens, with attachToRoot
        // false.
        InflateAgent.beginInflate(inflater, R.layout.fragment_test_video, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Binding must come before the seek bar and surface setup below, which read the bound
        // fields.
        ButterKnife.bind(this, mView);

		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The duration guard skips seeking when the duration is zero or less. fromUser is
				// not checked, so a setProgress call from code also seeks.
				if(mIjkMediaPlayer1.getDuration() > 0){
					// Maps progress 0..100 onto the duration in milliseconds: with a 200000 ms
					// duration and progress 25, 200000 * 25 / 100 = 50000. Multiplying before
					// dividing keeps precision, and the long duration keeps the product from
					// overflowing.
					mIjkMediaPlayer1.seekTo(mIjkMediaPlayer1.getDuration() * progress / 100);
					mTvCurrentTime.setText(TimeUtils.parsePlayTime(mIjkMediaPlayer1.getDuration() * progress / 100));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

        // The transparent format and keep-screen-on are set on the first surface only. Adding this
        // fragment as its callback is what later triggers surfaceCreated and so creates the
        // players.
        mSurfaceHolder1 = mVideoSurface.getHolder();
        mSurfaceHolder1.setFormat(PixelFormat.TRANSPARENT);
        mSurfaceHolder1.setKeepScreenOn(true);
        mSurfaceHolder1.addCallback(TestVideoFragment.this);

		mSurfaceHolder2 = mVideoSurface2.getHolder();

        mSurfaceHolder3 = mVideoSurface3.getHolder();

        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);

		// The null checks cover the case where surface 1 was never created and so neither player
		// exists.
		if (mIjkMediaPlayer1 != null) {
			mIjkMediaPlayer1.stop();
			mIjkMediaPlayer1.release();
		}

		if (mIjkMediaPlayer2 != null) {
			mIjkMediaPlayer2.stop();
			mIjkMediaPlayer2.release();
		}
    }

    @OnClick({
            R.id.btn_play, R.id.btn_pause, R.id.btn_stop, R.id.btn_change_video,
			R.id.btn_play2, R.id.btn_pause2, R.id.btn_change_view
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play:
                // These cases call player 1 directly, so they act on whichever instance prepare
                // built last.
                mIjkMediaPlayer1.start();
                break;

            case R.id.btn_pause:
                mIjkMediaPlayer1.pause();
                break;

            case R.id.btn_stop:
                mIjkMediaPlayer1.stop();
                break;

            case R.id.btn_change_video: {
				// Resetting the bar first fires onProgressChanged while the old player is still in
				// place. If progress was not already 0, that seeks the old player to 0 before
				// prepare releases it.
				mSeekBar.setProgress(0);
                // isRtmp is true when player 1's current source equals ADDR. In that case it is
                // rebuilt on ADDR_LIVE; otherwise, including when it plays the live stream, it is
                // rebuilt on ADDR.
                boolean isRtmp = TextUtils.equals(mIjkMediaPlayer1.getDataSource(), ADDR);
                // prepare releases the old player and creates a new one, so pause state and volume
                // do not carry over.
                prepare(isRtmp ? ADDR_LIVE : ADDR);
                break;
            }

			case R.id.btn_play2: {
				mIjkMediaPlayer2.start();
				break;
			}

			case R.id.btn_change_view: {
				Button btnChangeView = (Button)v;
				// The button label records which surface player 2 draws on. Each press swaps both
				// the label and the display between holder 2 and holder 3.
				if (TextUtils.equals(btnChangeView.getText(), "下")) {
					btnChangeView.setText("上");
					mIjkMediaPlayer2.setDisplay(mSurfaceHolder3);
				} else {
					btnChangeView.setText("下");
					mIjkMediaPlayer2.setDisplay(mSurfaceHolder2);
				}

				// briefly play muted so the new surface shows a frame, then pause again
				if (!mIjkMediaPlayer2.isPlaying()) {
					mIjkMediaPlayer2.setVolume(0, 0);
					mIjkMediaPlayer2.start();
					// The 10 ms delay is posted through mVideoSurface onto the UI thread. The
					// runnable reads mIjkMediaPlayer2 when it runs, so it pauses whatever player
					// the field refers to then and sets its volume to 1, 1.
					mVideoSurface.postDelayed(new Runnable() {
						@Override
						public void run() {
							mIjkMediaPlayer2.pause();
							mIjkMediaPlayer2.setVolume(1, 1);
						}
					}, 10);
				}
				break;
			}

			case R.id.btn_pause2: {
				mIjkMediaPlayer2.pause();
				break;
			}
        }
    }

    /**
     * Releases any current player 1 and builds a new one on the first surface, with this fragment
     * registered for all of its events. prepareAsync returns at once, and playback begins only
     * when onPrepared calls start. If setDataSource throws, the exception is only printed and the
     * field keeps the new, unprepared player.
     */
    private void prepare(String address) {
        try {
			if (mIjkMediaPlayer1 != null) {
				mIjkMediaPlayer1.release();
			}

			mIjkMediaPlayer1 = new IjkMediaPlayer();
			mIjkMediaPlayer1.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mIjkMediaPlayer1.setDisplay(mSurfaceHolder1);
            mIjkMediaPlayer1.setOnCompletionListener(TestVideoFragment.this);
            mIjkMediaPlayer1.setOnBufferingUpdateListener(TestVideoFragment.this);
            mIjkMediaPlayer1.setScreenOnWhilePlaying(true);
            mIjkMediaPlayer1.setOnPreparedListener(TestVideoFragment.this);
            mIjkMediaPlayer1.setOnSeekCompleteListener(TestVideoFragment.this);
            mIjkMediaPlayer1.setOnErrorListener(TestVideoFragment.this);
            mIjkMediaPlayer1.setOnInfoListener(TestVideoFragment.this);
            mIjkMediaPlayer1.setOnVideoSizeChangedListener(TestVideoFragment.this);
			mIjkMediaPlayer1.setDataSource(address);
			mIjkMediaPlayer1.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds player 2 the same way as player 1. The listener calls in the middle of this method
	 * act on player 2.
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
            mIjkMediaPlayer2.setOnCompletionListener(TestVideoFragment.this);
            mIjkMediaPlayer2.setOnBufferingUpdateListener(TestVideoFragment.this);
            mIjkMediaPlayer2.setScreenOnWhilePlaying(true);
            mIjkMediaPlayer2.setOnPreparedListener(TestVideoFragment.this);
            mIjkMediaPlayer2.setOnSeekCompleteListener(TestVideoFragment.this);
            mIjkMediaPlayer2.setOnErrorListener(TestVideoFragment.this);
            mIjkMediaPlayer2.setOnInfoListener(TestVideoFragment.this);
            mIjkMediaPlayer2.setOnVideoSizeChangedListener(TestVideoFragment.this);
			mIjkMediaPlayer2.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("TAG_VIDEO_FRAGMENT", "surfaceCreated");
        // Only the first surface has this callback, so both players are rebuilt each time surface
        // 1 is created: player 1 on ADDR_LIVE and player 2 on ADDR.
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
		// Stopping without releasing keeps both player objects; the next surfaceCreated releases
		// them inside prepare and prepare2 before building new ones.
		mIjkMediaPlayer1.stop();
		mIjkMediaPlayer2.stop();
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        Log.e("TAG_VIDEO_FRAGMENT", "onBufferingUpdate");

        // Both players report buffering here, but only player 1 drives the current-time label,
        // which refreshes on buffering updates rather than on a timer.
        if(mp == mIjkMediaPlayer1) {
            mTvCurrentTime.setText(TimeUtils.parsePlayTime(mp.getCurrentPosition()));
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        Log.e("TAG_VIDEO_FRAGMENT", "onCompletion");
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {

    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        Log.e("TAG_VIDEO_FRAGMENT", "onError：" + what + "， " + extra);
        // Returning false leaves the error unhandled by this listener.
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {

    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        Log.e("TAG_VIDEO_FRAGMENT", "onPrepared");
		// Each player starts as soon as it is prepared, so playback begins without a button press.
		mp.start();

        if(mp == mIjkMediaPlayer1) {
            // Only player 1's duration is shown, and the total-time label is set once per prepare.
            mTvTotalTime.setText(TimeUtils.parsePlayTime(mp.getDuration()));
        }
    }
}
