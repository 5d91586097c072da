/*
 * Runs one live room: it keeps the room's LiveInfo, chat message list and banned-user ids in
 * LiveData, and drives a LiveRoomStateManager whose side effects do the actual work. initData
 * sends OnStart with a phId, and actStart stores it and requests LiveInfo and chat history at the
 * same time. The LiveInfo response sends OnCreateSuccess (or OnCreateFailure), and
 * actCreateSuccess then publishes the info, adds welcome messages, starts polling and starts
 * watching the network. Polling callbacks append or remove messages, update bans and forward
 * commands to LiveRoomEventListener; connect success and failure go back into the state machine.
 * onCleared cancels the models' requests, closes polling, stops the network watch and unregisters
 * from EventBus.
 */
package org.velbevik.newliveroom.control

import android.app.Application
import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.belnoro.android.base.bean.GsonMediaUtils
import com.belnoro.android.base.bean.Guest
import com.belnoro.android.base.bean.LiveInfo
import com.belnoro.android.base.bean.MShopLiveSettingBean
import com.belnoro.android.base.bean.User
import com.belnoro.android.base.event.MyEventBean
import com.tinder.StateMachine
import com.belnoro.android.base.input.presenter.CacheUtils
import com.belnoro.android.base.stat.StatisticManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.user.UserModel
import com.belnoro.android.base.utils.ColorUtils
import com.belnoro.android.base.utils.NetCheck
import com.belnoro.android.base.utils.NetworkPresenter
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.mine.favorite.model.FavoriteModel
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import com.belnoro.android.support.polling.bean.CmdInfo
import com.belnoro.android.support.polling.bean.MsgInfo
import com.belnoro.android.support.polling.bean.MusicInfo
import com.github.pwittchen.reactivenetwork.library.Connectivity
import com.google.gson.GsonBuilder
import java.util.Locale
import org.velbevik.brand.model.bean.ActiveStatus
import org.velbevik.newliveroom.bean.DanMuBean
import org.velbevik.newliveroom.bean.LcMsgInfo
import org.velbevik.newliveroom.bean.SendWarnBean
import org.velbevik.newliveroom.control.server.LiveRoomModel
import org.velbevik.newliveroom.control.server.PhoneLiveModel
import org.velbevik.newliveroom.control.server.UserBanModel
import org.velbevik.newliveroom.control.state.LiveRoomStateManager
import org.velbevik.newliveroom.control.state.LiveRoomStateManager.LiveRoomEvent
import org.velbevik.newliveroom.control.state.LiveRoomStateManager.LiveRoomSideEffect
import org.velbevik.newliveroom.control.state.LiveRoomStateManager.LiveRoomState
import org.velbevik.newliveroom.listener.LiveRoomEventListener
import org.velbevik.newliveroom.listener.LiveRoomPollingEventListener
import org.velbevik.newliveroom.listener.LiveRoomSendDanmuListener
import org.velbevik.newliveroom.listener.MusicPollingEventListener
import org.velbevik.newliveroom.listener.PlayerListener
import org.velbevik.newliveroom.ui.LiveRoomType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 直播间ViewModel
 */
class LiveRoomViewModel(application: Application) : AndroidViewModel(application), LiveRoomPollingEventListener, MusicPollingEventListener {
    // 直播信息数据
    val mLiveInfo = MutableLiveData<LiveInfo>()

    // 直播间听歌识曲信息
    private var mMusicDiscernList = ArrayList<MusicInfo>()

    // 节目ID
    private var phId = 0L
        set(value) {
            // The setter only stores the value. actStart assigns phId from the OnStart event data,
            // and the requests below and reConnect read it.
            field = value
        }

    // 内部状态机
    var stateManager: LiveRoomStateManager? = null

    // 网络状态订阅
    protected var mNetworkPresenter: NetworkPresenter? = null

    // 数据请求结果，传true是成功，传false则失败
    val requestListResult = MutableLiveData<Boolean>()

    // 发弹幕结果，传true是成功，传false则失败
    val postDanmuResult = MutableLiveData<Boolean>()
    // 发弹幕失败结果，出错时更新
    val postDanmuError = MutableLiveData<String>()

    // 消息列表
    val mMsgList = MutableLiveData<ArrayList<LcMsgInfo>>()
    /**
     * Tells observers of mMsgList how the new list relates to the old one. Notify means items
     * changed or were removed in place, History means older messages were put at the front, and
     * New means messages were added at the end. Each method here that replaces mMsgList sets
     * loadListType first, so an observer reads the matching type.
     */
    sealed class ListLoadType {
        object ListLoadTypeNotify : ListLoadType()
        object ListLoadTypeHistory : ListLoadType()
        object ListLoadTypeNew : ListLoadType()
    }
    // 更新消息列表类型
    val loadListType = MutableLiveData<ListLoadType>()

    // 禁言用户列表
    val usersList = ArrayList<String>()
    /**
     * Publishes usersList itself, not a copy, so observers hold the same list that later updates
     * change. userBan's success path, onBanAction and actCreateSuccess republish it.
     */
    val bannedUsers = MutableLiveData<ArrayList<String>>()

    // 电台直播的操作
    private val phoneLiveModel = PhoneLiveModel()
    // 用户禁言操作
    private val mUserBanModel = UserBanModel()

    /**
     * PHONE_PRESENTER_LIVE_ROOM skips the welcome messages and the enter-room notice, and it sends
     * remark "1" with danmu. Other types take the regular paths.
     */
    private var liveRoomType: LiveRoomType? = LiveRoomType.TRADITION_LIVE_ROOM

    // 轮询管理者
    private var pollingManager: LiveRoomPollingManger? = null

    // User操作
    private  val userModel = UserModel()

    private var liveRoomModel: LiveRoomModel? = null
    private var mFavModel : FavoriteModel? = null

    // 初始化
    init {
        // 初始化状态机
        initStatManager()
        // 初始化直播间操作
        liveRoomModel = LiveRoomModel()
        mUserBanModel.open()
        mFavModel = FavoriteModel()
        pollingManager = LiveRoomPollingManger()
        // Registers this ViewModel for both message and music polling callbacks, so the override
        // methods below receive them.
        pollingManager!!.setPollingEventListener(this)
        pollingManager!!.setMusicPollingEventListener(this)

        // Needed for the @Subscribe method onEventMainThread. onCleared unregisters it so the bus
        // stops holding this ViewModel.
        EventBus.getDefault().register(this)
    }

