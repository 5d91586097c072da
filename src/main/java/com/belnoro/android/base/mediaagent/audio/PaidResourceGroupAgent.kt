/*
 * Turns a paid course's resource list into playable media, with one PaidResourceAgent child per
 * item, and limits playback to items the user may hear or watch. setPaidResource maps each
 * PaidResourceItem to a PlayListItem (audio) or a VideoAttach (video). setPlayList then builds the
 * children, and agentPosition, kept in step with playPosition, picks the child that answers
 * getCurrentMediaInfo and subAgent. getNewPosition and shouldAbandonAfterStatus stop on items the
 * user may not play and show a purchase dialog. The agent registers with UserCenter when created
 * and removes itself in onDestroy; each login or logout refetches the whole list page by page and
 * rebuilds the children.
 */
package com.belnoro.android.base.mediaagent.audio

import android.app.Dialog
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.User
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.bean.VideoItem
import com.belnoro.android.base.dialog.DialogBuilder
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.extension.pushFragment
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.paid.PaidResourceServiceImpl
import com.belnoro.android.base.paid.bean.PaidResourceDetail
import com.belnoro.android.base.paid.bean.PaidResourceItem
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.AndroidDes3Util
import com.belnoro.android.support.frame.app.navigation.NavigationStack
import com.belnoro.android.support.frame.listener.OnFastClickListener
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import com.belnoro.android.support.http.bean.Result
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import com.belnoro.media.MediaStatus
import com.belnoro.utils.CommonUtils
import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Call

/**
 * paidResourceDetail provides the brand id, share info, good_id and resourceState used when
 * building items and choosing navigation; each child copies the value it holds when setPlayList
 * runs.
 */
