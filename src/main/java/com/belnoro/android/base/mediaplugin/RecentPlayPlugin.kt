/*
 * Saves the media agent that played most recently to SharedPreferences and later rebuilds a
 * matching agent from that record. A single instance registers itself with MediaManager when it is
 * created. For the two handled states, didStatusChanged writes the agent's class simple name under
 * one key and a per-type JSON record under another. getLastRecentAgent reads both keys, picks a
 * branch from the stored name and hands the JSON to the matching get* builder. Each write* method
 * and its get* counterpart must use the same JSON keys, and only one record is kept, so each write
 * replaces the one before it.
 */
package com.belnoro.android.base.mediaplugin

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.mediaagent.audio.AlbumAgent
import com.belnoro.android.base.mediaagent.audio.AudioSplitAgent
import com.belnoro.android.base.mediaagent.audio.FrequencyAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.base.mediaagent.audio.ProgramAgent
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.mediaagent.audio.VoiceGroupAgent
import com.belnoro.android.base.share.model.bean.ShareInfo
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.media.IMediaListener
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * 保存最新的播放内容（缓存到SharedPreference，可读取恢复为上次播放的控制器）
 */
class RecentPlayPlugin :IMediaListener {

    /**
     * These keys are shared by every write* and get* pair. If a key is renamed on one side only,
     * the reader falls back to its default for that field.
     */
    companion object {

        //用于存储播放控制器类型的SharedPreference的Key，数据内容存于【LAST_RECORD_PLAY】
        private const val LAST_RECORD_PLAY_TYPE = "last_record_play_type"

        //用于存储声音、频率、专辑数据时SharedPreference的Value字段Key
        private const val PLAY_LIST = "playList"

        //用于存储声音、频率、专辑数据时SharedPreference的Value字段Key
        private const val PLAY_POSITION = "position"

        //用于存储相关数据时SharedPreference的Key
        private const val LAST_RECORD_PLAY = "last_record_play"

        //用于存储专辑相关数据时SharedPreference的Value字段Key
        private const val IS_PLAY_ALBUM = "isPlayAlbum"

        //用于存储专辑相关数据时SharedPreference的Value字段Key
        private const val ALBUM_ID = "albumId"

        private const val IS_CHARGEABLE_ALBUM = "isChargeAbleAlbum"

        //用于存储专辑、热点声音相关数据时SharedPreference的Value字段Key
        private const val TOPIC_ID = "topicId"

        //用于存储专辑相关数据时SharedPreference的Value字段Key
        private const val ALBUM_IMG_PATH = "album_img_path"

        //用于存单个节目相关数据时SharedPreference的Value字段Key
        private const val IS_NEED_TO_AUTO_PLAY_NEXT_LIVE = "isNeedToAutoPlayNextLive"

        //用于存声音、热点声音相关数据时SharedPreference的Value字段Key
        private const val PHIDS = "phIds"
        private const val PHID = "phId"

        //用于存声音相关数据时SharedPreference的Value字段Key
        private const val VOICE_ID = "voiceId"

        //用于存专辑相关数据时SharedPreference的Value字段Key
        private const val ALBUM_SHARE_INFO = "albumShareInfo"

        //用于存专辑相关数据时SharedPreference的Value字段Key
        private const val SUBJECT = "subject"

        //用于存单个节目相关数据时SharedPreference的Value字段Key
        private const val PROGRAM_IDS = "programIds"

        //用于存频率相关数据时SharedPreference的Value字段Key
        private const val FREQUENCY_ID = "frequencyId"

        //用于存热点自由流相关数据时SharedPreference的Value字段Key
        private const val HOT_RADIO_ID = "hotRadioId"
        private const val HOT_RADIO_NAME = "hotRadioName"
        private const val HOT_RADIO_INTRO = "hotRadioIntro"
        private const val IMG_PATH = "imgPath"
        private const val LIVE_URL = "liveUrl"

        //单例
        private val mInstance: RecentPlayPlugin = RecentPlayPlugin()

        @JvmStatic
        fun sharedInstance(): RecentPlayPlugin {
            return mInstance
        }
    }
    /**
     * Registers the instance so that MediaManager delivers status changes to didStatusChanged.
     * Without this, nothing is ever recorded.
     */
    init {
        MediaManager.sharedInstance().addListener(this)
    }

