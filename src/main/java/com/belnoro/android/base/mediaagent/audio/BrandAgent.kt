/*
 * Plays a brand's content by wrapping one or more child media agents and passing the player's
 * calls on to the selected child. If the brand has community menus, prepare picks the menu that
 * has most recently started and builds one child agent for its source. Without menus, it asks
 * MediaPresenter for the brand play list and builds children from the reply. The flat play list is
 * the children's lists joined in order, and setPlayPosition maps a flat position back to a child
 * index. The nested Builder creates the right agent type from request data, and Checker tests
 * whether a request matches what is already playing.
 */
package com.belnoro.android.base.mediaagent.audio

import android.text.TextUtils
import com.belnoro.android.base.bean.BrandPlayBean
import com.belnoro.android.base.bean.CommunityMenu
import com.belnoro.android.base.bean.MediaData
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.Program
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.mediaagent.model.ConvertHelper
import com.belnoro.android.base.mediaagent.model.MediaPresenter
import com.belnoro.android.base.mediaagent.video.VideoAgent
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.CompleteHandler
import com.belnoro.media.MediaAction
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import com.belnoro.media.MediaStatus
import com.belnoro.media.PrepareResult

/**
 * The real work is done by the children in agentList, and agentPosition picks the one that
 * subAgent returns.
 */
class BrandAgent private constructor() : MediaAgent() {
    /**
     * Menus are searched from the end, so each entry's startTime should not be earlier than the
     * one before it for getCurrentCommunityMenu to find the latest menu that has started.
     */
    var communityMenuList: ArrayList<CommunityMenu>? = null

    /**
     * Zero means no brand: isEqual and Checker only compare brand ids above zero.
     */
    var brandId: Long = 0
    /**
     * Index into agentList, derived from the flat play position by childIndexOf.
     */
    protected var agentPosition = 0

    private var isPlayAudio = false
    private var communityMenu: CommunityMenu? = null
    /**
     * Time of the last menu re-check in mediaActionResult, on the same scale as TimeUtils.now() /
     * 1000.
     */
    private var lastCommunityMenuCheckTime = 0.0

    /**
     * Cleared and rebuilt on each prepare or network reply, and emptied in onDestroy.
     */
    protected var agentList = ArrayList<MediaAgent>()

    protected var mediaModel = MediaPresenter()

    /**
     * Call order matters: each set method that creates an agent replaces the previous one, while
     * setIsAutoPlay, setPlayAudio and setPlayList only change the agent that is already set, so
     * call them after the agent is chosen.
     */
    class Builder {
        // Stays null until a creating setter runs, so build() can return null.
        var agent: MediaAgent? = null

        fun setIsAutoPlay(isAutoPlay: Boolean): Builder {
            agent?.isAutoPlay = isAutoPlay
            return this
        }

        // Type 1 gives a channel agent (only for a channelId above zero), 2 a program, 3 a hot
        // radio flow, 5 a brand with menus, 6 a voice agent and 7 an album; any other type gives a
        // brand agent without menus.
        fun setMediaData(mediaData: MediaData): Builder {
            when (mediaData.type) {
                1 -> if (mediaData.channelId > 0) {
                    agent = FrequencyAgent(mediaData.channelId)
                }
                // Long.toString never yields an empty string, so type 2 always creates a
                // ProgramAgent, even for id 0.
                2 -> if (!TextUtils.isEmpty(java.lang.Long.toString(mediaData.programId))) {
                    agent = ProgramAgent(java.lang.Long.toString(mediaData.programId))
                }
                3 -> {
                    val agent = HotRadioFlowAgent()
                    agent.hotRadioId = java.lang.Long.toString(mediaData.hotRadioId)
                    agent.hotRadioName = mediaData.name
                    agent.hotRadioIntro = mediaData.intro
                    agent.imgPath = mediaData.img_path
                    agent.liveUrl = mediaData.live_url
                    this.agent = agent
                }
                5 -> {
                    agent = BrandAgent()
                    (agent as BrandAgent?)!!.brandId = mediaData.brandId
                    (agent as BrandAgent?)!!.communityMenuList = mediaData.communityMenuList
                }
                6 -> {
                    val agent = VoiceAgent()
                    agent.phIds = "" + mediaData.phId
                    this.agent = agent
                }
                7 -> {
                    val agent = AlbumAgent(mediaData.phId)
                    agent.subject = mediaData.name
                    agent.imgPath = mediaData.img_path
                    this.agent = agent
                }
                else -> {
                    // This fallback also covers type 4, and communityMenuList is not copied here,
                    // so the brand always loads through getBrandPlayList.
                    agent = BrandAgent()
                    (agent as BrandAgent?)!!.brandId = mediaData.brandId
                }
            }
            return this
        }

