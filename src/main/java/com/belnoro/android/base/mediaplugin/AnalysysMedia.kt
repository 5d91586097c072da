/*
 * Turns media player status changes into analytics events (play, stop, break, relink, relink fail)
 * and sends each with a property map describing the item being played. handleStatusChanged maps
 * each numeric player state to an event through track. It decides using the previous state, the
 * previous media position, the previous context and the last event name, all kept in this
 * singleton. track adds timing fields from shared timestamps, merges in getAudioInfo and device
 * fields, then hands the map to AnalyseManager. Because the state is shared, the order of status
 * callbacks decides which events come out.
 */
package com.belnoro.android.base.mediaplugin

import android.text.TextUtils
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.collector.network.NetworkUtil
import com.belnoro.android.base.extension.setArray
import com.belnoro.android.base.extension.setAuthorId
import com.belnoro.android.base.extension.setChannelId
import com.belnoro.android.base.extension.setKV
import com.belnoro.android.base.extension.setOwnerId
import com.belnoro.android.base.extension.setPhId
import com.belnoro.android.base.extension.setProgramId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.extension.setTopicId
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.mediaagent.audio.AlbumAgent
import com.belnoro.android.base.mediaagent.audio.FrequencyAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.base.mediaagent.audio.PaidResourceAgent
import com.belnoro.android.base.mediaagent.audio.PaidResourceGroupAgent
import com.belnoro.android.base.mediaagent.audio.PhoneLiveAgent
import com.belnoro.android.base.mediaagent.audio.ProgramAgent
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.mediaagent.audio.VoiceRankAgent
import com.belnoro.android.base.mediaagent.video.VideoAgent
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.support.frame.utils.LogUtils
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaStatus
import kotlin.math.abs

object AnalysysMedia{

    /**
     * Name of the last event track passed through its duplicate check. A repeat of it is dropped,
     * except relink fail, and the start branch reads it to choose relink over play.
     */
    private var lastEventName = ""
    /**
     * Time of the last play event. A stop turns it into a duration and resets it to 0, so a stop
     * with no play since the previous stop carries no duration and is not sent.
     */
    private var lastPlayTime = 0L
    /**
     * Time the last event went through track. The 4098 branch needs more than 1000 ms since this
     * before it reports a break.
     */
    private var lastStatTime = 0L

    /**
     * Player state from the previous callback; only the 4098 branch reads it.
     */
    private var lastState = 0
    /**
     * Media position from the previous callback. State 3 with a completion error counts as a break
     * only when the position has not moved since then.
     */
    private var lastMediaTime = 0.0
    /**
     * Context from the previous callback, compared by the 4097 branch.
     */
    private var lastMediaContext: MediaContext? = null
    /**
     * Start of the current break, used to time the relink that follows; 0 means no break is
     * pending.
     */
    private var lastBreakTime = 0L