    /**
     * Cancels pending requests on every model, closes the polling connection, disposes the network
     * watcher and unregisters from EventBus.
     */
    override fun onCleared() {
        super.onCleared()

        userModel.cancelAll()
        mUserBanModel.cancelAll()
        liveRoomModel?.cancelAll()
        mFavModel?.cancelAll()
        pollingManager?.closeConnect()
        stopNetWatch()

        EventBus.getDefault().unregister(this)
    }

    /**
     * Every call through this listener is null-safe, so UI callbacks are dropped while no listener
     * is set.
     */
    var liveRoomListener: LiveRoomEventListener? = null

    fun setLiveRoomEventListener(listener: LiveRoomEventListener?) {
        this.liveRoomListener = listener
    }

    fun setLiveRoomType(type: LiveRoomType?) {
        this.liveRoomType = type
    }

    private var playerListener: PlayerListener? = null
    fun setPlayerListener(listener : PlayerListener) {
        this.playerListener = listener
    }

    /**
     * 事件响应
     */
    @Subscribe
    fun onEventMainThread(event: MyEventBean?) {
        // Only type 40 events whose data is a HashMap are handled. The map carries "userId" and
        // "favAction", and favAction must be an Int or the cast throws.
        event?.let {
            if (it.type == 40 && it.data is HashMap<*, *>) {
                val map = it.data as HashMap<String, Any>
                val info = mLiveInfo.value

                //当关注主播时间发生后
                if (liveRoomType == LiveRoomType.TRADITION_LIVE_ROOM) {
                    // Traditional rooms match the event against the room's brandId. Other room
                    // types match it against the first presenter.
                    if (mLiveInfo.value?.brandId == map["userId"]) {
                        mLiveInfo.value?.apply {
                            setIsFav(map["favAction"] as Int)
                        }

                        // The flag is changed inside the same object, which alone does not notify
                        // observers, so the value is assigned again to trigger them.
                        mLiveInfo.value = info
                    }
                } else {
                    // Non-tradition rooms read the first presenter; a missing LiveInfo or an
                    // empty presenter list leaves the event unhandled.
                    val presenter = info?.presenterList?.firstOrNull() ?: return
                    if (presenter.userId == map["userId"]) {
                        // The presenter's setter takes a String, so favAction 1 becomes "1".
                        presenter.setIsFav((map["favAction"] as Int).toString())
                        mLiveInfo.value = info
                    }
                }
            }
        }
    }

    /**
     * 初始化
     */
    fun reset() {
        // Builds a new state machine in place of the old one, so the state starts over. It clears
        // the message list in place without notifying, drops LiveInfo and closes polling. phId
        // keeps its old value.
        initStatManager()
        this.mMsgList.value?.clear()
        this.mLiveInfo.value = null
        this.pollingManager?.closeConnect()
    }

    fun stopLive() {
        // Extra data 0 makes actEnd treat this as a normal end and call onEndLive on both the
        // player and room listeners.
        stateManager?.transitionByEvent(LiveRoomStateManager.LiveRoomEvent.OnEnd.withExtraData(0))
    }

    /**
     * 加载数据
     * @param phId
     */

    fun initData(phId: Long) {
        // 2、开始加载数据
        stateManager?.transitionByEvent(LiveRoomStateManager.LiveRoomEvent.OnStart.withExtraData(phId))
    }

    /**
     * 重新连接
     */
    fun reConnect() {
        // OnReConnect is sent only from the Error or ConnectError state, both times with the
        // stored phId. Calls in any other state do nothing.
        if (stateManager?.liveRoomStateMachine?.state == LiveRoomState.Error) {
            //创建失败
            stateManager?.transitionByEvent(LiveRoomEvent.OnReConnect.withExtraData(phId))
        } else if (stateManager?.liveRoomStateMachine?.state == LiveRoomState.ConnectError) {
            // 6、连接失败重连
            stateManager?.transitionByEvent(LiveRoomEvent.OnReConnect.withExtraData(phId))
        }
    }

    /**
     * 删除聊天信息
     * @param msgId
     */
    fun deleteMsg(msgId: Long) {
        // Only shows a toast on success. mMsgList is not changed here; onDelMsg removes an entry
        // from the list.
        liveRoomModel?.deleteMsg(phId, msgId, object : AjCallback<Any?>() {
            override fun onResponse(t: Any?) {
                super.onResponse(t)
                ToastUtil.showToast(getApplication(), "删除成功")
            }
        })
    }