    override fun didStatusChanged(mediaContext: MediaContext?) {
        mediaContext ?:return

        // Only the two state codes 4102 and 4096 trigger a save. Any other state leaves the stored
        // record untouched.
        if (mediaContext.mediaStatus.state == 4102 || mediaContext.mediaStatus.state == 4096 ) {

            mediaContext.mediaAgent ?.let {
                // Agents built by the get* methods below have isRecentPlay set to true, so playing
                // a restored agent does not overwrite the record it came from.
                if (!it.isRecentPlay) {
                    val simpleName = it.javaClass.simpleName
                    val currentMediaInfo = mediaContext.mediaAgent.currentMediaInfo
                    // The type is written first, and every branch below then writes the data key,
                    // so both keys end up describing this agent.
                    SPUtil.write(LAST_RECORD_PLAY_TYPE, simpleName)

                    // Dispatch is by simple class name, the same string getLastRecentAgent
                    // compares against later. A subclass with a different simple name falls
                    // through to the else branch.
                    if (simpleName.equals(VoiceAgent::class.java.simpleName, ignoreCase = true)) {
                        //单声音
                        writeVoiceAgent(it)

                    } else if (simpleName == VoiceGroupAgent::class.java.simpleName) {
                        //声音组
                        writeVoiceGroupAgent(it)

                    } else if (simpleName == AlbumAgent::class.java.simpleName) {
                        //专辑
                        writeAlbumAgent(it)

                    } else if (simpleName == AudioSplitAgent::class.java.simpleName) {
                        //热点声音
                        writeAudioSplitAgent(it)

                    } else if (simpleName == FrequencyAgent::class.java.simpleName) {
                        //频率
                        writeFrequencyAgent(it)

                    } else if (simpleName == HotRadioFlowAgent::class.java.simpleName) {
                        //热点自由流
                        writeHotRadioFlowAgent(it)

                    } else if (simpleName == ProgramAgent::class.java.simpleName && !currentMediaInfo.isLive) {
                        // A live ProgramAgent does not get here; it takes the else branch instead.
                        writeProgramAgent(it)

                    } else {
                        // A live ProgramAgent leaves the type ProgramAgent with an empty record.
                        // On restore, JSONObject("") throws, playList stays null and
                        // getProgramAgent returns null. For an agent type that matches no branch,
                        // getLastRecentAgent finds no match and also returns null.
                        SPUtil.write(LAST_RECORD_PLAY, "")
                    }
                }
            }

        }
    }

    /**
     * Progress ticks are ignored; only status changes lead to a save.
     */
    override fun didProgressChanged(mediaContext: MediaContext?) {

    }

    /**
     * A fixed value of 1000 is reported to the listener mechanism, but this class does nothing
     * with progress callbacks.
     */
    override fun getProgressInterval(): Long {
        return 1000
    }

    /**
     * Matching here is case-insensitive for all seven types. The method returns null when the
     * stored type matches none of them, or when getProgramAgent rejects its record.
     */
    fun getLastRecentAgent(): MediaAgent? {
        val simpleNameType = SPUtil.readString(LAST_RECORD_PLAY_TYPE)
        val recordPlayData = SPUtil.readString(LAST_RECORD_PLAY)

        if (simpleNameType.equals(VoiceAgent::class.java.simpleName, ignoreCase = true)) {
            //单声音
            return getVoiceAgent(recordPlayData)

        } else if (simpleNameType.equals(VoiceGroupAgent::class.java.simpleName, ignoreCase = true)) {
            //声音组
            return getVoiceGroupAgent(recordPlayData)

        } else if (simpleNameType.equals(AlbumAgent::class.java.simpleName, ignoreCase = true)) {
            //专辑
            return getAlbumAgent(recordPlayData)

        } else if (simpleNameType.equals(AudioSplitAgent::class.java.simpleName, ignoreCase = true)) {
            //热点声音
            return getAudioSplitAgent(recordPlayData)

        } else if (simpleNameType.equals(FrequencyAgent::class.java.simpleName, ignoreCase = true)) {
            //频率
            return getFrequencyAgent(recordPlayData)

        } else if (simpleNameType.equals(HotRadioFlowAgent::class.java.simpleName, ignoreCase = true)) {
            //热点自由流
            return getHotRadioFlowAgent(recordPlayData)

        } else if (simpleNameType.equals(ProgramAgent::class.java.simpleName, ignoreCase = true)) {
            //单个节目
            return getProgramAgent(recordPlayData)

        }
        return null
    }