        // Only brand and program agents take this flag, and any other agent type ignores it.
        fun setPlayAudio(playAudio: Boolean): Builder {
            (agent as? BrandAgent)?.isPlayAudio = playAudio
            (agent as? ProgramAgent)?.isPlayAudio = playAudio
            return this
        }

        fun setBrandId(brandId: Long): Builder {
            agent = BrandAgent()
            (agent as BrandAgent?)!!.brandId = brandId
            return this
        }

        fun setChannelId(channelId: Long): Builder {
            if (channelId > 0) {
                agent = FrequencyAgent(channelId)
            }
            return this
        }

        fun setProgramId(programId: String?): Builder {
            if (!TextUtils.isEmpty(programId)) {
                agent = ProgramAgent(programId!!)
            }
            return this
        }

        // agent must already be set, or the forced unwrap throws once the list is non-empty.
        fun setPlayList(list: ArrayList<MediaInfo>?): Builder {
            if (ListUtil.exist(list)) {
                agent!!.setPlayList(list)
            }
            return this
        }

        // Program type "1" makes a ProgramAgent and "3" a FrequencyAgent; any other type keeps the
        // current agent, which then must not be null if the item is valid.
        fun setPlayListItem(item: PlayListItem?): Builder {
            item ?: return this
            if (TextUtils.equals(item.programType, "1")) {
                agent = ProgramAgent(item)
            } else if (TextUtils.equals(item.programType, "3")) {
                agent = FrequencyAgent(item)
            }
            if (item.isValid) {
                val playList = ArrayList<MediaInfo>()
                playList.add(item)
                agent!!.setPlayList(playList)
            }
            return this
        }

        fun setProgram(program: Program?): Builder {
            setPlayListItem(ConvertHelper.convertToItem(program))
            return this
        }

        fun build() = agent
    }

    /**
     * Ids left at zero count as not requested; only the setter that matches the media type is used
     * by setMediaData.
     */
    class Checker {
        private var albumId: Long = 0
        private var hotRadioId: Long = 0
        private var brandId: Long = 0
        private var programId: Long = 0
        private var channelId: Long = 0
        private var phids: Long = 0
        private var videoUrl: String? = null

        fun setMediaData(mediaData: MediaData): Checker {
            when (mediaData.type) {
                1 -> setChannelId(mediaData.channelId)
                2 -> setProgramId(mediaData.programId)
                5 -> setBrandId(mediaData.brandId)
                6 -> setPhids(mediaData.phId)
                3 -> setHotRadioId(mediaData.hotRadioId)
                7 -> setAlbumId(mediaData.phId)
            }
            return this
        }

        fun setBrandId(brandId: Long): Checker {
            this.brandId = brandId
            return this
        }

        fun setVideoUrl(videoUrl: String?): Checker {
            this.videoUrl = videoUrl
            return this
        }

        fun setProgramId(programId: Long): Checker {
            this.programId = programId
            return this
        }

        fun setChannelId(channelId: Long): Checker {
            this.channelId = channelId
            return this
        }

        fun setHotRadioId(hotRadioId: Long): Checker {
            this.hotRadioId = hotRadioId
            return this
        }

        fun setPhids(phids: Long): Checker {
            this.phids = phids
            return this
        }

        fun setAlbumId(albumId: Long): Checker {
            this.albumId = albumId
            return this
        }

