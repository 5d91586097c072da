/*
 * Bridges the app's MediaManager playback into the MediaSession held by HiCarMediaService,
 * building metadata, the queue and PlaybackState from the current MediaContext. Media and parent
 * ids come from whichever agent BaseAgent.currentAgent() returns, so the metadata id and the queue
 * ids follow the same agent-specific format. cacheHiCarPlay writes the play list, position, agent
 * class name and agent-specific ids to SPUtil, and getCacheHiCarPlay and hasCacheHiCarPlay read
 * those same keys back to rebuild an agent and resume when nothing is current. getPlayList chooses
 * between live playback and that cache or a default list, and setPlaybackState calls setMetadata
 * again when the reported duration changes. Cover art comes from a cached bitmap or from an async
 * download that re-checks the current item before applying it.
 */
package com.belnoro.android.feature.hicar

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaDescription
import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import androidx.core.os.bundleOf

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.extension.ossBuilder
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.mediaagent.audio.AlbumAgent
import com.belnoro.android.base.mediaagent.audio.AudioSplitAgent
import com.belnoro.android.base.mediaagent.audio.BrandAgent
import com.belnoro.android.base.mediaagent.audio.FrequencyAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.base.mediaagent.audio.PhoneLiveAgent
import com.belnoro.android.base.mediaagent.audio.ProgramAgent
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.mediaagent.audio.VoiceRankAgent
import com.belnoro.android.base.mediaagent.video.VideoAgent
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.R
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.utils.ImageUtils
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.OssUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import org.json.JSONException

/**
 * 设置当前播放内容的信息
 */
fun HiCarMediaService.setMetadata(mediaContext: MediaContext?) {
    // Returns without touching the session when there is no context, agent or current item, or the
    // item is not a PlayListItem; past this point mediaContext is used without null checks.
    if (mediaContext?.mediaAgent?.currentMediaInfo !is PlayListItem) return
    val item = mediaContext.mediaAgent.currentMediaInfo as PlayListItem
    // VideoAttach items supply title and img, and all other items supply showName and showImage;
    // downloadImage repeats this choice and must stay in step with it.
    val isVideoAttach = item is VideoAttach
    val title = StringUtils.getStringData(if (isVideoAttach) item.title else item.showName)
    var img = StringUtils.getStringData(if (isVideoAttach) (item as VideoAttach).img else item.showImage)
    // The cover URL is rewritten at width 400. downloadImage rebuilds the URL with the same width
    // and compares it to this one, so changing one width without the other stops late bitmaps from
    // being applied.
    img = StringUtils.getStringData(ossImageChange(img, 400))

    // Maps the play mode to a HiCar number: LoopSingle gives 1, LoopList gives 0, and anything
    // else keeps 3. These three are the only values produced, which is what the "013"
    // PLAY_MODE_LIST string advertises.
    var playMode = 3L
    when (mediaContext.playMode) {
        MediaContext.PlayMode.LoopSingle -> { //单曲循环
            playMode = 1L
        }
        MediaContext.PlayMode.LoopList -> { //列表循环
            playMode = 0L
        }
        else -> {
        }
    }
    // The list size drives the prev and next button flags, so a list of one or zero items disables
    // both.
    val playList = mediaContext.mediaAgent.playList
    val size = playList.size //列表歌曲数量


    // Frequency and hot-radio agents are treated as live streams: the album field is blanked and
    // the progress bar is disabled for them.
    val isFrequency = BaseAgent.currentAgent() is FrequencyAgent

    val isHotRadio = BaseAgent.currentAgent() is HotRadioFlowAgent

    // For radio agents this id comes from the agent rather than the item, so every item under the
    // same BrandAgent, FrequencyAgent or HotRadioFlowAgent shares one media id.
    val id = getMediaId(item)

    // DURATION converts item.duration from seconds to milliseconds; for example, 215.5 s becomes
    // 215500.
    val metadata = MediaMetadata.Builder()
        .putString("android.media.metadata.MEDIA_ID", id)
        .putString("android.media.metadata.TITLE", title)
        .putString("android.media.metadata.ALBUM", if (isFrequency || isHotRadio) "" else item.producer)
        .putLong("android.media.metadata.DURATION", (item.duration * 1000).toLong()) //单位毫秒
        .putString("hicar.media.metadata.PARENT_ID", getParentId())
        .putString("hicar.media.metadata.LIKE_BUTTON_ENABLE", "false")
        .putString("hicar.media.metadata.PLAY_FUNCTION_BUTTON_ENABLE", "false")
        .putString("hicar.media.metadata.PREV_BUTTON_ENABLE", if (size <= 1) "false" else "true")
        .putString("hicar.media.metadata.NEXT_BUTTON_ENABLE", if (size <= 1) "false" else "true")
        .putString("hicar.media.metadata.PROGRESS_ENABLE", if (isFrequency || isHotRadio) "false" else "true")
        .putString("hicar.media.metadata.ENABLE_EXTRA_PLAY_RATE", "false") //设置播放速率控件是否显示
        .putString("hicar.media.metadata.PLAY_MODE_LIST", "013") //设置播放栏上是否展示播放模式切换按钮及支持的播放模式
        .putString("hicar.media.metadata.PLAY_MODE", "" + playMode) //设置当前播放模式
        .putString("hicar.media.metadata.ICON_URL", img)

    // The display bitmap and the extra prev/next keys are added only when a cover URL exists and
    // HiCarMediaManager reports isCarLifeConnect. Otherwise only ICON_URL carries the cover.
    if (!TextUtils.isEmpty(img)) {
        if (HiCarMediaManager.getInstance().isCarLifeConnect) {
            // A cache hit is attached synchronously. On a miss or a recycled bitmap, downloadImage
            // keeps this builder and republishes it once the image arrives.
            val bitmap = ImageUtils.readFromCacheSync(img)
            if (bitmap != null && !bitmap.isRecycled) { //避免设置已回收的图片
                metadata.putBitmap("android.media.metadata.DISPLAY_ICON", bitmap)
            } else {
                downloadImage(img, id, metadata)
            }
            // These extra keys repeat the PREV/NEXT rule above under a second key prefix.
            metadata.putString(
                "honorauto.media.metadata.PREV_BTN_ENABLE",
                if (size <= 1) "false" else "true"
            ) // 设置是否显示上一首
            metadata.putString(
                "honorauto.media.metadata.NEXT_BTN_ENABLE",
                if (size <= 1) "false" else "true"
            ) // 设置是否显示下一首
        }
    }
    // Metadata is published at once, possibly without a bitmap; downloadImage may publish a second
    // version later from the same builder.
    mediaSession?.setMetadata(metadata.build())
    // The play-mode event is sent with result 0 after every metadata update, so the mode shown on
    // the car side follows each change made through setMetadata.
    mediaSession?.sendSessionEvent(
        "hicar.media.action.PLAY_MODE_CHANGE",
        bundleOf("hicar.media.bundle.RESULT" to 0, "hicar.media.bundle.PLAY_MODE" to playMode.toInt())
    )
}