    /**
     * Blanks both keys. The empty type then matches no agent name, so getLastRecentAgent returns
     * null until a qualifying status change writes a new record.
     */
    fun clearStoredInfo() {
        SPUtil.write(LAST_RECORD_PLAY_TYPE, "")
        SPUtil.write(LAST_RECORD_PLAY, "")
    }
    /**
     * 从本地读取热点自由流相关数据并生成对应控制器
     */
    private fun getHotRadioFlowAgent(recordPlayData: String): MediaAgent {
        // Each field starts at its fallback: null for strings and the list, 0 for the position.
        // Example: if the stored playList string is not valid list JSON, Gson throws, the ids and
        // names read before it are kept, and playPosition stays 0.
        var hotRadioId: String? = null
        var hotRadioName: String? = null
        var hotRadioIntro: String? = null
        var imgPath: String? = null
        var liveUrl: String? = null
        var playList: List<PlayListItem>? = null
        var playPosition: Int = 0

        try {
            val json = JSONObject(recordPlayData)
            hotRadioId = if (json.has(HOT_RADIO_ID)) json.getString(HOT_RADIO_ID) else null
            hotRadioName = if (json.has(HOT_RADIO_NAME)) json.getString(HOT_RADIO_NAME) else null
            hotRadioIntro = if (json.has(HOT_RADIO_INTRO)) json.getString(HOT_RADIO_INTRO) else null
            imgPath = if (json.has(IMG_PATH)) json.getString(IMG_PATH) else null
            liveUrl = if (json.has(LIVE_URL)) json.getString(LIVE_URL) else null
            // The list is stored as a nested JSON string. It is read with getString and decoded by
            // Gson, using the element type captured in the TypeToken subclass.
            playList = if (json.has(PLAY_LIST)) Gson().fromJson(json.getString(PLAY_LIST), RecentPlayPluginGetHotRadioFlowAgentClosure().type) else null
            playPosition = if (json.has(PLAY_POSITION)) json.getInt(PLAY_POSITION) else 0
        } catch (e: Exception) {
            //解析中断时保留已读取的字段，其余保持默认值
        }

        val hotRadioFlowAgent = HotRadioFlowAgent()
        // The id is set only when present, which leaves HotRadioFlowAgent's own default otherwise.
        // The fields below are assigned even when they are null.
        hotRadioId?.let { id ->
            hotRadioFlowAgent.hotRadioId = id
        }
        hotRadioFlowAgent.apply {
            this.hotRadioIntro = hotRadioIntro
            this.hotRadioName = hotRadioName
            this.imgPath = imgPath
            this.liveUrl = liveUrl
            this.playList = playList
            this.playPosition = playPosition
            // Every get* builder sets these same two flags: no auto-play, and marked as a restored
            // agent.
            this.isAutoPlay = false
            this.isRecentPlay = true
        }
        return hotRadioFlowAgent
    }
    /**
     * 保存热点自由流相关数据到本地文件
     */
    private fun writeHotRadioFlowAgent(it: MediaAgent) {
        // Only agents whose simple name matched HotRadioFlowAgent are passed in, so the cast holds
        // for that class.
        val hotRadioFlowAgent = it as HotRadioFlowAgent
        val hotRadioId = hotRadioFlowAgent.hotRadioId
        val hotRadioName = hotRadioFlowAgent.hotRadioName
        val hotRadioIntro = hotRadioFlowAgent.hotRadioIntro
        val imgPath = hotRadioFlowAgent.imgPath
        val liveUrl = hotRadioFlowAgent.liveUrl

        // Copies the agent's list into a typed ArrayList, so every entry must be a PlayListItem
        // because each one is cast. Gson serializes this list, and the readers decode it back as
        // ArrayList<PlayListItem?>.
        val playList = arrayListOf<PlayListItem>()
        it.playList.forEach{ media ->
            playList.add(media as PlayListItem)
        }
        //播放位置索引
        val playPosition = it.playPosition

        val json = JSONObject()
        try {
            // Passing a null value to JSONObject.put removes the key. A null id or name is
            // therefore simply absent, and the reader's has() check turns it back into null.
            json.put(HOT_RADIO_ID, hotRadioId)
            json.put(HOT_RADIO_NAME, hotRadioName)
            json.put(HOT_RADIO_INTRO, hotRadioIntro)
            json.put(IMG_PATH, imgPath)
            json.put(LIVE_URL, liveUrl)
            json.put(PLAY_POSITION, playPosition)
            json.put(PLAY_LIST, Gson().toJson(playList))
        } catch (e: Exception) {
        }
        // Replaces whatever record was stored before, regardless of its agent type.
        SPUtil.write(LAST_RECORD_PLAY, json.toString())
    }