        /**
         * The checks run in a fixed order: brand first, then by the type of the current agent. An
         * agent type with no matching branch, or a branch with no usable id, falls through to
         * false.
         */
        fun isSame(): Boolean {
            val mediaContext = MediaManager.sharedInstance().mediaContext ?: return false
            val mediaAgent = mediaContext.mediaAgent
            // An agent with an empty play list never counts as the same, even if its ids match.
            if (mediaAgent != null && !ListUtil.exist(mediaAgent.playList)) {
                return false
            }
            // A brand comparison is final only when both ids are set; otherwise the type checks
            // below still run.
            if (mediaAgent is BrandAgent) {
                if (brandId > 0 && mediaAgent.brandId > 0) {
                    return mediaAgent.brandId == brandId
                }
            }
            // The agent checked from here on is the one BaseAgent.currentAgent returns, which may
            // differ from the brand agent above.
            val agent = BaseAgent.currentAgent(MediaAgent::class.java) ?: return false
            // channelId wins over programId; with both at zero this branch gives no answer.
            if (agent is FrequencyAgent) {
                if (channelId > 0) {
                    return agent.isSameFrequency(channelId)
                } else if (programId > 0) {
                    return TextUtils.equals(agent.playProgramId, java.lang.Long.toString(programId))
                }
            }
            if (agent is ProgramAgent) {
                val _programId = NumberUtil.stoi(agent.playProgramId)
                // A program counts as the same when its id matches and is positive, or when the
                // current item belongs to the requested brand, e.g. programId 0 with brandId 9
                // matches any playing item of brand 9.
                val sameBrand = if (agent.currentMediaInfo is PlayListItem && brandId > 0) {
                    (agent.currentMediaInfo as PlayListItem?)!!.brandId == brandId
                } else {
                    false
                }
                return (_programId.toLong() == programId && _programId > 0) || sameBrand
            }
            if (agent is HotRadioFlowAgent) {
                return HotRadioFlowAgent.isSame(java.lang.Long.toString(hotRadioId))
            }
            if (agent is VideoAgent) {
                if (agent.currentMediaInfo is PlayListItem) {
                    // Matches only a live video item with the same programId whose URL equals the
                    // requested one ignoring case, or when no URL was given.
                    val videoCurrentInfo = agent.currentMediaInfo as PlayListItem?
                    val needPlay = !TextUtils.isEmpty(videoUrl) && !videoUrl.equals(videoCurrentInfo?.mediaUrl, true)
                    return videoCurrentInfo!!.isVideo && videoCurrentInfo.isLive() && videoCurrentInfo.programId == programId && !needPlay
                }
            }
            if (agent is VoiceAgent) {
                return VoiceAgent.isSame(java.lang.Long.toString(phids))
            }
            return if (agent is AlbumAgent) {
                AlbumAgent.isSame(mediaContext, java.lang.Long.toString(albumId))
            } else false
        }

        /**
         * Both conditions are needed: a paused agent that matches returns false.
         */
        fun isPlay(): Boolean {
            val mediaContext = MediaManager.sharedInstance().mediaContext
            val mediaStatus = mediaContext?.mediaStatus
            val isPlay = mediaStatus != null && mediaStatus.isPlay
            return isPlay && isSame()
        }
    }

    /**
     * Returns null when agentPosition is not a usable index, such as before prepare fills
     * agentList.
     */
    override fun subAgent(): MediaAgent? {
        return if (ListUtil.exist(agentList, agentPosition)) agentList[agentPosition] else null
    }

    /**
     * Keeps the flat position from super and derives the child index from it.
     */
    override fun setPlayPosition(playPosition: Int) {
        super.setPlayPosition(playPosition)
        agentPosition = childIndexOf(playPosition)
    }

    /**
     * Walks the children, adding up their list sizes: with sizes 3 and 2, position 4 passes start
     * 0 and 3 and returns child 1. A child with a null list counts as size 0.
     */
    private fun childIndexOf(playPosition: Int): Int {
        var start = 0
        for (i in agentList.indices) {
            val size = agentList[i].playList?.size ?: 0
            if (playPosition < start + size) return i
            start += size
        }
        // Past the last child the position itself is returned unchanged, for example 7 with the
        // sizes above.
        return playPosition
    }

    /**
     * Two brand agents are equal only when this one has a brand id above zero and both ids match.
     */
    override fun isEqual(mediaAgent: MediaAgent): Boolean {
        return mediaAgent is BrandAgent && brandId > 0 && mediaAgent.brandId == brandId
    }

