/*
 * Plays a video through the manager's shared player for the video's id and mirrors that player's
 * events into numbered states. Subclasses supply the layout and startPlayLogic, and they draw each
 * state in setStateAndUi. startPrepare makes this view the player's listener before preparing, and
 * a TextureView hands its surface to the player. The player's callbacks then drive the states:
 * preparing, then playing on first render, buffering, complete or error. Since the player is
 * shared, display and state writes go to it only while this view is its listener. A separate
 * receiver, built and registered by the subclass, reports switches between no network, mobile and
 * Wi-Fi.
 */
package com.velbevik.ajvideo.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velbevik.ajvideo.AjVideoManager;
import com.velbevik.ajvideo.AjVideoPlayer;
import com.velbevik.ajvideo.R;
import com.velbevik.ajvideo.listener.MediaPlayerListener;
import com.velbevik.ajvideo.model.MetaData;
import com.velbevik.ajvideo.model.VideoBean;
import com.belnoro.android.base.video.utils.NetworkUtils;

import java.util.Locale;

/**
 * The view that binds the shared player of its video to a texture and follows the player's state:
 * 0 normal, 1 preparing, 2 playing, 3 buffering, 5 paused, 6 resumed (handled as playing), 7
 * complete, 8 error. The player is the manager's one for the video's id; the view is its listener
 * while it plays. While playing it watches the network and reports changes to onNetChanged.
 */
public abstract class VideoView extends FrameLayout implements MediaPlayerListener, TextureView.SurfaceTextureListener {

    /** What the page hosting the view hears from it. */
    public interface VideoCallback {
        void onVideoPlay(String url, VideoView view);

        void onShowNextTitle(boolean show, VideoView view);

        void onAdjustVolume(boolean isStart, VideoView view);

        void onFullPop();
    }

    protected Context mContext;
    protected ViewGroup mTextureViewContainer;
    protected VideoCallback mVideoCallback;
    protected VideoBean mVideoBean;
    protected MetaData mMetaData;
    /**
     * The state this view last set; the state reported outward is the player's, read through
     * getCurrentVideoState.
     */
    protected int mCurrentVideoState;
    protected int mVideoPos;
    /**
     * Position in ms to seek to once the player is prepared; reset to 0 after it is used.
     */
    protected int mSeekOnStart;
    protected int mTotalDuration;
    protected int mVideoWidth;
    protected int mVideoHeight;
    protected int mScreenWidth;
    protected int mScreenHeight;
    protected boolean mHadPlay;
    /**
     * Copied from the video when preparing starts.
     */
    protected boolean mLooping;

    private BroadcastReceiver mNetReceiver;
    /**
     * The last network type seen ("NONE", "MOBILE" or "WIFI"), so only real changes are reported.
     */
    private String mNetType;

