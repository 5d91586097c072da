/*
 * Runs the host side of a phone live broadcast: it starts the live session through
 * PhoneLiveControl, follows its callbacks, and keeps the host's mic state, the co-host ("Lm")
 * lists, the on-demand audio panel and the agent settings in step with the screen. Three lists
 * share state: applyGuestList holds pending applicants, guestList holds connected guests, and
 * warnCountHash keeps warning counts by user id. setLmUserView rebuilds the adapter from guestList
 * and hajimiPresenter. bindLiveInfo runs the first time a LiveInfo arrives; it starts the session
 * once and opens a chain of permission requests that ends in startLive. Room refreshes go through
 * onRefreshApplyAndGuest, while the single-guest callbacks change the lists one item at a time.
 */
package org.velbevik.newliveroom.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.telephony.TelephonyManager
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.Guest
import com.belnoro.android.base.bean.LiveInfo
import com.belnoro.android.base.bean.Presenter
import com.belnoro.android.base.bean.PresenterGuestBean
import com.belnoro.android.base.bean.User
import com.belnoro.android.base.dialog.DialogBuilder
import com.belnoro.android.base.dialog.PermissionDialog.AJPermissionType
import com.belnoro.android.base.dialog.PermissionManager
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.listener.OnSelectListener
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.base.video.ui.CustomSeekBar
import com.belnoro.android.base.view.MarqueeTextView
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.LogUtils
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.polling.bean.CmdInfo
import com.belnoro.media.MediaManager
import com.google.gson.Gson
import com.quick.qt.analytics.autotrack.ClickTracker

import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Locale

import org.velbevik.R
import org.velbevik.liveroom.ui.LrToolFragment
import org.velbevik.liveroomondemand.model.bean.OnDemandAudio
import org.velbevik.liveroomondemand.model.bean.PlayStatus
import org.velbevik.liveroomondemand.presenter.OnDemandViewModel
import org.velbevik.liveroomondemand.ui.OnDemandListDialog
import org.velbevik.newliveroom.bean.AgentBean
import org.velbevik.newliveroom.bean.AgentListBean
import org.velbevik.newliveroom.bean.SendWarnBean
import org.velbevik.newliveroom.control.PhoneLiveControl
import org.velbevik.newliveroom.control.server.LiveRoomModel
import org.velbevik.newliveroom.control.state.AudioMixStateManager
import org.velbevik.newliveroom.listener.PhoneLiveEventListener
import org.velbevik.newliveroom.ui.dialog.AddAgentDialogFragment
import org.velbevik.newliveroom.ui.dialog.DialogHelper
import org.velbevik.newliveroom.ui.dialog.LiveRoomAdminAnchorWarnDialogFragment
import org.velbevik.newliveroom.ui.dialog.LmAlertFragment
import org.velbevik.newliveroom.ui.dialog.LmCloseFragment
import org.velbevik.newliveroom.ui.dialog.LmManagerFragment
import org.velbevik.newliveroom.ui.dialog.LmSendWarnFragment
import org.velbevik.newliveroom.ui.dialog.OpenLiveCloseDialog