/**
 * 下载图片
 */
fun HiCarMediaService.downloadImage(url: String, mediaId: String, metadataBuilder: MediaMetadata.Builder) {
    // The request URL is the given url passed through ossBuilder with resize(50). The unchanged
    // url is still what the callback compares against.
    ImageUtils.downloadImageUI(url.ossBuilder().resize(50).url, object : OnResponse<Bitmap?>() {
        override fun onSuccess(bitmap: Bitmap?) {
            super.onSuccess(bitmap)
            // The current item is read again from MediaManager when the callback runs, not
            // captured, because playback may have moved on during the download.
            if (MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo !is PlayListItem) return
            val item = MediaManager.sharedInstance().mediaContext.mediaAgent.currentMediaInfo as PlayListItem
            val c_id = getMediaId(item)
            val c_isVideo = item is VideoAttach
            val c_title = StringUtils.getStringData(if (c_isVideo) item.title else item.showName)
            // The cover URL is rebuilt exactly as setMetadata builds it: VideoAttach img or
            // showImage, at width 400. This lets it be compared with url.
            val c_img = StringUtils.getStringData(ossImageChange(StringUtils.getStringData(if (c_isVideo) (item as VideoAttach).img else item.showImage), 400))
            // The download is asynchronous, so the track may have changed by the time it finishes.
            // The bitmap is applied only if the current item still maps to the same media id, cover
            // URL and title, so a late image never lands on a different track.
            if (TextUtils.equals(c_id, mediaId) && TextUtils.equals(c_img, url)
                && TextUtils.equals(c_title, metadataBuilder.build().getString("android.media.metadata.TITLE"))
            ) {
                // The bitmap is written into the builder captured from setMetadata, so the
                // republished metadata keeps every key set there and only gains DISPLAY_ICON.
                if (bitmap != null && !bitmap.isRecycled) { //避免设置已回收的图片
                    metadataBuilder.putBitmap("android.media.metadata.DISPLAY_ICON", bitmap)
                    mediaSession?.setMetadata(metadataBuilder.build())
                }
            }
        }
    })
}