    /**
     * 从本地读取单个节目相关数据并生成对应控制器
     */
    private fun getProgramAgent(recordPlayData: String): MediaAgent ?{

        // isNeedToAutoPlayNextLive falls back to false when the key is missing or when parsing
        // stops before reaching it.
        var isNeedToAutoPlayNextLive: Boolean = false
        var programIds: String? = null
        var playList: List<PlayListItem>? = null
        var playPosition: Int = 0

        try {
            val json = JSONObject(recordPlayData)
            programIds = if (json.has(PROGRAM_IDS)) json.getString(PROGRAM_IDS) else null
            isNeedToAutoPlayNextLive = if (json.has(IS_NEED_TO_AUTO_PLAY_NEXT_LIVE)) json.getBoolean(IS_NEED_TO_AUTO_PLAY_NEXT_LIVE) else false
            playList = if (json.has(PLAY_LIST)) Gson().fromJson(json.getString(PLAY_LIST), RecentPlayPluginGetProgramAgentClosure().type) else null
            playPosition = if (json.has(PLAY_POSITION)) json.getInt(PLAY_POSITION) else 0
        } catch (e: Exception) {
            //解析中断时保留已读取的字段，其余保持默认值
        }

        // The agent is built even when programIds is null, but it is returned only if the check
        // below passes.
        val programAgent = ProgramAgent(programIds)
        programAgent.isNeedToAutoPlayNextLive = isNeedToAutoPlayNextLive
        programAgent.playList = playList
        programAgent.playPosition = playPosition
        programAgent.isAutoPlay = false
        programAgent.isRecentPlay = true

        // The agent is returned only when ListUtil.exist accepts playPosition for the list and the
        // item at that position is not live. Example: an empty record leaves playList null, so
        // null is returned without consulting ListUtil.
        playList?.let {
            if (ListUtil.exist(it,playPosition)
                    && !it[playPosition].isLive) {
                return programAgent
            }
        }
        return null

    }

    /**
     * 保存单个节目相关数据到本地文件
     */
    private fun writeProgramAgent(it: MediaAgent) {
        // This is reached only when the current media is not live. The reader checks the same
        // condition again on the item at playPosition.
        val programAgent = it as ProgramAgent
        val autoPlayNextLive = programAgent.isNeedToAutoPlayNextLive
        val programIds = programAgent.programIds
        val playList = arrayListOf<PlayListItem>()
        it.playList.forEach{ media ->
            playList.add(media as PlayListItem)
        }
        //播放位置索引
        val playPosition = it.playPosition

        val json = JSONObject()
        try {
            // Stored as a boolean and read back with getBoolean, unlike the string-typed ids in
            // the other records.
            json.put(IS_NEED_TO_AUTO_PLAY_NEXT_LIVE, autoPlayNextLive)
            json.put(PROGRAM_IDS, programIds)
            json.put(PLAY_POSITION, playPosition)
            json.put(PLAY_LIST, Gson().toJson(playList))
        } catch (e: Exception) {
        }
        SPUtil.write(LAST_RECORD_PLAY, json.toString())
    }


    /**
     * 从本地读取频率相关数据并生成对应控制器
     */
    private fun getFrequencyAgent(recordPlayData: String): MediaAgent {

        // The id is kept as a string here and converted later with NumberUtil.stol, including when
        // it was absent and is still null.
        var frequencyId: String? = null
        var playList: List<PlayListItem>? = null
        var playPosition: Int = 0

        try {
            val json = JSONObject(recordPlayData)
            frequencyId = if (json.has(FREQUENCY_ID)) json.getString(FREQUENCY_ID) else null
            playList = if (json.has(PLAY_LIST)) Gson().fromJson(json.getString(PLAY_LIST), RecentPlayPluginGetFrequencyAgentClosure().type) else null
            playPosition = if (json.has(PLAY_POSITION)) json.getInt(PLAY_POSITION) else 0
        } catch (e: Exception) {
            //解析中断时保留已读取的字段，其余保持默认值
        }

        val feqAgent = FrequencyAgent(NumberUtil.stol(frequencyId))
        feqAgent.playList = playList
        feqAgent.playPosition = playPosition
        feqAgent.isAutoPlay = false
        feqAgent.isRecentPlay = true
        return feqAgent
    }
    /**
     * 保存频率相关数据到本地文件
     */
    private fun writeFrequencyAgent(it: MediaAgent) {
        // frequencyId is written as-is. getFrequencyAgent reads it back with getString, which
        // returns its string form.
        val frequencyAgent = it as FrequencyAgent
        val frequencyId = frequencyAgent!!.frequencyId
        val playList = arrayListOf<PlayListItem>()
        it.playList.forEach{ media ->
            playList.add(media as PlayListItem)
        }
        //播放位置索引
        val playPosition = it.playPosition

        val json = JSONObject()
        try {
            json.put(FREQUENCY_ID, frequencyId)
            json.put(PLAY_POSITION, playPosition)
            json.put(PLAY_LIST, Gson().toJson(playList))
        } catch (e: Exception) {
        }
        SPUtil.write(LAST_RECORD_PLAY, json.toString())
    }