class PhonePresenterLiveRoomFragment : BaseLiveRoomFragment(), PermissionManager.PermissionFeedBackListener,
    PhoneLiveEventListener, LrToolFragment.LrToolFragmentListener, LmManagerFragment.OnLmManagerListener {

    companion object {
        /**
         * Stores phId in the arguments bundle under the key "phId"; this is the only setup the
         * factory does before the fragment is attached.
         */
        @JvmStatic
        fun newInstance(phId: Long): PhonePresenterLiveRoomFragment {
            val fragment = PhonePresenterLiveRoomFragment()
            val args = Bundle()
            args.putLong("phId", phId)
            fragment.arguments = args
            return fragment
        }

        /**
         * SharedPreferences key; once it is set to true, the agent hint stays hidden for good,
         * because isAgentHintDismissed reads it again each time the view is created.
         */
        private const val SP_LIVE_ROOM_AGENT_HINT_CLICKED = "live_room_agent_hint_clicked"
    }

    /**
     * Marks whether startSpeak was sent without a matching stopSpeak, so onGetVolumeLevel sends
     * each one only when the volume crosses the threshold, not on every sample.
     */
    private var isStartSpeak = false
    /**
     * Set when a phone call forced the mic closed, so the mic is reopened when the call ends; it
     * stays false if the host had already closed the mic.
     */
    private var isForceMute: Boolean = false
    /**
     * True while the host's mic is closed; the mic button, phone-call handling, remote mute events
     * and the on-demand dialog all read or write it.
     */
    private var isCloseMic: Boolean = false
    /**
     * Created lazily, so its Handler() binds to the Looper of the thread that first uses it, which
     * is either onNeedEndLive or onDestroyView.
     */
    private val statusHandler by lazy { StatusHandler(this) }
    private var lmAlertFragment: LmAlertFragment? = null
    private var lmManagerFragment: LmManagerFragment? = null
    private var dialogHelper: DialogHelper? = null
    /**
     * Guards bindLiveInfo so initLive and the start-timer dialog run only for the first LiveInfo,
     * not on later refreshes.
     */
    private var isShowStartAlert = false

    /**
     * Internal rather than private, so code elsewhere in the module can reach the live controller;
     * it is created in onCreate and released in onDestroy.
     */
    internal var phoneLiveControl: PhoneLiveControl? = null
    private var onDemandListDialog: OnDemandListDialog? = null
    private var onDemandViewModel: OnDemandViewModel? = null

    private var mAnimator: ValueAnimator? = null

    /**
     * These lazy lookups use mView!!, so touching any of them before the root view exists throws;
     * each one resolves its view once and caches it.
     */
    private val marqueeTextView: MarqueeTextView by lazy { mView!!.findViewById(R.id.live_room_onDemand_title) }
    private val onDemandTime: TextView by lazy { mView!!.findViewById(R.id.live_room_onDemand_time) }
    private val onDemandPlay: ImageView by lazy {
        mView!!.findViewById(
            R.id.live_room_onDemand_play
        )
    }
    private val onDemandPlayWord: TextView by lazy { mView!!.findViewById(R.id.live_room_onDemand_play_word) }
    private val onDemandList: TextView by lazy {
        mView!!.findViewById(
            R.id.live_room_onDemand_list
        )
    }

    private val rlDemandVoice: RelativeLayout by lazy { mView!!.findViewById(R.id.rl_demand_voice) }
    private val tvDemandVoice: TextView by lazy { mView!!.findViewById(R.id.tv_demand_voice) }
    private val demandVoiceSeekBar: CustomSeekBar by lazy { mView!!.findViewById(R.id.demand_voice_seekBar) }

    /**
     * Owns the agent list and agent update requests; cancelAll in onDestroy drops any callbacks
     * that are still pending.
     */
    private val liveRoomModel = LiveRoomModel()
    /**
     * Last agent list known to the client, possibly updated in place after a successful submit;
     * null means it was not loaded or the load failed.
     */
    private var agentListBean: AgentListBean? = null
    private var agentHintDismissed = false
    /**
     * Pending co-host applicants, unique by user id; LmManagerFragment and the view model get the
     * whole list after each change.
     */
    private val applyGuestList = ArrayList<Guest>()
    /**
     * Connected guests, not counting the presenter; it drives the seat counter and the adapter
     * rows.
     */
    private val guestList = ArrayList<Guest>()

    /**
     * Sets up the controller before any view exists, so later lifecycle and bindLiveInfo calls can
     * use it. The keep-screen-on flag set here is cleared in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        liveRoomType = LiveRoomType.PHONE_PRESENTER_LIVE_ROOM
        phoneLiveControl = PhoneLiveControl(AppManager.getInstance().application)
        phoneLiveControl?.setPhoneLiveRoomEventListener(this)
        phoneLiveControl?.setLiveRoomType(liveRoomType!!)
        AppManager.getInstance().currentActivity
            ?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read from SharedPreferences on every view creation, so a hint dismissed in an earlier
        // session stays hidden.
        agentHintDismissed = isAgentHintDismissed()
        ivLiveRoomFunc1.setImageResource(R.mipmap.ic_live_room_demand)
        tvLiveRoomFunc1.setText(R.string.live_room_od_demand)
        ivLiveRoomFunc1.setOnClickListener { v: View ->
            showOnDemandDialog(false)
            ClickTracker.trackViewOnClick(v)
        }
        onDemandList.setOnClickListener { v: View ->
            showOnDemandDialog(true)
            ClickTracker.trackViewOnClick(v)
        }
        onDemandPlay.setOnClickListener { v: View ->
            onDemandViewModel?.toggleAudioMixing()
            ClickTracker.trackViewOnClick(v)
        }
        ivLiveRoomAgentStatus.setOnClickListener { v: View ->
            dismissAgentHint()
            showAgentDialog()
            ClickTracker.trackViewOnClick(v)
        }

        // 拖动条改变监听
        demandVoiceSeekBar.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            // 进度条改变
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
                // Progress is treated as a percentage; for example, 50 shows "50" and sets the mix
                // volume to 0.5f.
                tvDemandVoice.text = progress.toString()
                phoneLiveControl?.setMixVolume(progress / 100f)
            }

            // 开始拖动时回调
            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {
                tvDemandVoice.visibility = View.VISIBLE
            }

            // 结束拖动时回调
            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                tvDemandVoice.visibility = View.GONE
                // Snaps the bar to the volume the controller reports back, converted to a
                // percentage; for example, 0.35f becomes 35. This keeps the bar matching the real
                // mix level after the drag.
                phoneLiveControl?.getMixVolume()?.let { demandVoiceSeekBar.setProgress((it * 100).toInt()) }
            }
        })
        ivLiveRoomFunc2.visibility = View.GONE
        ivLiveRoomFunc3.visibility = View.GONE
        ivLiveRoomFunc4.visibility = View.GONE
        ivLiveRoomCurrentTopic.visibility = View.GONE
        tvLiveRoomViewCount.visibility = View.VISIBLE
        // The co-host manager entry is shown only in this host room, and tapping it opens
        // LmManagerFragment with the current applicants.
        rlLmManager.visibility = View.VISIBLE
        rlLmManager.setOnClickListener { v: View? ->
            liveRoomBottomPresenterLmClick()
            ClickTracker.trackViewOnClick(v)
        }
        rlPlay.visibility = View.GONE
        endLayout.setPadding(0, 0, 0, 0)
        ivLiveRoomViewRank.visibility = View.VISIBLE
        ivLiveRoomMicBg.visibility = View.VISIBLE
        ivLiveRoomApplyLm.visibility = View.GONE
        ivLiveRoomMicImgView.setImageResource(R.mipmap.live_room_open_mic)
        greenRectangleView.stopHeightAnimation()

        // Toggles the host mic. The flag is pushed to the controller, to hajimiPresenter (as
        // "1"/"0") and to the head view before the icons change. phoneStateChange fakes a tap here
        // to close or reopen the mic around phone calls.
        ivLiveRoomMicImgView.setOnClickListener { v: View ->
            isCloseMic = !isCloseMic
            phoneLiveControl?.isCloseMic = isCloseMic
            hajimiPresenter?.setIsMute(if (isCloseMic) "1" else "0")
            updateRecyPresenter()
            phonePresenterHeadView.setMute(isCloseMic)
            if (isCloseMic) {
                ivLiveRoomBgView.visibility = View.GONE
                this@PhonePresenterLiveRoomFragment.trackButton(
                    "mute",
                    "直播间静音"
                )
                ivLiveRoomMicImgView.setImageResource(R.mipmap.live_room_close_mic)
                tvLiveRoomMixState.visibility = View.VISIBLE
                phoneLiveControl?.setMute(true)
                greenRectangleView.stopHeightAnimation()
            } else {
                ivLiveRoomBgView.visibility = View.VISIBLE
                ivLiveRoomMicImgView.setImageResource(R.mipmap.live_room_open_mic)
                tvLiveRoomMixState.visibility = View.GONE
                phoneLiveControl?.setMute(false)
            }
            ClickTracker.trackViewOnClick(v)
        }

        // Built here because it needs childFragmentManager; bindLiveInfo uses it to show the start
        // timer.
        dialogHelper = DialogHelper(childFragmentManager)
    }

    /**
     * Cancels a pending 30-second auto-stop, so it cannot fire after the view is gone, and closes
     * the on-demand dialog without a state-loss exception.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        onDemandListDialog?.dismissAllowingStateLoss()
        statusHandler.removeStopMessage()
    }

    /**
     * Undoes the setup from onCreate: it drops agent requests, releases the controller and clears
     * keep-screen-on on the current activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        liveRoomModel.cancelAll()
        phoneLiveControl?.onDestroy()
        AppManager.getInstance().currentActivity
            ?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Pauses the broadcast for a phone call. Only OFFHOOK and IDLE are handled, and other states
     * are ignored.
     */
    override fun phoneStateChange(myEventBean: MyEventBean) {
        super.phoneStateChange(myEventBean)
        if (myEventBean.data is String) {
            when (myEventBean.data) {
                // Example: the mic is open and a call is answered, so isForceMute becomes true and
                // a fake tap closes the mic. If the mic was already closed, nothing is toggled.
                TelephonyManager.EXTRA_STATE_OFFHOOK -> {
                    if (isCloseMic) {
                        isForceMute = false
                    } else {
                        isForceMute = true
                        ivLiveRoomMicImgView.performClick()
                    }
                    phoneLiveControl?.toggleTrackPublish(false)
                }

                // When the call ends, the fake tap reopens the mic only if the call closed it;
                // track publishing is then turned back on.
                TelephonyManager.EXTRA_STATE_IDLE -> {
                    if (isForceMute) ivLiveRoomMicImgView.performClick()
                    isForceMute = false
                    phoneLiveControl?.toggleTrackPublish(true)
                }
            }
        }
    }

    /**
     * Runs on each LiveInfo update. The header and timer refresh every time, but the session
     * starts only once, and the guest lists are rebuilt from the same data.
     */
    override fun bindLiveInfo(liveInfo: LiveInfo?) {
        super.bindLiveInfo(liveInfo)
        if (liveInfo == null) {
            return
        }
        ivLiveRoomIcon.setImageUrl(liveInfo.coverImg)
        tvLiveRoomTitle.text = liveInfo.programName
        ivLiveRoomFollow.visibility = View.GONE
        tvLiveRoomSubtitle.setTextIfNew(String.format("%s", liveInfo.subject))
        // The server-minus-create difference is scaled by 1000 before timing starts; for example,
        // a difference of 90 gives 90000.
        startLiveTiming((liveInfo.serverTime - liveInfo.createTime) * 1000L)
        // The first bind starts the session and shows the timer dialog. Only a "yes" moves on to
        // requestMicro and the permission chain, and "no" does nothing.
        if (!isShowStartAlert) {
            phoneLiveControl?.initLive(liveInfo)
            dialogHelper?.showTimer(
                mContext, inputBottomView,
                object : OnSelectListener {
                    override fun onYes() {
                        requestMicro()
                    }

                    override fun onNo() {}
                })
            isShowStartAlert = true
        }
        // The agent icon is shown for every bound room, but the network fetch runs only until a
        // list has been loaded.
        ivLiveRoomAgentStatus.visibility = View.VISIBLE
        if (agentListBean == null) {
            fetchAgentStatus()
        }
        //刷新连麦信息
        onRefreshApplyAndGuest(liveInfo)
    }

    /**
     * Loads the agent list for this room. Without a valid phId, or after an error, the icon shows
     * the "off" state and agentListBean is reset.
     */
    private fun fetchAgentStatus() {
        val phId = phId
        if (phId <= 0L) {
            updateAgentStatusIcon(null)
            return
        }
        // The response is sanitized before it is stored, and a null response leaves agentListBean
        // null, which shows the "off" icon.
        liveRoomModel.getAgentList(phId, object : AjCallback<AgentListBean>() {
            override fun onResponse(response: AgentListBean?) {
                agentListBean = response?.sanitize()
                updateAgentStatusIcon(agentListBean)
            }

            override fun onError(code: String?, message: String?) {
                super.onError(code, message)
                agentListBean = null
                updateAgentStatusIcon(null)
            }
        })
    }

    /**
     * The fetch is asynchronous, so when no list was loaded yet the dialog opens at once with a
     * null agentListBean instead of waiting for the response.
     */
    private fun showAgentDialog() {
        val phId = phId
        if (phId <= 0L) {
            return
        }
        if (agentListBean == null) {
            fetchAgentStatus()
        }
        openAgentDialog()
    }

    /**
     * The selection made in the dialog goes to submitAgentUpdate together with the "save as
     * default" choice.
     */
    private fun openAgentDialog() {
        val phId = phId
        AddAgentDialogFragment.newInstanceForLiveRoom(phId, agentListBean)
            .setOnAgentConfirmListener(object : AddAgentDialogFragment.OnAgentConfirmListener {
                override fun onAgentConfirmed(selectedAgentIds: ArrayList<Long>, saveAsDefault: Boolean) {
                    submitAgentUpdate(selectedAgentIds, saveAsDefault)
                }
            }).showAllowingStateLoss(
                childFragmentManager,
                AddAgentDialogFragment::class.java.simpleName
            )
    }

    /**
     * Sends the chosen agents to the server and, on success, updates the local copy instead of
     * fetching it again.
     */
    private fun submitAgentUpdate(selectedAgentIds: ArrayList<Long>, saveAsDefault: Boolean) {
        val params = HashMap<String, Any>()
        params["phId"] = phId.toString()
        params["isDefault"] = if (saveAsDefault) 1 else 0
        // The ids are sent as a JSON array of strings; for example, [5, 12] is sent as ["5","12"].
        params["choiceArray"] = Gson().toJson(selectedAgentIds.map { it.toString() })
        liveRoomModel.updateAgent(params, object : AjCallback<Any>() {
            override fun onResponse(t: Any?) {
                ToastUtil.showToast(mContext, "设置成功")
                // Rebuilds the cached list from the ids that were just sent. If nothing was loaded
                // earlier, agentListBean stays null and the icon stays "off".
                agentListBean = agentListBean?.sanitize()?.let {
                    buildUpdatedAgentListBean(it, selectedAgentIds, saveAsDefault)
                }
                updateAgentStatusIcon(agentListBean)
            }

            override fun onError(code: String?, message: String?) {
                super.onError(code, message)
                ToastUtil.showToast(mContext, message)
            }
        })
    }

    /**
     * Builds the list after the update. The current agents follow the order of the selected ids,
     * ids not found in allArray are dropped, and the default list is either copied from current or
     * kept as before.
     */
    private fun buildUpdatedAgentListBean(
        currentBean: AgentListBean,
        selectedIds: Collection<Long>,
        saveAsDefault: Boolean
    ): AgentListBean {
        val sourceBean = currentBean.sanitize()
        val allAgents = AgentListBean.sanitizeAgentList(sourceBean.allArray)
        // Example: with selectedIds [7, 3, 9] and allArray holding agents 3 and 7, currentArray
        // becomes [7, 3], because 9 has no entry.
        val byId = allAgents.associateBy { it.agentId }
        val currentArray = ArrayList<AgentBean>()
        selectedIds.forEach { id ->
            byId[id]?.let { currentArray.add(it) }
        }
        val defaultArray = if (saveAsDefault) {
            ArrayList(currentArray)
        } else {
            AgentListBean.sanitizeAgentList(sourceBean.defaultArray)
        }
        return AgentListBean(allAgents, defaultArray, currentArray)
    }

    /**
     * The icon is "on" when either the current or the default list has an entry. A null bean makes
     * both checks null, so it shows "off".
     */
    private fun updateAgentStatusIcon(agentListBean: AgentListBean?) {
        val enabled = !agentListBean?.currentArray.isNullOrEmpty() ||
                !agentListBean?.defaultArray.isNullOrEmpty()
        ivLiveRoomAgentStatus.setImageResource(
            if (enabled) {
                R.mipmap.ic_hajimi_agent_on
            } else {
                R.mipmap.ic_hajimi_agent_off
            }
        )
        // The hint bubble shows again on each update until it is dismissed, and each time its
        // position is worked out again.
        if (agentHintDismissed) {
            ivLiveRoomAgentHint.visibility = View.GONE
        } else {
            ivLiveRoomAgentHint.visibility = View.VISIBLE
            updateAgentHintLayout()
        }
    }

    /**
     * Places the hint bubble centered above the agent icon, in rlContainer's coordinates.
     */
    private fun updateAgentHintLayout() {
        // Posted so that it runs after layout has given the icon a width. If the icon or the hint
        // is hidden, or not yet measured, it does nothing.
        ivLiveRoomAgentStatus.post {
            if (ivLiveRoomAgentHint.visibility != View.VISIBLE ||
                ivLiveRoomAgentStatus.visibility != View.VISIBLE ||
                ivLiveRoomAgentStatus.width <= 0
            ) {
                return@post
            }
            var targetX = 0
            var targetY = 0
            var currentView: View? = ivLiveRoomAgentStatus
            // Adds up left/top offsets up the parent chain until rlContainer, which turns the
            // icon's position into container coordinates.
            while (currentView != null && currentView !== rlContainer) {
                targetX += currentView.left
                targetY += currentView.top
                currentView = currentView.parent as? View
            }
            // Uses the fixed size from the layout params when the hint has not been measured yet.
            val hintWidth = if (ivLiveRoomAgentHint.width > 0) {
                ivLiveRoomAgentHint.width
            } else {
                ivLiveRoomAgentHint.layoutParams.width
            }
            val hintHeight = if (ivLiveRoomAgentHint.height > 0) {
                ivLiveRoomAgentHint.height
            } else {
                ivLiveRoomAgentHint.layoutParams.height
            }
            // Example: icon at x=300 with width 40 and a hint 100 wide gives x = 300 + (40-100)/2
            // = 270; y puts the hint's bottom edge at the icon's top.
            ivLiveRoomAgentHint.x = (targetX + (ivLiveRoomAgentStatus.width - hintWidth) / 2).toFloat()
            ivLiveRoomAgentHint.y = (targetY - hintHeight).toFloat()
        }
    }

    /**
     * Hides the hint now and saves the choice, so later views also start with it hidden.
     */
    private fun dismissAgentHint() {
        agentHintDismissed = true
        ivLiveRoomAgentHint.visibility = View.GONE
        SPUtil.write(SP_LIVE_ROOM_AGENT_HINT_CLICKED, true)
    }

    private fun isAgentHintDismissed(): Boolean {
        return SPUtil.readBoolean(SP_LIVE_ROOM_AGENT_HINT_CLICKED, false)
    }

    /**
     * Refreshes only adapter row 0, and only when guests exist, because setLmUserView adds the
     * presenter row only in that case.
     */
    private fun updateRecyPresenter() {
        if (guestList.size > 0 && lmAdapter.datas.size > 0) {
            val bean = lmAdapter.datas[0]!!
            if (bean.isPresenter()) {
                bean.setPresenter(hajimiPresenter)
                lmAdapter.notifyItemChanged(0)
            }
        }
    }

    /**
     * 设置Lm成员列表
     */
    private fun setLmUserView() {
        // Free seats are the configured maximum minus connected guests; for example, a maximum of
        // 4 with 1 guest shows 3.
        tvRemainingCount.text = String.format(
            Locale.CHINA,
            "连麦席位剩余: %d",
            AppConfig.get().getLmMaxCount_2() - guestList.size
        )
        if (guestList.size > 0) {
            rcvLm.visibility = View.VISIBLE
            phonePresenterHeadView.visibility = View.GONE
        } else {
            rcvLm.visibility = View.GONE
            phonePresenterHeadView.visibility = View.VISIBLE
        }
        // With two or more guests the list is anchored left with a margin; with zero or one guest
        // it is centered.
        if (guestList.size > 1) {
            (rcvLm.layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.CENTER_HORIZONTAL)
            (rcvLm.layoutParams as RelativeLayout.LayoutParams).leftMargin =
                mContext.resources.getDimensionPixelOffset(R.dimen.x_20_00)
        } else {
            (rcvLm.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_HORIZONTAL)
            (rcvLm.layoutParams as RelativeLayout.LayoutParams).leftMargin = 0
        }
        // The row order is the presenter first (only when guests exist), then each guest. Every
        // row carries the guest count; for example, 2 guests give 3 rows, each with size 2.
        val beanList = ArrayList<PresenterGuestBean>()
        if (guestList.size > 0) {
            val presenterAudio = PresenterGuestBean()
            presenterAudio.setIsPresenter(true)
            presenterAudio.setCanShowWarn(true)
            presenterAudio.setPresenter(hajimiPresenter)
            presenterAudio.setSize(guestList.size)
            beanList.add(presenterAudio)
        }
        var i = 0
        val size = guestList.size
        while (i < size) {
            val guestAudio = PresenterGuestBean()
            guestAudio.setIsPresenter(false)
            guestAudio.setCanShowWarn(true)
            val guest = guestList[i]
            // Warning counts from warnCountHash override the guest's own value, so counts stay the
            // same when a refresh replaces guest objects.
            if (warnCountHash.containsKey(guest.getUserId())) {
                guest.setWarnCount(warnCountHash[guest.getUserId()] as Int)
            }
            guestAudio.setGuest(guest)
            guestAudio.setSize(guestList.size)
            beanList.add(guestAudio)
            i++
        }
        // The adapter and the view model always get the same guestList that was just rendered.
        lmAdapter.setData(beanList)
        mViewModel!!.updateLmArray(guestList)
    }

    /**
     * Any open manager dialog is closed first, so only one is ever shown, and it always holds the
     * latest applicant list.
     */
    private fun liveRoomBottomPresenterLmClick() {
        lmManagerFragment?.dismissAllowingStateLoss()
        lmManagerFragment = LmManagerFragment.newInstance(applyGuestList, phId)
        lmManagerFragment?.setListener(this)
        lmManagerFragment?.showAllowingStateLoss(mContext)
    }

    /**
     * Starts the permission chain that permissionGranted continues: microphone, then storage, then
     * device.
     */
    private fun requestMicro() {
        PermissionManager.getInstance().setContext(mContext)
        PermissionManager.getInstance().hasOperationPermisson(AJPermissionType.AJMicrophonePermission, this)
    }

    /**
     * 点播弹窗
     */
    private fun showOnDemandDialog(isShowMineDemand: Boolean) {
        // The dialog, the view model and its observers are created once; while mLiveInfo is still
        // null nothing is created and the tap is ignored.
        if (onDemandListDialog == null) {
            // Creates the dialog with this fragment, the program and brand ids, and false; the ids
            // come from the current LiveInfo.
            val liveInfo = mLiveInfo ?: return
            onDemandListDialog = liveInfo?.let {
                OnDemandListDialog.newInstance(
                    this@PhonePresenterLiveRoomFragment,
                    it.programId, it.brandId, false
                )
            }

            // Scoped to this fragment, so every later call of this method gets the same view
            // model; it mixes audio through the controller's livePresenter.
            onDemandViewModel = ViewModelProvider(this).get(OnDemandViewModel::class.java)
            onDemandViewModel?.setLiveManager(phoneLiveControl?.livePresenter)
            // A non-null mixing track shows the on-demand panel and the volume row and marks
            // isOnDemand; it also refreshes the title, the play state and the time.
            onDemandViewModel?.currentMixingAudioLiveData?.observe(viewLifecycleOwner, Observer { value ->
                if (value != null) {
                    onDemandView.visibility = View.VISIBLE
                    if (rlDemandVoice.visibility != View.VISIBLE) {
                        rlDemandVoice.visibility = View.VISIBLE
                    }
                    isOnDemand = true
                    setOnDemandAudio(value)
                    setOnDemandAudioProgress(value)
                }
            })
            onDemandViewModel?.currentProgressLiveData?.observe(viewLifecycleOwner, Observer { value ->
                if (value != null) {
                    setOnDemandAudioProgress(value)
                }
            })
            // When the count parses to 0 there is nothing left to play, so the panel, the volume
            // row and its label are hidden.
            onDemandViewModel?.myDemandCountLiveData?.observe(viewLifecycleOwner, Observer { it ->
                if (NumberUtil.stoi(it) == 0) {
                    onDemandView.visibility = View.GONE
                    rlDemandVoice.visibility = View.GONE
                    tvDemandVoice.visibility = View.GONE
                    isOnDemand = false
                }
            })
            // An on-demand item that is paused hides the panel the same way as an empty list.
            onDemandViewModel?.onAddedOrRemovedLiveData?.observe(viewLifecycleOwner, Observer { value ->
                if (value != null && value.isOnDemand()) {
                    if (value.lcPlayStatus == PlayStatus.PAUSED) {
                        onDemandView.visibility = View.GONE
                        rlDemandVoice.visibility = View.GONE
                        tvDemandVoice.visibility = View.GONE
                        isOnDemand = false
                    }
                }
            })
        }

        // The mix-state label is hidden while the dialog is open and comes back on dismiss only if
        // the mic is closed.
        onDemandListDialog!!.setDismissListener { dialog ->
            tvLiveRoomMixState.visibility = if (isCloseMic) View.VISIBLE else View.GONE
        }
        tvLiveRoomMixState.visibility = View.GONE
        onDemandListDialog!!.setShowMineDemand(isShowMineDemand)
        onDemandListDialog!!.setCloseMusic(isCloseMic)
        onDemandListDialog!!.showAllowingStateLoss(childFragmentManager, "OnDemandListDialog")
    }

    /**
     * Shows a spin on the play icon while audio is preparing; any animation already running is
     * cancelled first, so no two run at once.
     */
    private fun startBuffering() {
        stopBuffering()
        mAnimator = ObjectAnimator.ofFloat(onDemandPlay, "rotation", 360f, 0f)
        mAnimator?.duration = 1000
        mAnimator?.interpolator = DecelerateInterpolator()
        // Each turn takes 1000 ms, and 3600 repeats give 3601 turns, or about one hour of spinning
        // unless stopBuffering runs first.
        mAnimator?.repeatCount = 60 * 60
        mAnimator?.start()
    }

    /**
     * Also resets rotation, so a cancelled spin never leaves the icon tilted.
     */
    private fun stopBuffering() {
        mAnimator?.cancel()
        onDemandPlay.rotation = 0f
    }

    /**
     * Sets the panel for one of three states: preparing (buffer icon plus spin), playing (pause
     * icon) or anything else (play icon).
     */
    private fun setOnDemandAudio(oda: OnDemandAudio) {
        marqueeTextView.setTextIfNew("点播中：" + oda.name)
        try {
            if (oda.isPreparing()) {
                onDemandPlay.setImageResource(R.mipmap.live_room_on_demand_buffer)
                onDemandPlayWord.setText(R.string.tb_play)
                startBuffering()
            } else if (oda.isPlay()) {
                onDemandPlay.setImageResource(R.mipmap.live_room_on_demand_pause)
                onDemandPlayWord.setText(R.string.tb_pause)
                stopBuffering()
            } else {
                onDemandPlay.setImageResource(R.mipmap.live_room_on_demand_play)
                onDemandPlayWord.setText(R.string.tb_play)
                stopBuffering()
            }
        } catch (e: IOException) {
        }
    }

    /**
     * Shows lcCurrentTime as formatted by TimeUtils.parseTime; it also runs for each new mixing
     * track, so the time resets when the track changes.
     */
    private fun setOnDemandAudioProgress(onDemandAudioProgress: OnDemandAudio) {
        LogUtils.e("onDemandAudioProgress = " + onDemandAudioProgress.lcCurrentTime)
        onDemandTime.text = TimeUtils.parseTime(onDemandAudioProgress.lcCurrentTime)
    }

    /**
     * Plays the given audio file through the controller's audio mixing.
     */
    override fun liveRoomWarmSound(path: String) {
        phoneLiveControl?.startAudioMixing(path)
    }

    /**
     * Asks for confirmation first; only the confirm button stops the live session.
     */
    override fun closeLiveRoom() {
        val closeDialog = OpenLiveCloseDialog.newInstance(mContext)
        closeDialog.setOnConfirmListener { view: View? ->
            phoneLiveControl?.stopLive()
            ClickTracker.trackViewOnClick(view)
        }
        closeDialog.show()
    }

    /**
     * Both the normal end and the "already ended" callback open the host end screen with the
     * measured duration.
     */
    override fun onEndLive() {
        super.onEndLive()
        jumpLivePresenterEndViewController(liveDuration)
    }

    override fun hasEndLive() {
        jumpLivePresenterEndViewController(liveDuration)
    }

    /**
     * Arms a 30-second auto-stop and offers an immediate stop. Cancelling the dialog leaves the
     * timer armed, and repeated calls do not restart it.
     */
    override fun onNeedEndLive() {
        super.onNeedEndLive()
        statusHandler.sendStopMessage()
        DialogBuilder.create(context)
            .setCanceledOnTouchOutside(true)
            .setMessageText("该频率的直播将在5分钟后开始，30秒后将结束直播")
            .setConfirmText("结束直播")
            .setOnConfirmListener { view: View? ->
                phoneLiveControl?.stopLive()
                ClickTracker.trackViewOnClick(view)
            }
            .setCancelText("无视")
            .buildNormal().show()
    }

    /**
     * 停止直播
     */
    private fun stopLive() {
        // Reached from the delayed StatusHandler message as well as from the dialogs.
        phoneLiveControl?.stopLive()
    }

    /**
     * 连麦申请弹框
     */
    private fun showLmAlertFragment(data: Guest?) {
        // With all seats taken, the applicant is only queued and no alert is shown.
        val maxLmCount = AppConfig.get().getLmMaxCount_2()
        if (guestList.size >= maxLmCount) {
            addApplyLmUser(data)
            return
        }
        // A duplicate applicant shows no second alert.
        if (!addApplyLmUser(data)) {
            return
        }
        // No alert is shown while another alert or the manager dialog is visible; the applicant is
        // already listed there.
        if (lmAlertFragment != null && lmAlertFragment!!.isVisible) {
            return
        }
        if (lmManagerFragment != null && lmManagerFragment!!.isVisible) {
            return
        }
        // Agree and reject act on the guest passed to this method, and they go through the
        // controller.
        lmAlertFragment = LmAlertFragment.newInstance(data)
        lmAlertFragment?.setListener(object : LmAlertFragment.OnLmAlertListener {
            override fun onClickAlertGuestHandle(item: Guest?, isAgree: Boolean) {
                if (isAgree) {
                    agreeLm(data)
                } else {
                    rejectLm(data)
                }
            }
        })
        lmAlertFragment?.showAllowingStateLoss(mContext)
    }

    private fun agreeLm(item: Guest?) {
        phoneLiveControl?.agreeLM(item)
    }

    private fun rejectLm(item: Guest?) {
        phoneLiveControl?.rejectLM(item)
    }

    /**
     * 加入连麦申请列表，已在列表中时返回false
     */
    private fun addApplyLmUser(userInfo: Guest?): Boolean {
        // Applicants are unique by user id. With a null guest nothing is added, but the method
        // still returns true and the views and counts are refreshed.
        var isInserted = false
        for (guest in applyGuestList) {
            if (userInfo != null && guest.getUserId() == userInfo.getUserId()) {
                isInserted = true
                break
            }
        }
        // Returns false for an existing applicant, and in that case nothing downstream is
        // refreshed.
        if (isInserted) return false
        if (userInfo != null) {
            applyGuestList.add(userInfo)
        }
        lmManagerFragment?.updateUnLmUserModel(applyGuestList)
        updateLmCount()
        mViewModel!!.updateLmingArray(applyGuestList)
        return true
    }

    /**
     * The badge is hidden but keeps its space when no one is waiting. It widens for two-digit
     * counts and caps the text: 5 shows "5" in the narrow size, 12 shows "12" wider, and 150 shows
     * "99+".
     */
    private fun updateLmCount() {
        tvLmManagerCount.visibility = if (ListUtil.size(applyGuestList) > 0) View.VISIBLE else View.INVISIBLE
        (tvLmManagerCount.layoutParams as RelativeLayout.LayoutParams).width =
            mContext.resources.getDimensionPixelOffset(if (ListUtil.size(applyGuestList) >= 10) R.dimen.x_24_00 else R.dimen.x_16_00)
        tvLmManagerCount.text =
            if (ListUtil.size(applyGuestList) > 99) "99+" else ListUtil.size(applyGuestList).toString()
    }

    /**
     * Removes the first applicant with a matching user id. The views and the view model update
     * only if someone was actually removed.
     */
    private fun removeApplyGuest(userInfo: Guest?) {
        val existed = applyGuestList.firstOrNull { userInfo != null && it.getUserId() == userInfo.getUserId() }
        if (existed != null) {
            applyGuestList.remove(existed)
            lmManagerFragment?.updateUnLmUserModel(applyGuestList)
            mViewModel!!.updateLmingArray(applyGuestList)
            updateLmCount()
        }
    }

    /**
     * Always consumes the back press. When the base class does not handle it, the close dialog
     * opens instead of leaving the room.
     */
    override fun onBackPressed(): Boolean {
        if (!clickBackPress()) {
            closeLiveRoom()
        }
        return true
    }

    /**
     * Each grant asks for the next permission, and a denial at any step stops the chain. Only the
     * final device grant registers the phone-state receiver, stops MediaManager playback and
     * starts the live session.
     */
    override fun permissionGranted(permissionType: AJPermissionType, isGranted: Boolean) {
        if (isGranted && permissionType == AJPermissionType.AJStoragePermission) {
            PermissionManager.getInstance()
                .hasOperationPermisson(AJPermissionType.AJDevicePermission, this)
        } else if (isGranted && permissionType == AJPermissionType.AJDevicePermission) {
            registerPhoneStateReceiver()
            MediaManager.sharedInstance().stop()
            phoneLiveControl?.startLive()
        } else if (isGranted && permissionType == AJPermissionType.AJMicrophonePermission) {
            PermissionManager.getInstance()
                .hasOperationPermisson(AJPermissionType.AJStoragePermission, this)
        }
    }

    /**
     * The connection state is stored as "1"/"0" on hajimiPresenter and on the head view, and the
     * presenter row is refreshed to match.
     */
    override fun onPhoneLiveConnectSuccess() {
        phonePresenterHeadView.setConnected(true)
        hajimiPresenter?.setIsConnect("1")
        updateRecyPresenter()
    }

    override fun onPhoneLiveConnecting() {
        phonePresenterHeadView.setConnected(false)
        hajimiPresenter?.setIsConnect("0")
        updateRecyPresenter()
    }

    override fun onPhoneLiveConnectFailure() {

    }

    override fun onPhoneLiveEnd() {
        mViewModel!!.stopLive()
    }

    /**
     * Called with each volume sample. When muted, it keeps the mic UI closed and sends no speak
     * events; otherwise it compares the sample to the controller's volumeDivide.
     */
    override fun onGetVolumeLevel(volumeLevel: Float) {
        val localPhoneLiveControl: PhoneLiveControl = phoneLiveControl ?: return
        if (isCloseMic) {
            ivLiveRoomBgView.visibility = View.GONE
            ivLiveRoomMicImgView.setImageResource(R.mipmap.live_room_close_mic)
            greenRectangleView.stopHeightAnimation()
        } else {
            ivLiveRoomBgView.visibility = View.VISIBLE
            ivLiveRoomMicImgView.setImageResource(R.mipmap.live_room_open_mic)
            // Only the transitions send events. For example, the samples 0.1, 0.8, 0.9, 0.2 (with
            // a threshold of 0.5) send a single startSpeak and then a single stopSpeak.
            if (volumeLevel > localPhoneLiveControl.volumeDivide) {
                if (!isStartSpeak) {
                    isStartSpeak = true
                    phoneLiveControl?.startSpeak()
                }
                greenRectangleView.startHeightAnimation()
            } else {
                if (isStartSpeak) {
                    isStartSpeak = false
                    phoneLiveControl?.stopSpeak()
                }
                greenRectangleView.stopHeightAnimation()
            }
        }
    }

    /**
     * Rebuilds the applicant and guest lists from the server data and redraws the co-host area.
     */
    override fun onRefreshApplyAndGuest(liveInfo: LiveInfo) {
        super.onRefreshApplyAndGuest(liveInfo)

        // The applicant list is replaced, not merged, so local entries missing from the server
        // data are dropped.
        applyGuestList.clear()
        val applicantList = liveInfo.applicantList
        if (applicantList != null) {
            applyGuestList.addAll(applicantList)
        }
        guestList.clear()
        val mLiveInfo = mLiveInfo
        val currentGuestList = mLiveInfo?.guestList
        if (currentGuestList != null) {
            guestList.addAll(currentGuestList)
        }
        updateLmCount()

        rlPhoneHeader.visibility = View.VISIBLE
        //主持人刷新
        if (ListUtil.exist(liveInfo.presenterList)) {
            // The new presenter object replaces the old one but keeps the earlier connection flag.
            // The mute flag comes from liveStatus, where 2 means "1".
            val connect = hajimiPresenter?.isConnect()
            hajimiPresenter = liveInfo.presenterList[0]
            hajimiPresenter?.setIsConnect(connect)
            hajimiPresenter?.setIsMute(if (liveInfo.liveStatus == 2) "1" else "0")
            phonePresenterHeadView.setPresenter(liveInfo)
        }
        guestList.clear()
        //嘉宾刷新
        if (ListUtil.exist(liveInfo.guestList)) {
            // The presenter's own user id is skipped, so guestList holds only guests, and each
            // guest's warning count is recorded by id.
            for (guest in liveInfo.guestList) {
                if (liveInfo.getPresenterUserId() != guest.getUserId()) {
                    warnCountHash[guest.getUserId()] = guest.getWarnCount()
                    guestList.add(guest)
                }
            }
        }
        setLmUserView()
    }

    /**
     * Applies a mute change that came from the live session. It updates only the local flag and
     * the UI; unlike the mic button, it does not call setMute on the controller.
     */
    override fun onToggleMuteLive(isMute: Boolean) {
        isCloseMic = isMute
        if (isMute) {
            ivLiveRoomBgView.visibility = View.GONE
            ivLiveRoomMicImgView.setImageResource(R.mipmap.live_room_close_mic)
            tvLiveRoomMixState.visibility = View.VISIBLE
            greenRectangleView.stopHeightAnimation()
        } else {
            ivLiveRoomBgView.visibility = View.VISIBLE
            ivLiveRoomMicImgView.setImageResource(R.mipmap.live_room_open_mic)
            tvLiveRoomMixState.visibility = View.GONE
        }
        phonePresenterHeadView.setMute(isCloseMic)
        hajimiPresenter?.setIsMute(if (isCloseMic) "1" else "0")
        updateRecyPresenter()
    }

    /**
     * A guest's speaking flag is set on the first matching guestList entry, followed by a full
     * redraw. The presenter is updated in LiveInfo, the head view and hajimiPresenter, followed by
     * a row 0 refresh.
     */
    override fun onStartSpeak(user: User) {
        if (!isPresenter(user)) {
            for (guestInfo in guestList) {
                if (user.getUserId() == guestInfo.getUserId()) {
                    guestInfo.setSpeaking("1")
                    break
                }
            }
            setLmUserView()
        } else {
            if (ListUtil.exist(mLiveInfo?.presenterList)) {
                mLiveInfo?.presenterList?.get(0)?.setIsSpeaking("1")
            }
            phonePresenterHeadView.setSpeakingStatus(true)
            hajimiPresenter?.setIsSpeaking("1")
            updateRecyPresenter()
        }
    }

    /**
     * The same as onStartSpeak, but it clears the speaking flags.
     */
    override fun onStopSpeak(user: User) {
        if (!isPresenter(user)) {
            for (guestInfo in guestList) {
                if (user.getUserId() == guestInfo.getUserId()) {
                    guestInfo.setSpeaking("0")
                    break
                }
            }
            setLmUserView()
        } else {
            if (ListUtil.exist(mLiveInfo?.presenterList)) {
                mLiveInfo?.presenterList?.get(0)?.setIsSpeaking("0")
            }
            phonePresenterHeadView.setSpeakingStatus(false)
            hajimiPresenter?.setIsSpeaking("0")
            updateRecyPresenter()
        }
    }

    /**
     * Adds one warning to the matching guest, records it in warnCountHash so refreshes keep it,
     * redraws, and then shows the admin warning dialog.
     */
    override fun onAdminSendWarn(sendWarnBean: SendWarnBean) {
        for (guestInfo in guestList) {
            if (sendWarnBean.user != null && sendWarnBean.user!!.userId == guestInfo.getUserId()) {
                guestInfo.setWarnCount(guestInfo.getWarnCount() + 1)
                warnCountHash[guestInfo.getUserId()] = guestInfo.getWarnCount()
                break
            }
        }
        setLmUserView()
        LiveRoomAdminAnchorWarnDialogFragment
            .newInstance(sendWarnBean.user?.username, false)
            .showAllowingStateLoss(mContext)
    }

    /**
     * The same count update as for an admin warning, but no dialog is shown.
     */
    override fun onAnchorSendWarn(sendWarnBean: SendWarnBean) {
        for (guestInfo in guestList) {
            if (sendWarnBean.user != null && sendWarnBean.user!!.userId == guestInfo.getUserId()) {
                guestInfo.setWarnCount(guestInfo.getWarnCount() + 1)
                warnCountHash[guestInfo.getUserId()] = guestInfo.getWarnCount()
                break
            }
        }
        setLmUserView()
    }

    /**
     * Co-host commands are passed straight to the controller, which answers through the listener
     * callbacks below.
     */
    override fun onLMCommand(cmdInfo: CmdInfo?) {
        phoneLiveControl?.onLMCommand(cmdInfo)
    }

    /**
     * Removes the first guest with a matching user id and shows a toast. The break right after
     * removal ends the loop before the iterator moves on. The view is redrawn even when nothing
     * matched.
     */
    override fun onRemoveGuest(guest: Guest?) {
        for (guestInfo in guestList) {
            if (guest != null && guest.getUserId() == guestInfo.getUserId()) {
                guestList.remove(guestInfo)
                ToastUtil.showToast(
                    mContext,
                    String.format(Locale.CHINA, "%s已退出聊天", guest.getUsername())
                )
                break
            }
        }
        setLmUserView()
    }

    /**
     * Duplicate joins are ignored. A new guest gets its start time in seconds, is added to
     * guestList and is reported to the view model.
     */
    override fun onJoinChannel(userInfo: Guest?) {
        val existed = guestList.any { userInfo != null && userInfo.getUserId() == it.getUserId() }
        if (existed) return
        ToastUtil.showToast(
            mContext,
            String.format(Locale.CHINA, "%s已加入连麦", userInfo?.getUsername())
        )
        userInfo?.setStartTime(System.currentTimeMillis() / 1000)
        userInfo?.let {
            guestList.add(it)
            mViewModel!!.addJoinMessage(it)
        }
        setLmUserView()
    }

    /**
     * Handled the same way as onRemoveGuest: only the first match is removed, and the loop ends
     * right after.
     */
    override fun onLeaveChannel(userInfo: Guest?) {
        for (guestInfo in guestList) {
            if (userInfo != null && userInfo.getUserId() == guestInfo.getUserId()) {
                guestList.remove(guestInfo)
                ToastUtil.showToast(
                    mContext,
                    String.format(Locale.CHINA, "%s已退出聊天", userInfo.getUsername())
                )
                break
            }
        }
        setLmUserView()
    }

    /**
     * Removes a departing applicant, not a connected guest, and refreshes the applicant views only
     * when one matched.
     */
    override fun onGuestLeave(userInfo: Guest?) {
        for (guest in applyGuestList) {
            val userId = guest.getUserId()
            if (userInfo != null && userId == userInfo.getUserId()) {
                applyGuestList.remove(guest)
                lmManagerFragment?.updateUnLmUserModel(applyGuestList)
                updateLmCount()
                mViewModel!!.updateLmingArray(applyGuestList)
                break
            }
        }
    }

    override fun onInviteGuest(userInfo: Guest?) {}

    /**
     * A declined invitation and an accepted application both take the user out of the pending
     * applicants.
     */
    override fun onRejectInvitation(userInfo: Guest?) {
        removeApplyGuest(userInfo)
    }

    override fun onReconnect(userInfo: Guest?) {}

    /**
     * Only shows a toast; neither list is changed.
     */
    override fun onJoinChannelExpire(userInfo: Guest?) {
        ToastUtil.showToast(
            mContext,
            String.format(Locale.CHINA, "%s连麦超时未成功", userInfo?.getUsername())
        )
    }

    override fun onInvitationExpire(userInfo: Guest?) {}

    override fun onLostConnect(userInfo: Guest?) {}

    /**
     * Each new application goes through showLmAlertFragment, which queues it and may show an
     * alert.
     */
    override fun onGuestApplyUpdate(userInfo: Guest?) {
        showLmAlertFragment(userInfo)

    }

    override fun onRefreshGuestList(newList: ArrayList<Guest>?) {}

    override fun onRejectApplication(userInfo: Guest?) {}

    override fun onAcceptApplication(userInfo: Guest?) {
        removeApplyGuest(userInfo)
    }

    /**
     * Every matching guest gets the flag, because the loop has no break, and then the view is
     * redrawn.
     */
    override fun onMuteGuest(guest: Guest?) {
        for (guestInfo in guestList) {
            if (guest != null && guest.getUserId() == guestInfo.getUserId()) guestInfo.setMute(true)
        }
        setLmUserView()
    }

    override fun onUnMuteGuest(guest: Guest?) {
        for (guestInfo in guestList) {
            if (guest != null && guest.getUserId() == guestInfo.getUserId()) guestInfo.setMute(false)
        }
        setLmUserView()
    }

    override fun onMixLiveStateChange(state: AudioMixStateManager.AudioMixState, userId: String) {}

    /**
     * The manager dialog's agree/reject choices go to the same controller calls as the single
     * alert.
     */
    override fun onClickHandle(item: Guest?, isAgree: Boolean) {
        if (isAgree) {
            agreeLm(item)
        } else {
            rejectLm(item)
        }
    }

    override fun onClickPresenter(audio: Presenter?) {
        super.onClickPresenter(audio)
    }

    /**
     * Opens a close dialog for the tapped guest; its listener gets the guest and this fragment.
     */
    override fun onClickGuest(guest: Guest?) {
        super.onClickGuest(guest)
        val lmCloseFragment = LmCloseFragment.newInstance(guest, true, true)
        lmCloseFragment?.setListener(PhonePresenterLiveRoomFragmentOnClickGuestClosure(guest, this))
        lmCloseFragment?.showAllowingStateLoss(mContext)
    }

    /**
     * Opens the warning dialog for a guest; the message entered there goes to the controller with
     * that guest.
     */
    fun openLmWarnFragment(item: Guest?) {
        val lmSendWarnFragment = LmSendWarnFragment.newInstance(item)
        lmSendWarnFragment?.setListener(object : LmSendWarnFragment.OnLmSendWarnListener {
            override fun onClickSendWarnGuestHandle(item: Guest?, msg: String) {
                phoneLiveControl?.sendWarn(item, msg)
            }
        })
        lmSendWarnFragment?.showAllowingStateLoss(mContext)
    }

    /**
     * Replaces the applicants only when the incoming list differs, and then pushes the list to the
     * controller and the view model.
     */
    override fun onLmApplyArrayUpData(applyArray: ArrayList<Guest>) {
        if (!isSameArray(applyGuestList, applyArray)) {
            applyGuestList.clear()
            applyGuestList.addAll(applyArray)
            updateLmCount()
            phoneLiveControl?.updateApplyState(applyGuestList)
            mViewModel!!.updateLmingArray(applyGuestList)
        }
    }

    /**
     * Compares by position and user id, so order counts: [A, B] and [B, A] differ, while lists
     * with the same ids in the same order match.
     */
    private fun isSameArray(oldArray: ArrayList<Guest>, newArray: ArrayList<Guest>): Boolean {
        if (ListUtil.size(oldArray) != ListUtil.size(newArray)) return false
        for (i in oldArray.indices) {
            val user_0 = oldArray[i]?.getUserId()
            val user_1 = newArray[i]?.getUserId()
            if (user_0 != user_1) {
                return false
            }
        }
        return true
    }

    /**
     * Carries the delayed auto-stop (what = 0). The WeakReference keeps a pending message from
     * holding the fragment in memory.
     */
    class StatusHandler(frag: PhonePresenterLiveRoomFragment) : Handler() {
        var mFragment: WeakReference<PhonePresenterLiveRoomFragment>

        /**
         * The hasMessages check keeps one timer; a second call within 30 s does not push the stop
         * back.
         */
        fun sendStopMessage() {
            if (!hasMessages(0)) {
                sendEmptyMessageDelayed(0, 1000 * 30)
            }
        }

        fun removeStopMessage() {
            removeMessages(0)
        }

        init {
            mFragment = WeakReference(frag)
        }

        /**
         * When the message fires, it stops the live session only if the fragment is still
         * reachable; exceptions are printed, not rethrown.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            try {
                when (msg.what) {
                    0 -> {
                        val fragment = mFragment.get()
                        fragment?.stopLive()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