    fun favoriteAction() {
        // Returns silently when not logged in.
        if (!UserCenter.getInstance().checkLogin()) {
            return
        }

        val info = mLiveInfo.value ?: return

        val brandId = info.brandId
        val programId = info.programId
        // Action 1 follows the room's brand/program. On success the local flag is set, LiveData is
        // reassigned to notify observers, and syncBehavior records a "favoriteAction".
        mFavModel?.fav(brandId, programId, 1, object : AjCallback<String?>() {
            override fun onResponse(t: String?) {
                super.onResponse(t)
                val value = mLiveInfo.value
                value?.setIsFav(1)
                ToastUtil.showToast(getApplication(), "关注成功")
                mLiveInfo.value = value
                val map = HashMap<String, Any>()
                map["type"] = "favoriteAction"
                syncBehavior(map)
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)

                ToastUtil.showToast(getApplication(), msg)

                // 如果已经关注了
                if (code == "100022") {
                    val value = mLiveInfo.value
                    value?.setIsFav(1)
                    mLiveInfo.value = value
                }
            }
        })
    }

    /**
     * 获取用户id
     * @param name
     * @param callback
     */

    fun getUserIdByName(name: String?, callback: AjCallback<Long>?) {
        liveRoomModel?.getUserIdByName(name, callback)
    }

    /**
     * 请求弹幕消息列表
     */
    fun requestDanmuList() {
        // Uses the msgid of the first entry in the current list as the paging cursor, or 0 when
        // the list is empty. It asks for 50 messages with sort 0, and sendHistoryMessage puts the
        // results at the front of the list.
        val msgid = mMsgList.value?.firstOrNull()?.msgid ?: 0L
        val map = hashMapOf<String, Any>("msgid" to msgid,
                "phId" to phId,
                "pageSize" to 50L,
                "sort" to 0L,
        )
        liveRoomModel?.getDanmuList(map, object : AjCallback<ArrayList<MsgInfo>>() {
            override fun onResponse(data: ArrayList<MsgInfo>?) {
                super.onResponse(data)
                val list = arrayListOf<LcMsgInfo>()
                // Null entries are skipped. An empty or missing response still reports true and
                // goes through sendHistoryMessage, which may add welcome messages.
                if (ListUtil.exist(data)) {
                    for (msgInfo in data!!) {
                        if (msgInfo != null) {
                            list.add(LcMsgInfo(msgInfo))
                        }
                    }
                }
                requestListResult.setValue(true)
                sendHistoryMessage(list)
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                requestListResult.setValue(false)
            }
        })
    }

    /**
     * 统计在直播间的动作
     * @param param 统计参数，如 type：favoriteAction：关注
     */
    fun syncBehavior(param: HashMap<String, Any>) {
        // Adds phId and "s" only when LiveInfo exists; with no LiveInfo nothing is sent. "s" is
        // TimeUtils.now() divided by 1000, plus 1, minus startTime. For example, now 1_000_000 and
        // startTime 900 give 1000 + 1 - 900 = 101. The params are copied into a new map before
        // sending.
        val live = mLiveInfo.value
        if (live != null) {
            param["phId"] = live.phId
        }

        val info = mLiveInfo.value
        if (info != null) {
            val startTime = info.startTime
            param["s"] = TimeUtils.now()/1000+1 - startTime
            liveRoomModel?.syncBehavior(HashMap<String, Any?>(param))
        }
    }

    /**
     * 禁言操作
     * @param userId
     * @param banOperate 1禁言，0取消禁言
     */
    fun userBan(userId: Long, banOperate: Int) {
        // Needs LiveInfo for brandId. On success the local ban list and chat flags are updated.
        // Errors are ignored, so the UI gets no feedback.
        if (mLiveInfo.value == null) {
            return
        }
        val params = HashMap<String?, Any>()
        params["action"] = banOperate
        mLiveInfo.value?.let { params["brandId"] = it.brandId }
        params["userId"] = userId
        userModel.forbiddenWord(params, object : AjCallback<String?>() {
            override fun onResponse(data: String?) {
                updateMsgListByUserBan(userId, banOperate)
            }

            override fun onError(code: String?, msg: String?) {}
        })
    }

    // 更新聊天列表中的用户发言的禁言状态
    private fun updateMsgListByUserBan(userId: Long, banAction: Int) {
        // 0 removes the id and 1 adds it, with no duplicates. Any other value leaves usersList
        // unchanged, but the code below still publishes it, shows the unban toast and clears
        // isBan, because only 1 counts as a ban.
        when(banAction) {
            0 -> {
                // 操作取消禁言，删除禁言醒哦
                if (usersList.contains(userId.toString())) {
                    usersList.remove(userId.toString())
                }
            }
            1 -> {
                // 禁言那么进行添加
                if (!usersList.contains(userId.toString())) {
                    usersList.add("$userId")
                }
            }
        }
        // 更新禁言列表
        bannedUsers.value = usersList

        ToastUtil.showToast(
            getApplication(),
            if (banAction == 1) "禁言成功" else "取消禁言成功"
        )
        // A new list instance makes LiveData see a changed value. The LcMsgInfo objects are
        // shared, so isBan changes the same items the old list held. Only type 0 messages from
        // this user are changed.
        var list = arrayListOf<LcMsgInfo>()
        mMsgList.value?.let { list.addAll(it) }
        for (info in list) {
            if (info.userId == userId && info.type == 0) {
                info.isBan = banAction == 1
            }
        }
        loadListType.value = ListLoadType.ListLoadTypeNotify
        mMsgList.value = list
    }

    /**
     * 发送弹幕
     * @param info
     * @param playTime 播放当前节目播放时长
     */
    fun postDanmu(info: LcMsgInfo?, playTime: Double,listener: LiveRoomSendDanmuListener) {
        // Missing input or missing LiveInfo fails at once with postDanmuResult false, and the
        // listener is not called.
        if (info == null || info.chat == null || mLiveInfo.value == null) {
            postDanmuResult.value = false
            return
        }
        val params = HashMap<String, Any>()
        val programId = mLiveInfo.value!!.programId
        val phid = mLiveInfo.value!!.phId
        params["t"] = "p"
        params["p"] = programId
        params["phid"] = phid
        // Phone rooms take the offset from the clock against startTime. Other rooms use playTime +
        // 1, so 12.5 becomes 13.5. "s" and "i" always get the same value.
        if (mLiveInfo.value?.isPhone() == true) {
            val s = TimeUtils.now()/1000+1 - mLiveInfo.value!!.startTime
            params["s"] = s
            params["i"] = s
        } else {
            val s = playTime + 1
            params["s"] = s
            params["i"] = s
        }
        // A default color is replaced with white before it is hex-encoded, so the server always
        // gets a color value.
        if (ColorUtils.isDefaultColor(info.txtColor)) {
            info.txtColor = Color.WHITE
        }
        params["c"] = ColorUtils.toHexEncoding(info.txtColor)
        params["msg"] = info.chat.m
        params["contentAttach"] = info.chat.attach
        params["remark"] = if (liveRoomType == LiveRoomType.PHONE_PRESENTER_LIVE_ROOM) "1" else "0"
        params["brandId"] = mLiveInfo.value!!.brandId

        // A non-empty attachment marks the message as an image. Only non-image sends clear the
        // type 4 cache below.
        var isPostImg = !TextUtils.isEmpty(info.chat.attach)

        liveRoomModel?.postDanmu(params, object : AjCallback<DanMuBean>() {
            override fun onResponse(data: DanMuBean?) {
                super.onResponse(data)
                val msgId = NumberUtil.stringToLong(data?.msgId)
                // A missing or non-positive msgId counts as a failure even though the request
                // returned.
                if (msgId <= 0) {
                    postDanmuResult.value = false
                } else {
                    info.userId = (UserCenter.getInstance().user.userId)
                    if (!isPostImg) {
                        // 非图片消息，清除缓存
                        CacheUtils.getInstance().clearCacheByType(4)
                    }
                    info.userId = (UserCenter.getInstance().user.userId)
                    info.chat.msgid = (NumberUtil.stringToLong(data?.msgId))
                    info.msgid = (NumberUtil.stringToLong(data?.msgId))

                    // The attachment content is replaced with its first URL before the message is
                    // shown locally.
                    var attachBean = GsonMediaUtils.parseContentAttach(info.chat.attach)
                    val url = attachBean.firstUrl
                    info.chat.attach = url

                    // The listener gets the message first. sendLiveMessage then adds it to the end
                    // of mMsgList, skipping it if a message with the same nonzero msgid is already
                    // there.
                    listener.onSendDanmuMsgInfo(info)
                    sendLiveMessage(arrayListOf(info))
                    postDanmuResult.value = true
                }
            }

            override fun onError(result: Result<DanMuBean?>?) {
                super.onError(result)
                postDanmuError.value = result?.message
                postDanmuResult.value = false
            }
        })
        // The statistic is pushed as soon as the request is sent, whatever the result.
        StatisticManager.getInstance().pushReplyStatistics(2, programId, phid)
    }

    /**
     * 请求到历史消息逻辑处理
     * @param data
     */
    private fun sendHistoryMessage(data: ArrayList<LcMsgInfo>) {
        // Filtered history goes to the front and welcome messages go to the end. For example,
        // current [A,B] and history [X,Y] give [X,Y,A,B,welcome...].
        val list = arrayListOf<LcMsgInfo>()
        mMsgList.value?.let { list.addAll(it) }
        val list1 = filterMessageList(data)
        if (list1.size > 0) {
            list.addAll(0, list1)
        }
        list.addAll(addWelcome())
        loadListType.value = ListLoadType.ListLoadTypeHistory
        mMsgList.value = list
    }

    /**
     * 处理过滤消息
     * @param list
     */
    private fun filterMessageList(list: ArrayList<LcMsgInfo>?): ArrayList<LcMsgInfo> {
        // Drops messages whose nonzero msgid is already in mMsgList. It does not remove duplicates
        // within the incoming list itself. Kept items get isBan (type 0 only) from usersList and
        // isLMing from LiveInfo. Null or empty input returns an empty list.
        val filterList = arrayListOf<LcMsgInfo>()
        if (list != null && list.size > 0) {
            for (item in list) {
                if (!isExistMessage(item)) {
                    if (item.type == 0) {
                        item.isBan = usersList.contains(item.userId.toString())
                    }
                    item.isLMing = mLiveInfo.value?.isLMingUser(item.userId) ?: false

                    filterList.add(item)
                }
            }
        }
        return filterList
    }

    /**
     * A linear scan of the current list. A msgid of 0 never counts as existing, so such messages
     * are always kept.
     */
    private fun isExistMessage(info: LcMsgInfo?): Boolean {
        var result: Boolean = false
        mMsgList.value?.let {
            if (ListUtil.exist(it) && info != null) {
                for (item in it) {
                    if (item.msgid == info!!.msgid && info!!.msgid != 0L) {
                        result = true
                        break
                    }
                }
            }
        }

        return result
    }

    /**
     * 处理数据逻辑 首次加载才走这个逻辑
     */
    private fun addWelcome(): java.util.ArrayList<LcMsgInfo> {
        // Both history loading and actCreateSuccess call this, and the two responses can arrive in
        // either order. Welcome messages come out only when LiveInfo for the current phId is
        // present and the stored per-phId flag is empty. Whichever call meets both conditions
        // first writes the flag and produces them, so they appear once per phId.
        val list = arrayListOf<LcMsgInfo>()
        //增加欢迎语
        if (liveRoomType == LiveRoomType.PHONE_PRESENTER_LIVE_ROOM) {
            return list
        }

        var changeRoom:Boolean = mLiveInfo.value != null && mLiveInfo.value!!.phId == phId
        if (changeRoom) {
            val lastId = SPUtil.readString(
                String.format(
                    Locale.CHINA,
                    "showWelcomeLiveRoomPhid%d",
                    phId
                )
            )
            if (changeRoom && TextUtils.isEmpty(lastId)) {
                // The flag is written before the messages are built, so later calls return an
                // empty list even for this same phId.
                SPUtil.write(
                    String.format(Locale.CHINA, "showWelcomeLiveRoomPhid%d", phId),
                    "1"
                )
                if (mLiveInfo.value != null && mLiveInfo.value!!.isPhone()) {
                    list.add(LcMsgInfo(MsgInfo(1006)))
                }
                // The type 1001 message uses the presenter name in phone rooms and the program
                // name otherwise. Types 1004 and 1003 follow only when intro is non-empty or
                // content measures over 40.
                val lcMsgInfoGreeting = LcMsgInfo(MsgInfo(1001))
                lcMsgInfoGreeting.subject = (if (mLiveInfo.value != null && mLiveInfo.value!!.isPhone()) mLiveInfo.value!!.presenterName else mLiveInfo.value!!.programName)
                list.add(lcMsgInfoGreeting)
                //单独公告第二条
                if (!StringUtils.isEmptyData(mLiveInfo.value?.intro)) {
                    val lcMsgInfo2 = LcMsgInfo(
                        MsgInfo(
                            1004
                        )
                    )
                    lcMsgInfo2.subject = mLiveInfo.value!!.intro
                    list.add(lcMsgInfo2)
                }
                //单独公告第三条
                if (StringUtils.getStringByteAscii(mLiveInfo.value!!.content) > 40) {
                    val lcMsgInfo = LcMsgInfo(
                        MsgInfo(
                            1003
                        )
                    )
                    lcMsgInfo.subject = mLiveInfo.value!!.subject
                    list.add(lcMsgInfo)
                }
            }
        }

        return list
    }

    /**
     * 加载听歌识曲数据信息
     * @param phId
     */
    private fun loadMusicDiscern(phId: Long) {
        // Replaces the music list only when the response has entries. An empty or failed response
        // keeps the earlier entries, including any added through onGetMusicInfo.
        liveRoomModel?.getProgramMusic(phId, object :
            AjCallback<ArrayList<MusicInfo>>() {
            override fun onResponse(data: ArrayList<MusicInfo>?) {
                super.onResponse(data)
                if (ListUtil.exist(data)) {
                    mMusicDiscernList.clear()
                    mMusicDiscernList.addAll(data!!)
                }
            }
        })
    }

    /**
     * 连麦用户更新
     * @param applyGuestList
     */
    fun updateLmingArray(applyGuestList: java.util.ArrayList<out Guest?>) {
        // 更新
        val live = mLiveInfo.value
        // The unchecked cast copies any null entries too. The list is stored on the current
        // LiveInfo without reassigning LiveData, so observers are not notified. updateLmArray does
        // the same for guestList.
        var array = arrayListOf<Guest>()
        array.addAll(applyGuestList as Collection<Guest>)
        live?.applicantList = array
    }

    /**
     * 连麦用户更新
     * @param guestList
     */
    fun updateLmArray(guestList: java.util.ArrayList<out Guest?>) {
        // 更新
        val live = mLiveInfo.value
        var array = arrayListOf<Guest>()
        array.addAll(guestList as Collection<Guest>)
        live?.guestList = array
    }

    /**
     * 获取直播间人数
     */
    fun getLiveRoomWatchCount() {
        // Needs LiveInfo and a nonzero phId. On error the listener gets "0", so the UI always
        // receives a count string.
        if (mLiveInfo.value == null) {
            return
        }
        if (phId == 0L) {
            return
        }
        val params = HashMap<String, Any?>()
        params["phId"] = phId
        liveRoomModel?.getLiveRoomWatchCount(params, object : AjCallback<String?>() {
            override fun onResponse(data: String?) {
                super.onResponse(data)
                liveRoomListener?.onGetWatchCount(data)
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                liveRoomListener?.onGetWatchCount("0")
            }
        })
    }

    /**
     * 获取活动入口
     */
    fun getActivityStatus() {
        // Needs LiveInfo with a nonzero brandId. A null response sends no callback, while an error
        // sends null.
        val info = mLiveInfo.value ?: return

        val brandId = info.brandId
        if (brandId == 0L) {
            return
        }
        val params = HashMap<String, Any>()
        params["brand_id"] = brandId
        liveRoomModel?.getActivityStatus(params, object : AjCallback<ArrayList<ActiveStatus>>() {
            override fun onResponse(data: ArrayList<ActiveStatus>?) {
                super.onResponse(data)
                if (data != null) {
                    val finalData = arrayListOf<ActiveStatus>()
                    // 如果活动状态类型为1，调整到第一位，否则按照原来数据坐标添加
                    for (item in data) {
                        if (item.type == 1) {
                            finalData.add(0, item)
                        } else {
                            finalData.add(item)
                        }
                    }
                    liveRoomListener?.onGetActivityStatus(finalData)
                }
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                liveRoomListener?.onGetActivityStatus(null)
            }
        })
    }

    /**
     * 打开听歌识曲
     * @param playTime
     */
    fun openMusicDiscern(playTime: Double) {
        // The list is scanned from its end, so the most recently added entry that covers playTime
        // wins. Both bounds are strict: onTime 60 with duration 30 matches playTime 75 but not 60
        // or 90. With no match, both listeners get hide.
        var exist = false
        for (info in mMusicDiscernList!!.reversed()) {
            if (info != null && info.musicOnTime < playTime && info.musicOnTime + info.duration > playTime) {
                exist = true
                onMusicDiscernGet(info.audioDiscern)
                break
            }
        }
        if (!exist) {
            onMusicDiscernHide()
        }
    }

    /**
     * 隐藏听歌识曲
     */
    private fun onMusicDiscernHide() {
        // The room listener and the player listener both get the same hide or show call.
        liveRoomListener?.onMusicDiscernHide()
        playerListener?.onMusicDiscernHide()
    }

    /**
     *展示听歌识曲界面
     */
    private fun onMusicDiscernGet(musicName: String?) {
        liveRoomListener?.onMusicDiscernGet(musicName)
        playerListener?.onMusicDiscernGet(musicName)
    }

    /**
     * 加载LiveInfoExtra信息
     */
    fun reloadLiveInfoExtra() {
        // Needs a positive phId. An ended room sends OnEnd with 2. A non-empty guest list is
        // filled in through phoneLiveModel with no applicants. Otherwise guestList is set on the
        // current LiveInfo without reassigning LiveData, and only onRefreshGuestList tells the UI.
        if (phId <= 0) {
            return
        }
        liveRoomModel?.getLiveInfoExtra(phId, object :
            AjCallback<LiveInfo>() {
            override fun onResponse(data: LiveInfo?) {
                super.onResponse(data)
                if (data != null && data!!.isEnded()) {
                    stateManager?.transitionByEvent(
                        LiveRoomStateManager.LiveRoomEvent.OnEnd.withExtraData(2)
                    )
                } else if (ListUtil.size(data?.guestList) > 0) {
                    phoneLiveModel.getLiveUserInfo(
                        java.util.ArrayList(),
                        data?.guestList,
                        LiveRoomViewModelReloadLiveInfoExtraCallback(this@LiveRoomViewModel, data)
                    )
                } else {
                    val live = mLiveInfo.value
                    live?.guestList = data?.guestList
                    if (live != null) {
                        liveRoomListener?.onRefreshGuestList(live.guestList)
                    }
                }
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
            }
        })
    }

    /**
     * 重新加载LiveInfo信息
     */
    fun reloadLiveInfo() {
        // Like requestLiveInfo, but it publishes directly instead of sending OnCreateSuccess. A
        // phone room with applicants or guests has their user info fetched first by the callback
        // class. A null response reaches the last branch and sets mLiveInfo to null.
        if (phId <= 0) {
            return
        }
        liveRoomModel?.getLiveInfo(phId, object : AjCallback<LiveInfo>() {
            override fun onResponse(data: LiveInfo?) {
                super.onResponse(data)
                if (data != null && data!!.isEnded()) {
                    mLiveInfo.value = data
                    stateManager?.transitionByEvent(
                        LiveRoomStateManager.LiveRoomEvent.OnEnd.withExtraData(2)
                    )
                } else if (data != null && data!!.isPhone()) {
                    if (ListUtil.size(data.applicantList) > 0 || ListUtil.size(data.guestList) > 0) {
                        phoneLiveModel.getLiveUserInfo(
                            data.applicantList,
                            data.guestList,
                            LiveRoomViewModelReloadLiveInfoCallback(this@LiveRoomViewModel, data)
                        )
                    } else {
                        mLiveInfo.value = data
                        liveRoomListener?.onRefreshApplyAndGuest(data)
                    }
                } else {
                    mLiveInfo.value = data
                }
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
            }
        })
    }

    /**
     * 请求直播间信息
     */
    private fun requestLiveInfo() {
        // Starts the create step. The result becomes OnCreateSuccess carrying the data, OnEnd with
        // 2 for an ended room, or OnCreateFailure on error. A null response sends OnCreateSuccess
        // with null, which actCreateSuccess ignores because it is not a LiveInfo.
        liveRoomModel?.getLiveInfo(phId, object : AjCallback<LiveInfo>() {
            override fun onResponse(data: LiveInfo?) {
                super.onResponse(data)
                if (data != null && data!!.isEnded()) {
                    mLiveInfo.value = data
                    stateManager?.transitionByEvent(
                        LiveRoomStateManager.LiveRoomEvent.OnEnd.withExtraData(2)
                    )
                } else if (data != null && data!!.isPhone()) {
                    if (ListUtil.size(data.applicantList) > 0 || ListUtil.size(data.guestList) > 0) {
                        phoneLiveModel.getLiveUserInfo(
                            data.applicantList,
                            data.guestList,
                            LiveRoomViewModelRequestLiveInfoCallback(this@LiveRoomViewModel, data)
                        )
                    } else {
                        stateManager?.transitionByEvent(
                            LiveRoomStateManager.LiveRoomEvent.OnCreateSuccess.withExtraData(data)
                        )
                    }
                } else {
                    stateManager?.transitionByEvent(
                        LiveRoomStateManager.LiveRoomEvent.OnCreateSuccess.withExtraData(data)
                    )
                }
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                stateManager?.transitionByEvent(LiveRoomStateManager.LiveRoomEvent.OnCreateFailure)
            }
        })
    }

    /**
     * 发送消息
     * @param data
     */
    private fun sendLiveMessage(data: ArrayList<LcMsgInfo>?) {
        // Filtered messages go to the end. The list is reassigned with type New even when nothing
        // was added.
        val list  = arrayListOf<LcMsgInfo>()
        mMsgList.value?.let { list.addAll(it) }
        val list1 = filterMessageList(data)
        if (list1.size > 0) {
            list.addAll(list1)
        }
        loadListType.value = ListLoadType.ListLoadTypeNew
        mMsgList.value = list
    }

    /**
     * Adds a type 1005 entry named after the guest. It skips filterMessageList, so no duplicate or
     * ban checks are made.
     */
    fun addJoinMessage(guest: Guest) {
        val list  = arrayListOf<LcMsgInfo>()
        mMsgList.value?.let { list.addAll(it) }
        val newMessageInfo = LcMsgInfo(MsgInfo(1005))
        newMessageInfo.subject = guest.username
        list.add(newMessageInfo)
        loadListType.value = ListLoadType.ListLoadTypeNew
        mMsgList.value = list
    }

    override fun onGetLiveMessage(data: ArrayList<LcMsgInfo>?) {
        sendLiveMessage(data)
    }

    /**
     * Ignores an empty list or a non-positive id. It removes only the first entry with a matching
     * msgid and republishes with Notify even when nothing matched.
     */
    override fun onDelMsg(messageId: Long) {
        if (ListUtil.exist(mMsgList.value) && messageId > 0) {
            var data = arrayListOf<LcMsgInfo>(*(mMsgList.value!!.toTypedArray()))
            for (item in data) {
                if (item.msgid == messageId) {
                    data.remove(item)
                    break
                }
            }
            loadListType.value = ListLoadType.ListLoadTypeNotify
            mMsgList.value = data
        }
    }

    /**
     * Marks both status fields live in place and reassigns the same object to notify observers.
     */
    override fun onStartLive() {
        val liveInfo = mLiveInfo.value
        if (null != liveInfo) {
            liveInfo.liveStatus = 1
            liveInfo.status = 1
            mLiveInfo.value = liveInfo
        }
    }

    /**
     * Forwarded unchanged to liveRoomListener. Like the other pass-through overrides below, it is
     * dropped while no listener is set.
     */
    override fun onGetExpressNewsStatus(status: Boolean) {
        liveRoomListener?.onGetExpressNewsStatus(status)
    }

    override fun onToggleMuteLive(state: Boolean) {
        liveRoomListener?.onToggleMuteLive(state)
    }

    /**
     * A null cmd still sends a User, just without a user id.
     */
    override fun onStartSpeak(cmd: CmdInfo?) {
        val user = User()
        if (cmd != null) {
            user.setUserId(cmd.userId.toString())
        }
        liveRoomListener?.onStartSpeak(user)
    }

    override fun onStopSpeak(cmd: CmdInfo?) {
        val user = User()
        if (cmd != null) {
            user.setUserId(cmd.userId.toString())
        }
        liveRoomListener?.onStopSpeak(user)
    }

    /**
     * The configInfo JSON is parsed into a string map only for "sendUserId". onAnchorSendWarn
     * builds the same bean with isAnchor true.
     */
    override fun onAdminSendWarn(cmd: CmdInfo?) {
        val warnBean = SendWarnBean()
        val user = org.velbevik.liveroom.model.bean.User()
        if (cmd != null) {
            user.userId = cmd.userId
            user.uimgPath = cmd.uimgPath
            user.username = cmd.username
        }
        warnBean.user = user
        warnBean.subject = cmd?.reason
        warnBean.isAnchor = false
        if (cmd != null && cmd.configInfo != null) {
            val configMap = GsonBuilder().create().fromJson<Map<String, String>>(
                cmd.configInfo,
                LiveRoomViewModelOnAdminSendWarnConfigType().type
            )
            warnBean.sendUserId = configMap["sendUserId"]
        }
        liveRoomListener?.onAdminSendWarn(warnBean)
    }

    override fun onAnchorSendWarn(cmd: CmdInfo?) {
        val warnBean = SendWarnBean()
        val user = org.velbevik.liveroom.model.bean.User()
        if (cmd != null) {
            user.userId = cmd.userId
            user.uimgPath = cmd.uimgPath
            user.username = cmd.username
        }
        warnBean.user = user
        warnBean.subject = cmd?.reason
        warnBean.isAnchor = true
        if (cmd != null && cmd.configInfo != null) {
            val configMap = GsonBuilder().create()
                .fromJson<Map<String, String>>(
                    cmd.configInfo,
                    LiveRoomViewModelOnAnchorSendWarnConfigType().type
                )
            warnBean.sendUserId = configMap["sendUserId"]
        }
        liveRoomListener?.onAnchorSendWarn(warnBean)
    }

    /**
     * The command needs non-empty "action" and "userId" in configInfo. "1" adds the user and "0"
     * removes them. Unlike userBan, chat items' isBan flags are left unchanged here, only the
     * published list.
     */
    override fun onBanAction(cmd: CmdInfo?) {
        if (cmd != null && cmd.configInfo != null) {
            val map =
                GsonBuilder().create().fromJson<Map<String?, String?>>(
                    cmd.configInfo,
                    LiveRoomViewModelOnBanActionConfigType().type
                )
            val action = map["action"]
            val userId = map["userId"]
            if (TextUtils.isEmpty(action) || TextUtils.isEmpty(userId)) {
                return
            }

            // 针对禁言命令进行处理
            if (action .equals("1")) {
                // 禁言命令
                if (!usersList.contains(userId.toString())) {
                    usersList.add(userId.toString())
                }
            } else if (action.equals("0")) {
                if (usersList.contains(userId.toString())) {
                    usersList.remove(userId.toString())
                }
            }
            bannedUsers.value = usersList

        }
    }

    override fun onLMCommand(cmd: CmdInfo?) {
        liveRoomListener?.onLMCommand(cmd)
    }

    /**
     * Same end path as stopLive: extra data 0 leads to the onEndLive callbacks.
     */
    override fun onStopLive() {
        stateManager?.transitionByEvent(LiveRoomStateManager.LiveRoomEvent.OnEnd.withExtraData(0))
    }

    override fun onChatConnectSuccess() {
        // 4、连接成功
        stateManager?.transitionByEvent(LiveRoomStateManager.LiveRoomEvent.OnConnectSuccess)
    }

    /**
     * changeOnOffline and the offline branch of actReConnect send this same event.
     */
    override fun onChatConnectError() {
        // 连接失败
        stateManager?.transitionByEvent(LiveRoomStateManager.LiveRoomEvent.OnConnectFailure)
    }

    override fun onNeedEndLive() {
        liveRoomListener?.onNeedEndLive()
    }

    override fun onSendGift(info: LcMsgInfo?) {
        liveRoomListener?.onSendGift(info)
    }

    override fun onCommonUserEnter(info: LcMsgInfo?) {
        liveRoomListener?.onCommonUserEnter(info)
    }

    override fun onUserEnter(info: LcMsgInfo?) {
        liveRoomListener?.onUserEnter(info)
    }

    override fun getMShopSetting(mShopLiveSettingBean: MShopLiveSettingBean?) {
        liveRoomListener?.getMShopSetting(mShopLiveSettingBean)
    }

    /**
     * Appends without checking for duplicates. A later non-empty loadMusicDiscern response
     * replaces the whole list.
     */
    override fun onGetMusicInfo(msgInfo: LcMsgInfo) {
        mMusicDiscernList.add(msgInfo.music)
    }

    // 进入直播间的通知是否请求中
    private var isEnterRoomRequest = false
    /**
     * Skipped when logged out, when there is no phId or in phone presenter rooms. It runs when
     * polling is connected, or when pollingManager is null.
     */
    fun notifyEnterRoom() {
        if (!UserCenter.getInstance().isLogin() || phId <= 0 || liveRoomType == LiveRoomType.PHONE_PRESENTER_LIVE_ROOM) {
            return
        }

        // polling服务器连接成功的时候
        if (pollingManager == null || pollingManager!!.isPollingConnected) {
            if (!isEnterRoomRequest) {
                var user = UserCenter.getInstance().user;
                val userId = user.userId;
                var isContain =
                    NumberUtil.stringToLong(user.userRank) >= 5 || user.isVipRight;

                // Nothing in this class clears this flag, so per ViewModel instance at most one
                // pass gets past the guard, even if that pass is throttled below.
                isEnterRoomRequest = true
                // Rank 5 or higher, or VIP, always notifies. Other users are throttled per phId by
                // a stored timestamp: a notice is sent only when more than 300000 ms have passed.
                // For example, the last notice at 0 and now at 200000 skips it.
                if (isContain) {
                    // 每次进入都通知
                    liveRoomModel?.channelNotify("enterRoom", userId, phId, null)
                } else {
                    // 判断重复进入
                    val time = SPUtil.readLong(
                        String.format(Locale.CHINA, "EnterLiveRoom%d", phId)
                    )
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - time > 300000) {
                        SPUtil.write(
                            String.format(
                                Locale.CHINA,
                                "EnterLiveRoom%d",
                                phId
                            ), System.currentTimeMillis()
                        )
                        liveRoomModel?.channelNotify("enterRoom", userId, phId, null)
                    }
                }
            }
        }
    }

    /**
     * 初始化状态机
     */
    private fun initStatManager() {
        // Only Valid transitions are handled; invalid events do nothing. Some side effects share a
        // handler: create and recovery failure, create and recovery success, and start and
        // recovery each run the same action method.
        val listener: (StateMachine.Transition<LiveRoomState, LiveRoomEvent, LiveRoomSideEffect>) -> Unit =
            {
                if (it is StateMachine.Transition.Valid<LiveRoomState, LiveRoomEvent, LiveRoomSideEffect>) {
                    val event = it.event
                    val sideEffect = it.sideEffect
                    if (sideEffect == LiveRoomSideEffect.ActConnectFailure) {
                        actConnectFailure()
                    } else if (sideEffect == LiveRoomSideEffect.ActConnectSuccess) {
                        actConnectSuccess()
                    } else if (sideEffect == LiveRoomSideEffect.ActRecoveryFailure || sideEffect == LiveRoomSideEffect.ActCreateFailure) {
                        actCreateFailure()
                    } else if (sideEffect == LiveRoomSideEffect.ActEnd) {
                        actEnd(event)
                    } else if (sideEffect == LiveRoomSideEffect.ActCreateSuccess || sideEffect == LiveRoomSideEffect.ActRecoverySuccess) {
                        actCreateSuccess(event)
                    } else if (sideEffect == LiveRoomSideEffect.ActRecovery || sideEffect == LiveRoomSideEffect.ActStart) {
                        actStart(event)
                    } else if (sideEffect == LiveRoomSideEffect.ActReConnect) {
                        actReConnect()
                    }
                }
            }
        // Each call replaces the manager, so reset drops any state the old machine held.
        stateManager = LiveRoomStateManager(listener)
    }

    /**
     * 行为 - 结束
     */
    private fun actEnd(liveRoomEvent: LiveRoomEvent) {
        // Only Int extra data is read. 2, sent when the server reports an ended room, calls
        // hasEndLive. Any other value, such as the 0 from stopLive or onStopLive, calls onEndLive
        // on both listeners.
        if (liveRoomEvent.extraData is Int) {
            val isBySystem = liveRoomEvent.extraData
            if (isBySystem == 2) {
                liveRoomListener?.hasEndLive()
            } else {
                playerListener?.onEndLive()
                liveRoomListener?.onEndLive()
            }
        }
    }

    /**
     * 行为 - 连接失败
     */
    private fun actConnectFailure() {
        liveRoomListener?.onConnectFailure()
    }

    /**
     * 行为 - 创建失败
     */
    private fun actCreateFailure() {
        // A create failure is shown to the UI the same way as a connection failure.
        liveRoomListener?.onConnectFailure()
    }

    /**
     * 行为 - 连接成功
     */
    private fun actConnectSuccess() {
        //连接成功的动作
        notifyEnterRoom()
        // LiveInfo is fetched again only to catch a room that has ended. Other responses are not
        // published. onConnectSuccess is called right away without waiting for this request.
        liveRoomModel?.getLiveInfo(phId, object : AjCallback<LiveInfo>() {
            override fun onResponse(data: LiveInfo?) {
                super.onResponse(data)

                if (data != null && data.isEnded()) {
                    mLiveInfo.value = data
                    stateManager?.transitionByEvent(
                        LiveRoomStateManager.LiveRoomEvent.OnEnd.withExtraData(2)
                    )
                }
            }
        })
        liveRoomListener?.onConnectSuccess()
    }

    /**
     * 行为 - 重新连接
     */
    private fun actReConnect() {
        liveRoomListener?.onConnecting()
        // When offline, OnConnectFailure is sent after 200 ms on the current thread's looper. When
        // online, reconnecting needs mLiveInfo, because its phId is dereferenced with !!.
        if (!NetCheck.isConnected(getApplication())) {
            Handler().postDelayed(
                {
                    stateManager?.transitionByEvent(LiveRoomEvent.OnConnectFailure)
                }, 200
            )
        } else {
            if (pollingManager?.startConnect(
                    mLiveInfo.value!!.phId
                ) ?: false) {
                // Music info is loaded only when startConnect reports true.
                loadMusicDiscern(mLiveInfo.value!!.phId)
            }
        }
    }

    /**
     * 行为 - 开始
     */
    private fun actStart(liveRoomEvent: LiveRoomEvent) {
        // Only Long extra data starts loading. phId is stored before both requests because each of
        // them reads it.
        if (liveRoomEvent.extraData is Long) {
            // 2、连接中
            liveRoomListener?.onConnecting()
            phId = liveRoomEvent.extraData as Long
            UserCenter.getInstance().getBadgeRecords()
            requestLiveInfo()
            requestDanmuList()
        }
    }

    /**
     * 创建完成/恢复完成
     */
    private fun actCreateSuccess(liveRoomEvent: LiveRoomEvent) {
        // LiveInfo is published first because addWelcome and startConnect read it. The ban list is
        // replaced with the room's banUserList before welcome messages are added.
        if (liveRoomEvent.extraData is LiveInfo) {
            mLiveInfo.value = (liveRoomEvent.extraData as LiveInfo)
            if (liveRoomEvent.extraData is LiveInfo) {
                usersList.clear()
                usersList.addAll((liveRoomEvent.extraData as LiveInfo).banUserList)
                bannedUsers.value = usersList
            }
            sendLiveMessage(addWelcome())
            if (
                pollingManager?.startConnect(
                    mLiveInfo.value!!.phId
                ) ?: false ) {
                loadMusicDiscern(mLiveInfo.value!!.phId)
            }
            // startNetWatch creates its watcher only once, so a repeated create or recovery
            // success does not add watchers.
            startNetWatch()
            // 同步请求其他信息
            getActivityStatus()
            getLiveRoomWatchCount()
        }
    }

    /**
     * The presenter is built once and kept until stopNetWatch. Going offline sends
     * OnConnectFailure through changeOnOffline.
     */
    private fun startNetWatch() {
        if (mNetworkPresenter == null) {
            mNetworkPresenter = NetworkPresenter().setOnOfflineListener(object : NetworkPresenter.OnOfflineListener {
                override fun onOffline(connectivity: Connectivity) {
                    changeOnOffline()
                }
            }).setOnOnlineListener(object : NetworkPresenter.OnOnlineListener {
                override fun onOnline(connectivity: Connectivity) {
                    changeOnOnline()
                }
            })
            mNetworkPresenter?.observeConnectivity()
        }
    }

    /**
     * Setting the field to null lets a later startNetWatch build a new watcher.
     */
    private fun stopNetWatch() {
        mNetworkPresenter?.onDestroy()
        mNetworkPresenter = null
    }

    /**
     * Going offline is reported as a connection failure; the state manager's transitions decide
     * what follows.
     */
    private fun changeOnOffline() {
        stateManager?.transitionByEvent(LiveRoomEvent.OnConnectFailure)
    }

    private fun changeOnOnline() {
    }
}