    /**
     * The result is always PrepareResult(true) at once; the real outcome reaches completeHandler
     * from the child's prepare or the network reply.
     */
    override fun prepare(playPosition: Int, completeHandler: CompleteHandler<PrepareResult>): PrepareResult {
        communityMenu = getCurrentCommunityMenu()
        val menu = communityMenu
        // The menu's type picks the child: 1 a channel without its own looping, 2 a program and 3
        // a hot radio flow, each prepared with the caller's handler. Another type leaves agentList
        // empty.
        if (menu != null) {
            agentList.clear()
            when (menu.type) {
                1 -> {
                    val agent = FrequencyAgent(menu.longSourceId)
                    agent.setFrequencyName(menu.title)
                    agent.setNeedFrequencyLooper(false)
                    agentList.add(agent)
                    agent.prepare(playPosition, completeHandler)
                }
                2 -> {
                    val agent = ProgramAgent(menu.sourceId)
                    agent.isPlayAudio = isPlayAudio
                    agentList.add(agent)
                    agent.prepare(playPosition, completeHandler)
                }
                3 -> {
                    val agent = HotRadioFlowAgent()
                    agent.hotRadioId = menu.longSourceId.toString()
                    agentList.add(agent)
                    agent.prepare(playPosition, completeHandler)
                }
            }
        } else {
            // Without an active menu, the content comes from the brand play list request, which is
            // asynchronous.
            getBrandPlayList(playPosition, completeHandler)
        }
        return PrepareResult(true)
    }