    /**
     * States not listed in the when send nothing, but every state still updates the remembered
     * state, position and context at the end.
     */
    fun handleStatusChanged(mediaContext: MediaContext) {
        when(mediaContext.mediaStatus.state) {
            0 -> {
                // Stop caused by a turn if the agent flagged it, otherwise by a click. The flag is
                // cleared so the next stop defaults to click.
                track(AUDIO_STOP, mediaContext, hashMapOf(STOP_CAUSE to if (mediaContext.mediaAgent?.isStopByTurn == true) CAUSE_TURN else CAUSE_CLICK))
                mediaContext.mediaAgent?.isStopByTurn = false
            }
            // A start right after a break or relink fail is reported as a relink. Otherwise it is
            // a play whose cause is auto when the previous item completed by itself. The auto flag
            // is cleared in every case.
            4096, 4101 -> {
                when {
                    listOf(AUDIO_BREAK, AUDIO_RELINK_FAIL).contains(lastEventName) -> {
                        track(AUDIO_RELINK, mediaContext)
                    }
                    lastAutoComplete -> {
                        track(AUDIO_PLAY, mediaContext, hashMapOf(START_CAUSE to CAUSE_AUTO))
                    }
                    else -> {
                        track(AUDIO_PLAY, mediaContext, hashMapOf(START_CAUSE to CAUSE_CLICK))
                    }
                }
                lastAutoComplete = false
            }
            4097 -> {
                // an automatic completion only carries over while the same context continues
                lastAutoComplete = lastAutoComplete && lastMediaContext == mediaContext
            }
            // Natural completion sets the flag so the next start reports the auto cause, then
            // stops with the auto cause.
            2 -> {
                lastAutoComplete = true
                track(AUDIO_STOP, mediaContext, hashMapOf(STOP_CAUSE to CAUSE_AUTO))
            }
            1 -> {
                track(AUDIO_STOP, mediaContext, hashMapOf(STOP_CAUSE to CAUSE_CLICK))
            }
            // An error during a break or relink fail is another relink fail; track lets repeated
            // relink fail events through. A completion error that will be retried becomes a break.
            // Any other error is a stop with no cause.
            3 -> {
                when {
                    listOf(AUDIO_BREAK, AUDIO_RELINK_FAIL).contains(lastEventName) -> {
                        track(AUDIO_RELINK_FAIL, mediaContext)
                    }
                    mediaContext.mediaStatus.errorCode == "MEDIA_ERROR_COMPLETION" && mediaContext.mediaStatus.shouldAutoRetry() -> {
                        // Example: previous callback at position 12.5 and this one at 12.5 gives a
                        // break; at 13.0 nothing is tracked.
                        if (lastMediaTime == mediaContext.mediaStatus.time) {
                            track(AUDIO_BREAK, mediaContext)
                        }
                    }
                    else -> {
                        track(AUDIO_STOP, mediaContext)
                    }
                }
            }
            4098 -> {
                // Example: a play tracked at time t followed by 4098 at t+800 ms is ignored; at
                // t+1500 ms it reports a break.
                if (lastState == 4096 && TimeUtils.now() - lastStatTime > 1000L) {
                    track(AUDIO_BREAK, mediaContext)
                }
            }
        }
        // These three updates run after every callback, including those that tracked nothing.
        lastState = mediaContext.mediaStatus.state
        lastMediaTime = mediaContext.mediaStatus.time
        lastMediaContext = mediaContext
    }