/**
 * 获取parentId
 */
fun getParentId(): String {
    // The checks run in sequence and each match overwrites parentId. Agents not listed give an
    // empty string. For example, an AlbumAgent with albumId 77 yields "AJMD_ALBUM|77". BrandAgent
    // and FrequencyAgent share one tab parent.
    var parentId = ""
    if (BaseAgent.currentAgent() is HotRadioFlowAgent) {
        parentId = "AJMD_HOT_FLOW_RADIO"
    }
    if (BaseAgent.currentAgent() is AlbumAgent) {
        parentId = "AJMD_ALBUM|${(BaseAgent.currentAgent() as AlbumAgent).albumId}"
    }
    if (BaseAgent.currentAgent() is BrandAgent) {
        parentId = "AJMD_tab_听广播"
    }
    if (BaseAgent.currentAgent() is FrequencyAgent) {
        parentId = "AJMD_tab_听广播"
    }
    return parentId
}

/**
 * 获取mediaId
 */
fun getMediaId(playItem: PlayListItem): String {
    // Defaults to the item's topicId. Radio agents replace it with an agent-level id; for example,
    // FrequencyAgent frequencyId 101 gives "AJMD_RADIO|101". getPlayingHiCarPlay builds queue ids
    // with the same prefixes, so metadata and queue entries match.
    var mediaId = "${playItem.topicId}"
    if (BaseAgent.currentAgent() is BrandAgent) {
        mediaId = "AJMD_RADIO|${(BaseAgent.currentAgent() as BrandAgent).brandId}"
    }
    if (BaseAgent.currentAgent() is HotRadioFlowAgent) {
        mediaId =
            "AJMD_HOT_FLOW_RADIO|${(BaseAgent.currentAgent() as HotRadioFlowAgent).hotRadioId}"
    }
    if (BaseAgent.currentAgent() is FrequencyAgent) {
        mediaId =
            "AJMD_RADIO|${(BaseAgent.currentAgent() as FrequencyAgent).frequencyId}"
    }
    return mediaId
}


/**
 * 设置列表
 */
fun HiCarMediaService.setPlayList(mediaContext: MediaContext?) {
    // The queue is set first. getPlayList may restore cached playback or start a default radio as
    // a side effect, so the list checked next can differ from the list before this call.
    mediaSession?.setQueue(getPlayList(mediaContext))

    // When the agent still has no play list, a STOPPED state at position 0 is published, with the
    // same action set that setPlaybackState uses.
    if (ListUtil.size(mediaContext?.mediaAgent?.playList) == 0) {
        mediaSession?.setPlaybackState(
            PlaybackState.Builder()
                .setState(
                    PlaybackState.STATE_STOPPED,
                    0,
                    MediaManager.sharedInstance().speed
                )
                .setActions(
                    PlaybackState.ACTION_STOP or PlaybackState.ACTION_PAUSE or PlaybackState.ACTION_PLAY
                            or PlaybackState.ACTION_SKIP_TO_PREVIOUS or PlaybackState.ACTION_SKIP_TO_NEXT
                )
                .build()
        )
    }
}

/**
 * 设置播放状态
 */
