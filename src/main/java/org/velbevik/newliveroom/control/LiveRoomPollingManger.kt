/*
 * Subscribes three channel topics built from a program id (command, chat and music), turns the
 * arriving messages into LcMsgInfo objects and forwards them to two listeners held by weak
 * reference. startConnect unsubscribes everything first, then subscribes command, music and chat
 * in that order. Command messages of type 3 are routed by their command string in runCommand, and
 * some branches parse JSON from the command with Gson before notifying. Callbacks read the
 * listener reference when each message arrives, so events that arrive while no listener is set, or
 * after it has been collected, are dropped.
 */
package org.velbevik.newliveroom.control

import com.belnoro.android.base.bean.LiveRoomTopNewsBean
import com.belnoro.android.base.bean.MShopLiveSettingBean
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.LogUtils
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.polling.MqttManager
import com.belnoro.android.support.polling.bean.CmdInfo
import com.belnoro.android.support.polling.bean.MsgInfo
import com.belnoro.android.support.polling.callback.OnChannelListener
import com.belnoro.android.support.polling.channel.ChatChannel
import com.belnoro.android.support.polling.channel.CmdChannel
import com.belnoro.android.support.polling.channel.MusicChannel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.velbevik.newliveroom.bean.LcMsgInfo
import org.velbevik.newliveroom.constant.LiveRoomConstant
import org.velbevik.newliveroom.listener.LiveRoomPollingEventListener
import org.velbevik.newliveroom.listener.MusicPollingEventListener
import java.lang.ref.WeakReference

/**
 * 直播间轮询消息管理类
 */
class LiveRoomPollingManger {

    companion object {
        /**
         * Topics are built as prefix + phId + version, so phId 42 gives
         * "ajmd/program/live/command/42/v1"; the command parts are public, while the chat and
         * music parts are private.
         */
        const val CHANNEL_CMD_VER = "/v1"
        const val CHANNEL_CMD_PREFIX = "ajmd/program/live/command/"
        private const val CHANNEL_CHAT_VER = "/v1"
        private const val CHANNEL_CHAT_PREFIX = "ajmd/program/live/chat/"
        private const val CHANNEL_MUSIC_PREFIX = "ajmd/program/music/"
        private const val CHANNEL_MUSIC_VER = "/v1"

        /**
         * Matched in runCommand so that this command is consumed without reaching any listener
         * callback.
         */
        private const val AUDIO_TEXT_TYPE = "audioText"
    }

    /**
     * Weak references do not keep the listeners alive; wrapping null makes get() return null,
     * which turns every callback into a no-op.
     */
    private var mLiveListener: WeakReference<LiveRoomPollingEventListener?>? = null//消息监听器
    private var mMusicListener: WeakReference<MusicPollingEventListener?>? = null
    /**
     * Set on each startConnect call to the program id being subscribed.
     */
    private var phId: Long = 0L

    /**
     * Created once and reused on every reconnect; closeConnect unsubscribes all three.
     */
    private val mChatChannel = ChatChannel()
    private val mCmdChannel = CmdChannel()
    private val mMusicChannel = MusicChannel()

    // 设置消息监听事件
    fun setPollingEventListener(listener: LiveRoomPollingEventListener?) {
        // Each call replaces the previous listener; passing null clears it.
        mLiveListener = WeakReference(listener)
    }

    fun setMusicPollingEventListener(musicListener: MusicPollingEventListener?) {
        mMusicListener = WeakReference(musicListener)
    }

    fun startConnect(phId: Long): Boolean {
        this.phId = phId
        // Drops the topics from any earlier call before subscribing the new phId, so the old
        // room's channels are released first.
        closeConnect()
        subCmd(phId)
        subMusic(phId)
        // Only the chat subscription's result is returned; subCmd and subMusic report their
        // outcome solely through callbacks.
        return subChat(phId)
    }

    fun closeConnect() {
        mChatChannel.unSub()
        mCmdChannel.unSub()
        mMusicChannel.unSub()
    }

    // 直播开始
    private fun onStartLive() {
        mLiveListener?.get()?.onStartLive()
    }

    // 直播结束
    private fun onStopLive() {
        mLiveListener?.get()?.onStopLive()
    }

    private fun onNeedEndLive() {
        mLiveListener?.get()?.onNeedEndLive()
    }

