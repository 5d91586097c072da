/*
 * Runs the viewer side of a live audio room in which the listener can also take a guest seat. Live
 * info and seat events arrive through bindLiveInfo and the PhoneLiveEventListener overrides, and
 * they update the shared guestList, the presenter object and the local mic flags. Most of them end
 * in setLmUserView, which rebuilds the seat row adapter from that state. Playback goes through
 * MediaManager with a PhoneLiveAgent, and taking a seat needs a confirm dialog, then microphone
 * permission, then device permission before PhoneLiveControl.applyLm runs. For rooms whose info
 * has isPhone set, a LiveRoomUserWindowStatManager session ticks every 30 seconds while the page
 * is shown, and delayed checks on the main-looper handler end it with a reason when the page is
 * hidden, the app goes to the background, the live ends or the view is destroyed.
 */
package org.velbevik.newliveroom.ui

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.Guest
import com.belnoro.android.base.bean.LiveInfo
import com.belnoro.android.base.bean.Presenter
import com.belnoro.android.base.bean.PresenterGuestBean
import com.belnoro.android.base.bean.User
import com.belnoro.android.base.dialog.DialogBuilder
import com.belnoro.android.base.dialog.PermissionDialog
import com.belnoro.android.base.dialog.PermissionManager
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.mediaagent.audio.PhoneLiveAgent
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.LogUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.polling.bean.CmdInfo
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.alibaba.android.arouter.launcher.ARouter
import com.quick.qt.analytics.autotrack.ClickTracker
import java.util.Locale
import kotlin.math.abs
import kotlin.math.ceil
import org.velbevik.newliveroom.bean.LcMsgInfo
import org.velbevik.newliveroom.bean.PresenterGiftList
import org.velbevik.newliveroom.bean.SendWarnBean
import org.velbevik.newliveroom.control.PhoneLiveControl
import org.velbevik.newliveroom.control.state.AudioMixStateManager
import org.velbevik.newliveroom.listener.PhoneLiveEventListener
import org.velbevik.newliveroom.stat.LiveRoomUserWindowStatManager
import org.velbevik.newliveroom.ui.dialog.LiveRoomAdminAnchorWarnDialogFragment
import org.velbevik.newliveroom.ui.dialog.LiveRoomUserWarnDialogFragment
import org.velbevik.newliveroom.ui.dialog.LmCloseFragment
import org.velbevik.newliveroom.ui.dialog.LmSendWarnFragment

/**
 * Acts both as the event listener of its own PhoneLiveControl and as the callback target for
 * permission results, so seat changes, speaking levels, warnings and permission outcomes all come
 * back into this one object and its mutable fields.
 */
class PhoneViewerLiveRoomFragment : BaseLiveRoomFragment(), PhoneLiveEventListener, PermissionManager.PermissionFeedBackListener {

    /**
     * Created in onCreate and nulled by nothing here. Calls through the safe-call operator are
     * no-ops before creation. It is internal, so other code in the module can reach it.
     */
    internal var phoneLiveControl: PhoneLiveControl? = null
    /**
     * Holds the seated guests with the presenter filtered out. It is replaced wholesale by the two
     * refresh callbacks, appended by onJoinChannel and shrunk by onRemoveGuest and onLeaveChannel,
     * and its size drives the remaining-seat count and the seat row layout.
     */
    private val guestList = ArrayList<Guest>()
    /**
     * Edge flag so startSpeak and stopSpeak go out once per crossing of the volume threshold
     * instead of on every level report.
     */
    private var isStartSpeak = false
    /**
     * The local user's mic-closed state. The mic button flips it, and joining, leaving or removal
     * resets it to false. updateLmMic copies it into the control.
     */
    private var isCloseMic = false
    /**
     * Zero means onViewCreated never ran, and onDestroy then skips the duration event.
     */
    private var startTime: Long = 0
    /**
     * Set by a connect failure so that only the next successful connect reloads live info.
     */
    private var isFailedConnect = false
    private var userWindowStatManager: LiveRoomUserWindowStatManager? = null
    private var activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null
    /**
     * The pending delayed stop check, kept so that it can be removed before a new one is posted.
     */
    private var liveUserWindow30InvisibleRunnable: Runnable? = null
    /**
     * One main-looper handler carries both the delayed stop check and the 30-second tick, and
     * onDestroyView cancels both.
     */
    private val liveUserWindow30Handler = Handler(Looper.getMainLooper())
    /**
     * The first bind only records the follow state as a baseline, so following that was already in
     * place is not counted as a new follow.
     */
    private var isLiveUserWindowFavInitialized = false
    private var wasLiveUserWindowFav = false
    /**
     * Keeps the session from being stopped twice. It is set before stopSession, cleared again if
     * that call reports failure, and cleared when the page becomes visible.
     */
    private var liveUserWindow30StopRequested = false
    /**
     * Marks a stop caused by backgrounding, so that onDestroyView does not stop the session a
     * second time.
     */
    private var liveUserWindow30StoppedForBackground = false
    /**
     * A single instance, so that removeCallbacks in cancelLiveUserWindow30Timer matches the one
     * that was posted.
     */
    private val liveUserWindow30Runnable = Runnable { fireLiveUserWindow30Timer() }
    /**
     * True only when call handling muted the mic itself, so the mic is reopened after the call
     * only in that case.
     */
    private var isForceMute = false

    /**
     * Read once in onViewCreated for the first follow button state. bindLiveInfo later sets that
     * button from info.isFav.
     */
    private val isFollowed: Boolean by lazy(PhoneViewerLiveRoomFragmentRandomIsFollowed)