fun HiCarMediaService.setPlaybackState(mediaContext: MediaContext?, playTime: Double?) {
    // Same guard as setMetadata: non-PlayListItem or missing items publish nothing.
    if (mediaContext?.mediaAgent?.currentMediaInfo !is PlayListItem) return
    val item = mediaContext.mediaAgent.currentMediaInfo as PlayListItem
    var playbackState: PlaybackState? = null
    // Raw status codes are mapped as follows: 4096 and 4101 become playing, 1 becomes paused, 0
    // becomes stopped, 4098 becomes buffering and 3 becomes error. Any other code, or null, leaves
    // 0, which is PlaybackState.STATE_NONE.
    val state = mediaContext?.mediaStatus?.state
    // 媒体状态码转换为 PlaybackState 状态
    var hiState = 0
    if (state != null && state == 4096) {
        hiState = PlaybackState.STATE_PLAYING
    } else if (state != null && state == 4101) {
        hiState = PlaybackState.STATE_PLAYING
    } else if (state != null && state == 1) {
        hiState = PlaybackState.STATE_PAUSED
    } else if (state != null && state == 0) {
        hiState = PlaybackState.STATE_STOPPED
    } else if (state != null && state == 4098) {
        hiState = PlaybackState.STATE_BUFFERING
    } else if (state != null && state == 3) {
        hiState = PlaybackState.STATE_ERROR
    }
    playTime?.let {
        playbackState = PlaybackState.Builder()
            .setState(
                hiState,
                (it * 1000).toLong(),
                MediaManager.sharedInstance().speed
            ) //单位毫秒
            .setActions(
                PlaybackState.ACTION_STOP or PlaybackState.ACTION_PAUSE or PlaybackState.ACTION_PLAY
                        or PlaybackState.ACTION_SKIP_TO_PREVIOUS or PlaybackState.ACTION_SKIP_TO_NEXT
            )
            .build()
    }
    mediaSession?.setPlaybackState(playbackState)
    // Unless the status state is 4097, a duration that differs from the item's duration is stored
    // on the item and the metadata is rebuilt. Storing it first means the next call with the same
    // duration does not trigger another rebuild.
    if (mediaContext.mediaStatus.state != 4097 &&
        item.duration != mediaContext.mediaStatus.duration.toDouble()
    ) {
        item.duration = mediaContext.mediaStatus.duration.toDouble()
        setMetadata(mediaContext)
    }
}

/**
 * 获取HiCar列表数据
 */
fun HiCarMediaService.getPlayList(mediaContext: MediaContext?): ArrayList<MediaSession.QueueItem> {
    // With no current PlayListItem, the cache path is taken, and it can start playback through
    // MediaManager.play before returning the queue.
    return if (mediaContext?.mediaAgent?.currentMediaInfo !is PlayListItem) {//兼容汽车车机APP连接意外中断，重连后获取历史播放记录。
        getCacheHiCarPlay()
    } else {
        getPlayingHiCarPlay(mediaContext)//更新车机APPlist列表，点击列表更新播放状态。
    }
}

/**
 * 设置默认列表
 */
fun HiCarMediaService.setDefaultPlayList() {
    // Does nothing when the current agent already has a play list according to ListUtil.exist.
    if (ListUtil.exist(MediaManager.sharedInstance().mediaContext?.mediaAgent?.playList)) {
        return
    }
    // The default hot radio starts only when the config has a default list and an id that parses
    // above 0, there is no resumable cache, and AppManager does not report isCarLifeConnect.
    if (ListUtil.exist(AppConfig.get().getHiCarDefaultHotRadioPlayList())
        && NumberUtil.stringToLong(AppConfig.get().default_hot_radio_id) > 0
        && !hasCacheHiCarPlay()
        && !AppManager.getInstance().isCarLifeConnect
    ) {
        val agent = HotRadioFlowAgent()
        val defaultHotRadioId = StringUtils.getStringData(AppConfig.get().default_hot_radio_id)
        agent.hotRadioId = defaultHotRadioId
        MediaManager.sharedInstance().toggle(agent)
    }
}


/**
 * 封面图经过oss处理：ossImageChange
 */
fun ossImageChange(url: String?, width: Int): String {
    // Only the width varies between callers: 400 for session metadata and 200 for queue icons.
    return OssUtil.build(url, width, 0, 90, "webp")
}

/**
 * 正在播放的列表数据:用于更新车机APP列表，点击列表更新播放状态。
 */