    /**
     * Returns on a null command or a null command string; strings with no branch fall through the
     * when with no effect.
     */
    private fun runCommand(cmd: CmdInfo?) {
        if (cmd == null) return

        when (cmd.command ?: return) {
            // 开播
            "startLive" -> onStartLive()

            // 停播
            "endLive" -> onStopLive()

            "needEndLive" -> onNeedEndLive()

            "commonEnter" -> {
                mLiveListener?.get()?.onCommonUserEnter(LcMsgInfo(cmd))
            }
            LiveRoomConstant.START_SPEAK -> mLiveListener?.get()?.onStartSpeak(cmd)

            "capacityPushnews" -> {
                // configInfo is a JSON map of strings, so {"status":"1"} yields true, while
                // {"status":"0"} or a missing status (treated as 0) yields false.
                val params = Gson().fromJson<HashMap<String?, String?>>(cmd.configInfo, object : TypeToken<HashMap<String?, String?>?>(){}.type)
                val status: String? = params.get("status")
                val realStatus = status?.toInt() ?: 0
                val hasExpressNewsPower = 1 == realStatus
                mLiveListener?.get()?.onGetExpressNewsStatus(hasExpressNewsPower)
            }
            "anchorSendWarn" -> {
                mLiveListener?.get()?.onAnchorSendWarn(cmd)
            }
            LiveRoomConstant.ENTER_ROOM -> {
                mLiveListener?.get()?.onUserEnter(LcMsgInfo(cmd))
            }
            "endMuteLive" -> {
                mLiveListener?.get()?.onToggleMuteLive(false)
            }
            "deleteBarrage" -> {
                mLiveListener?.get()?.onDelMsg(cmd.msgId)
            }
            "adminSendWarn" ->{
                mLiveListener?.get()?.onAdminSendWarn(cmd)
            }
            "expressNews" -> {
                val msgs = ArrayList<LcMsgInfo>()
                // The subject and msgid parsed from configInfo overwrite the command's own fields
                // before wrapping; if parsing gives null, cmd is passed on unchanged.
                val params = Gson().fromJson<Map<String, String>>(cmd.configInfo, object : TypeToken<HashMap<String?, String?>?>(){}.type)
                if (params != null) {
                    cmd.subject = params["subject"]
                    cmd.msgId = NumberUtil.stol(params["msgid"].toString())
                }
                // A single message is wrapped in a list because onGetLiveMessage takes a batch,
                // the same path chat messages use.
                msgs.add(LcMsgInfo(cmd))
                mLiveListener?.get()?.onGetLiveMessage(msgs)
            }
            AUDIO_TEXT_TYPE -> {

            }
            "recommendTopNews" -> {
                val topNewsList = ArrayList<LcMsgInfo>()
                // Copies the subject, image and schema from the parsed bean onto cmd, so LcMsgInfo
                // is built from the enriched command.
                val topNewsBean = Gson().fromJson<LiveRoomTopNewsBean>(cmd.configInfo, object : TypeToken<LiveRoomTopNewsBean?>(){}.type)
                if (topNewsBean != null) {
                    cmd.subject = topNewsBean.subject
                    cmd.imagePath = topNewsBean.imagePath
                    cmd.schema = topNewsBean.schema
                }
                topNewsList.add(LcMsgInfo(cmd))
                mLiveListener?.get()?.onGetLiveMessage(topNewsList)
            }
            "startMuteLive" -> {
                mLiveListener?.get()?.onToggleMuteLive(true)
            }
            "mShopLiveSetting" -> {
                // Reads its JSON from getmShopLiveSetting rather than configInfo; Gson returns
                // null for null input, so the listener may receive null.
                val mSetting = Gson().fromJson<MShopLiveSettingBean>(cmd.getmShopLiveSetting(), object : TypeToken<MShopLiveSettingBean?>() {}.type)
                mLiveListener?.get()?.getMShopSetting(mSetting)
            }

            "banAction" -> {
                mLiveListener?.get()?.onBanAction(cmd)
            }
            LiveRoomConstant.STOP_SPEAK -> {
                mLiveListener?.get()?.onStopSpeak(cmd)
            }
            "joinChannelExpire",
            "joinChannel",
            "guestApply",
            "confirmApplication",
            "inviteGuest",
            "rejectApplication",
            "rejectInvitation",
            "invitationExpire",
            "unMuteGuest",
            "removeGuest",
            "confirmExpire",
            "reConnected",
            "lostConnect",
            "acceptApplication",
            "muteGuest",
            "leaveChannel"
                 -> mLiveListener?.get()?.onLMCommand(cmd)
        }
    }