    public VideoView(Context context) {
        super(context);
        init(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        mContext = context;
        // Inflates the subclass layout into this view; that layout must contain
        // R.id.surface_container, or the texture container stays null and addTextureView does
        // nothing.
        View.inflate(context, getLayoutId(), this);
        mTextureViewContainer = (ViewGroup) findViewById(R.id.surface_container);
        // The screen size is read once, at construction.
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    public abstract int getLayoutId();

    protected abstract void setStateAndUi(int state);

    public abstract void startPlayLogic();

    /** currentType is "NONE", "MOBILE" or "WIFI". */
    protected void onNetChanged(String currentType) {
    }

    protected void showDefaultPauseCover() {
    }

    protected Context getActivityContext() {
        Context context = getContext();
        // Unwraps nested context wrappers until an Activity is found; if none is found, the view's
        // own context is returned.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? context : getContext();
    }

    protected String getPlayKey() {
        // With no video, the key is "", so the manager is asked for the player under the empty
        // key.
        return mVideoBean == null ? "" : mVideoBean.getId();
    }

    public AjVideoPlayer getVideoPlayer() {
        return AjVideoManager.instance().getPlayer(getPlayKey());
    }

    protected boolean isCurrentMediaListener() {
        // The player is shared by every view that shows the same video id, so this tells whether
        // this view currently owns its callbacks.
        return getVideoPlayer().listener() == this;
    }

    public int getCurrentVideoState() {
        return getVideoPlayer().getCurrentVideoState();
    }

    protected void setCurrentVideoState(int state) {
        mCurrentVideoState = state;
        // Writing to the player only while this view is its listener keeps a view that lost the
        // player from overwriting the active view's state.
        if (isCurrentMediaListener()) {
            getVideoPlayer().setCurrentVideoState(state);
        }
    }

    public int getDuration() {
        // Casts the player's long duration to int.
        return (int) getVideoPlayer().getDuration();
    }

    public int getCurrentPositionWhenPlaying() {
        int state = getCurrentVideoState();
        // Asks the player only while playing (2), buffering (3) or paused (5); every other state
        // gives 0.
        return state == 2 || state == 3 || state == 5 ? (int) getVideoPlayer().getCurrentPosition() : 0;
    }

    protected int getBufferPoint() {
        return getVideoPlayer().getBufferPoint();
    }

    protected int getVideoPos() {
        return mVideoPos;
    }

    protected VideoBean.OriginItem getOriginItem() {
        return mVideoBean == null ? new VideoBean.OriginItem("") : mVideoBean.getOriginItem();
    }

    /** The size of the low bit-rate stream, in bytes; 0 while the video does not tell it. */
    protected long getLowBitRateTotalSize() {
        return 0;
    }

    protected String getNetSpeedText() {
        long speed = getVideoPlayer().getTcpSpeed();
        // Speed is in bytes per second. Values of at least 1 MiB show in MB with two decimals, for
        // example 1572864 gives "1.50 MB/s". Smaller values show in KB with one decimal, for
        // example 512000 gives "500.0 KB/s".
        return speed >= 1024 * 1024 ? String.format(Locale.US, "%.2f MB/s", speed / 1048576f)
                : String.format(Locale.US, "%.1f KB/s", speed / 1024f);
    }

    protected boolean isPlayingOrWillPlaying() {
        int state = getCurrentVideoState();
        // Preparing (1), playing (2) and buffering (3) count; paused and resumed do not.
        return state == 1 || state == 2 || state == 3;
    }

    /** Hands the video to its player and starts preparing it; this view becomes the player's listener. */
    protected void startPrepare() {
        // Without a video there is nothing to prepare, and the state stays unchanged.
        if (mVideoBean == null) {
            return;
        }
        AjVideoPlayer player = getVideoPlayer();
        // Set before prepare so the player's first callbacks already reach this view.
        player.setListener(this);
        // setVideoPos falls back to the best stream (0) when the index is out of range.
        mVideoBean.setVideoPos(mVideoPos);
        mLooping = mVideoBean.isLooping();
        player.prepare(getContext(), mVideoBean);
        // State 1 (preparing); onInfo moves it to playing once the first frame renders.
        setStateAndUi(1);
    }

    /** A fresh texture in the container; the player draws on it once it is available. */
    protected void addTextureView() {
        if (mTextureViewContainer == null) {
            return;
        }
        // Drops any earlier texture so only one surface feeds the player.
        mTextureViewContainer.removeAllViews();
        TextureView textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        mTextureViewContainer.addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected void updatePauseCover() {
        if (getCurrentVideoState() == 5) {
            showDefaultPauseCover();
        }
    }

    protected void releasePauseCover() {
        getVideoPlayer().releasePauseBitmap();
    }

    protected void createNetWorkState() {
        // Builds the receiver only once. mNetType is seeded with the current type, so the first
        // broadcast reports nothing unless the type has really changed.
        if (mNetReceiver == null) {
            mNetType = currentNetType();
            mNetReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String type = currentNetType();
                    if (!type.equals(mNetType)) {
                        mNetType = type;
                        onNetChanged(type);
                    }
                }
            };
        }
    }

    protected void listenerNetWorkState() {
        if (mNetReceiver != null) {
            // Registers on the application context; a receiver that createNetWorkState has not
            // built yet is never registered.
            getContext().getApplicationContext().registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    protected void releaseNetWorkState() {
        if (mNetReceiver != null) {
            try {
                getContext().getApplicationContext().unregisterReceiver(mNetReceiver);
            } catch (IllegalArgumentException e) {
                // it was not registered
            }
            // Cleared so that a later createNetWorkState builds a fresh receiver.
            mNetReceiver = null;
        }
    }

    private String currentNetType() {
        // No network available wins over any Wi-Fi check; otherwise Wi-Fi is tested before mobile
        // is assumed.
        if (!NetworkUtils.isAvailable(getContext())) {
            return "NONE";
        }
        return NetworkUtils.isWifiConnected(getContext()) ? "WIFI" : "MOBILE";
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Draws on a new Surface each time a texture becomes available; this happens whether or
        // not this view is the player's listener.
        getVideoPlayer().setDisplay(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Clears the display only while this view owns the player, so another view's surface is
        // left alone.
        if (isCurrentMediaListener()) {
            getVideoPlayer().setDisplay(null);
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onPrepared() {
        // Starts playback as soon as preparing ends; the state only moves to playing later, on the
        // first-render info code.
        getVideoPlayer().start();
        // Applies a pending start position once, then clears it so later prepares start from the
        // beginning.
        if (mSeekOnStart > 0) {
            getVideoPlayer().seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        // 3 rendering started, 701 buffering started, 702 buffering ended (the ijk player's codes).
        if (what == 3) {
            mHadPlay = true;
            setStateAndUi(2);
        } else if (what == 701) {
            setStateAndUi(3);
        } else if (what == 702 && getCurrentVideoState() == 3) {
            setStateAndUi(2);
        }
    }

    @Override
    public void onAutoCompletion() {
        // State 7: playback reached the end on its own.
        setStateAndUi(7);
    }

    @Override
    public void onCompletion() {
        // State 0: playback ended and the view is back to normal.
        setStateAndUi(0);
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onError(int what, int extra) {
        // Any player error maps to state 8; what and extra are not used here.
        setStateAndUi(8);
    }

    @Override
    public void onVideoSizeChanged() {
        mVideoWidth = getVideoPlayer().getCurrentVideoWidth();
        mVideoHeight = getVideoPlayer().getCurrentVideoHeight();
        // Requests layout so a subclass can size itself to the new video width and height.
        requestLayout();
    }

    @Override
    public void pause() {
        int state = getCurrentVideoState();
        // Only preparing, playing or buffering can be paused; in every other state, including an
        // existing pause, nothing happens.
        if (state == 1 || state == 2 || state == 3) {
            getVideoPlayer().pause();
            setStateAndUi(5);
        }
    }

    @Override
    public void pauseWhenLeave() {
        // Leaving the page does the same as an ordinary pause here.
        pause();
    }

    @Override
    public void resume() {
        // Only a paused player restarts. It goes to state 6, which the subclass handles as
        // playing.
        if (getCurrentVideoState() == 5) {
            getVideoPlayer().start();
            setStateAndUi(6);
        }
    }
}