    /**
     * Reports false for every position; the child list is rebuilt only in prepare.
     */
    override fun isReady(playPosition: Int): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        agentList.clear()
    }

    /**
     * Joins the children's lists in agentList order, the same order childIndexOf uses to map
     * positions back; a child with a null list throws here.
     */
    override fun getPlayList(): ArrayList<MediaInfo> {
        return if (ListUtil.exist(agentList)) {
            val list = ArrayList<MediaInfo>()
            var i = 0
            val length = agentList.size
            while (i < length) {
                val agent = agentList[i]
                i++
                list.addAll(agent.playList!!)
            }
            list
        } else {
            super.getPlayList() as ArrayList<MediaInfo>
        }
    }

    /**
     * Tags the current item with the brand and active menu so that the menu context goes with the
     * item, only while a menu is active.
     */
    override fun getCurrentMediaInfo(): MediaInfo? {
        val mediaInfo = super.getCurrentMediaInfo()
        if (communityMenu != null && mediaInfo is PlayListItem) {
            mediaInfo.brandId = brandId
            mediaInfo.communityMenu = communityMenu
        }
        return mediaInfo
    }

    /**
     * For states 4096 and 4101 the active menu is re-checked at most once per interval. A newly
     * started menu returns PLAY_ACTION, so playback moves to it; all other states go to super.
     */
    override fun mediaActionResult(position: Int, mediaStatus: MediaStatus): MediaAction {
        return if (mediaStatus.state == 4096 || mediaStatus.state == 4101) {
            val nowTime = TimeUtils.now() / 1000
            // With the interval of 1 and a last check at 100, a call at 101 is skipped and one at
            // 102 checks again.
            if (lastCommunityMenuCheckTime + INTERVAL_COMMUNITY_MENU_CHECK < nowTime) {
                val menu = getCurrentCommunityMenu()
                lastCommunityMenuCheckTime = nowTime.toDouble()
                // The comparison uses equals, so an equal menu object does not restart playback.
                if (menu != communityMenu) {
                    communityMenu = menu
                    MediaAction.PLAY_ACTION
                } else {
                    MediaAction.NONE
                }
            } else {
                MediaAction.NONE
            }
        } else {
            super.mediaActionResult(position, mediaStatus)
        }
    }

    private fun getBrandPlayList(playPosition: Int, completeHandler: CompleteHandler<PrepareResult>) {
        val params: MutableMap<String, Any> = HashMap()
        params["brandId"] = brandId
        mediaModel.getBrandPlayList(params, object : AjCallback<BrandPlayBean?>() {
            override fun onResponse(brandPlayBean: BrandPlayBean?) {
                super.onResponse(brandPlayBean)
                // Cleared again because the reply arrives later, and any children added since
                // would otherwise remain.
                agentList.clear()
                // A program takes priority over a channel. If the reply has neither,
                // the prepare fails.
                if (brandPlayBean!!.program != null) {
                    updateProgramData(playPosition, brandPlayBean, completeHandler)
                } else if (brandPlayBean.channelInfo != null) {
                    updateFrequencyData(playPosition, brandPlayBean, completeHandler)
                } else {
                    completeHandler.onComplete(PrepareResult(false))
                }
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                completeHandler.onComplete(PrepareResult(false))
            }
        })
    }

    /**
     * Builds one channel agent whose list is every non-null reply item, marked as a live type "3"
     * entry of that channel.
     */
    private fun updateFrequencyData(playPosition: Int, brandPlayBean: BrandPlayBean?, completeHandler: CompleteHandler<PrepareResult>) {
        val playList = ArrayList<MediaInfo>()
        if (brandPlayBean!!.channelInfo != null) {
            val agent = FrequencyAgent(brandPlayBean.channelInfo.channelId.toLong())
            agent.setPlayPosition(playPosition)
            for (item in brandPlayBean.list) {
                if (item == null) {
                    continue
                }
                item.frequencyId = brandPlayBean.channelInfo.channelId.toLong()
                item.programType = "3"
                item.type = "p"
                item.isLive = true
                playList.add(item)
            }
            agentList.add(agent)
            // An empty reply list leaves the channel agent's own play list in place before it
            // prepares.
            if (ListUtil.exist(playList)) {
                agent.setPlayList(playList)
            }
            agent.prepare(playPosition, completeHandler)
        } else {
            completeHandler.onComplete(PrepareResult(false))
        }
    }

    /**
     * Each converted item gets its own single-item ProgramAgent, so the flat play position is also
     * the child index.
     */
    private fun updateProgramData(playPosition: Int, brandPlayBean: BrandPlayBean, completeHandler: CompleteHandler<PrepareResult>) {
        val program = brandPlayBean.program
        if (brandPlayBean.program != null) {
            program.brandId = brandPlayBean.brandId
            // A null reply list makes convertToList return null, and the forced unwrap below then
            // throws.
            val list = convertToList(program, brandPlayBean.list)
            var i = 0
            val size = list!!.size
            while (i < size) {
                val agent = ProgramAgent(program.programId.toString())
                agent.isNeedToAutoPlayNextLive = false
                agent.setPlayAudio(isPlayAudio)
                val mediaInfoList = ArrayList<MediaInfo?>()
                mediaInfoList.add(list[i])
                agent.setPlayList(mediaInfoList)
                agentList.add(agent)
                i++
            }
            // If playPosition does not name one of these children, the prepare fails with false.
            if (ListUtil.exist(agentList, playPosition)) {
                agentList[playPosition].prepare(playPosition, completeHandler)
            } else {
                completeHandler.onComplete(PrepareResult(false))
            }
        } else {
            completeHandler.onComplete(PrepareResult(false))
        }
    }

    /**
     * Scans from the last menu down and stops at the first one that has started. If none has
     * started, the loop ends on the first entry, so that entry is returned even if it has not
     * started yet.
     */
    private fun getCurrentCommunityMenu(): CommunityMenu? {
        return if (ListUtil.exist(communityMenuList)) {
            val nowTime = TimeUtils.now() / 1000
            val size = communityMenuList!!.size
            var i = size
            var menu: CommunityMenu? = null
            while (i >= 1) {
                menu = communityMenuList!![i - 1]
                if (menu != null && menu.startTime <= nowTime) {
                    break
                }
                i--
            }
            menu
        } else null
    }

    /**
     * Returns null for a null list; otherwise converts each item against the program, using an
     * empty Program when none is given, and keeps the list's order and length.
     */
    fun convertToList(program: Program?, list: ArrayList<PlayListItem?>?): ArrayList<MediaInfo>? {
        list ?: return null
        val currentProgram = program ?: Program()
        val mediaInfoList = ArrayList<MediaInfo>()
        var i = 0
        val listLength = list.size
        while (i < listLength) {
            mediaInfoList.add(ConvertHelper.convertToItem(currentProgram, list[i], true))
            i++
        }
        return mediaInfoList
    }

    companion object {
        /**
         * Minimum gap between menu re-checks, on the same scale as TimeUtils.now() / 1000.
         */
        private const val INTERVAL_COMMUNITY_MENU_CHECK = 1
    }
}
