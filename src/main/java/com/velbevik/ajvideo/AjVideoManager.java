/*
 * Keeps one player per string key in a bounded map, plus a shared fallback player for empty keys,
 * and routes pause, resume and release commands to the most recently used player. Key order in the
 * map drives recency: each new player or changePlayer call moves a key to the end, and
 * getLatestPlayer reads the last entry. Once a sixth key is added, the oldest player is evicted
 * and released. All players share one background HandlerThread. A single HTTP caching proxy is
 * created lazily, and it looks up the player for a URL to get that video's request headers and to
 * report cache progress.
 */
package com.velbevik.ajvideo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.velbevik.ajvideo.model.VideoBean;
import com.belnoro.android.base.video.utils.CommonUtil;
import com.belnoro.android.base.utils.FileUtils;
import com.belnoro.android.base.video.utils.StorageUtils;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.Md5FileNameGenerator;
import com.danikula.videocache.headers.HeaderInjector;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * IJK 描述：视频管理类： 设想用一个map来管理 不同key的AjVideoPlayer， 每个key对应一个player 好处： （1）当多个页面都需要播放视频的时候，不需要多个页面都创建一个AjVideoPlayer
 */

public class AjVideoManager implements CacheListener {

    /**
     * Used as the name of the shared media HandlerThread.
     */
    public static String TAG = "AjVideoManager";

    // 用于线程处理
    private HandlerThread mMediaHandlerThread;

    /**
     * Eager singleton, so the constructor runs when the class is first loaded: it starts the media
     * thread and sets the native log level.
     */
    private static AjVideoManager mInstance = new AjVideoManager();

    /**
     * 最新的播放器
     */
    private AjVideoPlayer mLatestPlayer;

    /**
     * 播放管理器Map
     */
    private Map<String, AjVideoPlayer> mPlayerMap = null;

    /**
     * 默认的空的播放器
     */
    private AjVideoPlayer mEmptyPlayer;

    /**
     * Passed to IjkMediaPlayer.native_setLogLevel by the constructor and by setLogLevel.
     */
    private int logLevel = 3;

    /**
     * 主线程Handler
     */
    private Handler mainThreadHandler = new Handler();

    /**
     * Built lazily by getProxy and rebuilt whenever it is null or no longer alive; setProxy can
     * replace it.
     */
    private HttpProxyCacheServer proxy;
    public boolean isAllowMobileFlow;
    private SharedPreferences sharedPreferences;