fun getPlayingHiCarPlay(mediaContext: MediaContext?): ArrayList<MediaSession.QueueItem> {
    // Returns an empty queue when the context has no play list according to ListUtil.exist.
    val list = ArrayList<MediaSession.QueueItem>()
    if (!ListUtil.exist(mediaContext?.mediaAgent?.playList)) {
        return list
    }
    mediaContext?.let { it1 ->
        val length = it1.mediaAgent.playList.size
        for (i in 0..<length) {
            // Every play-list entry is cast to PlayListItem. Items hidden by isCanShowInPlayList
            // are skipped, but queue ids keep the original index, so showing items 0 and 2 gives
            // ids 0 and 2.
            val item = it1.mediaAgent.playList[i] as PlayListItem
            if (!item.isCanShowInPlayList) {
                continue
            }
            var mediaId = "${item.topicId}"
            val itemExtras = Bundle()
            var isCustomItem = false
            var isRadioItem = false
            // FrequencyAgent marks items as custom and radio, HotRadioFlowAgent marks them as
            // radio only, and BrandAgent only changes the id. BrandAgent items therefore still get
            // a duration subtitle.
            if (BaseAgent.currentAgent() is FrequencyAgent) {
                mediaId =
                    "AJMD_RADIO|${(BaseAgent.currentAgent() as FrequencyAgent).frequencyId}"
                isCustomItem = true
                isRadioItem = true
            }
            if (BaseAgent.currentAgent() is BrandAgent) {
                mediaId =
                    "AJMD_RADIO|${(BaseAgent.currentAgent() as BrandAgent).brandId}"
            }
            if (BaseAgent.currentAgent() is HotRadioFlowAgent) {
                mediaId =
                    "AJMD_HOT_FLOW_RADIO|${(BaseAgent.currentAgent() as HotRadioFlowAgent).hotRadioId}"
                isRadioItem = true
            }
            val isVideoAttach = item is VideoAttach
            val title = StringUtils.getStringData(if (isVideoAttach) item.title else item.showName)
            var img =
                StringUtils.getStringData(if (isVideoAttach) (item as VideoAttach).img else item.showImage)
            // Queue icons use the smaller width of 200, unlike the 400 used for session metadata.
            img = ossImageChange(img, 200)

            val descriptionBuilder = MediaDescription.Builder().apply {
                setMediaId(mediaId)
                setTitle(title)
                setIconUri(Uri.parse(img))
                setExtras(itemExtras)
            }
            if (!(isCustomItem || isRadioItem)) {
                //其它类型列表设置时长。
                if (item.duration >= 3600) {
                    descriptionBuilder.setSubtitle(
                        TimeUtils.parseTime("HH:mm:ss", (item.duration * 1000).toLong())
                    )
                } else {
                    descriptionBuilder.setSubtitle(
                        TimeUtils.parseTime(
                            "mm:ss", (item.duration * 1000).toLong()
                        )
                    )
                }
            }
            val description = descriptionBuilder.build()
            // The queue item id is the index in the agent's play list, which is how a tapped queue
            // entry maps back to a position.
            list.add(MediaSession.QueueItem(description, i.toLong()))
        }
    }
    return list
}

/**
 * 获取默认列表数据
 */
fun HiCarMediaService.getDefaultHiCarPlay(): ArrayList<MediaSession.QueueItem> {

    // When a default hot radio id is configured, setDefaultPlayList is attempted and the queue is
    // built from whatever MediaManager holds afterwards. This can be empty if setDefaultPlayList's
    // conditions fail.
    if (!TextUtils.isEmpty(AppConfig.get().default_hot_radio_id)) {
        //更新默认列表，点击列表播放默认电台。
        setDefaultPlayList()
        return getPlayingHiCarPlay(MediaManager.sharedInstance().mediaContext)
    }
    //默认列表
    val list = ArrayList<MediaSession.QueueItem>()
    // Otherwise the queue is one placeholder with id "default", empty text, the pic_default image
    // and queue id 0.
    val description = MediaDescription.Builder()
        .apply {
            setMediaId("default")
            setTitle("")
            setSubtitle("")
            setDescription("")
            setIconBitmap(
                BitmapFactory.decodeResource(
                    this@getDefaultHiCarPlay.resources,
                    R.mipmap.pic_default
                )
            )
            setExtras(Bundle())
        }.build()
    list.add(MediaSession.QueueItem(description, 0))
    return list
}

/**
 * 获取缓存的历史播放数据（恢复播放，展示列表）
 */