    private fun subChat(phId: Long): Boolean {
        // For example, phId 42 gives "ajmd/program/live/chat/42/v1"; the method returns whatever
        // mChatChannel.sub reports.
        val topic = CHANNEL_CHAT_PREFIX + phId + CHANNEL_CHAT_VER
        LogUtils.e("actCreateSuccess = 111")
        return mChatChannel.sub(topic, object : OnChannelListener<List<MsgInfo?>?>() {
            override fun onMsgArrived(msgList: List<MsgInfo?>?) {
                // The !! below relies on this check having excluded a null list.
                if (!ListUtil.exist(msgList)) return

                val result = ArrayList<LcMsgInfo>()

                for (info in msgList!!) {
                    if (info == null) continue

                    var msg: LcMsgInfo? = null
                    // 按消息类型取出对应内容
                    when (info.type) {
                        0 -> msg = LcMsgInfo(info.chat)
                        1 -> {
                            msg = LcMsgInfo(info.gift)
                            // A gift is reported to onSendGift immediately and is also added to
                            // the batch delivered below.
                            mLiveListener?.get()?.onSendGift(msg)
                        }

                        2 -> msg = LcMsgInfo(info.plug)

                        7 -> if (info.mplug.getType() == 0) {
                            msg = LcMsgInfo(info.mplug)
                        }

                        8 -> msg = LcMsgInfo(info.behavior)
                    }


                    if (msg != null) result.add(msg)
                }

                // Each arrival produces at most one batch callback, and none when no message was
                // mapped.
                if (result.size > 0) mLiveListener?.get()?.onGetLiveMessage(result)
            }
        })
    }

    // 订阅命令通道
    private fun subCmd(phId: Long) {
        val topic = CHANNEL_CMD_PREFIX + phId + CHANNEL_CMD_VER
        mCmdChannel.sub(topic, object : OnChannelListener<List<MsgInfo?>?>() {
            override fun onMsgArrived(msgList: List<MsgInfo?>?) {
                if (!ListUtil.exist(msgList)) return

                for (info in msgList!!) {
                    if (info == null) continue

                    // 类型 3 为命令消息
                    if (info.type == 3) {
                        runCommand(info.cmd)
                    }
                }
            }

            // The listener's chat connect success and error callbacks are driven by this command
            // channel's events, not by the chat channel's subscription.
            override fun onSubSuccess(topic: String) {
                super.onSubSuccess(topic)
                mLiveListener?.get()?.onChatConnectSuccess()
            }

            // MqttManager tells a channel of its connection but never of a subscribe (the
            // library's subscribe callback names no topic), so the connection counts as the room's.
            override fun onConnectSuccess() {
                super.onConnectSuccess()
                mLiveListener?.get()?.onChatConnectSuccess()
            }

            // Connect failure and subscribe failure both map to the same onChatConnectError
            // callback.
            override fun onConnectFailure(exp: String) {
                super.onConnectFailure(exp)
                mLiveListener?.get()?.onChatConnectError()
            }

            override fun onSubFailure(topic: String, exp: String) {
                super.onSubFailure(topic, exp)
                mLiveListener?.get()?.onChatConnectError()
            }
        })
    }

    private fun subMusic(phId: Long) {
        // For example, phId 42 gives "ajmd/program/music/42/v1".
        val topic = CHANNEL_MUSIC_PREFIX + phId + CHANNEL_MUSIC_VER
        mMusicChannel.sub(topic, object : OnChannelListener<List<MsgInfo?>?>() {
            override fun onMsgArrived(msgList: List<MsgInfo?>?) {
                if (!ListUtil.exist(msgList)) return
                val result = ArrayList<LcMsgInfo>()
                for (info in msgList!!) {
                    val msg = LcMsgInfo(info)
                    // Each message goes to the music listener one at a time, and the whole batch
                    // also goes to the live listener below.
                    mMusicListener?.get()?.onGetMusicInfo(msg)
                    result.add(msg)
                }
                if (result.size > 0) mLiveListener?.get()?.onGetLiveMessage(result)
            }
        })
    }

    /**
     * Reflects the shared MqttManager connection, not whether this manager's three topics are
     * currently subscribed.
     */
    val isPollingConnected: Boolean
        get() {
            return MqttManager.getInstance().isConnected
        }
}
