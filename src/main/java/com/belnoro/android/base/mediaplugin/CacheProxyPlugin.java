/*
 * A singleton MediaManager listener that decides for each item whether playback reads a downloaded
 * file, a caching-proxy URL from HttpProxyCacheServer, or the source URL. At status 4097, and
 * again in actionBlockEvent, it applies the same rules. Sources in disabledSet, items larger than
 * 512 MB and secret items get no local URL. Other non-video items get a downloaded play address or
 * a proxy URL with a progress listener attached. It saves the last play time per source URL
 * through IAudioDownloadImpl and clears the item's cache at status 3. handleOnError disables a
 * failing local source and resumes once from the network, and proxy progress is posted on
 * EventBus.
 */
package com.belnoro.android.base.mediaplugin;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.download.audio.IAudioDownloadImpl;
import com.belnoro.android.base.download.audio.TableHelper;
import com.belnoro.android.base.download.audio.table.AudioTable;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.utils.FileUtils;
import com.belnoro.android.base.utils.ProgressIntervalUtil;
import com.belnoro.android.base.video.utils.CommonUtil;
import com.belnoro.android.base.video.utils.L;
import com.belnoro.android.base.video.utils.NetworkUtils;
import com.belnoro.android.base.video.utils.StorageUtils;
import com.belnoro.media.IBlockEvent;
import com.belnoro.media.IMediaListener;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;
import com.belnoro.media.MediaStatus;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;

public class CacheProxyPlugin implements IMediaListener, IBlockEvent {

    /**
     * 1024 × 1024 × 512 = 536 870 912 bytes; an item whose quality size is larger is never given a
     * local URL.
     */
    private static final long MAX_CACHE_SIZE = 1024 * 1024 * 512;
    private final ProxyCacheListener proxyCacheListener = new ProxyCacheListener();
    /**
     * Source URLs that must play from the network. Entries are only added, by handleOnError, so
     * each URL falls back at most once per process.
     */
    private final HashSet<String> disabledSet = new HashSet<>();
    /**
     * Created on first use by getProxy.
     */
    private HttpProxyCacheServer proxy;
    private static final CacheProxyPlugin mInstance = new CacheProxyPlugin();
    private ProgressIntervalUtil progressIntervalUtil;

    public static CacheProxyPlugin sharedInstance() {
        return mInstance;
    }

    private CacheProxyPlugin() {
        progressIntervalUtil = new ProgressIntervalUtil();
        MediaManager.sharedInstance().addListener(this);
    }

    @Override
    public void didStatusChanged(MediaContext mediaContext) {
        MediaInfo mediaInfo = mediaContext.mediaAgent.getCurrentMediaInfo();
        if (mediaContext.mediaStatus.state == 4097) {
            if (null != mediaInfo) {
                // The disabled check and the size check read the quality item's source URL and
                // size, while the local path below is derived from getMediaUrl.
                if (disabledSet.contains(mediaInfo.getQualityItem().getUrl()) || mediaInfo.getQualityItem().size > MAX_CACHE_SIZE || mediaInfo.isSecret) {
                    mediaInfo.getQualityItem().setLocalUrl(null);
                    return;
                }
                // ProxyServer
                String localUrl = "";
                String url = mediaInfo.getMediaUrl();
                if (!mediaInfo.isVideo) {
                    localUrl = getLocalPath(url);
                }
                if (!TextUtils.isEmpty(localUrl)) {
                    mediaInfo.getQualityItem().setLocalUrl(localUrl);
                    // Unregistering first keeps a single listener registration per URL when the
                    // same item starts more than once.
                    if (isProxyUrl(localUrl)) {
                        getProxy().unregisterCacheListener(proxyCacheListener, url);
                        getProxy().registerCacheListener(proxyCacheListener, url);
                    }
                } else if (!mediaInfo.isLocal()) {
                    // A non-local item with no local path is cleared back to its source; an item
                    // that is already local keeps its local URL.
                    mediaInfo.getQualityItem().setLocalUrl(null);
                }
            }
        } else if (mediaContext.mediaStatus.state == 3) {
            clearCurrentCache(mediaInfo);
        } else if (mediaContext.mediaStatus.state == 2
                && mediaContext.mediaStatus.liveState != MediaStatus.LiveState.Live
                && mediaContext.mediaStatus.time > 0) {
            // In state 2 the full duration is saved as the last play time, and only for non-live
            // items whose time is above zero.
            IAudioDownloadImpl.getInstance().setLastPlayTime(mediaInfo.getQualityItem().getUrl(), (long) mediaContext.mediaStatus.duration);
        }
    }

