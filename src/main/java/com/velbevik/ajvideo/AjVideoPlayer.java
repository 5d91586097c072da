/*
 * Wraps one IjkMediaPlayer so that preparing, binding a surface, releasing and switching bitrate
 * run on the looper of a supplied HandlerThread. The public prepare, setDisplay, release and
 * changeBitRate methods pack their arguments into Messages, and MediaHandler dispatches each one
 * to its private counterpart. Those counterparts rewrite the bean's URL through getProxyUrl and
 * rebuild the player in initMediaPlayer. Player callbacks are re-posted to the constructing
 * thread's Handler and passed on to a weakly held MediaPlayerListener, and a delayed runnable
 * there reports a buffering timeout as an error unless a later callback cancels it. start, pause,
 * seekTo and the getters call the current player directly on the caller's thread and fall back to
 * zero or false when it is null.
 */
package com.velbevik.ajvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.velbevik.ajvideo.listener.MediaPlayerListener;
import com.velbevik.ajvideo.model.VideoBean;
import com.velbevik.ajvideo.model.VideoOption;
import com.belnoro.android.base.video.utils.CommonUtil;
import com.belnoro.android.base.video.utils.L;
import com.belnoro.android.base.video.utils.StorageUtils;
import com.dalvofen.ajframe.utils.ListUtil;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * class desc:
 * <p>
 * Calls MediaPlayer methods on the media handler thread
 */