    /**
     * 保存热点声音到本地文件
     */
    private fun writeAudioSplitAgent(it: MediaAgent) {
        // topicId and phId are saved under TOPIC_ID and PHID. The reader converts both with
        // NumberUtil.stol and passes phId first to the AudioSplitAgent constructor.
        val audioSplitAgent = it as AudioSplitAgent
        val topicId = audioSplitAgent!!.topicId
        val phId = audioSplitAgent!!.phId

        val playList = arrayListOf<PlayListItem>()
        it.playList.forEach{ media ->
            playList.add(media as PlayListItem)
        }
        //播放位置索引
        val playPosition = it.playPosition

        val json = JSONObject()
        try {
            json.put(TOPIC_ID, topicId)
            json.put(PHID, phId)
            json.put(PLAY_POSITION, playPosition)
            json.put(PLAY_LIST, Gson().toJson(playList))
        } catch (e: Exception) {
        }
        SPUtil.write(LAST_RECORD_PLAY, json.toString())
    }

    /**
     * 从本地读取热点声音数据并生成对应控制器
     */
    private fun getAudioSplitAgent(recordPlayData: String): MediaAgent {

        var topicId: String? = null
        var phId: String? = null
        var playList: List<PlayListItem>? = null
        var playPosition: Int = 0

        try {
            val json = JSONObject(recordPlayData)
            topicId = if (json.has(TOPIC_ID)) json.getString(TOPIC_ID) else null
            phId = if (json.has(PHID)) json.getString(PHID) else null
            playList = if (json.has(PLAY_LIST)) Gson().fromJson(json.getString(PLAY_LIST), RecentPlayPluginGetAudioSplitAgentClosure().type) else null
            playPosition = if (json.has(PLAY_POSITION)) json.getInt(PLAY_POSITION) else 0
        } catch (e: Exception) {
            //解析中断时保留已读取的字段，其余保持默认值
        }

        // The constructor takes phId before topicId. Both come from strings that may be null if
        // their keys were missing.
        val audioSplitAgent = AudioSplitAgent(NumberUtil.stol(phId), NumberUtil.stol(topicId))
        audioSplitAgent.isAutoPlay = false
        audioSplitAgent.isRecentPlay = true
        audioSplitAgent.playList = playList
        audioSplitAgent.playPosition = playPosition
        return audioSplitAgent
    }