fun HiCarMediaService.getCacheHiCarPlay(): ArrayList<MediaSession.QueueItem> {
    // With isCarLifeConnect set, the cache is not read. cacheHiCarPlay also writes nothing under
    // that flag.
    if (AppManager.getInstance().isCarLifeConnect) {
        return java.util.ArrayList<MediaSession.QueueItem>()
    }
    try {
        // PLAY_LIST is parsed as PlayListItem. The entry is accepted only if the list exists, the
        // position lies in the range from 0 to size - 1 and an agent name is stored; for example,
        // size 5 with position 5 is rejected.
        val list = GsonBuilder().create().fromJson<ArrayList<PlayListItem>>(
            SPUtil.readString("PLAY_LIST"),
            object :
                TypeToken<ArrayList<PlayListItem?>?>() {
            }.type
        )
        val position = SPUtil.readInt("PLAY_POSITION")
        val agent = SPUtil.readString("PLAY_AGENT")
        if (ListUtil.exist(list) && position >= 0 && position < list.size && !TextUtils.isEmpty(
                agent
            )
        ) {
            val baseAgent: MediaAgent
            // The agent is picked by comparing the stored simple class name with each known class,
            // and each branch reads the ids that cacheHiCarPlay wrote for that type. Unmatched
            // names become a VoiceAgent.
            if (agent == AlbumAgent::class.java.simpleName) {
                baseAgent = AlbumAgent(SPUtil.readString("PLAY_ALBUM_ID"))
            } else if (agent == AudioSplitAgent::class.java.simpleName) {
                baseAgent =
                    AudioSplitAgent(SPUtil.readLong("PLAY_PH_ID"), SPUtil.readLong("PLAY_TOPIC_ID"))
            } else if (agent == BrandAgent::class.java.simpleName) {
                baseAgent = BrandAgent.Builder().setBrandId(SPUtil.readLong("PLAY_BRAND_ID")).build()!!
            } else if (agent == FrequencyAgent::class.java.simpleName) {
                baseAgent = FrequencyAgent(SPUtil.readLong("PLAY_FREQ_ID"))
            } else if (agent == PhoneLiveAgent::class.java.simpleName) {
                baseAgent = PhoneLiveAgent()
                baseAgent.phId = SPUtil.readString("PLAY_PH_ID")
            } else if (agent == ProgramAgent::class.java.simpleName) {
                baseAgent = ProgramAgent()
                baseAgent.programIds = SPUtil.readString("PLAY_PROGRAM_ID")
            } else if (agent == VoiceRankAgent::class.java.simpleName) {
                // The rank agent is created with an empty list and the position; the cached list
                // is attached afterwards through setPlayList.
                baseAgent = VoiceRankAgent.createWithFullList(
                    (SPUtil.readInt("PLAY_VOICE_RANK_TYPE")), java.util.ArrayList<PlayListItem>(), position
                )
            } else if (agent == VideoAgent::class.java.simpleName) {
                // For video, the same JSON is parsed again as VideoAttach so video fields are
                // kept, and the first element decides between VideoAgent and VoiceAgent.
                list.clear()
                list.addAll(
                    GsonBuilder().create().fromJson<ArrayList<VideoAttach>>(
                        SPUtil.readString("PLAY_LIST"),
                        object : TypeToken<ArrayList<VideoAttach?>?>() {}.type
                    )
                )
                baseAgent = if (list[0].javaClass.simpleName == VideoAttach::class.java.simpleName) {
                    VideoAgent(list[0] as VideoAttach)
                } else {
                    VoiceAgent()
                }
            } else {
                baseAgent = VoiceAgent()
                baseAgent.voiceId = SPUtil.readString("PLAY_VOICE_ID")
                baseAgent.phIds = SPUtil.readString("PLAY_PH_ID")
            }
            // The rebuilt agent gets the list and position with isAutoPlay false before
            // MediaManager.play, so the session is restored without auto-play being requested.
            baseAgent.setPlayList(list as List<MediaInfo>)
            baseAgent.setPlayPosition(position)
            baseAgent.isAutoPlay = false
            MediaManager.sharedInstance().play(baseAgent)
            return getPlayingHiCarPlay(MediaManager.sharedInstance().mediaContext)//更新列表，点击列表播放音频类型(恢复播放)
        }
        // A cache that fails the checks, or a JSONException or JsonParseException in the try
        // block, leads to the default queue.
        return getDefaultHiCarPlay()
    } catch (e: JSONException) {
        e.printStackTrace()
    } catch (e: JsonParseException) {
        e.printStackTrace()
    }
    return getDefaultHiCarPlay()
}

/**
 * 判断是否存在历史队列
 */
