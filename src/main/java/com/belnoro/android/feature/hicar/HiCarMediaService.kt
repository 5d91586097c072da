/*
 * Runs the MediaSession that HiCar drives and keeps it in step with the app's MediaManager player.
 * onCreate builds the session with genStyle extras and the current queue. It picks a
 * HonorPresenter when a carLife connection is reported, or a HiCarPresenter otherwise, and makes
 * it the session callback. MediaManager callbacks then push playback state, queue and metadata
 * into the session, while playTime and currentPhId carry the position across programme changes.
 * onDestroy releases the session and stops playback.
 */
package com.belnoro.android.feature.hicar

import android.media.browse.MediaBrowser
import android.media.session.MediaSession
import android.os.Bundle
import android.service.media.MediaBrowserService

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.mediaplugin.NotificationPlugin
import com.belnoro.android.base.utils.ProgressIntervalUtil
import com.belnoro.android.feature.hicar.presenter.HiCarPresenter
import com.belnoro.android.feature.hicar.presenter.HonorPresenter
import com.belnoro.media.IMediaListener
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * HiCar 媒体服务
 */
class HiCarMediaService : MediaBrowserService(), IMediaListener {

    companion object {

        private const val TAG = "HiCarMediaService"

    }

    var presenter : HiCarPresenter? = null

    /**
     * Last known position handed to setPlaybackState; it stays null until a status or progress
     * callback reports one.
     */
    var playTime: Double? = null

    /**
     * phId of the last PlayListItem seen; 0 means none has been seen yet.
     */
    var currentPhId: Long = 0

    var mediaSession: MediaSession? = null

    private val progressIntervalUtil = ProgressIntervalUtil()

    override fun onCreate() {
        super.onCreate()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        mediaSession = MediaSession(this, TAG)
        // 设置默认播放列表
        setDefaultPlayList()

        mediaSession?.setExtras(genStyle())
        // 主动更新播放队列
        mediaSession?.setQueue(this.getPlayList(MediaManager.sharedInstance().mediaContext))
        mediaSession?.setActive(true)
        // 初始化presenter
        presenter = if (HiCarMediaManager.getInstance().isCarLifeConnect()) {
            // 荣耀的 carLife 车控
            HonorPresenter.newInstance(this)
        } else {
            // 通用
            HiCarPresenter.newInstance(this)
        }

        // The presenter gets the session before it is set as the session callback.
        presenter?.mediaSession = mediaSession

        mediaSession?.setCallback(presenter)

        MediaManager.sharedInstance().addListener(this)
        // Matches the presenter choice above: carLife connections get no notification.
        if (!HiCarMediaManager.getInstance().isCarLifeConnect()) {
            // 启动通知栏
            NotificationPlugin.sharedInstance().startServiceByUser()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        presenter?.handleDestroy()
        mediaSession?.release()
        // 停止播放
        MediaManager.sharedInstance().stop()
        MediaManager.sharedInstance().removeListener(this)
    }

    override fun getProgressInterval(): Long {
        return 1000
    }

    private fun didPlayListChanged(mediaContext: MediaContext?) {
        playTime = mediaContext?.mediaStatus?.time
        val info = mediaContext?.currentMediaInfo
        if (info is PlayListItem) {
            val phId = info.phId
            // 切换节目时重置播放时间
            if (phId != currentPhId && currentPhId != 0L) {
                playTime = 0.0
            }
            currentPhId = phId
        }
        // 更新播放列表
        setPlayList(mediaContext)
        // 更新封面信息
        setMetadata(mediaContext)
    }

    override fun didStatusChanged(mediaContext: MediaContext?) {
        // Sent with the playTime held before this call, since didPlayListChanged below may change
        // it only afterwards.
        setPlaybackState(mediaContext, playTime)
        // 播放列表变化
        if (mediaContext?.mediaStatus?.state == 4102) {
            didPlayListChanged(mediaContext)
        }
        // 缓存播放状态
        if (mediaContext?.mediaStatus?.state == 4096) {
            cacheHiCarPlay(mediaContext)
        }
        // The presenter is notified last, after the session state is updated.
        presenter?.didStatusChanged(mediaContext)
    }

    override fun didProgressChanged(mediaContext: MediaContext?) {
        // playTime is updated on every tick that passes this check, but the session only gets it
        // without a carLife connection.
        if (progressIntervalUtil.isProgressIntervalEnough(1)) {
            // 更新播放时间
            playTime = mediaContext?.mediaStatus?.time
            if (!HiCarMediaManager.getInstance().isCarLifeConnect()) {
                // 设置播放进度
                setPlaybackState(mediaContext, playTime)
            }
        }
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot? {
        // Returning null makes MediaBrowserService refuse every browser connection, so
        // onLoadChildren is not reached by browsing.
        return null
    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<MutableList<MediaBrowser.MediaItem>>
    ) {

    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<MutableList<MediaBrowser.MediaItem>>,
        options: Bundle
    ) {

    }

    @Subscribe
    fun onEventMainThread(bean: MyEventBean) {
        when (bean.type) {
            38 -> {
                // 刷新播放列表
                setDefaultPlayList()
            }
        }
    }
}