    /**
     * Returns silently when there is no agent or the context's item is not a PlayListItem. A sub
     * agent, when present, replaces the agent for the FM check and the item lookup.
     */
    fun track(event: String, mediaContext: MediaContext?, extra: HashMap<String, String>? = null) {
        if (mediaContext?.mediaAgent == null || mediaContext.currentMediaInfo !is PlayListItem) {
            return
        }

        var agent = mediaContext.mediaAgent ?: return

        if (agent.subAgent() != null) {
            agent = agent.subAgent()!!
        }
        val isFm = agent is FrequencyAgent

        //防止同一状态的重复回调不上报
        if (lastEventName == event && event != AUDIO_RELINK_FAIL) {
            return
        }

        // The item comes from the chosen agent, which may be the sub agent, not from the context
        // checked above.
        val playItem = agent.currentMediaInfo as PlayListItem

        val status = mediaContext.mediaStatus

        val map = HashMap<String, Any>()

        when(event) {
            AUDIO_PLAY -> {
                // A play only records its start time; its map holds extra and the item info.
                lastPlayTime = TimeUtils.now()
            }
            AUDIO_STOP -> {
                if (lastPlayTime > 0) {
                    // Seconds since play. Example: play at 10 000 ms and stop at 55 000 ms give
                    // 45.0, and anything shorter than 1 is reported as 1.
                    val playDuration = (TimeUtils.now() - lastPlayTime)/1000f
                    map.setKV(PLAY_DURATION, Math.max(playDuration,1f))
                    if (playItem.duration > 0 && !isFm) {
                        // Fraction of the item played, capped at 1. Example: 45 seconds against a
                        // duration of 180 gives 0.25. It is skipped for FM channels and when the
                        // duration is 0.
                        map.setKV(PLAY_VISCOSITY, (playDuration/playItem.duration).coerceAtMost(1.0))
                    }
                    // After the reset, a second stop has no PLAY_DURATION and the send check below
                    // drops it.
                    lastPlayTime = 0L
                }
            }
            AUDIO_BREAK -> {
                // Starts the relink clock. The error code reads errorCode:internalErrorCode when
                // either part is not blank, and a null part prints as null.
                lastBreakTime = TimeUtils.now()
                if (!status.errorCode.isNullOrBlank() || !status.internalErrorCode.isNullOrBlank()) {
                    map.setString(ERROR_CODE, status.errorCode + ":" + status.internalErrorCode)
                }
            }
            AUDIO_RELINK, AUDIO_RELINK_FAIL -> {
                if (lastBreakTime > 0) {
                    // Seconds from break to this event. Example: break at 5 000 ms and relink at 8
                    // 500 ms give 3.5. Only the first event after a break gets it, because the
                    // clock is cleared.
                    map.setKV(RELINK_CONSUMING, (TimeUtils.now() - lastBreakTime)/1000f)
                    lastBreakTime = 0L
                }
                // Reported as one more than the status retry count, so 0 retries gives 1.
                map.setKV(RELINK_TIMES, status.retryTimes + 1)
                if (!status.errorCode.isNullOrBlank() || !status.internalErrorCode.isNullOrBlank()) {
                    map.setString(ERROR_CODE, status.errorCode + ":" + status.internalErrorCode)
                }
            }
        }


        // Extra entries go in after the timing fields and can replace them; getAudioInfo entries
        // go in next and can replace both.
        extra?.apply {
            map.putAll(this)
        }

        // Gets the whole context; getAudioInfo picks its own sub agent again.
        map.putAll(getAudioInfo(mediaContext))

        if (AppManager.getInstance().isCarServiceRun()) {
            map.setKV("screen", "car")
            map.setKV("device_type", "car")
            map.setKV("screen_name", AppManager.getInstance().getCarScreenName())
        } else {
            map.setKV("screen", "phone")
            map.setKV("device_type", "phone")
        }
        // A stop is sent only with a positive duration. Since a present duration is at least 1,
        // this means only a stop that follows a play.
        if (StringUtils.getStringData(event) == AUDIO_STOP) {
            if (NumberUtil.stof(map[PLAY_DURATION]?.toString()) > 0) {
                AnalyseManager.track(AppManager.getInstance().currentActivity, event, map)
            }
        } else {
            AnalyseManager.track(AppManager.getInstance().currentActivity, event, map)
        }
        // Set even when a stop was not sent, so a following duplicate stop is still blocked.
        lastEventName = event
        lastStatTime = TimeUtils.now()
    }