fun HiCarMediaService.hasCacheHiCarPlay(): Boolean {
    // Applies the same validity checks as getCacheHiCarPlay without side effects; a
    // JsonParseException counts as no cache. setDefaultPlayList uses this so that a resumable
    // history suppresses the default radio.
    val list = try {
        GsonBuilder().create()
            .fromJson<ArrayList<PlayListItem>>(
                SPUtil.readString("PLAY_LIST"),
                object : TypeToken<ArrayList<PlayListItem?>?>() {}.type
            )
    } catch (e: JsonParseException) {
        return false
    }
    val position = SPUtil.readInt("PLAY_POSITION")
    val agent = SPUtil.readString("PLAY_AGENT")
    return ListUtil.exist(list) && position >= 0 && position < list.size && !TextUtils.isEmpty(agent)
}


/**
 * 缓存 hicar 列表数据
 */
fun cacheHiCarPlay(mediaContext: MediaContext?) {
    // Writes nothing when there is no play list or when AppManager reports isCarLifeConnect; in
    // either case the earlier cache stays.
    if (!ListUtil.exist(mediaContext?.mediaAgent?.playList)) {
        return
    }
    if (AppManager.getInstance().isCarLifeConnect) {
        return
    }
    SPUtil.write("PLAY_LIST", Gson().toJson(mediaContext?.mediaAgent?.playList))
    SPUtil.write("PLAY_POSITION", mediaContext?.playPosition)

    // PLAY_AGENT is written only when a current agent exists; otherwise the previously stored name
    // remains alongside the new list.
    val agent = BaseAgent.currentAgent()
    if (agent != null && agent.javaClass.simpleName != null) {
        SPUtil.write("PLAY_AGENT", agent.javaClass.simpleName)
    }

    // The id keys must match what getCacheHiCarPlay reads. PLAY_PH_ID is shared by
    // AudioSplitAgent, PhoneLiveAgent and VoiceAgent, and is read as a long for the first and as a
    // string for the others. VideoAgent stores no extra ids, and its restore relies on the list
    // alone.
    val mediaAgent = BaseAgent.currentAgent()
    if (mediaAgent?.javaClass?.simpleName == AlbumAgent::class.java.simpleName) {
        // 专辑(频道)
        val albumAgent = BaseAgent.currentAgent() as AlbumAgent
        SPUtil.write("PLAY_ALBUM_ID", albumAgent.albumId)
    } else if (mediaAgent?.javaClass?.simpleName == AudioSplitAgent::class.java.simpleName) {
        // 分段
        val splitAgent = BaseAgent.currentAgent() as AudioSplitAgent

        SPUtil.write("PLAY_PH_ID", splitAgent.phId)
        SPUtil.write("PLAY_TOPIC_ID", splitAgent.topicId)
    } else if (mediaAgent?.javaClass?.simpleName == BrandAgent::class.java.simpleName) {
        // 精品
        val brandAgent = BaseAgent.currentAgent() as BrandAgent

        SPUtil.write("PLAY_BRAND_ID", brandAgent.brandId)
    } else if (mediaAgent?.javaClass?.simpleName == FrequencyAgent::class.java.simpleName) {
        // 电台-频率
        val frequencyAgent = BaseAgent.currentAgent() as FrequencyAgent

        SPUtil.write("PLAY_FREQ_ID", frequencyAgent.frequencyId)
    } else if (mediaAgent?.javaClass?.simpleName == PhoneLiveAgent::class.java.simpleName) {
        // 直播节目
        val phoneLiveAgent = BaseAgent.currentAgent() as PhoneLiveAgent
        SPUtil.write("PLAY_PH_ID", phoneLiveAgent.phId)
    } else if (mediaAgent?.javaClass?.simpleName == ProgramAgent::class.java.simpleName) {
        // 节目(短节目)
        val voiceAgent = BaseAgent.currentAgent() as ProgramAgent
        SPUtil.write("PLAY_PROGRAM_ID", voiceAgent.programIds)
    } else if (mediaAgent?.javaClass?.simpleName == VoiceRankAgent::class.java.simpleName) {
        // 声音榜单
        val rankAgent = BaseAgent.currentAgent() as VoiceRankAgent
        SPUtil.write("PLAY_VOICE_RANK_TYPE", rankAgent.type)
    } else if (mediaAgent?.javaClass?.simpleName == VoiceAgent::class.java.simpleName) {
        // 声音(音频)
        val voiceAgent = BaseAgent.currentAgent() as VoiceAgent
        SPUtil.write("PLAY_PH_ID", voiceAgent.phIds)
        SPUtil.write("PLAY_VOICE_ID", voiceAgent.voiceId)
    } else if (mediaAgent?.javaClass?.simpleName == VideoAgent::class.java.simpleName) { //视频
    }
}