    /**
     * 保存专辑相关数据到本地文件
     */
    private fun writeAlbumAgent(it: MediaAgent) {
        // The album record adds id, play flag, topic, subject, image path and share info. The
        // share info is nested as its own Gson string, in the same way as the play list.
        val albumAgent = it as AlbumAgent
        val albumId = albumAgent!!.albumId
        val isPlayAlbum = albumAgent!!.isPlayAlbum
        val shareInfo = albumAgent!!.albumShareInfo
        val topicId = albumAgent!!.topicId
        val subject = albumAgent!!.subject
        val imgPath = albumAgent!!.imgPath

        val playList = arrayListOf<PlayListItem>()
        it.playList.forEach{ media ->
             playList.add(media as PlayListItem)
        }
        //播放位置索引
        val playPosition = it.playPosition

        val json = JSONObject()
        try {
            json.put(ALBUM_ID, albumId)
            json.put(IS_PLAY_ALBUM, isPlayAlbum)
            json.put(TOPIC_ID, topicId)
            json.put(SUBJECT, subject)
            // The album image path is stored under ALBUM_IMG_PATH rather than the IMG_PATH key
            // used by the hot radio record.
            json.put(ALBUM_IMG_PATH, imgPath)
            json.put(ALBUM_SHARE_INFO, Gson().toJson(shareInfo))
            json.put(PLAY_POSITION, playPosition)
            json.put(PLAY_LIST, Gson().toJson(playList))
        } catch (e: Exception) {
        }
        SPUtil.write(LAST_RECORD_PLAY, json.toString())
    }
    /**
     * 从本地读取专辑相关数据并生成对应控制器
     */
    private fun getAlbumAgent( recordPlayData: String): MediaAgent {

        var albumId: String? = null
        var isPlayAlbum: Boolean = false
        var topicId: String? = null
        var subject: String? = null
        var imgPath: String? = null
        var shareInfo: ShareInfo? = null
        var playList: List<PlayListItem>? = null
        var playPosition: Int = 0
        // The agent is created up front, and all parsed fields are assigned after the try, so even
        // a partial parse yields an album agent.
        val albumAgent = AlbumAgent()

        try {
            val json = JSONObject(recordPlayData)
            albumId = if (json.has(ALBUM_ID)) json.getString(ALBUM_ID) else null
            isPlayAlbum = if (json.has(IS_PLAY_ALBUM)) json.getBoolean(IS_PLAY_ALBUM) else false
            topicId = if (json.has(TOPIC_ID)) json.getString(TOPIC_ID) else null
            subject = if (json.has(SUBJECT)) json.getString(SUBJECT) else null
            imgPath = if (json.has(ALBUM_IMG_PATH)) json.getString(ALBUM_IMG_PATH) else null
            // ShareInfo and the play list decode to different types, so each uses its own
            // TypeToken subclass.
            shareInfo = if (json.has(ALBUM_SHARE_INFO)) Gson().fromJson(json.getString(ALBUM_SHARE_INFO), RecentPlayPluginGetAlbumAgentClosure().type) else null
            playList = if (json.has(PLAY_LIST)) Gson().fromJson(json.getString(PLAY_LIST), RecentPlayPluginGetAlbumAgentPlayListType().type) else null
            playPosition = if (json.has(PLAY_POSITION)) json.getInt(PLAY_POSITION) else 0
        } catch (e: Exception) {
            //解析中断时保留已读取的字段，其余保持默认值
        }

        // Clears qualityItem.localUrl on every restored item before the list is handed to the
        // agent.
        playList?.let {
            for (mediaInfo in it) {
                mediaInfo.qualityItem.localUrl = null
            }
        }
        albumAgent.isAutoPlay = false
        albumAgent.isRecentPlay = true
        albumAgent.albumId = albumId
        albumAgent.albumShareInfo = shareInfo
        albumAgent.topicId = topicId
        albumAgent.subject = subject
        albumAgent.imgPath = imgPath
        albumAgent.playList = playList
        albumAgent.playPosition = playPosition
        albumAgent.isPlayAlbum = isPlayAlbum

        return albumAgent
    }

    /**
     * 保存单声音的相关数据到本地文件
     */
    private fun writeVoiceAgent(it: MediaAgent) {

        // phIds and voiceId are saved alongside the list, and getVoiceAgent restores them as
        // strings.
        val voiceAgent = it as VoiceAgent
        val phIds = voiceAgent!!.phIds
        val voiceId = voiceAgent!!.voiceId

        val playList = arrayListOf<PlayListItem>()
        it.playList.forEach{ media ->
            playList.add(media as PlayListItem)
        }
        //播放位置索引
        val playPosition = it.playPosition

        val json = JSONObject()
        try {
            json.put(PHIDS, phIds)
            json.put(VOICE_ID, voiceId)
            json.put(PLAY_POSITION, playPosition)
            json.put(PLAY_LIST, Gson().toJson(playList))
        } catch (e: Exception) {
        }
        SPUtil.write(LAST_RECORD_PLAY, json.toString())

    }


    /**
     * 保存声音组的相关数据到本地文件
     */
    private fun writeVoiceGroupAgent(it: MediaAgent) {

        // A voice group saves no ids of its own: only the list and the position are saved, and
        // getVoiceGroupAgent restores just those two.
        val playList = arrayListOf<PlayListItem>()
        it.playList.forEach{ media ->
            playList.add(media as PlayListItem)
        }
        //播放位置索引
        val playPosition = it.playPosition

        val json = JSONObject()
        try {

            json.put(PLAY_POSITION, playPosition)
            json.put(PLAY_LIST, Gson().toJson(playList))

        } catch (e: Exception) {
        }
        SPUtil.write(LAST_RECORD_PLAY, json.toString())

    }