    /**
     * Returns an empty map without an agent or PlayListItem. It fills common fields first, then
     * content fields for anything that is not FM, then one branch chosen by agent type, and
     * finally the item's own overrides and referrer data.
     */
    fun getAudioInfo(mediaContext: MediaContext)= run {
        val ret = HashMap<String, Any>()

        val agent = mediaContext.mediaAgent

        if (agent == null) {
            return@run ret
        }

        // Charging is judged on the outer agent, not the sub agent.
        val isCharge = agent is PaidResourceGroupAgent

        val go = mediaContext.mediaAgent.currentMediaInfo
        if (go !is PlayListItem) {
            return@run ret
        }

        // With no sub agent the outer agent stands in, so the type checks below test it directly.
        var subAgent = agent.subAgent()
        if (subAgent == null) {
            subAgent = agent
        }
        val isFm = subAgent is FrequencyAgent

        val isVideo = go.isVideo
        val isVipApa = go.isVipAudio
        ret.setString(PLAY_TYPE, if (isVideo) PLAY_TYPE_VIDEO else PLAY_TYPE_AUDIO)
        ret.setString(NET_INFO, getNetInfo())
        ret.setPhId(go.phId)
        ret.setKV(PLAY_URL, go.qualityItem.url)
        ret.setKV("is_live", go.isLive)
        ret.setString(AUTHOR_ID, go.author_id)
        ret.setString(AUTHOR_NAME, go.author_name)

        ret.setKV("is_charge", isCharge)
        ret.setKV(P_IS_VIP, isVipApa)
        if (!go.tag.isNullOrBlank()) {
            // Example: tag "a,b" becomes the array a, b.
            ret.setArray(TAG, go.tag.split(","))
        }
        if (!isFm) {
            if (isVideo) {
                ret.setKV(VIDEO_TITLE, go.getShowName())
                ret.setKV(VIDEO_DURATION, go.duration)
                ret.setKV(VIDEO_TYPE, go.videoType)
            } else {
                ret.setKV(AUDIO_TITLE, go.getShowName())
                // musicTime is used when duration and getMusicTime() differ by less than 1; for
                // example, 180 and 180.4 pick musicTime.
                if (abs(go.duration - go.getMusicTime()) < 1) {
                    ret.setKV(AUDIO_DURATION, go.musicTime)
                } else {
                    ret.setKV(AUDIO_DURATION, go.duration)
                }
            }
            ret.setKV(CREATED_AT_TIME, go.getCreatedAtTime())
            ret.setKV(CREATED_AT_DAY, go.getCreatedAtDay())
            ret.setTopicId(go.topicId)
            // Seconds from the creation time to now; the check uses the field and the value uses
            // getCreatedAtTime().
            if (go.createdAtTime > 0) {
                ret.setKV(HISTORY_INTERVAL_TIME, TimeUtils.now()/1000 - go.getCreatedAtTime())
            }
        }

        if (go.programId > 0L) {
            ret.setProgramId(go.programId)
        }
        if (go.brandId > 0L) {
            ret.setOwnerId(go.brandId)
        } else if (go.ownerId > 0L) {
            ret.setOwnerId(go.ownerId)
        }
        var isLive = mediaContext.mediaStatus.liveState == MediaStatus.LiveState.Live

        // Branches are tried in order and the first match wins, so an FM sub agent never reaches
        // the program logic.
        when {
            isFm -> {
                ret.setKV("audio_type", "channel")
                ret.setKV("channel_name", go.getShowName())

                ret.setChannelId(go.frequencyId.toString())
            }

            // && binds tighter than ||. The branch matches a ProgramAgent, topic type 7, or a live
            // status with a VoiceAgent.
            subAgent is ProgramAgent || (go.topicType == 7 || isLive && subAgent is VoiceAgent) -> {
                if (isVideo) {
                    ret.putAll(doVideoStat(go))
                    // Named items with subType 0 get the name plus live time as title; others get
                    // the subject.
                    if (!go.name.isNullOrBlank() && go.subType == 0){
                        ret.setKV(VIDEO_TITLE , go.name + " " + go.liveTime)
                    } else {
                        ret.setKV(VIDEO_TITLE , go.subject)
                    }
                    ret.setKV(VIDEO_TYPE, go.videoType)
                }
                else {
                    // Replaces the is_live set among the common fields.
                    if (subAgent is ProgramAgent || isLive) {
                        ret.setKV("is_live", isLive)
                    } else {
                        if (go.topicType == 7) {
                            ret.setKV("is_live", false)
                        }
                    }
                    LogUtils.e("asasas = " + go.name + "  subtype = " + go.subType  + " livestate = "+isLive + " posttime = " + go.postTime + " liverime = " + go.liveTime)

                    // Named items with subType 0 get the name plus post time as title; others get
                    // the subject.
                    if (!go.name.isNullOrBlank() && go.subType == 0){
                        if (isLive) {
                            ret.setKV(AUDIO_TITLE , go.name + " " + go.postTime)
                        } else {
                            ret.setKV(AUDIO_TITLE , go.name + " " + go.postTime)
                        }
                    } else {
                        ret.setKV(AUDIO_TITLE , go.subject)
                    }

                    // For content type 4 only subtypes 8 and 9 set a type. Other subtypes leave
                    // audio_type unset unless the item overrides it later.
                    if (StringUtils.equals(go.content_type, "4")) {
                        if (StringUtils.equals(go.content_subtype, "8")) {
                            ret.setKV("audio_type", "bocai")
                        } else if (StringUtils.equals(go.content_subtype, "9")) {
                            ret.setKV("audio_type", "program")
                        }
                    }else if (go.subType == 1){
                        ret.setKV("audio_type", "bocai")
                    }else{
                        ret.setKV("audio_type", "program")
                    }
                }

            }

            // Drops the duration set earlier and always marks the item live.
            subAgent is PhoneLiveAgent -> {
                ret.setKV("audio_type", "bocai")
                ret.remove(AUDIO_DURATION)
                ret.setAuthorId(go.authorId.toString())
                ret.setKV("is_live", true)
            }

            // An album sub agent supplies the playlist id and name before the outer agent does.
            subAgent is AlbumAgent || agent is AlbumAgent -> {
                ret.setKV("audio_type", "audio")
                if (go.subType == 1) {
                    ret.setKV("sub_audio_type", "cut")
                } else {
                    ret.setKV("sub_audio_type", "official")
                }
                ret.setKV("play_list_type", "album")
                if (subAgent is AlbumAgent) {
                    ret.setKV("play_list_id", subAgent.albumId)
                    ret.setKV("play_list_name", subAgent.subject)
                } else {
                    ret.setKV("play_list_id", (agent as AlbumAgent).albumId)
                    ret.setKV("play_list_name", agent.subject)
                }
            }
            subAgent is VoiceRankAgent -> {
                ret.setKV("audio_type", "music")
            }
            subAgent is VideoAgent -> {
                ret.putAll(doVideoStat(go))
            }

            subAgent is PaidResourceAgent -> {
                if (isVideo) {
                    ret.setKV(VIDEO_TYPE, go.videoType)
                } else {
                    ret.setKV("audio_type", "audio")
                }
                ret.setKV("product_id", subAgent.paidResourceDetail?.good_id)
                ret.setKV("prod_item_id", go.itemId)
            }

            else -> {
                // The fallback branch. A hot radio flow then replaces the title, URL and type and
                // marks the item live; otherwise a parent album supplies the playlist.
                if(go.isVideoTopic) {
                    ret.setKV("audio_type", "program")
                } else {
                    ret.setKV("audio_type", "audio")
                }
                if (go.audioType == PlayListItem.AudioType.INTELLIGENT_VOICE) {
                    ret.setKV("sub_audio_type", "speech")
                } else if (go.subType == 1) {
                    ret.setKV("sub_audio_type", "cut")
                } else {
                    ret.setKV("sub_audio_type", "official")
                }

                if (subAgent is HotRadioFlowAgent) {
                    ret.setKV(HOTRADIO_ID, subAgent.hotRadioId)
                    ret.setKV(AUDIO_TITLE, subAgent.hotRadioName)
                    ret.setKV("is_live", true)
                    ret.setKV(PLAY_URL, subAgent.liveUrl)
                    ret.setKV("audio_type", "hotradio")
                } else if (go.parentAlbum != null) {
                    ret.setKV("play_list_type", "album")
                    ret.setKV("play_list_id", go.parentAlbum.phId.toString())
                    ret.setKV("play_list_name", go.parentAlbum.subject)
                }
            }
        }

        // Item-level values come last, so they replace whatever any branch above set.
        go.play_list_type?.let {
            ret.setKV("play_list_type", it)
        }
        go.play_list_id?.let {
            ret.setKV("play_list_id", it)
        }
        go.play_list_name?.let {
            ret.setKV("play_list_name", it)
        }
        go.audio_type?.let {
            ret.setKV("audio_type", it)
        }

        // Referrer fields are copied only when the item carries refer info.
        go.refer_info?.let {
            ret.setKV(REFER_TYPE, it.refer_type)
            ret.setKV(REFER_URL, it.refer_url)
            ret.setKV(PAGE_REFER_NAME, it.page_refer_name)
            ret.setKV(PAGE_REFER_TITLE, it.page_refer_title)
            ret.setKV(REFER_OWNER_ID, it.refer_owner_id)
            ret.setKV(REFER_PP_ID, it.refer_pp_id)
        }

        ret
    }