    @Override
    public void didProgressChanged(MediaContext mediaContext) {
        // Saves are throttled through progressIntervalUtil and skipped for live streams and at
        // time zero; the current media is cast to PlayListItem.
        if (progressIntervalUtil.isProgressIntervalEnough(1)
                && mediaContext.mediaStatus.liveState != MediaStatus.LiveState.Live
                && mediaContext.mediaStatus.time != 0) {
            PlayListItem mediaInfo = (PlayListItem) mediaContext.mediaAgent.getCurrentMediaInfo();
            IAudioDownloadImpl.getInstance().setLastPlayTime(mediaInfo.getQualityItem().getUrl(), (long) mediaContext.mediaStatus.time);
        }
    }

    public boolean handleOnError(Context context, MediaContext mediaContext) {
        MediaInfo mediaInfo = mediaContext.mediaAgent.getCurrentMediaInfo();
        String url = mediaInfo.getQualityItem().getUrl();
        // Recovery needs the network, a local source and a URL not yet disabled; a second error on
        // the same URL returns false.
        if (NetworkUtils.isAvailable(context) && mediaInfo.isLocal() && !disabledSet.contains(url)) {
            disabledSet.add(url);
            mediaInfo.getQualityItem().setLocalUrl(null);
            // Playback resumes from the source URL, and returning true tells the caller that the
            // error has been handled.
            MediaManager.sharedInstance().resume();
            return true;
        }
        return false;
    }

    public String getLocalPath(String url) {
        // A playable downloaded record wins; otherwise cacheable URLs get a proxy URL and
        // everything else gets an empty string.
        AudioTable audioTable = TableHelper.getAudiosByShareUrl(url);
        if (null != audioTable && audioTable.isCanPlay()) {
            return audioTable.getPlayAddress();
        }
        if (!isCanCache(url)) {
            return "";
        } else {
            return getProxy().getProxyUrl(url);
        }
    }

    private boolean isCanCache(String url) {
        // Only http(s) sources that are not HLS playlists, not already proxied and not webrtc
        // streams are routed through the proxy.
        return !TextUtils.isEmpty(url) && url.startsWith("http") && !url.contains(".m3u8") && !isProxyUrl(url) &&
        !url.startsWith("webrtc://");
    }

    private boolean isProxyUrl(String url) {
        // Proxy URLs are recognised by the loopback address in the text.
        return url.contains("127.0.0.1");
    }

    private HttpProxyCacheServer getProxy() {
        if (null == proxy) {
            Application application = AppManager.getInstance().getApplication();
            // The proxy is built with the library's default settings on the application context.
            proxy = new HttpProxyCacheServer.Builder(application.getApplicationContext()).build();
        }
        return proxy;
    }

    /**
     * 清除音视频缓存
     */
    public void clearAllDefaultCache(Context context){
        // Deletes the proxy's whole cache directory.
        String directoryName = StorageUtils.getIndividualCacheDirectory(context.getApplicationContext()).getAbsolutePath();
        File cacheDir = new File(directoryName);
        FileUtils.deleteFile(cacheDir);
    }

    public static void clearDefaultCache(Context context, String url) {
        Md5FileNameGenerator md5FileNameGenerator = new Md5FileNameGenerator();
        // The MD5 name matches the proxy's own file naming, so both the partial .download file and
        // the finished file for this URL are removed.
        String name = md5FileNameGenerator.generate(url);
        String downloadFilePath = StorageUtils.getIndividualCacheDirectory(context.getApplicationContext()).getAbsolutePath() + File.separator + name + ".download";
        String cacheFilePath = StorageUtils.getIndividualCacheDirectory(context.getApplicationContext()).getAbsolutePath() + File.separator + name;

        CommonUtil.deleteFile(downloadFilePath);
        CommonUtil.deleteFile(cacheFilePath);

    }