    /**
     * Returns true if the in-memory flag is set, or else if the stored "flow_play_switch"
     * preference is true, which defaults to false when absent. The preferences are fetched once,
     * using the first context passed in.
     */
    public boolean isAllowMobileFlow(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("am990",
                    Context.MODE_PRIVATE);
        }
        return isAllowMobileFlow || sharedPreferences
                .getBoolean("flow_play_switch", false);
    }

    public void setAllowMobileFlow(boolean allowMobileFlow) {
        isAllowMobileFlow = allowMobileFlow;
    }

    /**
     * The thread must be started before any player is built on it, including the empty fallback
     * player.
     */
    private AjVideoManager() {
        mMediaHandlerThread = new HandlerThread(TAG);
        mMediaHandlerThread.start();
        mEmptyPlayer = new AjVideoPlayer(mMediaHandlerThread);

        // 创建一个最大size为5的map
        mPlayerMap = new LinkedHashMap<String, AjVideoPlayer>() {
            @Override
            protected boolean removeEldestEntry(
                    Map.Entry<String, AjVideoPlayer> eldest) {

                // removeEldestEntry runs after each put, so the map holds at most five players.
                // For example, with keys A to E present, adding F makes the size 6: A's listener
                // gets onCompletion, A is released and then dropped.
                if (this.size() > 5) {
                    AjVideoPlayer player = eldest.getValue();

                    if (player.listener() != null) {
                        player.listener().onCompletion();
                    }
                    player.release();

                    return true;
                } else {
                    return false;
                }
            }
        };

        // IJK 实际上控制的是底下库的log级别。
        setLogLevel(logLevel);
    }

    /*
     * @return 单例AjVideoManager
     */
    public static AjVideoManager instance() {
        return mInstance;
    }

    /*
     * @描述 创建AjVideoPlayer对象
     *
     * @param string key 唯一确认的key
     *
     * @return AjVideoPlayer
     */
    private AjVideoPlayer newPlayer(String key) {
        // Empty keys share mEmptyPlayer, which is never stored in the map, so it is never evicted
        // and getLatestPlayer never returns it.
        if (TextUtils.isEmpty(key)) {
            return mEmptyPlayer;
        }

        AjVideoPlayer newPlayer = new AjVideoPlayer(mMediaHandlerThread);
        // Creating a player through this put becomes the newest entry and may evict the oldest
        // one.
        synchronized (mPlayerMap) {
            mPlayerMap.put(key, newPlayer);
        }

        return newPlayer;
    }

    /*
     * @描述 是否存在该播放器 key
     *
     * @param string key 唯一确认的key
     *
     * @return boolean
     */
    public boolean hasPlayer(String key) {
        // Only checks for the key and never creates a player, unlike getPlayer.
        return !TextUtils.isEmpty(key) && mPlayerMap.containsKey(key);
    }

    /*
     * @描述 根据url获取已经有的播放器，没有则返回空的播放器
     */
    private AjVideoPlayer getPlayerByUrl(String url) {
        synchronized (mPlayerMap) {
            // Returns the first player, in map order, whose video matches the URL, or mEmptyPlayer
            // if none does, so callers never get null.
            for (Map.Entry<String, AjVideoPlayer> item : mPlayerMap.entrySet()) {
                if (item.getValue() != null && item.getValue().hasSameVideo(url)) {
                    return item.getValue();
                }
            }
        }
        return mEmptyPlayer;
    }

    /*
     * @描述 通过key获取播放器
     *
     * @param string key 唯一确认的key
     *
     * @return AjVideoPlayer
     */
    public AjVideoPlayer getPlayer(String key) {
        if (TextUtils.isEmpty(key)) {
            return mEmptyPlayer;
        }

        // A missing key creates and registers a new player, which becomes the latest entry.
        AjVideoPlayer player = mPlayerMap.get(key);
        if (player == null) {
            player = newPlayer(key);
        }
        return player;
    }

    /*
     * @描述 push新的播放器到 最新，暂停上一个播放
     *
     * @param string key 唯一确认的key
     */
    public void changePlayer(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        AjVideoPlayer player = mPlayerMap.get(key);
        // If the key is not in the map, player is null: the previous player is still paused and
        // mLatestPlayer becomes null.
        if (mLatestPlayer != player) {
            if (mLatestPlayer != null) {
                mLatestPlayer.pause();
                if (mLatestPlayer.listener() != null) {
                    mLatestPlayer.listener().pause();
                }
            }

            if (player != null) {
                synchronized (mPlayerMap) {
                    // The key is removed and then put again because re-putting an existing key
                    // does not change insertion order. For example, order A,B,C becomes B,C,A
                    // after changePlayer("A").
                    mPlayerMap.remove(key);
                    mPlayerMap.put(key, player);
                }
            }
            mLatestPlayer = player;
        }
    }

    /*
     * @描述 暂停当前播放器
     */
    public void pause() {
        // pause, pauseWhenLeave, resume, release and releaseAll all run their work on the
        // handler's thread, either directly or by posting it there.
        if (isMainThread()) {
            doPause();
        } else {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    doPause();
                }
            });
        }
    }

    /*
     * 暂停当前播放器
     **/
    private void doPause() {
        // The target is the last map entry, not mLatestPlayer, so a player just created by
        // getPlayer counts as the latest even without a changePlayer call.
        AjVideoPlayer player = getLatestPlayer();
        if (player != null && player.listener() != null) {
            player.listener().pause();
        }
    }

    /*
     * @描述 离开界面的暂停当前播放器
     */
    public void pauseWhenLeave() {
        if (isMainThread()) {
            doPauseWhenLeave();
        } else {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    doPauseWhenLeave();
                }
            });
        }
    }

    /**
     * 离开界面的暂停当前播放器
     *
     */
    private void doPauseWhenLeave() {
        AjVideoPlayer player = getLatestPlayer();
        if (player != null && player.listener() != null) {
            player.listener().pauseWhenLeave();
        }
    }

    /*
     * @描述 恢复当前播放器
     */
    public void resume() {
        if (isMainThread()) {
            doResume();
        } else {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    doResume();
                }
            });
        }
    }

    /**
     * 恢复当前播放器
     *
     */
    private void doResume() {
        AjVideoPlayer player = getLatestPlayer();
        if (player != null && player.listener() != null) {
            player.listener().resume();
        }
    }

    /*
     * @描述 释放当前播放器
     */
    public void release() {
        if (isMainThread()) {
            doRelease();
        } else {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    doRelease();
                }
            });
        }
    }

    /**
     * 释放当前播放器
     *
     */
    private void doRelease() {
        // The player is released but stays in the map under its key, so getPlayer returns the same
        // released instance later.
        AjVideoPlayer player = getLatestPlayer();
        if (player != null) {
            if (player.listener() != null) {
                player.listener().pause();
                player.listener().onCompletion();
            }
            player.release();
        }
    }

    /*
     * @描述 释放所有的播放器
     */
    public void releaseAll() {
        if (isMainThread()) {
            doReleaseAll();
        } else {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    doReleaseAll();
                }
            });
        }
    }

    private void doReleaseAll() {
        // Only the latest player's listener gets pause, but every player's listener gets
        // onCompletion before release.
        AjVideoPlayer player = getLatestPlayer();
        if (player != null && player.listener() != null) {
            player.listener().pause();
        }
        for (Map.Entry<String, AjVideoPlayer> item : mPlayerMap.entrySet()) {
            if (item.getValue() != null) {
                if (item.getValue().listener() != null) {
                    item.getValue().listener().onCompletion();
                }
                item.getValue().release();
            }
        }
        // Clearing the map means later getPlayer calls build fresh players.
        synchronized (mPlayerMap) {
            mPlayerMap.clear();
        }
    }

    /**
     * Static accessor that stores any new proxy on the singleton, so all callers share one proxy
     * while it is alive.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        HttpProxyCacheServer proxy = AjVideoManager.instance().proxy;
        if (proxy == null || !proxy.isAlive()) {
            proxy = AjVideoManager.instance().newProxy(context);
            AjVideoManager.instance().proxy = proxy;
        }
        return proxy;
    }

    public void setProxy(HttpProxyCacheServer proxy) {
        this.proxy = proxy;
    }

    public HttpProxyCacheServer newProxy(Context context) {
        // The application context is used so the proxy does not hold on to the caller's context.
        return new HttpProxyCacheServer.Builder(context.getApplicationContext())
                .headerInjector(new UserAgentHeadersInjector()).build();
    }


    private class UserAgentHeadersInjector implements HeaderInjector {
        // add request header
        @Override
        public Map<String, String> addHeaders(String url) {
            // Headers come from the VideoBean of the player whose video matches the URL. A player
            // without a bean yields an empty, mutable map.
            VideoBean videoBean = getPlayerByUrl(url).getVideoBean();
            if (videoBean == null) {
                return new HashMap<>();
            } else {

                return videoBean.getMapHeadData();
            }
        }
    }

    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {
        // Cache progress goes to the player showing this URL, or to mEmptyPlayer when no player
        // matches.
        getPlayerByUrl(url).setBufferPoint(percentsAvailable);
    }

    public void unregisterCacheListener() {
        // Does nothing if no proxy has been created yet.
        if (proxy != null) {
            proxy.unregisterCacheListener(this);
        }
    }

    /**
     * 清楚缓存文件夹
     */
    public static void clearAllDefaultCache(Context context) {
        // 把整个文件夹下面的文件全部清除。
        String videoCacheDirPath = StorageUtils.getIndividualCacheDirectory(context.getApplicationContext()).getAbsolutePath();
        FileUtils.deleteFiles(new File(videoCacheDirPath));
    }

    /**
     * 清除指定url的缓存文件
     */
    public static void clearDefaultCache(Context context,String url) {
        // The cache file name is the Md5FileNameGenerator result for the URL. The partial download
        // is stored under that name plus ".download", so both files are deleted.
        String fileName = new Md5FileNameGenerator().generate(url);
        String tmpPath = StorageUtils.getIndividualCacheDirectory(context.getApplicationContext()).getAbsolutePath()
                + File.separator + fileName
                + ".download";
        String path = StorageUtils.getIndividualCacheDirectory(context.getApplicationContext()).getAbsolutePath()
                + File.separator + fileName;
        CommonUtil.deleteFile(tmpPath);
        CommonUtil.deleteFile(path);
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
        IjkMediaPlayer.native_setLogLevel(this.logLevel);
    }

    private AjVideoPlayer getLatestPlayer() {
        Map.Entry<String, AjVideoPlayer> lastEntry = null;
        // LinkedHashMap has no direct accessor for its last entry, so the whole entry set is
        // walked. Returns null when the map is empty.
        Iterator<Map.Entry<String, AjVideoPlayer>> each = mPlayerMap.entrySet().iterator();
        while (each.hasNext()) lastEntry = each.next();

        return lastEntry == null ? null : lastEntry.getValue();
    }

    private boolean isMainThread() {
        // Compares the main looper with the calling thread's looper; a thread without a looper
        // gets null from myLooper and so counts as not main.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