class PaidResourceGroupAgent(
    var paidResourceDetail: PaidResourceDetail?
) : MediaAgent(), UserCenter.OnLoginEventListener,
    UserCenter.OnLogoutEventListener {

    /**
     * Holds one child per playlist entry, in playlist order, so a child's index equals its play
     * position.
     */
    private val agentList = ArrayList<PaidResourceAgent>()
    private val itemArrayList = ArrayList<PaidResourceItem>()
    private var dialog: Dialog? = null
    /**
     * Index into agentList of the child currently in use; setPlayPosition keeps it equal to
     * playPosition.
     */
    private var agentPosition = 0
    /**
     * The paging request in flight; only one is kept, and it is cancelled before each new request
     * and on destroy.
     */
    private var mCallGetPaidResourceListDetail: Call<*>? = null
    /**
     * Passed as the referrer_scene route argument when the user confirms a purchase;
     * referrer_param below is merged into the "buy" analytics map.
     */
    var referrer_scene: String? = null
    var referrer_param: HashMap<String, Any>? = null
    private val service = AjRetrofit.getInstance()
        .getServiceImpl(PaidResourceServiceImpl::class.java)

    /**
     * Collects the pages fetched by updatePlayList; it is cleared when page 0 arrives.
     */
    val paidTotalList = ArrayList<PaidResourceItem>()

    init {
        // The registration must be balanced by removeEventListener in onDestroy, or UserCenter
        // keeps this agent reachable and keeps calling it.
        UserCenter.getInstance().addEventListener(this)
    }

    override fun isReady(playPosition: Int): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        agentList.clear()
        // Cancelling stops a late response from rebuilding the playlist of a destroyed agent.
        mCallGetPaidResourceListDetail?.cancel()
        UserCenter.getInstance().removeEventListener(this)
    }

    override fun subAgent(): MediaAgent? {
        // Returns null when the position is out of range, for example before setPlayList runs or
        // after onDestroy has cleared the children.
        return if (ListUtil.exist(agentList, agentPosition)) {
            agentList[agentPosition]
        } else {
            null
        }
    }

    override fun getPlayList(): ArrayList<MediaInfo> {
        val arrayList = ArrayList<MediaInfo>()
        // Each child holds exactly one item, so the flattened list follows the order originally
        // given to setPlayList.
        for (i in agentList.indices) {
            arrayList.addAll(agentList[i].getPlayList())
        }
        return arrayList
    }

    override fun setPlayList(playList: List<MediaInfo>) {
        super.setPlayList(playList)
        agentList.clear()
        for (i in playList.indices) {
            // setPaidResource passes both PlayListItem and VideoAttach entries here; any MediaInfo
            // that is not a PlayListItem makes this cast throw.
            val mediaItem = playList[i] as PlayListItem
            val audioAgent = PaidResourceAgent()
            // Each child plays its single item, so its position is always 0.
            audioAgent.setPlayPosition(0)
            audioAgent.itemId = mediaItem.itemId
            audioAgent.resourceState = mediaItem.resourceState
            audioAgent.paidResourceDetail = paidResourceDetail
            // For secret items liveUrl is replaced in place by AndroidDes3Util.decode, with the
            // item id and the current user's id as arguments, so a user object must be present.
            if (mediaItem.isSecret) {
                mediaItem.liveUrl = AndroidDes3Util.decode(
                    mediaItem.liveUrl, mediaItem.itemId.toString(),
                    UserCenter.getInstance().user.userId.toString()
                )
                // sign decodes to JSON whose "k" and "v" values are copied into extra; if decoding
                // or parsing fails the exception is swallowed and extra keeps its earlier value.
                try {
                    val jsonObject = JSONObject(
                        AndroidDes3Util.decode(
                            mediaItem.sign, mediaItem.itemId.toString(),
                            UserCenter.getInstance().user.userId.toString()
                        )
                    )
                    val extra = HashMap<String, Any>().apply {
                        this["k"] = jsonObject["k"]
                        this["v"] = jsonObject["v"]
                    }
                    mediaItem.extra = extra
                } catch (e: Exception) {
                }
            }
            // The child gets a one-item list holding the same entry that was updated above.
            audioAgent.setPlayList(arrayListOf(playList[i]))
            agentList.add(audioAgent)
        }
    }

    /**
     * A resourceType of "1" (any case) yields an audio PlayListItem, and any other value yields a
     * VideoAttach. For example, items [type "1", type "2"] become children 0 and 1 in that order.
     */
    fun setPaidResource(arrayList: java.util.ArrayList<PaidResourceItem>) {
        itemArrayList.clear()
        itemArrayList.addAll(arrayList)
        val playListItemList: MutableList<MediaInfo> = java.util.ArrayList<MediaInfo>()
        for (i in arrayList.indices) {
            val item = arrayList[i]
            if (item.resourceType.equals("1", ignoreCase = true)) {
                val playListItem = PlayListItem()
                playListItem.subject = item.name
                playListItem.brandId = NumberUtil.stol(paidResourceDetail?.brandId)
                playListItem.musicTime = item.realTime
                playListItem.liveUrl = item.realUrl
                // resourceState "1" marks the item secret, so setPlayList decodes its URL and
                // sign.
                playListItem.isSecret = item.resourceState == "1"
                playListItem.url = paidResourceDetail?.shareInfo?.imgPath
                // The non-null assertion requires paidResourceDetail to be set before this is
                // called.
                playListItem.shareInfo = paidResourceDetail!!.shareInfo //分享
                playListItem.canAudition = item.hasTry //是否试听
                playListItem.itemId = item.item_id
                playListItem.sign = item.sign
                playListItem.postTime = item.postTime
                playListItemList.add(playListItem)
            } else {
                val videoAttach = VideoAttach()
                videoAttach.canAudition = item.hasTry //是否试听
                videoAttach.brandId = NumberUtil.stol(paidResourceDetail?.brandId)
                videoAttach.itemId = item.item_id
                videoAttach.resourceState = item.resourceState
                videoAttach.subject = item.name
                videoAttach.musicTime = item.realTime
                videoAttach.liveUrl = item.realUrl
                videoAttach.isSecret = item.resourceState == "1"
                videoAttach.shareInfo = paidResourceDetail!!.shareInfo
                videoAttach.img = item.img
                videoAttach.sign = item.sign
                videoAttach.isLoop = false
                videoAttach.isVideo = true
                videoAttach.postTime = item.postTime

                // A single VideoItem carries the dimensions parsed with NumberUtil.stoi, along
                // with the same realUrl.
                videoAttach.list = arrayListOf(
                    VideoItem().apply {
                        this.width = NumberUtil.stoi(item.width)
                        this.height = NumberUtil.stoi(item.height)
                        this.url = item.realUrl
                    }
                )
                playListItemList.add(videoAttach)
            }
        }
        // Rebuilding replaces every earlier child.
        setPlayList(playListItemList)
    }


    override fun shouldAbandonAfterStatus(mediaStatus: MediaStatus?): Boolean {
        // For status state 2 the agent reports that it should be abandoned, and a current
        // PlayListItem that is not secret also opens the purchase dialog; a null status or any
        // other state returns false.
        return if (mediaStatus?.state == 2) {
            val currentMediaInfo = getCurrentMediaInfo()

            if (currentMediaInfo is PlayListItem) {
                if (!currentMediaInfo.isSecret) {
                    showDialog()
                }
            }
            true
        } else {
            false
        }
    }


    /**
     * Delegates to the selected child and falls back to the base behaviour when the position is
     * out of range.
     */
    override fun getCurrentMediaInfo(): MediaInfo? {
        return if (ListUtil.exist(agentList, agentPosition)) {
            agentList[agentPosition].getCurrentMediaInfo()
        } else {
            super.getCurrentMediaInfo()
        }
    }

    override fun setPlayPosition(playPosition: Int) {
        super.setPlayPosition(playPosition)
        // Without this line subAgent and getCurrentMediaInfo would keep pointing at the previous
        // child.
        agentPosition = playPosition
    }

    /**
     * Two agents are equal when their good_ids match ignoring case and their current items have
     * the same itemId; both current items are cast to PlayListItem.
     */
    override fun isEqual(mediaAgent: MediaAgent): Boolean {
        if (mediaAgent is PaidResourceGroupAgent) {
            val chapter1GroupAgent = mediaAgent
            if (chapter1GroupAgent.paidResourceDetail!!.good_id.equals(paidResourceDetail!!.good_id, ignoreCase = true)) {
                val currentItem1 = getCurrentMediaInfo() as PlayListItem
                val currentItem2 = chapter1GroupAgent.getCurrentMediaInfo() as PlayListItem
                return currentItem1.itemId.equals(currentItem2.itemId, ignoreCase = true)
            }
        }
        return false
    }

    override fun getNewPosition(offset: Int, isLoop: Boolean): Int {
        var newPosition: Int
        // When the detail's resourceState is "1" the base rule applies; otherwise the position is
        // computed here. For example, with size 5 and playPosition 4, offset 1 gives 0 when isLoop
        // is true and stays 5 when it is false.
        if (paidResourceDetail!!.resourceState.equals("1", ignoreCase = true)) {
            newPosition = super.getNewPosition(offset, isLoop)
        } else {
            newPosition = playPosition + offset
            val size = playList.size
            if (newPosition >= size && isLoop) {
                newPosition = 0
            }

            if (newPosition < 0 && isLoop) {
                newPosition = size - 1
            }

            // A target in range that is not auditionable (canAudition "0") and not secret blocks
            // the move.
            if (ListUtil.exist(playList, newPosition) && playList[newPosition] is PlayListItem){
                val item = playList[newPosition] as PlayListItem
                if (item.canAudition.equals("0", ignoreCase = true) && !item.isSecret) {
                    // The dialog appears only when a navigation stack exists, the top fragment is
                    // not the order page and the play mode is not LoopSingle.
                    if (NavigationStack.hasInstance(
                            AppManager.getInstance().currentActivity
                        )
                        && NavigationStack.getInstance(AppManager.getInstance().currentActivity)
                            .currentNavigationInfo != null
                        && !NavigationStack.getInstance(AppManager.getInstance().currentActivity)
                            .currentNavigationInfo.fragment.javaClass.simpleName.equals(
                                "PaidResourceOrderFragment",
                                ignoreCase = true
                            )
                        && MediaManager.sharedInstance().mediaContext != null
                        && MediaManager.sharedInstance().mediaContext.playMode != MediaContext.PlayMode.LoopSingle
                    ) {
                        showDialog()
                    }
                    // -1 is returned whether or not the dialog was shown.
                    newPosition = -1
                }
            }
        }
        return newPosition
    }


    private fun showDialog() {
        // The guards return early when there is no stack, when the order page is on top or when a
        // dialog is already showing, so this agent shows at most one dialog at a time.
        if (!NavigationStack.hasInstance(
                AppManager.getInstance().currentActivity
            )
        ) {
            return
        }
        val currentFragment =
            NavigationStack.getInstance(AppManager.getInstance().currentActivity)
                ?.currentNavigationInfo?.fragment
        if (currentFragment?.javaClass?.simpleName == "PaidResourceOrderFragment") {
            return
        }
        if (dialog?.isShowing == true) {
            return
        }
        val currentMediaInfo = getCurrentMediaInfo()
        var content = "\u0020\u0020试听结束\n该课程需"
        // The wording depends on whether the current media is a video.
        content += if (currentMediaInfo?.isVideo == true) {
            "付费观看"
        } else {
            "付费收听"
        }
        dialog = DialogBuilder.create(AppManager.getInstance().currentActivity)
            .setMessageText(content)
            .setMessageGravity(Gravity.CENTER)
            .setCancelText("关闭页面")
            .setConfirmText("购买课程")
            .setOnConfirmListener(object : OnFastClickListener() {
                // A logged-in user records "buy" with the referrer params and gets the order
                // fragment routed with good_id. Otherwise the dialog is dismissed and checkLogin
                // runs; a completed login then refetches the list through onLoginComplete.
                override fun onFastClickListener(v: View) {
                    if (AppManager.getInstance().currentActivity == null) {
                        return
                    }
                    if (UserCenter.getInstance().isLogin) {
                        val map: MutableMap<String, Any> = HashMap<String, Any>()
                        if (referrer_param != null) {
                            map.putAll(referrer_param!!)
                        }
                        AnalyseManager.track("buy", map)

                        val fragment = ARouter.getInstance()
                            .build("/content/toPaidResourceOrder")
                            .withString("resourceId", paidResourceDetail!!.good_id)
                            .withString(
                                "referrer_scene",
                                StringUtils.getStringData(referrer_scene)
                            ).navigation()
                        // navigation() returns an untyped result, which is pushed only when it is
                        // a Fragment.
                        if (fragment is Fragment) {
                            AppManager.getInstance().currentActivity.pushFragment(fragment)
                        }
                    } else {
                        dialog!!.dismiss()
                        UserCenter.getInstance().checkLogin()
                    }
                }
            })
            .buildNormal()
        dialog?.show()
    }

    override fun isSupportGlobalSpeed(): Boolean {
        val currentMediaInfo = getCurrentMediaInfo()
        // With no current media this returns false; otherwise it casts to PlayListItem and allows
        // global speed only when the item is not speech audio.
        return if (currentMediaInfo == null) {
            false
        } else !(currentMediaInfo as PlayListItem).isSpeechAudio()
    }

    /**
     * Requests page `page` with DEFAULT_LOAD_COUNT items and, while pages come back non-empty,
     * appends each one and calls itself for the next. For example, 120 items arrive as pages 0–2
     * with 50, 50 and 20 items; the empty page 3 ends the loop and the list is rebuilt from all
     * 120. A failure shows a toast and stops, leaving paidTotalList partial and the playlist
     * unchanged.
     */
    internal fun updatePlayList(page: Int, goodId: String?) {
        com.belnoro.android.support.frame.utils.LogUtils.e("updatePlayList 333")
        val paramMap = HashMap<String, String>()
        if (!goodId.isNullOrBlank()) {
            paramMap["good_id"] = goodId
        }
        paramMap["pageSize"] = DEFAULT_LOAD_COUNT.toString()
        paramMap["page"] = page.toString()
        // Each recursive call replaces the field, so only the newest page request can be
        // cancelled.
        mCallGetPaidResourceListDetail?.cancel()
        mCallGetPaidResourceListDetail = service.getPaidResourceList(
            paramMap,
            object :
                AjCallback<ArrayList<PaidResourceItem>>() {
                override fun onResponse(result: Result<ArrayList<PaidResourceItem>>?) {
                    super.onResponse(result)
                    if (result != null && result.isSuccess) {
                        // A fetch from page 0 starts the accumulated list afresh.
                        if (page == 0) {
                            paidTotalList.clear()
                        }
                        paidTotalList.addAll(result.data)
                        if (ListUtil.exist(result.data)) {
                            com.belnoro.android.support.frame.utils.LogUtils.e("updatePlayList 444")
                            updatePlayList(page + 1,  goodId)
                        } else {
                            MediaManager.sharedInstance().pause()
                            // setPaidResource copies paidTotalList into itemArrayList before
                            // building the children, then the current item is marked for reset and
                            // event 53 is posted.
                            setPaidResource(paidTotalList)
                            getCurrentMediaInfo()?.isReset = true
                            EventBus.getDefault().post(MyEventBean(53))
                        }
                    } else {
                        ToastUtil.showToast(CommonUtils.getApplication(), result?.message)
                    }
                }

                override fun onError(code: String, msg: String) {
                    super.onError(code, msg)
                    ToastUtil.showToast(CommonUtils.getApplication(), msg)
                }
            }
        )
    }

    /**
     * A fresh fetch from page 0 is needed because setPlayList decodes secret items with the
     * current user's id.
     */
    override fun onLogoutComplete() {
        com.belnoro.android.support.frame.utils.LogUtils.e("updatePlayList 111")
        updatePlayList(0,  paidResourceDetail?.good_id)
    }

    /**
     * Same refetch as on logout, so the items are decoded with the newly logged-in user's id.
     */
    override fun onLoginComplete(user: User?) {
        com.belnoro.android.support.frame.utils.LogUtils.e("updatePlayList 222")
        updatePlayList(0,  paidResourceDetail?.good_id)
    }

    companion object {

        /**
         * Sent as pageSize for every page request.
         */
        const val DEFAULT_LOAD_COUNT = 50
        const val PAGE_SIZE = 5


        /**
         * 检查商品ID是否与正在播放的相同
         */
        fun isSame(mediaContext: MediaContext?, goodId: String?): Boolean {
            // Returns false unless the context's base agent is a PaidResourceGroupAgent; when it
            // is, its paidResourceDetail must be non-null.
            val agent = BaseAgent.baseAgent(mediaContext)
            return if (agent is PaidResourceGroupAgent) {
                TextUtils.equals(goodId, agent.paidResourceDetail!!.good_id)
            } else {
                false
            }
        }

        /**
         * 检查专题ID及小节ID是否与正在播放的相同
         * 如果其中一项不同，则返回false
         */
        fun isSame(mediaContext: MediaContext?, albumPhId: String?, audioPhId: String?): Boolean {
            // The current item's phid must equal audioPhId parsed with NumberUtil.stol, and
            // albumPhId must match good_id through the overload above; otherwise the result is
            // false.
            return BaseAgent.currentItem(mediaContext)?.phid == NumberUtil.stol(
                audioPhId
            ) && isSame(mediaContext, albumPhId)
        }
    }
}