public class AjVideoPlayer
        implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnInfoListener {

    public static String TAG = "AjVideoPlayer";

    /**
     * Passed as both what and extra to listener onError by mTimeOutRunnable when the buffering
     * timer fires.
     */
    private final static int BUFFER_TIME_OUT_ERROR = -192;

    /**
     * Bundle key under which the public prepare stores the bean and the handler-side prepare reads
     * it back.
     */
    private final static String BUNDLE_VIDEO_BEAN = "VideoBean";
    /**
     * Message.what codes; MediaHandler maps each one to the private method with the matching
     * purpose.
     */
    private final static int HANDLER_PREPARE = 0;
    private final static int HANDLER_SETDISPLAY = 1;
    private final static int HANDLER_RELEASE = 2;
    private final static int HANDLER_CHANGE_BITRATE = 3;

    /**
     * Created in the constructor, replaced on every initMediaPlayer and nulled by the handler-side
     * release, so each accessor checks it for null.
     */
    private IjkMediaPlayer mMediaPlayer;
    /**
     * Held weakly so this player does not keep the listener reachable; listener() returns null
     * once it is collected, and every callback checks for that.
     */
    private WeakReference<MediaPlayerListener> listener;

    protected int mRotate;
    private VideoBean mVideoBean;
    private MediaHandler mMediaHandler;

    /**
     * Bound to the looper of the thread that ran the constructor; all listener callbacks and the
     * timeout runnable run there.
     */
    private Handler mainThreadHandler;
    private AudioManager mAudioManager;
    private Bitmap mPauseBitmap;


    /**
     * Only stored and returned here; no code in this class reads its value.
     */
    private int mCurrentVideoState = 0;
    /**
     * Reset to 0 by initMediaPlayer and filled from the player in onVideoSizeChanged.
     */
    private int currentVideoWidth = 0;
    private int currentVideoHeight = 0;

    /**
     * Highest buffering percent reported so far; it only grows until release or setBufferPoint
     * resets it, e.g. updates 40, 30, 55 are reported as 40, 40, 55.
     */
    private int mBufferPoint;
    private List<VideoOption> optionModelList;
    /**
     * Delay in milliseconds before mTimeOutRunnable fires; setTimeOut replaces it.
     */
    private int timeOut = 8000;
    private boolean needTimeOutOther;//缓冲超过最大值是否需要按超时处理
    private boolean needMute = false;
    /**
     * Set by getProxyUrl when the resolved URL no longer starts with http, i.e. it points at a
     * local file; clearCurrentCache uses it to pick what to delete.
     */
    private boolean mIsCacheFile = false;
    /**
     * Gates the proxy branch of getProxyUrl and the file deletion in clearCurrentCache.
     */
    private boolean mIsNeedCache = true;

    /**
     * Only reports the error; the player itself is left running, and removeCallbacks in
     * cancelTimeOutBuffer clears every pending post of it.
     */
    private Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            //在尝试超时后，回调给上层
            if (listener() != null) {
                L.e("time out for error listener");
                listener().onError(BUFFER_TIME_OUT_ERROR, BUFFER_TIME_OUT_ERROR);
            }
        }
    };


    /**
     * mediaPlayer thread
     */
    private class MediaHandler extends Handler {
        /**
         * A Handler processes messages one at a time on its looper, so prepare, display, release
         * and bitrate work never overlap one another.
         */
        MediaHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Unknown what values fall through and are ignored.
            switch (msg.what) {
                case HANDLER_PREPARE:
                    prepare(msg);
                    break;
                case HANDLER_SETDISPLAY:
                    showDisplay(msg);
                    break;
                case HANDLER_RELEASE:
                    release(msg);
                    break;
                case HANDLER_CHANGE_BITRATE:
                    changeBitRate(msg);
                    break;
            }
        }
    }

    /**
     * The player and both handlers are created only for a live thread; otherwise all three stay
     * null. new Handler() binds to the current thread's looper, so this thread must have one.
     */
    AjVideoPlayer(HandlerThread handlerThread) {
        if (null != handlerThread && handlerThread.isAlive()) {
            mMediaPlayer = new IjkMediaPlayer();
            mMediaHandler = new MediaHandler(handlerThread.getLooper());
            mainThreadHandler = new Handler();
        }
    }

    public MediaPlayerListener listener() {
        return listener == null ? null : listener.get();
    }

    /**
     * TextUtils.equals treats two nulls as equal; a videoID that does not match the current bean
     * leaves the listener unchanged.
     */
    public void setListener(MediaPlayerListener innerListener, String videoID) {
        if (mVideoBean != null && TextUtils.equals(videoID, mVideoBean.getId())) {
            setListener(innerListener);
        }
    }

    /**
     * Passing null clears the listener, so later callbacks are dropped.
     */
    public void setListener(MediaPlayerListener innerListener) {
        if (innerListener == null) {
            this.listener = null;
        } else {
            this.listener = new WeakReference<>(innerListener);
        }
    }

    public VideoBean getVideoBean() {
        return mVideoBean;
    }

    /**
     * 读取原始条目的 url
     */
    public String getProxyUrl(final Context context) {
        // Reads the origin item's URL rather than the bean's current URL, so repeated calls start
        // from the unproxied address; with no bean it returns an empty string.
        return mVideoBean == null ? "" : getProxyUrl(context, mVideoBean.getOriginItem().getUrl());
    }

    /**
     * 通过 url
     */
    public String getProxyUrl(final Context context, String url) {
        // A null URL yields an empty string and leaves mIsCacheFile unchanged.
        String playUrl;
        if (url == null) {
            playUrl = "";
        } else {
            // Remote http URLs that are neither loopback nor m3u8 go through the shared
            // HttpProxyCacheServer; a result no longer starting with http is a cached local file,
            // otherwise the manager is registered to follow that URL's cache progress.
            if (mIsNeedCache && url.startsWith("http") && !url.contains("127.0.0.1") && !url.contains(".m3u8")) {
                HttpProxyCacheServer proxy = AjVideoManager.getProxy(context.getApplicationContext());
                playUrl = proxy.getProxyUrl(url);
                mIsCacheFile = !playUrl.startsWith("http");
                if (!mIsCacheFile) {
                    proxy.registerCacheListener(AjVideoManager.instance(), url);
                }
            } else if (!mIsNeedCache && !url.startsWith("http")
                    && !url.startsWith("rtmp") && !url.startsWith("rtsp") && !url.contains(".m3u8")) {
                // Caching off and not a network scheme or m3u8: the URL is played as a local file.
                playUrl = url;
                mIsCacheFile = true;
            } else {
                // Every other URL, such as rtmp, rtsp, m3u8 or loopback, is played unchanged and
                // counts as not cached.
                playUrl = url;
                mIsCacheFile = false;
            }
        }

        return playUrl;
    }


    /**
     * Each call builds a fresh player: the previous one is released and the sizes zeroed.
     * prepareAsync returns at once and onPrepared arrives later; any setup exception is routed
     * through onError(-1, 0) on the listener thread.
     */
    private void initMediaPlayer() {
        try {
            currentVideoWidth = 0;
            currentVideoHeight = 0;
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            mMediaPlayer = new IjkMediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnNativeInvokeListener(new IjkMediaPlayer.OnNativeInvokeListener() {
                @Override
                public boolean onNativeInvoke(int what, Bundle args) {
                    return true;
                }
            });
            // The bean's URL has already been rewritten by getProxyUrl before this runs.
            mMediaPlayer.setDataSource(mVideoBean.getUrl(), mVideoBean.getMapHeadData());
            mMediaPlayer.setLooping(mVideoBean.isLooping());
            // Speed is set only when positive and not 1; zero or negative values keep the player
            // default.
            if (mVideoBean.getSpeed() != 1 && mVideoBean.getSpeed() > 0) {
                mMediaPlayer.setSpeed(mVideoBean.getSpeed());
            }

            // Options are applied after setDataSource and before prepareAsync; valueType 0 uses
            // the numeric overload, and any other type uses the string one.
            if (ListUtil.exist(optionModelList)) {
                for (VideoOption optionModel : optionModelList) {
                    if (optionModel.getValueType() == 0) {
                        mMediaPlayer.setOption(optionModel.getCategory(), optionModel.getName(), optionModel.getValueInt());
                    } else {
                        mMediaPlayer.setOption(optionModel.getCategory(), optionModel.getName(), optionModel.getValueString());
                    }
                }
            }
            // Re-applies the stored mute flag to the new player, since volume set on the released
            // one does not carry over.
            setNeedMute(needMute);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnInfoListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            onError(mMediaPlayer, -1, 0);
        }
    }

    /**
     * Runs on the media thread; msg.obj carries the Context and the bundle carries the bean, and a
     * missing bean leaves the current state alone.
     */
    private void prepare(Message msg) {
        Context context = (Context) msg.obj;
        Bundle bundle = msg.getData();
        VideoBean videoBean = (VideoBean) bundle.getSerializable(BUNDLE_VIDEO_BEAN);
        if (videoBean != null) {
            mVideoBean = videoBean;
            mVideoBean.setUrl(getProxyUrl(context));
            initMediaPlayer();
        }
    }

    /**
     * A null obj detaches the surface; a non-null surface that is no longer valid is skipped,
     * leaving the previous one attached.
     */
    private void showDisplay(Message msg) {
        if (mMediaPlayer != null) {
            if (msg.obj == null) {
                mMediaPlayer.setSurface(null);
            } else {
                Surface object = (Surface) msg.obj;
                if (object.isValid()) mMediaPlayer.setSurface(object);
            }
        }
    }

    /**
     * After this the bean is null, so isSameVideo, hasSameVideo and isLowBitRate return false
     * until the next prepare.
     */
    private void release(Message msg) {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        AjVideoManager.instance().unregisterCacheListener();
        setNeedMute(false);
        mBufferPoint = 0;
        mVideoBean = null;

        cancelTimeOutBuffer();
    }

    /**
     * Ignored with no bean; otherwise arg1 becomes the bean's video position, the URL is
     * recomputed and the player is rebuilt from a new prepare.
     */
    private void changeBitRate(Message msg) {
        if (mVideoBean != null) {
            Context context = (Context) msg.obj;
            mVideoBean.setVideoPos(msg.arg1);
            mVideoBean.setUrl(getProxyUrl(context));
            initMediaPlayer();
        }
    }

    /**
     * Caller-thread half: focus is requested before posting, the timer starts at once when enabled
     * so it also covers preparation, and the manager is told which id is now active. A null bean
     * does nothing.
     */
    public void prepare(Context context, VideoBean videoBean) {
        if (videoBean != null) {
            initAudioManager(context);
            requestAudioFocus();

            Message msg = new Message();
            msg.what = HANDLER_PREPARE;
            Bundle bundle = new Bundle();
            bundle.putSerializable(BUNDLE_VIDEO_BEAN, videoBean);

            msg.setData(bundle);
            msg.obj = context;
            mMediaHandler.sendMessage(msg);

            if (needTimeOutOther) {
                startTimeOutBuffer();
            }
            AjVideoManager.instance().changePlayer(videoBean.getId());
        }
    }

    /**
     * 绑定surface
     */
    public void setDisplay(Surface holder) {
        // A null surface is allowed and detaches the display on the media thread.
        Message msg = new Message();
        msg.what = HANDLER_SETDISPLAY;
        msg.obj = holder;
        mMediaHandler.sendMessage(msg);
    }

    /**
     * 释放
     */
    public void release() {
        // Drops the bitmap reference without recycling it and gives up audio focus on the caller
        // thread before the media thread releases the player.
        mPauseBitmap = null;
        abandonAudioFocus();
        Message msg = new Message();
        msg.what = HANDLER_RELEASE;
        mMediaHandler.sendMessage(msg);
    }

    /**
     * Same path as prepare but without the timeout timer or changePlayer; videoType travels in
     * arg1.
     */
    public void changeBitRate(Context context, int videoType) {
        initAudioManager(context);
        requestAudioFocus();

        Message msg = new Message();
        msg.what = HANDLER_CHANGE_BITRATE;
        msg.obj = context;
        msg.arg1 = videoType;
        mMediaHandler.sendMessage(msg);
    }

    private void startTimeOutBuffer() {
        // the bean is set on the media thread, so it may not be there yet
        L.d("play: " + (mVideoBean == null ? null : mVideoBean.getUrl()));
        mainThreadHandler.postDelayed(mTimeOutRunnable, timeOut);
    }

    private void cancelTimeOutBuffer() {
        L.d("cancelTimeOutBuffer");
        // When needTimeOutOther is false the pending runnable is not removed.
        if (needTimeOutOther) {
            mainThreadHandler.removeCallbacks(mTimeOutRunnable);
        }
    }


    /**
     * IMediaPlayer callbacks are re-posted to mainThreadHandler so the listener always runs on the
     * constructing thread.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                cancelTimeOutBuffer();
                if (listener() != null) listener().onPrepared();
            }
        });
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                cancelTimeOutBuffer();
                if (listener() != null) listener().onAutoCompletion();
            }
        });
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, final int percent) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Keeps mBufferPoint monotonic, so a lower percent reports the previous maximum.
                if (percent > mBufferPoint) {
                    mBufferPoint = percent;
                }
                if (listener() != null) listener().onBufferingUpdate(mBufferPoint);
            }
        });
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                cancelTimeOutBuffer();
                if (listener() != null) listener().onSeekComplete();
            }
        });
    }

    /**
     * Returning true tells the player the error was handled; the timer is cancelled before the
     * listener hears of it.
     */
    @Override
    public boolean onError(final IMediaPlayer mp, final int what, final int extra) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                cancelTimeOutBuffer();
                if (listener() != null) listener().onError(what, extra);
            }
        });

        return true;
    }

    @Override
    public boolean onInfo(final IMediaPlayer mp, final int what, final int extra) {
        // Rotation is stored at once on the callback thread, before the post.
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
            mRotate = extra;
        }
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Buffering start restarts the timer and buffering end cancels it, only when
                // timeouts are enabled.
                if (needTimeOutOther) {
                    if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        startTimeOutBuffer();
                    } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        cancelTimeOutBuffer();
                    }
                }
                if (listener() != null) listener().onInfo(what, extra);
            }
        });
        // Returning false leaves the info event unconsumed.
        return false;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, final int width, final int height, int sar_num, int sar_den) {
        // Dimensions are read from the player instead of the width and height parameters.
        currentVideoWidth = mp.getVideoWidth();
        currentVideoHeight = mp.getVideoHeight();

        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener() != null) listener().onVideoSizeChanged();
            }
        });
    }


    /**
     * Audio focus
     */
    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        // Permanent or transient loss pauses the player and then informs the listener; other focus
        // changes are ignored.
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            pause();
                            if (listener() != null) listener().pause();
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Resolved once from the application context; later calls keep the first manager.
     */
    public void initAudioManager(Context context) {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /**
     * Requests transient focus on STREAM_MUSIC; does nothing before initAudioManager.
     */
    public void requestAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(onAudioFocusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public void abandonAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
    }

    public AudioManager getAudioManager() {
        return mAudioManager;
    }

    public int getCurrentVideoState() {
        return mCurrentVideoState;
    }

    public void setCurrentVideoState(int mCurrentVideoState) {
        this.mCurrentVideoState = mCurrentVideoState;
    }

    public void setBufferPoint(int mBufferPoint) {
        this.mBufferPoint = mBufferPoint;
    }

    public int getBufferPoint() {
        return mBufferPoint;
    }


    /**
     * Runs on the caller's thread; the manager is told about the bean's id even when there is no
     * player, and focus is requested only after an actual start.
     */
    public void start() {
        if (mVideoBean != null) {
            AjVideoManager.instance().changePlayer(mVideoBean.getId());
        }
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            requestAudioFocus();
        }
    }

    /**
     * Pauses only a playing player; the listener is not notified from here.
     */
    public void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void seekTo(long time) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(time);
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public boolean hasSameVideo(String url){
        return mVideoBean != null && mVideoBean.hasSameVideo(url);
    }

    public boolean isSameVideo(String videoId){
        return mVideoBean != null && TextUtils.equals(mVideoBean.getId(), videoId);
    }

    public boolean isSameVideo(String videoId, int videoType){
        return mVideoBean != null && mVideoBean.isSameVideo(videoId, videoType);
    }

    public boolean isCacheFile(){
        return mIsCacheFile;
    }

    public boolean isLowBitRate(){
        return mVideoBean!=null && mVideoBean.isLowBitRate();
    }

    /**
     * This getter and the ones below return 0 when no player exists.
     */
    public int getVideoSarNum() {
        return mMediaPlayer != null ? mMediaPlayer.getVideoSarNum() : 0;
    }

    public int getVideoSarDen() {
        return mMediaPlayer != null ? mMediaPlayer.getVideoSarDen() : 0;
    }

    public long getCurrentPosition() {
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    }

    public long getTcpSpeed() {
        return mMediaPlayer != null ? mMediaPlayer.getTcpSpeed() : 0;
    }

    public void setSpeed(float speed) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSpeed(speed);
        }
    }

    public void setOption(int category, String name, long value) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOption(category, name, value);
        }
    }

    public long getBitRate() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getBitRate();
    }


    public int getCurrentVideoWidth() {
        return currentVideoWidth;
    }

    public int getCurrentVideoHeight() {
        return currentVideoHeight;
    }


    public void setCurrentVideoHeight(int currentVideoHeight) {
        this.currentVideoHeight = currentVideoHeight;
    }

    public void setCurrentVideoWidth(int currentVideoWidth) {
        this.currentVideoWidth = currentVideoWidth;
    }

    public List<VideoOption> getOptionModelList() {
        return optionModelList;
    }

    public void setOptionModelList(List<VideoOption> optionModelList) {
        this.optionModelList = optionModelList;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    /**
     * The flag is kept even without a player so initMediaPlayer can apply it later; volume is 0
     * when muted and 1 otherwise.
     */
    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        if (mMediaPlayer != null) {
            if (needMute) {
                mMediaPlayer.setVolume(0, 0);
            } else {
                mMediaPlayer.setVolume(1, 1);
            }
        }
    }

    public Bitmap getPauseBitmap() {
        return mPauseBitmap;
    }

    public void setPauseBitmap(Bitmap mPauseBitmap) {
        this.mPauseBitmap = mPauseBitmap;
    }

    /**
     * Recycles and clears the bitmap only if it is not already recycled; exceptions are printed
     * and swallowed.
     */
    public void releasePauseBitmap() {
        try {
            if (mPauseBitmap != null && !mPauseBitmap.isRecycled()) {
                mPauseBitmap.recycle();
                mPauseBitmap = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public int getRotate() {
        return mRotate;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public boolean isNeedTimeOutOther() {
        return needTimeOutOther;
    }

    /**
     * The new values take effect the next time the timer is started or cancelled.
     */
    public void setTimeOut(int timeOut, boolean needTimeOutOther) {
        this.timeOut = timeOut;
        this.needTimeOutOther = needTimeOutOther;
    }

    /**
     * Does nothing without a bean. A cached local file is deleted and the URL reset to the origin;
     * a loopback proxy URL instead deletes the file named by Md5FileNameGenerator for the origin
     * URL plus a .download suffix in the individual cache directory.
     */
    public void clearCurrentCache(Context context) {
        if (mVideoBean != null) {
            if (mIsCacheFile && mIsNeedCache) {
                L.d(" mCacheFile Local Error " + mVideoBean.getUrl());
                CommonUtil.deleteFile(mVideoBean.getUrl().replace("file://", ""));
                mVideoBean.setUrl(mVideoBean.getOriginItem().getUrl());
            } else if (mVideoBean.getUrl().contains("127.0.0.1")) {
                Md5FileNameGenerator md5FileNameGenerator = new Md5FileNameGenerator();
                String name = md5FileNameGenerator.generate(mVideoBean.getOriginItem().getUrl());
                String videoPath = StorageUtils.getIndividualCacheDirectory(context.getApplicationContext()).getAbsolutePath() + File.separator + name + ".download";
                CommonUtil.deleteFile(videoPath);
            }
        }

    }
}