    /**
     * Adds the origin album as playlist when its id is positive, plus author id, and author name
     * when not empty. It is merged over the caller's map.
     */
    private fun doVideoStat(playItem: PlayListItem) = run {
        val ret = HashMap<String, Any>()
        if (playItem.originAlbumPhId > 0L) {
            ret.setKV("play_list_type", "album")
            ret.setKV("play_list_id", playItem.originAlbumPhId.toString())
            ret.setKV("play_list_name", playItem.originAlbumName)
        }
        ret.setAuthorId(playItem.authorId.toString())
        if (!TextUtils.isEmpty(playItem.authorName)) {
            ret.setKV(AUTHOR_NAME, playItem.authorName)
        }
        ret
    }

    /**
     * Joins network state, operator name and speed for the app's uid with "-".
     */
    private fun getNetInfo() = run {
        val context = AppManager.getInstance().application
        NetworkUtil.getNetWordStateName(context) +
                "-" + NetworkUtil.getOperatorName(context) +
                "-" + NetworkUtil.getNetSpeed(context.applicationInfo.uid)
    }

    //类型
    const val VIDEO_TYPE = "video_type"
    //任务类型：视频
    const val VIDEO_TYPE_VIDEO = "video"
    //任务类型：小视听
    const val VIDEO_TYPE_PLUGIN = "plugin"
    //任务类型：视频节目
    const val VIDEO_TYPE_PROGRAM = "program"