    /**
     * 从本地文件读取声音组的相关数据并生成对应控制器
     */
    private fun getVoiceGroupAgent( recordPlayData: String): MediaAgent {

        var playList : List<PlayListItem>? = null
        var playPosition: Int = 0
        val voiceGroupAgent = VoiceGroupAgent()

        try {
            val json = JSONObject(recordPlayData)
            playList = if (json.has(PLAY_LIST)) Gson().fromJson(json.getString(PLAY_LIST), RecentPlayPluginGetVoiceGroupAgentClosure().type) else null
            playPosition = if (json.has(PLAY_POSITION)) json.getInt(PLAY_POSITION) else 0
        } catch (e: Exception) {
            //解析中断时保留已读取的字段，其余保持默认值
        }
        // As for albums, each restored item has its localUrl cleared before the agent receives the
        // list.
        playList?.let {
            for (mediaInfo in it) {
                mediaInfo.qualityItem.localUrl = null
            }
        }

        voiceGroupAgent.isAutoPlay = false
        voiceGroupAgent.isRecentPlay = true
        voiceGroupAgent.playList = playList
        voiceGroupAgent.playPosition = playPosition
        return voiceGroupAgent
    }

    /**
     * 从本地文件读取单声音的相关数据并生成对应控制器
     */
    private fun getVoiceAgent( recordPlayData: String): MediaAgent {
        // Uses the same keys as writeVoiceAgent; phIds comes back as the single string that was
        // written.
        var phIds: String? = null
        var voiceId: String? = null
        var playList: List<PlayListItem>? = null
        var playPosition: Int = 0
        val voiceAgent = VoiceAgent()

        try {
            val json = JSONObject(recordPlayData)
            phIds = if (json.has(PHIDS)) json.getString(PHIDS) else null
            voiceId = if (json.has(VOICE_ID)) json.getString(VOICE_ID) else null
            playList = if (json.has(PLAY_LIST)) Gson().fromJson(json.getString(PLAY_LIST), RecentPlayPluginGetVoiceAgentClosure().type) else null
            playPosition = if (json.has(PLAY_POSITION)) json.getInt(PLAY_POSITION) else 0
        } catch (e: Exception) {
            //解析中断时保留已读取的字段，其余保持默认值
        }
        playList?.let {
            for (mediaInfo in it) {
                mediaInfo.qualityItem.localUrl = null
            }
        }

        voiceAgent.isAutoPlay = false
        voiceAgent.isRecentPlay = true
        voiceAgent.phIds = phIds
        voiceAgent.voiceId = voiceId
        voiceAgent.playList = playList
        voiceAgent.playPosition = playPosition
        return voiceAgent
    }
}

/**
 * Gson TypeToken subclasses keep their generic argument available at runtime. This one lets
 * fromJson decode into ShareInfo, and the list tokens below decode into ArrayList<PlayListItem?>.
 */
class RecentPlayPluginGetAlbumAgentClosure internal constructor() : TypeToken<ShareInfo?>()

/**
 * This list token is used only by getAlbumAgent.
 */
class RecentPlayPluginGetAlbumAgentPlayListType internal constructor() : TypeToken<ArrayList<PlayListItem?>?>()

class RecentPlayPluginGetAudioSplitAgentClosure internal constructor() : TypeToken<ArrayList<PlayListItem?>?>()

class RecentPlayPluginGetFrequencyAgentClosure internal constructor() : TypeToken<ArrayList<PlayListItem?>?>()

class RecentPlayPluginGetHotRadioFlowAgentClosure internal constructor() : TypeToken<ArrayList<PlayListItem?>?>()

class RecentPlayPluginGetProgramAgentClosure internal constructor() : TypeToken<ArrayList<PlayListItem?>?>()

class RecentPlayPluginGetVoiceAgentClosure internal constructor() : TypeToken<ArrayList<PlayListItem?>?>()

/**
 * Each get* builder uses its own list token, although all seven list tokens declare the same type.
 */
class RecentPlayPluginGetVoiceGroupAgentClosure internal constructor() : TypeToken<ArrayList<PlayListItem?>?>()