    public void clearCurrentCache(MediaInfo mediaInfo) {
        if(mediaInfo == null)
            return;
        File mCacheFile = new File(mediaInfo.getMediaUrl());
        // A media URL that exists as a file is a local copy and is deleted. A proxy URL has only
        // its partial file removed, named from the source URL.
        if (mCacheFile.exists()) {
            L.d(" mCacheFile Local Error " + mediaInfo.getMediaUrl());
            CommonUtil.deleteFile(mediaInfo.getMediaUrl().replace("file://", ""));
            mediaInfo.getQualityItem().setLocalUrl(null);
        } else if (mediaInfo.getMediaUrl().contains("127.0.0.1")) {
            Application application = AppManager.getInstance().getApplication();
            Md5FileNameGenerator md5FileNameGenerator = new Md5FileNameGenerator();
            // The cache name comes from the quality item's source URL, not from the proxy URL
            // being played.
            String name = md5FileNameGenerator.generate(mediaInfo.getQualityItem().getUrl());
            CommonUtil.deleteFile(StorageUtils.getIndividualCacheDirectory(application).getAbsolutePath() + File.separator + name + ".download");
        }
    }


    @Override
    public boolean actionBlockEvent(MediaAgent preMediaAgent) {
        // Repeats the start-of-playback local URL choice before the manager acts. It always
        // returns false, so it never blocks the event.
        if (null != MediaManager.sharedInstance().getMediaContext() && null != MediaManager.sharedInstance().getMediaContext().mediaAgent && MediaManager.sharedInstance().getMediaContext().mediaAgent.getCurrentMediaInfo() instanceof PlayListItem) {
            MediaInfo mediaInfo = MediaManager.sharedInstance().getMediaContext().mediaAgent.getCurrentMediaInfo();
            if (disabledSet.contains(mediaInfo.getQualityItem().getUrl()) || mediaInfo.getQualityItem().size > MAX_CACHE_SIZE || mediaInfo.isSecret) {
                mediaInfo.getQualityItem().setLocalUrl(null);
                return false;
            }
            // ProxyServer
            String localUrl = "";
            String url = mediaInfo.getMediaUrl();
            if (!mediaInfo.isVideo) {
                localUrl = getLocalPath(url);
            }
            if (!TextUtils.isEmpty(localUrl)) {
                mediaInfo.getQualityItem().setLocalUrl(localUrl);
                if (isProxyUrl(localUrl)) {
                    getProxy().unregisterCacheListener(proxyCacheListener, url);
                    getProxy().registerCacheListener(proxyCacheListener, url);
                }
            } else if (!mediaInfo.isLocal()) {
                mediaInfo.getQualityItem().setLocalUrl(null);
            }
        }
        // Always false, so the event is never blocked.
        return false;
    }

    @Override
    public long getProgressInterval() {
        return 1000;
    }


    /**
     * Static, so it holds no reference to the plugin, and one instance is shared by every
     * registered URL.
     */
    private static class ProxyCacheListener implements CacheListener {
        @Override
        public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
            L.d("VideoProxyPlugin:" + cacheFile.toString() + ":" + url + ":" + percentsAvailable);
            HashMap<String,Object> downloadMsg = new HashMap<String,Object>();
            downloadMsg.put("url",url);
            downloadMsg.put("progress",percentsAvailable);
            // Event 27 carries the url and progress on every update; event 26 is posted as well
            // once progress reaches 100 and the file is no longer the partial .download file.
            EventBus.getDefault().post(new MyEventBean(27,downloadMsg));
            if (percentsAvailable >= 100 && !cacheFile.getPath().endsWith(".download")) {
                EventBus.getDefault().post(new MyEventBean(26, downloadMsg));
                L.d("VideoProxyPlugin:post");
            }
        }

    }


}
