/*
 * Writes page attribution onto MediaAgent instances so that later play tracking can report which
 * page playback came from. Every stamping helper funnels into apply(agent, page), which writes the
 * page onto the agent and then mirrors it onto the player's current agent. A null agent or page
 * changes nothing, and the agent is returned for chaining. clearStamp removes the stamp from an
 * agent and its sub-agent.
 */
package com.belnoro.android.base.stat.quicktracking

import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaManager

/**
 * Stamps QT page attribution onto a [MediaAgent].
 *
 * Use [apply] to write [MediaAgent.setQtPageInfo]; if the current MediaManager player matches, the stamp is synced.
 */
object QtPlayPage {

    /** Stamp home / feed without spelling page constants. */
    @JvmStatic
    @JvmOverloads
    fun stampHome(agent: MediaAgent?, channelName: String = ""): MediaAgent? =
        apply(agent, QtPageInfo.home(channelName))

    @JvmStatic
    fun applyArticleDetails(agent: MediaAgent?): MediaAgent? =
        apply(agent, QtPageInfo.articleDetails())

    @JvmStatic
    @JvmOverloads
    fun stampOther(agent: MediaAgent?, channelName: String = ""): MediaAgent? =
        apply(agent, QtPageInfo.other(channelName))

    @Deprecated(
        message = "Use stampOther()",
        replaceWith = ReplaceWith("stampOther(agent, channelName)")
    )
    @JvmStatic
    @JvmOverloads
    fun stampBrandHome(agent: MediaAgent?, channelName: String = ""): MediaAgent? =
        stampOther(agent, channelName)

    @JvmStatic
    fun apply(agent: MediaAgent?, page: QtPageInfo?): MediaAgent? {
        // Returns the input unchanged, so a null agent stays null and a null page leaves any
        // existing stamp in place.
        if (agent == null || page == null) {
            return agent
        }
        agent.setQtPageInfo(page.currentPageId, page.currentPageName, page.currentChannelName)
        // Must run after setQtPageInfo, because the sync reads the stamp back from the agent.
        syncStampToCurrentIfEqual(agent)
        return agent
    }

    /**
     * Delegates with an empty channel name.
     */
    @JvmStatic
    fun apply(agent: MediaAgent?, pageId: String, pageName: String): MediaAgent? =
        apply(agent, pageId, pageName, "")

    @JvmStatic
    fun apply(agent: MediaAgent?, pageId: String, pageName: String, channelName: String): MediaAgent? =
        apply(agent, QtPageInfo(pageId, pageName, channelName))

    /**
     * If [agent] is equal to the agent bound to [MediaManager.getMediaContext], also stamps that player's
     * agent (and sub-agent when unset).
     */
    private fun syncStampToCurrentIfEqual(agent: MediaAgent) {
        // There is nothing to copy when the agent reports no stamp.
        if (!agent.hasQtPageInfo()) {
            return
        }
        val current = MediaManager.sharedInstance().mediaContext?.mediaAgent ?: return
        // The same instance was already stamped by apply.
        if (current === agent) {
            return
        }
        // Only a different object that isEqual accepts as equal receives a copy.
        if (!current.isEqual(agent)) {
            return
        }
        current.setQtPageInfo(agent.qtCurrentPageId, agent.qtCurrentPageName, agent.qtCurrentChannelName)
        // The current agent's stamp is overwritten, but its sub-agent is filled only when it has
        // no stamp yet, so its own attribution is kept.
        current.subAgent()?.let { sub ->
            if (!sub.hasQtPageInfo()) {
                sub.setQtPageInfo(agent.qtCurrentPageId, agent.qtCurrentPageName, agent.qtCurrentChannelName)
            }
        }
    }

    @JvmStatic
    fun clearStamp(mediaAgent: MediaAgent?) {
        if (mediaAgent == null) {
            return
        }
        mediaAgent.clearQtPageInfo()
        // The sub-agent is cleared too, unlike the sync, which never replaces an existing
        // sub-agent stamp.
        mediaAgent.subAgent()?.clearQtPageInfo()
    }
}
