/*
 * Resolves the media agent behind a MediaContext, or behind the MediaManager's current context, as
 * a requested agent type. Every public helper funnels into the private baseAgent overload. That
 * overload first unwraps a BrandAgent to its sub-agent when one exists, then returns the result
 * only if it matches the requested class. currentItem separately exposes the agent's current media
 * info when it is a PlayListItem.
 */
package com.belnoro.android.base.mediaagent

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.mediaagent.audio.BrandAgent
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import kotlin.jvm.JvmStatic

abstract class BaseAgent {
    var isRecentPlay = false
    var isAutoPlay = true
    private var isNeedToRequestPlayList = false
    private var playList: ArrayList<MediaInfo>? = null
    private var playPosition = 0
    private val progressInterval = 1.0
    var lastSendTime: Double
        get() = 0.0
        set(value) {}
    fun subAgent(): BaseAgent? = null

    companion object {

        @JvmStatic
        private fun <T : MediaAgent> baseAgent(mediaAgent: MediaAgent?, aClass: Class<T>?): T? {
            // A brand agent delegates to its inner agent when it has one
            val realAgent =
                if (mediaAgent is BrandAgent && mediaAgent.subAgent() != null) {
                    mediaAgent.subAgent()
                } else {
                    mediaAgent
                }
            // Null comes back when there is no agent, no class, or the class is not a supertype of
            // the agent's runtime class; asking for MediaAgent::class.java accepts any agent.
            return if (realAgent == null || aClass == null || !aClass.isAssignableFrom(realAgent::class.java)) {
                null
            } else {
                // This cast is unchecked, but the isAssignableFrom test above guarantees it holds.
                realAgent as T?
            }
        }

        @JvmStatic
        fun <T : MediaAgent> baseAgent(mediaContext: MediaContext?, aClass: Class<T>?): T? {
            return baseAgent(mediaContext?.mediaAgent, aClass)
        }

        @JvmStatic
        fun baseAgent(mediaContext: MediaContext?): MediaAgent? {
            if (mediaContext == null) {
            return null
        }
            return baseAgent(mediaContext.mediaAgent, MediaAgent::class.java)
        }

        @JvmStatic
        fun <T : MediaAgent> currentAgent(aClass: Class<T>?): T? {
            // The context is read from the shared MediaManager on every call, so the result
            // follows whichever context is active at that moment.
            return baseAgent(MediaManager.sharedInstance().mediaContext, aClass)
        }

        @JvmStatic
        fun currentAgent(): MediaAgent? {
            if (MediaManager.sharedInstance().mediaContext == null) {
                return null
            }
            return baseAgent(
                MediaManager.sharedInstance().mediaContext?.mediaAgent,
                MediaAgent::class.java
            )
        }

        @JvmStatic
        fun currentItem( mediaContext: MediaContext?): PlayListItem? {
            var item: PlayListItem? = null
            if (mediaContext?.mediaAgent != null) {
                val mediaInfo = mediaContext?.mediaAgent?.currentMediaInfo
                // Any other MediaInfo type, or a null one, leaves item null.
                if (mediaInfo is PlayListItem) {
                    item = mediaInfo
                }
            }
            return item
        }

    }
}