    companion object {
        // Wait after the host activity stops before deciding whether the app really went to the
        // background.
        private const val LIVE_USER_WINDOW_BACKGROUND_DELAY_MS = 150L
        // Default wait after the page turns invisible, so a brief hide does not end the session.
        private const val LIVE_USER_WINDOW_USER_EXIT_DELAY_MS = 350L

        @JvmStatic
        fun newInstance(phId: Long): PhoneViewerLiveRoomFragment {
            return PhoneViewerLiveRoomFragment().apply {
                arguments = Bundle().apply {
                    putLong("phId", phId)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The room type must be assigned before the line below, which dereferences it with !! and
        // would throw on null.
        liveRoomType = LiveRoomType.PHONE_VIEWER_LIVE_ROOM
        phoneLiveControl = PhoneLiveControl(AppManager.getInstance().application)
        phoneLiveControl?.setPhoneLiveRoomEventListener(this)
        phoneLiveControl?.setLiveRoomType(liveRoomType!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startTime = System.currentTimeMillis()

        // Shows a default icon until bindLiveInfo loads the cover image.
        ivLiveRoomIcon.setActualImageResource(org.velbevik.R.mipmap.pic_default_face)
        ivLiveRoomFollow.visibility = if (isFollowed) View.GONE else View.VISIBLE

        ivLiveRoomFunc1.setImageResource(org.velbevik.R.mipmap.ic_live_room_gifts)
        tvLiveRoomFunc1.setText(org.velbevik.R.string.live_room_iv_audience_gift)
        ivLiveRoomFunc1.setOnClickListener { v ->
            this@PhoneViewerLiveRoomFragment.trackButton("send_gift", "直播间送礼物")
            sendGift()
            ClickTracker.trackViewOnClick(v)
        }
        ivLiveRoomFunc2.setImageResource(org.velbevik.R.mipmap.ic_live_room_share)
        tvLiveRoomFunc2.setText(org.velbevik.R.string.live_room_share_open)
        ivLiveRoomFunc2.setOnClickListener { v ->
            this@PhoneViewerLiveRoomFragment.trackButton("share", "直播间分享")
            doShareAction()
            ClickTracker.trackViewOnClick(v)
        }

        // Hides controls that viewers do not use. The play row's listener is set again in
        // bindLiveInfo.
        rlPlay.visibility = View.GONE
        ivLiveRoomAgentStatus.visibility = View.GONE
        ivLiveRoomAgentHint.visibility = View.GONE
        tvLiveRoomTime.visibility = View.GONE
        ivLiveRoomFunc3.visibility = View.GONE
        ivLiveRoomFunc4.visibility = View.GONE
        ivLiveRoomPlaying.visibility = View.VISIBLE
        ivLiveRoomViewRank.visibility = View.GONE
        ivLiveRoomCurrentTopic.visibility = View.GONE
        tvLiveRoomViewCount.visibility = View.VISIBLE
        rlLmManager.visibility = View.GONE

        rlPlay.setOnClickListener { v ->
            togglePlay()
            ClickTracker.trackViewOnClick(v)
        }

        ivLiveRoomMicBg.visibility = View.VISIBLE
        ivLiveRoomApplyLm.visibility = View.VISIBLE
        ivLiveRoomBgView.visibility = View.GONE
        // Logged-out users get only the click tracking. Logged-in users go through
        // checkLmPermission, and the callback object receives this fragment.
        ivLiveRoomApplyLm.setOnClickListener { v ->
            if (UserCenter.getInstance().checkLogin()) {
                phoneLiveControl?.checkLmPermission(PhoneViewerLiveRoomFragmentCheckLmPermissionCallback(this))
            }
            ClickTracker.trackViewOnClick(v)
        }
        ivLiveRoomMicImgView.visibility = View.GONE
        greenRectangleView.stopHeightAnimation()
        ivLiveRoomMicImgView.setImageResource(org.velbevik.R.mipmap.live_room_open_mic)
        // The call-state handler also reaches this path through performClick, so a forced mute
        // follows the same route as a tap: flip the flag, redraw and mark the local guest, then
        // mute the stream.
        ivLiveRoomMicImgView.setOnClickListener { v ->
            isCloseMic = !isCloseMic
            updateLmMic(isCloseMic)
            phoneLiveControl?.setMute(isCloseMic)
            ClickTracker.trackViewOnClick(v)
        }

        // Opens the presenter's page through the router with the presenter id as a string. The
        // result is pushed only when navigation returns a Fragment.
        phonePresenterHeadView.setOnClickListener { v ->
            val routerPath = "/brand/ParentBrandHomeFragment"
            val fragment = ARouter.getInstance().build(routerPath)
                .withString("brandId", mLiveInfo?.presenterUserId.toString())
                .navigation()
            if (fragment is Fragment) {
                pushFragment(fragment)
            }
            ClickTracker.trackViewOnClick(v)
        }

        ivLiveRoomViewRankViewer.setOnClickListener { v ->
            viewerRankView.showView(phId.toInt())
            ClickTracker.trackViewOnClick(v)
        }

        // Registered here and unregistered in onDestroyView, so the callbacks live as long as the
        // view.
        registerLiveUserWindow30AppLifecycleCallbacks()
    }

    /**
     * The parameter only decides whether the speaking animation stops. The muted or open branch
     * reads the isCloseMic field. The Guest built here carries only the local userId, which is
     * enough for onMuteGuest and onUnMuteGuest to find the local seat by id and rebuild the rows.
     */
    private fun updateLmMic(isStopVoice: Boolean) {
        phoneLiveControl?.isCloseMic = isCloseMic
        val guest = Guest().apply {
            userId = UserCenter.getInstance().user.userId
        }
        if (isStopVoice) {
            greenRectangleView.stopHeightAnimation()
        }
        if (isCloseMic) {
            ivLiveRoomBgView.visibility = View.GONE
            this.trackButton("mute", "直播间静音")
            ivLiveRoomMicImgView.setImageResource(org.velbevik.R.mipmap.live_room_close_mic)
            tvLiveRoomMixState.visibility = View.VISIBLE
            onMuteGuest(guest)
        } else {
            ivLiveRoomBgView.visibility = View.VISIBLE
            ivLiveRoomMicImgView.setImageResource(org.velbevik.R.mipmap.live_room_open_mic)
            tvLiveRoomMixState.visibility = View.GONE
            onUnMuteGuest(guest)
        }
    }

    /**
     * Always consumes the back press. When clickBackPress returns false, closeLiveRoom may ask for
     * confirmation before the fragment is popped.
     */
    override fun onBackPressed(): Boolean {
        if (!clickBackPress()) {
            closeLiveRoom()
        }
        return true
    }

    /**
     * Acts only in rooms with isPhone set. Becoming visible cancels a pending stop check, clears
     * both stop markers and restarts the session. Becoming hidden schedules the 350 ms check
     * instead of stopping at once.
     */
    override fun onSupportVisible(isVisible: Boolean) {
        if (isBocaiLiveRoom()) {
            if (isVisible) {
                cancelLiveUserWindow30InvisibleCheck()
                // Back in foreground: clear the stop markers before restarting the session.
                liveUserWindow30StoppedForBackground = false
                liveUserWindow30StopRequested = false
                tryStartLiveUserWindow30Session()
            } else {
                scheduleLiveUserWindow30StopCheck()
            }
        }
        super.onSupportVisible(isVisible)
    }

    /**
     * Pending handler work is cancelled first, so no delayed check or tick runs against a
     * torn-down view. The session is stopped with a reason unless a stop already happened. If it
     * is still active afterwards, for example because stopSession failed or the room lacks
     * isPhone, it is force-ended.
     */
    override fun onDestroyView() {
        cancelAllLiveUserWindow30HandlerTasks()
        if (userWindowStatManager?.isSessionActive() == true) {
            if (isBocaiLiveRoom() && !liveUserWindow30StopRequested && !liveUserWindow30StoppedForBackground) {
                if (isAppInBackground()) {
                    stopLiveUserWindow30Session("app_background")
                } else {
                    stopLiveUserWindow30Session("user_exit")
                }
            }
            if (userWindowStatManager?.isSessionActive() == true) {
                userWindowStatManager?.forceEndSession("destroy_view")
            }
        }
        unregisterLiveUserWindow30AppLifecycleCallbacks()
        super.onDestroyView()
    }

    /**
     * Clears the keep-screen-on flag that onJoinChannel may have set. The duration is rounded up
     * to whole seconds, so 2500 ms gives 2.5, and the ceiling gives 3.0. abs keeps the value
     * positive if the clock moved backwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppManager.INSTANCE.currentActivity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (startTime == 0L) {
            phoneLiveControl?.onDestroy()
            return
        }
        val endTime = System.currentTimeMillis()
        val timeDiff = abs(endTime - startTime)
        val seconds = ceil(timeDiff.toDouble() / 1000)
        val properties = HashMap<String, Any>().apply {
            // The dollar sign is escaped so the key is the literal text and not a string template.
            put("\$duration", seconds)
        }
        this.trackEntryLiveRoom(properties)
        phoneLiveControl?.onDestroy()
    }

    /**
     * A network change always triggers a full live info reload.
     */
    override fun netWorkChange() {
        mViewModel.reloadLiveInfo()
    }

    /**
     * While the local user holds a seat and a call goes off-hook, an open mic is closed through a
     * simulated tap and marked as force-muted, and publishing stops in either case. When the call
     * goes idle, the mic is reopened and publishing resumes only inside the force-muted branch.
     * The flag is then always cleared.
     */
    override fun phoneStateChange(event: MyEventBean) {
        super.phoneStateChange(event)
        if (event.data is String) {
            val state = event.data as String
            if (state == TelephonyManager.EXTRA_STATE_OFFHOOK) {
                if (phoneLiveControl?.isLMingUser() == true) {
                    if (isCloseMic) {
                        isForceMute = false
                    } else {
                        isForceMute = true
                        ivLiveRoomMicImgView.performClick()
                    }
                    phoneLiveControl?.toggleTrackPublish(false)
                } else {
                    isForceMute = false
                }
            } else if (state == TelephonyManager.EXTRA_STATE_IDLE) {
                if (isForceMute) {
                    if (phoneLiveControl?.isLMingUser() == true) {
                        ivLiveRoomMicImgView.performClick()
                        phoneLiveControl?.toggleTrackPublish(true)
                    }
                }
                isForceMute = false
            }
        }
    }

    /**
     * Takes the first presenter, copies its connect state and treats liveStatus 2 as muted. It
     * then rebuilds guestList without the presenter and records each guest's warn count. isSet
     * becomes true once the local user is found among the guests, and that choice shows the mic
     * controls instead of the apply button.
     */
    override fun onRefreshApplyAndGuest(liveInfo: LiveInfo) {
        super.onRefreshApplyAndGuest(liveInfo)
        rlPhoneHeader.visibility = View.VISIBLE
        var isSet = false
        if (ListUtil.exist(liveInfo.presenterList)) {
            hajimiPresenter = liveInfo.presenterList[0]

            hajimiPresenter?.setIsConnect(liveInfo.isConnect)
            hajimiPresenter?.setIsMute(if (liveInfo.liveStatus == 2) "1" else "0")
            phonePresenterHeadView.setPresenter(liveInfo)
        }
        guestList.clear()
        if (ListUtil.exist(liveInfo.guestList)) {
            liveInfo.guestList.forEach { bean ->
                if (liveInfo.presenterUserId != bean.userId) {
                    if (!isSet) {
                        isSet = UserCenter.getInstance().user.userId == bean.userId
                    }
                    warnCountHash[bean.userId] = bean.warnCount
                    guestList.add(bean)
                }
            }
        }
        setLmUserView()
        ivLiveRoomApplyLm.visibility = if (isSet) View.GONE else View.VISIBLE
        ivLiveRoomMicImgView.visibility = if (isSet) View.VISIBLE else View.GONE
        ivLiveRoomBgView.visibility = if (isSet) View.VISIBLE else View.GONE
    }

    /**
     * The order matters. The stat manager is created before the visibility check starts a session,
     * and onRefreshApplyAndGuest runs last so seats are drawn after initLive. Follow tracking
     * counts only a false-to-true change after the baseline: a first bind with isFav false then a
     * later one with true records one follow, and a later change back to false only moves the
     * baseline.
     */
    override fun bindLiveInfo(info: LiveInfo?) {
        super.bindLiveInfo(info)
        if (info == null) return

        initLiveUserWindow30IfNeeded()

        val wasVisible = isLiveUserWindowPageVisible()

        if (wasVisible && userWindowStatManager?.isSessionActive() != true) {
            tryStartLiveUserWindow30Session()
        }

        if (!isLiveUserWindowFavInitialized) {
            wasLiveUserWindowFav = info.isFav
            isLiveUserWindowFavInitialized = true
        } else if (wasLiveUserWindowFav != info.isFav) {
            if (info.isFav) {
                recordLiveUserWindow30Follow()
            }
            wasLiveUserWindowFav = info.isFav
        }

        endLayout.setPadding(0, 0, 0, 0)
        val layoutParams = ivLiveRoomViewRank.layoutParams as ConstraintLayout.LayoutParams
        // Admins see the rank view with no top margin. Everyone else gets the viewer rank entry
        // and the larger margin.
        val islend = mLiveInfo?.isAdmin == true
        if (islend) {
            layoutParams.topMargin = 0
        } else {
            val value = mContext.resources.getDimensionPixelOffset(org.velbevik.R.dimen.x_13_00)
            layoutParams.topMargin = value
        }

        ivLiveRoomViewRank.visibility = if (islend) View.VISIBLE else View.GONE
        ivLiveRoomViewRankViewer.visibility = if (mLiveInfo?.isAdmin == false) View.VISIBLE else View.GONE

        rlPhoneHeader.visibility = View.VISIBLE

        phoneLiveControl?.initLive(info)
        ivLiveRoomIcon.setImageUrl(info.coverImg)

        tvLiveRoomTitle.text = info.programName
        tvLiveRoomSubtitle.setTextIfNew(String.format("%s", info.subject))

        ivLiveRoomFollow.visibility = if (!info.isFav) View.VISIBLE else View.GONE

        rlPlay.setOnClickListener { v ->
            togglePlay()
            ClickTracker.trackViewOnClick(v)
        }

        setPhoneLiveRoomPlayImgViewStatus()

        // Starts playback only when the info belongs to this fragment's phId, nothing is already
        // playing for it, and the control reports the local user is not seated. A null control
        // also skips playback.
        if (phId == info.phId && !PhoneLiveAgent.isPlay(phId)) {
            if (phoneLiveControl?.isLMingUser() == false) {
                playPhoneLive()
            }
        }

        onRefreshApplyAndGuest(info)
    }

    /**
     * Refreshes just the first adapter row when it is the presenter row. setLmUserView adds that
     * row only when at least one guest is seated.
     */
    private fun updateRecyPresenter() {
        if (guestList.size > 0 && lmAdapter.datas.size > 0) {
            val presenterGuestBean = lmAdapter.datas[0]
            if (presenterGuestBean.isPresenter()) {
                presenterGuestBean.setPresenter(hajimiPresenter)
                lmAdapter.notifyItemChanged(0)
            }
        }
    }

    /**
     * Rebuilds every row from guestList on each call. The label shows the configured maximum minus
     * the seated count, so a maximum of 6 with 2 guests shows 4. More than one guest aligns the
     * row left with a margin, and otherwise it is centered. With no guests the presenter header
     * view replaces the list.
     */
    private fun setLmUserView() {
        tvRemainingCount.text = String.format(Locale.CHINA, "连麦席位剩余: %d", AppConfig.get().getLmMaxCount_2() - guestList.size)
        rcvLm.visibility = if (guestList.size > 0) View.VISIBLE else View.GONE
        phonePresenterHeadView.visibility = if (guestList.size > 0) View.GONE else View.VISIBLE

        if (guestList.size > 1) {
            val layoutParams = rcvLm.layoutParams as RelativeLayout.LayoutParams
            layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL)
            layoutParams.leftMargin = mContext.resources.getDimensionPixelOffset(org.velbevik.R.dimen.x_20_00)
        } else {
            val layoutParams = rcvLm.layoutParams as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            layoutParams.leftMargin = 0
        }
        // Row order is the presenter row first, then one row per guest. Warnings can be shown to
        // admins on every row and to a guest on their own row.
        val beans = ArrayList<PresenterGuestBean>()
        if (guestList.size > 0) {
            val presenterGuestBean = PresenterGuestBean()
            presenterGuestBean.setIsPresenter(true)
            presenterGuestBean.setCanShowWarn(mLiveInfo?.isAdmin == true)
            presenterGuestBean.setPresenter(hajimiPresenter)
            presenterGuestBean.setSize(guestList.size)
            beans.add(presenterGuestBean)
        }
        for (bean in guestList) {
            val presenterGuestBean = PresenterGuestBean()
            presenterGuestBean.setIsPresenter(false)
            presenterGuestBean.setCanShowWarn(mLiveInfo?.isAdmin == true || UserCenter.getInstance().user.userId == bean.userId)
            // Restores counts from warnCountHash, so increments from the warn callbacks survive
            // when guestList is replaced by a fresh server list.
            if (warnCountHash.containsKey(bean.userId)) {
                bean.setWarnCount(warnCountHash[bean.userId]!!.toInt())
            }
            presenterGuestBean.setGuest(bean)
            presenterGuestBean.setSize(guestList.size)
            beans.add(presenterGuestBean)
        }
        lmAdapter.setData(beans)

        mViewModel.updateLmArray(guestList)
    }

    /**
     * Builds a new agent from the current live info on each play.
     */
    private fun playPhoneLive() {
        MediaManager.sharedInstance().play(PhoneLiveAgent(mLiveInfo))
    }

    /**
     * Asking for a seat requires login and a confirm dialog. Confirming starts the permission
     * chain in requestMicro.
     */
    internal fun applyLm() {
        if (UserCenter.getInstance().checkLogin()) {
            DialogBuilder.create(mContext)
                    .setMessageText("向房主申请上麦聊天？")
                    .setConfirmText("确认")
                    .setOnConfirmListener { v ->
                        requestMicro()
                        ClickTracker.trackViewOnClick(v)
                    }
                    .setCancelText("取消")
                    .setOnCancelListener { v ->
                        ClickTracker.trackViewOnClick(v)
                    }
                    .buildNormal2()
                    .show()
        }
    }

    /**
     * Microphone permission is requested first. permissionGranted then chains to the device
     * permission and finally applies for the seat.
     */
    private fun requestMicro() {
        PermissionManager.getInstance().setContext(mContext)
        PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJMicrophonePermission, this)
    }

    /**
     * Chooses pause or play from whether the agent reports this room's phId as playing. Without
     * live info nothing happens.
     */
    private fun togglePlay() {
        mLiveInfo?.let { info ->
            if (PhoneLiveAgent.isPlay(info.phId)) {
                this.trackButton("click_pause", "直播间暂停播放")
                MediaManager.sharedInstance().pause()
            } else {
                this.trackButton("click_play", "直播间开始播放")
                playPhoneLive()
            }
        }
    }

    /**
     * A seated user must confirm leaving the seat, and an applicant must confirm dropping the
     * application. The fragment pops only after confirming, and cancel keeps the user in the room.
     * Anyone else pops at once.
     */
    override fun closeLiveRoom() {
        if (phoneLiveControl?.isLMingUser() == true) {
            DialogBuilder.create(mContext)
                    .setMessageText("当前正在连麦中，离开直播\n间将自动退出连麦")
                    .setConfirmText("确定离开，中断连麦")
                    .setOnConfirmListener { v ->
                        phoneLiveControl?.leaveLm(UserCenter.getInstance().user.userId)
                        popFragment()
                        ClickTracker.trackViewOnClick(v)
                    }
                    .setCancelText("再聊聊")
                    .setOnCancelListener { v ->
                        ClickTracker.trackViewOnClick(v)
                    }
                    .buildNormal2()
                    .show()
        } else if (phoneLiveControl?.isLMApplyUser() == true) {
            DialogBuilder.create(mContext)
                    .setMessageText("离开直播间将自动取消已经\n提交的连麦申请")
                    .setConfirmText("确定离开，取消申请")
                    .setOnConfirmListener { v ->
                        phoneLiveControl?.livePresenter?.leaveChannel()
                        popFragment()
                        ClickTracker.trackViewOnClick(v)
                    }
                    .setCancelText("再等等")
                    .setOnCancelListener { v ->
                        ClickTracker.trackViewOnClick(v)
                    }
                    .buildNormal2()
                    .show()
        } else {
            popFragment()
        }
    }

    /**
     * Reloads only when a failure came before, so routine reconnects cost nothing.
     */
    override fun onConnectSuccess() {
        super.onConnectSuccess()
        if (isFailedConnect) {
            isFailedConnect = false
            mViewModel.reloadLiveInfo()
        }
    }

    override fun onConnectFailure() {
        super.onConnectFailure()
        isFailedConnect = true
    }

    /**
     * The session is stopped before super and before the end screen opens. hasEndLive below does
     * the same without calling super.
     */
    override fun onEndLive() {
        stopLiveUserWindow30Session("live_end")
        super.onEndLive()
        jumpLiveAudienceEndViewController()
    }

    /**
     * Only gifts flagged as MiTicket gifts count toward the amount. For example, giftPoint 5 sent
     * 3 times gives 15, and any other gift gives 0. The count is recorded before super handles the
     * gift.
     */
    override fun onSendGiftSuccess(giftCount: Int, presenterGift: PresenterGiftList.PresenterGift?, presenter: Presenter?) {
        val amountMipiao = if (presenterGift != null && presenterGift.isMiTicketGift) { (presenterGift.giftPoint * giftCount).toLong() } else 0L
        recordLiveUserWindow30GiftCount(giftCount, amountMipiao)
        super.onSendGiftSuccess(giftCount, presenterGift, presenter)
    }

    override fun hasEndLive() {
        stopLiveUserWindow30Session("live_end")
        jumpLiveAudienceEndViewController()
    }

    /**
     * Keeps the playing and paused icons in step with the shared media player's state.
     */
    override fun didStatusChanged(status: MediaContext) {
        super.didStatusChanged(status)
        setPhoneLiveRoomPlayImgViewStatus()
    }

    private fun setPhoneLiveRoomPlayImgViewStatus() {
        mLiveInfo?.let { info ->
            if (PhoneLiveAgent.isPlay(info.phId)) {
                ivLiveRoomPlaying.setLocalRes(org.velbevik.R.drawable.ic_play_bar_playing)
                ivLiveRoomPlaying.visibility = View.VISIBLE
                ivLiveRoomSuspend.visibility = View.GONE
            } else {
                ivLiveRoomPlaying.visibility = View.GONE
                ivLiveRoomSuspend.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Logs every level. With the mic closed, the closed-state UI is forced and the animation
     * stops. Otherwise a level above the control's volumeDivide sends startSpeak once and
     * animates, and a level at or below it sends stopSpeak once. For example, with a divide of
     * 0.3, levels 0.5, 0.6 then 0.1 give one start then one stop. The null check at the top makes
     * the !! below hold.
     */
    override fun onGetVolumeLevel(level: Float) {
        if (phoneLiveControl == null) return
        LogUtils.e("onGetVolumeLevel = level = $level  isStartSpeak = $isStartSpeak")
        if (isCloseMic) {
            ivLiveRoomBgView.visibility = View.GONE
            ivLiveRoomMicImgView.setImageResource(org.velbevik.R.mipmap.live_room_close_mic)
            greenRectangleView.stopHeightAnimation()
        } else {
            ivLiveRoomBgView.visibility = View.VISIBLE
            ivLiveRoomMicImgView.setImageResource(org.velbevik.R.mipmap.live_room_open_mic)
            if (level > phoneLiveControl!!.volumeDivide) {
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
     * Mirrors the presenter's mute in the header and in the first seat row.
     */
    override fun onToggleMuteLive(isMute: Boolean) {
        phonePresenterHeadView.setMute(isMute)
        hajimiPresenter?.setIsMute(if (isMute) "1" else "0")
        updateRecyPresenter()
    }

    /**
     * A guest speaking marks the matching guest and rebuilds all rows. The presenter speaking
     * updates the live info's first presenter, the header view and the presenter row.
     */
    override fun onStartSpeak(user: User) {
        if (!isPresenter(user)) {
            for (guest in guestList) {
                if (user.userId == guest.userId) {
                    guest.setSpeaking("1")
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

    override fun onStopSpeak(user: User) {
        if (!isPresenter(user)) {
            for (guest in guestList) {
                if (user.userId == guest.userId) {
                    guest.setSpeaking("0")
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
     * Only the first guest with the warned id is incremented, and its count is stored in
     * warnCountHash so later rebuilds keep it. The warned user sees their own dialog. An admin
     * sees the notice unless the admin sent the warning.
     */
    override fun onAdminSendWarn(sendWarnBean: SendWarnBean) {
        for (guest in guestList) {
            val user = sendWarnBean.user
            if (user != null && user.userId == guest.userId) {
                guest.warnCount = guest.warnCount + 1
                warnCountHash[user.userId] = guest.warnCount
                break
            }
        }
        setLmUserView()
        val myUserId = UserCenter.getInstance().user.userId
        if (myUserId == sendWarnBean.user?.userId) {
            LiveRoomUserWarnDialogFragment.newInstance(sendWarnBean.subject).showAllowingStateLoss(mContext)
        } else if (mLiveInfo?.isAdmin == true && UserCenter.getInstance().user.userId != sendWarnBean.sendUserId?.toLong()) {
            LiveRoomAdminAnchorWarnDialogFragment.newInstance(sendWarnBean.user?.getUsername(), sendWarnBean.isAnchor).showAllowingStateLoss(mContext)
        }
    }

    /**
     * Unlike the admin path, every guest with a matching id is incremented, and admins see the
     * notice without a sender check.
     */
    override fun onAnchorSendWarn(sendWarnBean: SendWarnBean) {
        guestList.forEach { guest ->
            if (sendWarnBean.user?.userId == guest.userId) {
                guest.setWarnCount(guest.warnCount + 1)
                warnCountHash[guest.userId] = guest.warnCount
            }
        }
        setLmUserView()
        val myUserId = UserCenter.getInstance().user.userId
        if (myUserId == sendWarnBean.user?.userId) {
            LiveRoomUserWarnDialogFragment.newInstance(sendWarnBean.subject).showAllowingStateLoss(mContext)
        } else if (mLiveInfo?.isAdmin == true) {
            LiveRoomAdminAnchorWarnDialogFragment.newInstance(sendWarnBean.user?.getUsername(), sendWarnBean.isAnchor).showAllowingStateLoss(mContext)
        }
    }

    override fun onAcceptApplication(guest: Guest?) { }
    override fun onRejectApplication(guest: Guest?) { }
    override fun onJoinChannelExpire(guest: Guest?) { }
    override fun onInviteGuest(guest: Guest?) { }
    override fun onRejectInvitation(guest: Guest?) { }
    override fun onInvitationExpire(guest: Guest?) { }
    /**
     * Forwards seat commands to the control and yields Unit when the control is null.
     */
    override fun onLMCommand(cmd: CmdInfo?) = phoneLiveControl?.onLMCommand(cmd) ?: Unit
    override fun onGuestLeave(guest: Guest?) { }

    /**
     * Works like the guest part of onRefreshApplyAndGuest but filters against the stored live
     * info's presenter id. A null or empty list empties the seats and shows the apply button.
     */
    override fun onRefreshGuestList(newList: ArrayList<Guest>?) {
        guestList.clear()
        var isSet = false
        if (ListUtil.exist(newList)) {
            newList?.forEach { bean ->
                if (mLiveInfo?.presenterUserId != bean.userId) {
                    if (!isSet) {
                        isSet = UserCenter.getInstance().user.userId == bean.userId
                    }
                    warnCountHash[bean.userId] = bean.warnCount
                    guestList.add(bean)
                }
            }
        }
        setLmUserView()
        ivLiveRoomApplyLm.visibility = if (isSet) View.GONE else View.VISIBLE
        ivLiveRoomMicImgView.visibility = if (isSet) View.VISIBLE else View.GONE
        ivLiveRoomBgView.visibility = if (isSet) View.VISIBLE else View.GONE
    }

    override fun onGuestApplyUpdate(guest: Guest?) { }
    override fun onMixLiveStateChange(state: AudioMixStateManager.AudioMixState, userId: String) { }
    override fun onPhoneLiveConnectFailure() { }
    override fun onPhoneLiveConnectSuccess() { }
    override fun onPhoneLiveConnecting() { }
    override fun onPhoneLiveEnd() { }

    /**
     * For the local user the mic resets to open, which also redraws their row as unmuted, and the
     * seat controls are swapped back to the apply button. The break right after remove keeps the
     * for loop from going on over a list it has just changed.
     */
    override fun onRemoveGuest(guest: Guest?) {
        val myUserId = UserCenter.getInstance().user.userId
        if (guest != null && myUserId == guest.userId) {
            isCloseMic = false
            updateLmMic(true)
            ivLiveRoomApplyLm.visibility = View.VISIBLE
            ivLiveRoomBgView.visibility = View.GONE
            ivLiveRoomMicImgView.visibility = View.GONE
        }
        for (bean in guestList) {
            if (guest != null && guest.userId == bean.userId) {
                guestList.remove(bean)
                if (UserCenter.getInstance().user.userId == guest.userId) {
                    ToastUtil.showToast(mContext, "您已被房主请下麦")
                    AppManager.INSTANCE.currentActivity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
                break
            }
        }
        setLmUserView()
    }

    /**
     * Ignores a guest who is already seated. For the local user it opens the mic and keeps the
     * screen on until they leave or are removed. The guest's startTime is stored in whole seconds.
     */
    override fun onJoinChannel(guest: Guest?) {
        val isHasGuestList = guestList.any { guest?.userId == it.userId }
        if (isHasGuestList) return
        val myUserId = UserCenter.getInstance().user.userId
        if (guest != null && myUserId == guest.userId) {
            ToastUtil.showToast(mContext, "您已加入聊天")
            isCloseMic = false
            updateLmMic(false)
            ivLiveRoomApplyLm.visibility = View.GONE
            ivLiveRoomBgView.visibility = View.VISIBLE
            ivLiveRoomMicImgView.visibility = View.VISIBLE
            AppManager.INSTANCE.currentActivity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        guest?.startTime = System.currentTimeMillis() / 1000
        if (guest != null) {
            guestList.add(guest)
            mViewModel.addJoinMessage(guest)
        }
        setLmUserView()
    }

    /**
     * Mirrors onRemoveGuest for a voluntary leave, with a different toast.
     */
    override fun onLeaveChannel(guest: Guest?) {
        val myUserId = UserCenter.getInstance().user.userId
        if (guest != null && myUserId == guest.userId) {
            isCloseMic = false
            updateLmMic(true)
            ivLiveRoomApplyLm.visibility = View.VISIBLE
            ivLiveRoomBgView.visibility = View.GONE
            ivLiveRoomMicImgView.visibility = View.GONE
        }
        for (bean in guestList) {
            if (guest != null && guest.userId == bean.userId) {
                guestList.remove(bean)
                if (UserCenter.getInstance().user.userId == guest.userId) {
                    ToastUtil.showToast(mContext, "您已退出聊天")
                    AppManager.INSTANCE.currentActivity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
                break
            }
        }
        setLmUserView()
    }

    /**
     * Matches by userId, so the bare Guest built in updateLmMic is enough to mark the local seat.
     */
    override fun onMuteGuest(guest: Guest?) {
        guestList.forEach { bean ->
            if (guest != null && guest.userId == bean.userId) {
                bean.setMute(true)
            }
        }
        setLmUserView()
    }

    override fun onUnMuteGuest(guest: Guest?) {
        guestList.forEach { bean ->
            if (guest != null && guest.userId == bean.userId) {
                bean.setMute(false)
            }
        }
        setLmUserView()
    }

    /**
     * The presenter's connection state is stored as the string "0" or "1" and shown in both the
     * header and the first row.
     */
    override fun onLostConnect(guest: Guest?) {
        phonePresenterHeadView.setConnected(false)
        hajimiPresenter?.setIsConnect("0")
        updateRecyPresenter()
    }

    override fun onReconnect(guest: Guest?) {
        phonePresenterHeadView.setConnected(true)
        hajimiPresenter?.setIsConnect("1")
        updateRecyPresenter()
    }

    /**
     * Routes to the clicked presenter's page the same way the header click does.
     */
    override fun onClickPresenter(presenter: Presenter?) {
        super.onClickPresenter(presenter)
        val routerPath = "/brand/ParentBrandHomeFragment"
        val fragment = ARouter.getInstance().build(routerPath)
            .withString("brandId", presenter?.userId.toString())
            .navigation()
        if (fragment is Fragment) {
            pushFragment(fragment)
        }
    }

    /**
     * Text entered in the warn dialog is passed with the guest to the control's sendWarn.
     */
    fun openLmWarnFragment(item: Guest?) {
        LmSendWarnFragment.newInstance(item).apply {
            setListener(object : LmSendWarnFragment.OnLmSendWarnListener {
                override fun onClickSendWarnGuestHandle(item: Guest?, content: String) {
                    phoneLiveControl?.sendWarn(item, content)
                }
            })
        }.showAllowingStateLoss(mContext)
    }

    /**
     * Warning options are allowed for admins and for a guest tapping their own seat.
     */
    override fun onClickGuest(guest: Guest?) {
        super.onClickGuest(guest)
        val isCanWarn = (mLiveInfo?.isAdmin == true) || (guest?.userId == UserCenter.getInstance().user.userId)
        LmCloseFragment.newInstance(guest, isCanWarn, mLiveInfo?.isAdmin == true).apply {
            setListener(PhoneViewerLiveRoomFragmentOnClickGuestClosure(guest, this@PhoneViewerLiveRoomFragment))
        }.showAllowingStateLoss(mContext)
    }

    /**
     * Device permission is asked only after the microphone is granted. Once both are granted, the
     * phone state receiver is registered before the seat application goes out. A denial at either
     * step ends the chain without a message here.
     */
    override fun permissionGranted(type: PermissionDialog.AJPermissionType, isGranted: Boolean) {
        if (isGranted && type == PermissionDialog.AJPermissionType.AJDevicePermission) {
            registerPhoneStateReceiver()
            phoneLiveControl?.applyLm()
        } else if (isGranted && type == PermissionDialog.AJPermissionType.AJMicrophonePermission) {
            PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJDevicePermission, this)
        }
    }

    /**
     * False until live info is loaded. Most of the user-window stat methods return early when it
     * is false.
     */
    private fun isBocaiLiveRoom(): Boolean {
        return mLiveInfo?.isPhone == true
    }

    /**
     * Visibility here needs all three: attached, view present and support-visible.
     */
    private fun isLiveUserWindowPageVisible(): Boolean {
        return isAdded && view != null && isSupportVisible()
    }

    /**
     * Page info goes in first, so content info overrides it on any shared key.
     */
    private fun liveUserWindow30TrackProperties(): HashMap<String, Any> {
        val props = HashMap<String, Any>()
        props.putAll(this.getPageInfo2())
        props.putAll(this.getContentInfo())
        return props
    }

    /**
     * Creates the manager once, and only for rooms with isPhone set. The record methods are no-ops
     * until it exists.
     */
    private fun initLiveUserWindow30IfNeeded() {
        if (!isBocaiLiveRoom()) return
        if (userWindowStatManager == null) {
            userWindowStatManager = LiveRoomUserWindowStatManager()
        }
    }

    override fun onTrackDanmu(msgInfo: LcMsgInfo) {
        super.onTrackDanmu(msgInfo)
        recordLiveUserWindow30Comment()
    }

    override fun onTrackShare(target: String?, location: String?) {
        super.onTrackShare(target, location)
        recordLiveUserWindow30Share()
    }

    /**
     * Guarded so repeated calls register only once. Both callbacks ignore activities other than
     * the host. The host starting restarts an inactive session. The host stopping schedules the
     * 150 ms check, which then reads the background state.
     */
    private fun registerLiveUserWindow30AppLifecycleCallbacks() {
        if (activityLifecycleCallbacks != null) return
        val app = activity?.application ?: return
        val callbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                if (activity != this@PhoneViewerLiveRoomFragment.activity) return
                if (isBocaiLiveRoom() && isAdded && view != null) {
                    if (userWindowStatManager?.isSessionActive() != true) {
                        tryStartLiveUserWindow30Session()
                    }
                }
            }
            override fun onActivityStopped(activity: Activity) {
                if (activity != this@PhoneViewerLiveRoomFragment.activity) return
                if (isBocaiLiveRoom() && userWindowStatManager?.isSessionActive() == true) {
                    scheduleLiveUserWindow30StopCheck(LIVE_USER_WINDOW_BACKGROUND_DELAY_MS)
                }
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { }
            override fun onActivityResumed(activity: Activity) { }
            override fun onActivityPaused(activity: Activity) { }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { }
            override fun onActivityDestroyed(activity: Activity) { }
        }
        activityLifecycleCallbacks = callbacks
        app.registerActivityLifecycleCallbacks(callbacks)
    }

    /**
     * Unregisters through the current activity's application. The stored reference is dropped
     * either way.
     */
    private fun unregisterLiveUserWindow30AppLifecycleCallbacks() {
        val cb = activityLifecycleCallbacks ?: return
        activity?.application?.unregisterActivityLifecycleCallbacks(cb)
        activityLifecycleCallbacks = null
    }

    /**
     * The 30-second timer runs only when startSession reports a new session. A missing manager
     * counts as not started.
     */
    private fun tryStartLiveUserWindow30Session() {
        if (!isBocaiLiveRoom()) return
        initLiveUserWindow30IfNeeded()
        val started = userWindowStatManager?.startSession() ?: false
        if (started) {
            startLiveUserWindow30Timer()
        }
    }

    /**
     * The stop marker is set before stopSession and reset if it returns false, so a later stop can
     * retry. Pending timer and check work is cancelled first, so no tick lands after the stop.
     */
    private fun stopLiveUserWindow30Session(stopReason: String) {
        if (liveUserWindow30StopRequested) return
        if (!isBocaiLiveRoom()) return
        if (userWindowStatManager?.isSessionActive() != true) return
        liveUserWindow30StopRequested = true
        cancelLiveUserWindow30Timer()
        cancelLiveUserWindow30InvisibleCheck()
        val stopped = userWindowStatManager?.stopSession(stopReason, liveUserWindow30TrackProperties()) ?: false
        if (!stopped) {
            liveUserWindow30StopRequested = false
        }
    }

    /**
     * Replacing any pending check leaves at most one queued at a time.
     */
    private fun scheduleLiveUserWindow30StopCheck(delayMs: Long = LIVE_USER_WINDOW_USER_EXIT_DELAY_MS) {
        cancelLiveUserWindow30InvisibleCheck()
        val r = Runnable { handleLiveUserWindow30StopIfNeeded() }
        liveUserWindow30InvisibleRunnable = r
        liveUserWindow30Handler.postDelayed(r, delayMs)
    }

    /**
     * In the background it marks the stop as backgrounding and uses that reason. In the foreground
     * it stops as a user exit only when the fragment is detached, being removed or hidden. A page
     * that became visible again keeps its session.
     */
    private fun handleLiveUserWindow30StopIfNeeded() {
        if (liveUserWindow30StopRequested) return
        if (!isBocaiLiveRoom()) return
        if (userWindowStatManager?.isSessionActive() != true) return
        if (isAppInBackground()) {
            liveUserWindow30StoppedForBackground = true
            stopLiveUserWindow30Session("app_background")
        } else {
            if (!isAdded || isRemoving || !isSupportVisible()) {
                stopLiveUserWindow30Session("user_exit")
            }
        }
    }

    private fun cancelLiveUserWindow30InvisibleCheck() {
        liveUserWindow30InvisibleRunnable?.let { liveUserWindow30Handler.removeCallbacks(it) }
        liveUserWindow30InvisibleRunnable = null
    }

    private fun cancelAllLiveUserWindow30HandlerTasks() {
        cancelLiveUserWindow30InvisibleCheck()
        cancelLiveUserWindow30Timer()
    }

    private fun isAppInBackground(): Boolean {
        return AppManager.getInstance().let { it.isBackground || it.isBackground() }
    }

    /**
     * Cancelling first leaves only one tick pending.
     */
    private fun startLiveUserWindow30Timer() {
        cancelLiveUserWindow30Timer()
        liveUserWindow30Handler.postDelayed(liveUserWindow30Runnable, 30_000L)
    }

    private fun cancelLiveUserWindow30Timer() {
        liveUserWindow30Handler.removeCallbacks(liveUserWindow30Runnable)
    }

    /**
     * Each tick passes fresh properties. It reschedules only while the session is active and no
     * stop is requested, giving one tick every 30 seconds until a stop.
     */
    private fun fireLiveUserWindow30Timer() {
        if (!isBocaiLiveRoom()) return
        if (userWindowStatManager == null || liveUserWindow30StopRequested) return
        if (userWindowStatManager?.isSessionActive() != true) return
        userWindowStatManager?.tickWindowIfNeeded(liveUserWindow30TrackProperties())
        if (!liveUserWindow30StopRequested && userWindowStatManager?.isSessionActive() == true) {
            startLiveUserWindow30Timer()
        }
    }

    private fun recordLiveUserWindow30Comment() {
        userWindowStatManager?.recordComment()
    }

    private fun recordLiveUserWindow30Share() {
        if (!isBocaiLiveRoom()) return
        userWindowStatManager?.recordShare()
    }

    private fun recordLiveUserWindow30Follow() {
        if (!isBocaiLiveRoom()) return
        userWindowStatManager?.recordFollow()
    }

    /**
     * The count and the amount come from onSendGiftSuccess and go to the manager unchanged.
     */
    private fun recordLiveUserWindow30GiftCount(count: Int, amountMipiao: Long) {
        if (!isBocaiLiveRoom()) return
        userWindowStatManager?.recordGiftCount(count, amountMipiao)
    }
}
