/*
 * Bridges media player status callbacks into manuscript play tracking in QuickTrackingManager. A
 * single lazily created tracker registers itself once as a MediaManager listener, and only in the
 * main process. It also forwards user play-skip events to trackHomeClickForPlaySkip. Each status
 * change is mapped to an article through QtTopicMapper, and its numeric state is routed to start,
 * pause or end a play; media with no mapping can only end a play.
 */
package com.belnoro.android.base.stat.quicktracking

import android.app.Application
import android.util.Log
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.utils.SystemUtil
import com.belnoro.media.IMediaListener
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager

/**
 * Drives manuscript play-track from [MediaManager] status callbacks.
 */
internal class QtManuscriptPlayTracker private constructor() : IMediaListener {

    /**
     * Guards against registering twice; it is set only after both listeners are attached, so an
     * early return in a non-main process leaves it false.
     */
    @Volatile
    private var started = false

    fun start() {
        if (started) return
        val app: Application = AppManager.getInstance().application
        if (!SystemUtil.isMainProcess(app)) return
        MediaManager.sharedInstance().addListener(this)
        MediaManager.sharedInstance().setOnUserPlaySkipListener { mediaAgent, skipMode ->
            QuickTrackingManager.trackHomeClickForPlaySkip(mediaAgent, skipMode)
        }
        started = true
    }

    /**
     * The largest possible interval, paired with the empty didProgressChanged, because only status
     * changes are tracked.
     */
    override fun getProgressInterval(): Long = Long.MAX_VALUE

    override fun didProgressChanged(mediaContext: MediaContext?) {}

    override fun didStatusChanged(mediaContext: MediaContext?) {
        if (mediaContext == null) return
        // Events that arrive before QuickTrackingManager is initialized are dropped, not queued.
        if (!QuickTrackingManager.isInitialized()) return
        // Any throwable from mapping or tracking is logged and swallowed, so it never propagates
        // back into the media manager's callback dispatch.
        try {
            handleStatusChanged(mediaContext)
        } catch (e: Throwable) {
            Log.e("QuickTrackingManager", "didStatusChanged failed", e)
        }
    }

    private fun handleStatusChanged(mediaContext: MediaContext) {
        // A missing status becomes -1, which matches no branch in either when block, so nothing is
        // tracked.
        val state = mediaContext.mediaStatus?.state ?: -1
        val mediaArticle = QtTopicMapper.fromMediaContext(mediaContext)
        if (mediaArticle == null) {
            // Unmapped media: only close a running play, never start one.
            when (state) {
                // The reason carries the raw state, so state 3 ends the play with "unmapped:3".
                0, 2, 3 -> QuickTrackingManager.endManuscriptPlay(
                    "unmapped:$state",
                    mediaContext.mediaAgent
                )
                1 -> QuickTrackingManager.endManuscriptPlay("pause", mediaContext.mediaAgent)
            }
            return
        }
        // Pause states (4, 4098, 4100) only pause the play, while state 1 ends it with the reason
        // "pause".
        when (state) {
            4096,
            4101 -> {
                // The host page is resolved from the agent at the moment the play starts.
                QuickTrackingManager.startManuscriptPlay(
                    mediaArticle,
                    QuickTrackingManager.resolvePlayHostPage(mediaContext.mediaAgent)
                )
            }
            4,
            4098,
            4100 -> QuickTrackingManager.pauseManuscriptPlay()
            0 -> QuickTrackingManager.endManuscriptPlay("stop", mediaContext.mediaAgent)
            2 -> QuickTrackingManager.endManuscriptPlay("complete", mediaContext.mediaAgent)
            1 -> QuickTrackingManager.endManuscriptPlay("pause", mediaContext.mediaAgent)
            3 -> QuickTrackingManager.endManuscriptPlay("error", mediaContext.mediaAgent)
            else -> Unit
        }
    }

    companion object {
        @Volatile
        private var instance: QtManuscriptPlayTracker? = null

        @JvmStatic
        fun ensureStarted() {
            // Double-checked locking on the companion, with a volatile field, yields one tracker;
            // start() is still called each time and returns early once started.
            val tracker = instance ?: synchronized(this) {
                instance ?: QtManuscriptPlayTracker().also { instance = it }
            }
            tracker.start()
        }
    }
}