    /**
     * Values of this key are video or audio, chosen from the item's isVideo.
     */
    const val PLAY_TYPE = "play_type"
    const val PLAY_TYPE_VIDEO = "video"

    private const val PLAY_TYPE_AUDIO = "audio"

    private const val PLAY_VISCOSITY = "play_viscosity"
    /**
     * Read back by track's send check, so a stop without this key is not sent.
     */
    const val PLAY_DURATION = "play_duration"

    const val PLAY_URL = "play_url"

    /**
     * Key for the stop cause; values are click, turn or auto.
     */
    const val STOP_CAUSE = "end_cause"
    const val CAUSE_CLICK = "click"
    const val CAUSE_TURN = "turn"
    const val CAUSE_AUTO = "auto"
    const val CAUSE_SWITCH = "switch"

    const val RELINK_TIMES = "relink_times"
    private const val RELINK_CONSUMING = "relink_consuming"
    const val ERROR_CODE = "error_code"

    const val P_IS_VIP = "is_vip"

    private const val TAG = "tag"

    const val VIDEO_DURATION = "video_duration"
    const val VIDEO_TITLE = "video_title"

    private const val AUDIO_TITLE = "audio_title"

    /**
     * Event names passed to AnalyseManager and stored as lastEventName for the duplicate check.
     */
    const val AUDIO_STOP = "audio_stop"
    const val AUDIO_PLAY = "audio_play"
    const val AUDIO_PLAYING = "audio_playing"
    const val AUDIO_BREAK = "audio_break"
    const val AUDIO_RELINK="audio_relink"
    const val AUDIO_RELINK_FAIL="audio_relink_fail"

    const val CREATED_AT_DAY = "created_at_day"
    const val CREATED_AT_TIME = "created_at_time"
    private const val AUTHOR_NAME = "author_name"
    private const val AUTHOR_ID = "author_id"
    private const val  SUB_AUDIO_TYPE= "sub_audio_type"
    private const val HOTRADIO_ID = "hotradio_id"

    private const val AUDIO_DURATION = "audio_duration"
    private const val AUDIO_TYPE = "audio_type"

    const val HISTORY_INTERVAL_TIME = "history_interval_time"
    const val NET_INFO = "net_info"

    /**
     * Key for the play cause; values are click or auto.
     */
    const val START_CAUSE = "start_cause"

    const val PLAY_LIST_TYPE = "play_list_type"
    const val PLAY_LIST_ID = "play_list_id"
    const val PLAY_LIST_NAME = "play_list_name"

    private  const val REFER_TYPE = "refer_type"
    private  const val REFER_URL = "refer_url"
    private  const val PAGE_REFER_NAME = "page_refer_name"
    private  const val PAGE_REFER_TITLE = "page_refer_title"
    private  const val REFER_OWNER_ID = "refer_owner_id"
    private  const val REFER_PP_ID = "refer_pp_id"

    /**
     * True after a natural completion. The next start reads it as the auto cause, and a 4097 with
     * a different context clears it.
     */
    private var lastAutoComplete = false
}
