/*
 * Coordinates a phone live room by holding the current LiveInfo and driving two kinds of state
 * machine: one PhoneLiveStateManager for the broadcast connection, and one AudioMixStateManager
 * per user id for Lm status. Input arrives from UI calls such as startLive, applyLm and agreeLM,
 * from polling commands passed to onLMCommand, and from LiveCallback events raised by the media
 * layer. Transition side effects are turned into calls on PhoneLiveModel (server), LivePresenter
 * (media) and MediaManager playback, and reported to PhoneLiveEventListener. A main-looper
 * LiveHandler runs a microphone-volume sampler and a periodic checkLiveUser poll. initLive must
 * run before most calls, and onDestroy stops the timers and pending requests.
 */
package org.velbevik.newliveroom.control

import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.Guest
import com.belnoro.android.base.bean.LiveInfo
import com.tinder.StateMachine
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.media.live.LiveCallback
import com.belnoro.android.media.live.LiveContext
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.LogUtils
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import com.belnoro.android.support.polling.bean.CmdInfo
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import java.lang.ref.WeakReference
import org.velbevik.newliveroom.bean.LiveUserState
import org.velbevik.newliveroom.control.server.PhoneLiveModel
import org.velbevik.newliveroom.control.state.AudioMixStateManager
import org.velbevik.newliveroom.control.state.PhoneLiveStateManager
import org.velbevik.newliveroom.listener.PhoneLiveEventListener
import org.velbevik.newliveroom.ui.LiveRoomType

class PhoneLiveControl : LiveCallback {

    val context: Context
    private var stopAnimator: ValueAnimator? = null
    /**
     * Every call through this listener uses a safe call, so events are dropped until
     * setPhoneLiveRoomEventListener assigns it.
     */
    internal var phoneLiveListener: PhoneLiveEventListener? = null
    private var liveRoomModel: PhoneLiveModel? = null
    /**
     * Null until initLive. Most public methods silently do nothing while it is null, and many also
     * require phId > 0.
     */
    private var mLiveInfo: LiveInfo? = null
    private var phoneLiveStateManger: PhoneLiveStateManager? = null
    /**
     * Replaced only when initLive receives a LiveInfo whose phId differs from the previous one.
     * onDestroy releases it but does not clear it.
     */
    var livePresenter: LivePresenter? = null
        private set
    private var liveRoomType: LiveRoomType? = null
    /**
     * Maps a user id, written as a decimal string, to that user's Lm state machine. Entries are
     * created on demand in the UnMix state by getMixStateManager, so read-only queries also add
     * entries.
     */
    private val mixStateManagerList = java.util.HashMap<String, AudioMixStateManager>()
    /**
     * Counts microphone samples since the last volume report. checkMicroVolume resets it to 0
     * every VOLUME_COUNT samples.
     */
    private var volumeGetCount = 0
    /**
     * Created lazily on first use. onDestroy touches it, so it is built there even if no timer
     * ever ran.
     */
    private val handler: LiveHandler by lazy{LiveHandler(this)}
    /**
     * Sliding window of at most VOLUME_COUNT smoothed volume values, oldest first.
     */
    private val volumeList = ArrayList<Float>()

    /**
     * 音量分界值
     */
    var volumeDivide: Float = AppConfig.get().getLiveRoomVolumeDivide()

    /**
     * Should be set before initLive. initLive passes whether this is PHONE_PRESENTER_LIVE_ROOM to
     * LivePresenter, and checkLiveUser and muteLive branch on the same value.
     */
    fun setLiveRoomType(liveRoomType: LiveRoomType) {
        this.liveRoomType = liveRoomType
    }

    /**
     * Removes every pending timer message and cancels server requests before releasing the
     * presenter. Mix states and mLiveInfo stay as they are.
     */
    fun onDestroy() {
        LogUtils.e("stopVolumeTimer = removeCallbacksAndMessages")
        handler.removeCallbacksAndMessages(null)
        liveRoomModel?.cancelAll()
        livePresenter?.release()
    }

    /**
     * The connection state machine is ready from construction on. The presenter exists only after
     * initLive.
     */
    constructor(context: Context) {
        this.context = context
        liveRoomModel = PhoneLiveModel()
        initStatManager()
    }

    fun initLive(liveInfo: LiveInfo) {
        // Example: on the first call mLiveInfo is null, so isSame is false and a new LivePresenter
        // is built. A later call with the same phId keeps the presenter and only rebuilds the mix
        // states.
        val isSame = mLiveInfo != null && mLiveInfo!!.phId == liveInfo.phId
        mLiveInfo = liveInfo
        if (!isSame) { //同一直播sdk只初始化一次
            livePresenter = LivePresenter(context)
            livePresenter?.initLive(
                mLiveInfo,
                liveRoomType === LiveRoomType.PHONE_PRESENTER_LIVE_ROOM,
                this
            )
        }
        // checkLiveUser(true) asks the server once for this user's Lm status. With true, a "not on
        // the mic" answer does not remove the user from the UI.
        initLiveState(liveInfo, isSame)
        checkLiveUser(true)
    }

    /**
     * Any tracked user whose id is not in applyGuestList gets a fresh UnMix state machine,
     * whatever its earlier state, including Mixed. Ids are compared after converting the map key
     * with NumberUtil.stol. Replacing the value of an existing key is not a structural change to
     * the HashMap, so looping over keys while calling put does not throw.
     */
    fun updateApplyState(applyGuestList: ArrayList<Guest>) {
        for (key in mixStateManagerList.keys) {
            var add = true
            for (guest in applyGuestList) {
                if (guest.userId == NumberUtil.stol(key)) {
                    add = false
                }
            }
            if (add) {
                mixStateManagerList.put(
                    key,
                    createMixStateManager(key, AudioMixStateManager.AudioMixState.UnMix)
                )
            }
        }
    }

    /**
     * Rebuilds the whole mix-state map from the guest and applicant lists. The first presenter is
     * skipped in both lists. When this device is not the phone presenter, only the current user's
     * own entry is kept.
     */
    private fun initLiveState(liveInfo: LiveInfo, isSame: Boolean) {
        mixStateManagerList.clear()
        if (ListUtil.exist(liveInfo.guestList)) {
            for (guest in liveInfo.guestList) {
                if (isPresenterUser(liveInfo, guest.userId)) {
                    continue
                }
                // Guests on the list start as Mixed. If the current user is already a guest and
                // this is a new live (isSame false), playback is paused and Lm is restarted, which
                // handles rejoining after a reconnect.
                if (liveInfo.isPhonePresenter || isLmUser(guest.userId)) { //新进入的用户开启混音
                    if (isLmUser(guest.userId)) {
                        if (!isSame) { //连麦重连
                            MediaManager.sharedInstance().pause()
                            startLm()
                        }
                    }
                    mixStateManagerList.put(
                        guest.userId.toString(),
                        createMixStateManager(guest.userId.toString(), AudioMixStateManager.AudioMixState.Mixed)
                    )
                }
            }
        }
        // Applicants start in UserApply, under the same presenter-or-self filter as guests.
        if (ListUtil.exist(liveInfo.applicantList)) {
            for (guest in liveInfo.applicantList) {
                if (isPresenterUser(liveInfo, guest.userId)) {
                    continue
                }
                if (liveInfo.isPhonePresenter || isLmUser(guest.userId)) {
                    mixStateManagerList.put(
                        guest.userId.toString(),
                        createMixStateManager(
                            guest.userId.toString(),
                            AudioMixStateManager.AudioMixState.UserApply
                        )
                    )
                }
            }
        }
    }

    /**
     * Only the first entry of presenterList is compared. Any other presenter counts as a normal
     * user.
     */
    private fun isPresenterUser(
        liveInfo: LiveInfo?,
        userId: Long
    ): Boolean {
        return ListUtil.exist(liveInfo?.presenterList) && liveInfo!!.presenterList[0]
            .userId == userId
    }

    /**
     * Fires OnDisConnectAudioMix for this user. If the transition is valid, the side-effect
     * handler in createMixStateManager runs endLm, but only when userId is the current user.
     */
    fun leaveLm(userId: Long) {
        if (mLiveInfo != null && mLiveInfo!!.phId > 0) {
            getMixStateManager(userId.toString()).transitionByEvent(
                AudioMixStateManager.AudioMixEvent.OnDisConnectAudioMix.setExtraData_2(mLiveInfo?.phId)
            )
        }
    }

    /**
     * 判断用户是否已经在Lming
     */
    fun isLMingUser(): Boolean {
        // Mixed and Mixing both count as being on the mic. Calling this for a user with no entry
        // creates an UnMix entry and returns false.
        return if (UserCenter.getInstance().isLogin) {
            val audioMixState: AudioMixStateManager =
                getMixStateManager(UserCenter.getInstance().user.userId.toString())
            audioMixState.audioMixStateMachine.state == AudioMixStateManager.AudioMixState.Mixed || audioMixState.audioMixStateMachine.state == AudioMixStateManager.AudioMixState.Mixing
        } else {
            false
        }
    }

    /**
     * 判断用户是否已经在申请Lming
     */
    fun isLMApplyUser(): Boolean {
        // UserApply and InvitationUser both count as a pending request in either direction.
        return if (UserCenter.getInstance().isLogin) {
            val audioMixState: AudioMixStateManager =
                getMixStateManager(UserCenter.getInstance().user.userId.toString())
            audioMixState.audioMixStateMachine.state == AudioMixStateManager.AudioMixState.UserApply || audioMixState.audioMixStateMachine.state == AudioMixStateManager.AudioMixState.InvitationUser
        } else {
            false
        }
    }

    /**
     * Returns the existing state machine for userId, or stores and returns a new UnMix one. A user
     * id therefore always maps to a single shared manager.
     */
    private fun getMixStateManager(userId: String): AudioMixStateManager {
        var audioMixState: AudioMixStateManager? = null
        if (mixStateManagerList.containsKey(userId)) {
            audioMixState = mixStateManagerList[userId]!!
        } else {
            audioMixState =
                createMixStateManager(userId, AudioMixStateManager.AudioMixState.UnMix)
            mixStateManagerList.put(userId, audioMixState)
        }
        return audioMixState
    }

    /**
     * Builds the transition callback for one user's state machine. Invalid transitions are
     * ignored. Each valid transition is first reported to the listener with the new state. The
     * media actions for AgreeUserApply, DisConnectAudioMix and JoinAudioMixFail then run only when
     * userId belongs to the current user, so a presenter tracking guests only updates state.
     */
    private fun createMixStateManager(
        userId: String,
        initState: AudioMixStateManager.AudioMixState
    ): AudioMixStateManager {
        val logFunction: (StateMachine.Transition<AudioMixStateManager.AudioMixState, AudioMixStateManager.AudioMixEvent, AudioMixStateManager.AudioMixSideEffect>) -> Unit =
            { it ->
                when (it) {
                    is StateMachine.Transition.Valid -> {
                        // The listener hears every valid transition, including those whose side
                        // effect does nothing here.
                        phoneLiveListener?.onMixLiveStateChange(
                            it
                                .toState as AudioMixStateManager.AudioMixState, userId
                        )
                        when (it.sideEffect as AudioMixStateManager.AudioMixSideEffect?) {
                            AudioMixStateManager.AudioMixSideEffect.LogApplyToPresenter -> {}
                            AudioMixStateManager.AudioMixSideEffect.LogInvitationUser -> {}
                            AudioMixStateManager.AudioMixSideEffect.LogAgreeUserApply -> {
                                // Playback is paused before joining, and endLm resumes it later.
                                if (isLmUser(NumberUtil.stol(userId))) { //开启连麦
                                    MediaManager.sharedInstance().pause()
                                    startLm()
                                }
                            }
                            AudioMixStateManager.AudioMixSideEffect.LogRefuseUserApply -> {}
                            AudioMixStateManager.AudioMixSideEffect.LogDisConnectAudioMix -> {
                                if (isLmUser(
                                        NumberUtil.stol(
                                            userId
                                        )
                                    )
                                ) { //结束连麦
                                    endLm()
                                }
                            }
                            AudioMixStateManager.AudioMixSideEffect.LogJoinAudioMixSuccess -> {}
                            // A failed join leaves the media channel, and the presenter's onLeaved
                            // then runs endLm for guests.
                            AudioMixStateManager.AudioMixSideEffect.LogJoinAudioMixFail -> {
                                if (isLmUser(NumberUtil.stol(userId))) {
                                    livePresenter?.leaveChannel()
                                }
                            }
                            AudioMixStateManager.AudioMixSideEffect.LogAgreePresenterInvitation -> {}
                            AudioMixStateManager.AudioMixSideEffect.LogRefusePresenterInvitation -> {}
                            AudioMixStateManager.AudioMixSideEffect.LogLMApplyUserLeave -> {}
                            else -> {}
                        }
                    }
                    else -> {}
                }
            }
        return AudioMixStateManager(logFunction, initState)
    }

    /**
     * Connection side effects work as follows. Connecting starts the server live and the
     * presenter. ConnectEnd ends both and reports onPhoneLiveEnd. Success and failure are only
     * reported to the listener.
     */
    private fun initStatManager() {
        val log: (StateMachine.Transition<PhoneLiveStateManager.PhoneLiveState, PhoneLiveStateManager.PhoneLiveEvent, PhoneLiveStateManager.PhoneLiveSideEffect>) -> Unit =
            { it ->
                when (it) {
                    is StateMachine.Transition.Valid -> {
                        val event = it.event as PhoneLiveStateManager.PhoneLiveEvent
                        when (it.sideEffect as PhoneLiveStateManager.PhoneLiveSideEffect?) {
                            PhoneLiveStateManager.PhoneLiveSideEffect.LogConnectFailure -> {
                                phoneLiveListener?.onPhoneLiveConnectFailure()
                            }
                            PhoneLiveStateManager.PhoneLiveSideEffect.LogConnecting -> {
                                // extraData carries the phId set by startLive or stopLive. If it
                                // is not a Long, nothing is started or ended and the listener is
                                // not told.
                                if (event.extraData is Long) {
                                    phoneLiveListener?.onPhoneLiveConnecting()
                                    liveRoomModel?.startLive(event.extraData as Long)
                                    livePresenter?.startLive()
                                }
                            }
                            PhoneLiveStateManager.PhoneLiveSideEffect.LogConnectSuccess -> {
                                phoneLiveListener?.onPhoneLiveConnectSuccess()
                            }
                            PhoneLiveStateManager.PhoneLiveSideEffect.LogConnectEnd -> {
                                if (event.extraData is Long) {
                                    liveRoomModel?.endLive(event.extraData as Long)
                                    livePresenter?.stopLive()
                                    phoneLiveListener?.onPhoneLiveEnd()
                                }
                            }
                            else -> {}
                        }
                    }
                    else -> {}
                }
            }
        phoneLiveStateManger = PhoneLiveStateManager(log)
    }

    fun setPhoneLiveRoomEventListener(phoneLiveListener: PhoneLiveEventListener) {
        this.phoneLiveListener = phoneLiveListener
    }

    /**
     * Compares against the logged-in user's id without checking isLogin.
     */
    private fun isLmUser(userId: Long): Boolean {
        return UserCenter.getInstance().user.userId == userId
    }

    /**
     * Does nothing before initLive. Otherwise filePath goes to the object returned by
     * livePresenter.get().
     */
    fun startAudioMixing(filePath: String?) {
        if (mLiveInfo != null) {
            val phid = mLiveInfo!!.phId
            livePresenter?.get()?.startAudioMixing(filePath)
        }
    }

    fun setAudioRouteToSpeakerphone() {
        livePresenter?.setAudioRouteToSpeakerphone()
    }

    fun toggleTrackPublish(isPublish: Boolean) {
        livePresenter?.toggleTrackPublish(isPublish)
    }

    /**
     * Requests the Connecting transition with the phId attached. Server and presenter start only
     * if the state machine accepts the event from its current state.
     */
    fun startLive() {
        if (mLiveInfo != null) {
            val phid = mLiveInfo!!.phId
            val event = PhoneLiveStateManager.PhoneLiveEvent.OnConnecting
            event.setExtraData(phid)
            phoneLiveStateManger?.transitionByEvent(event)
        }
    }

    /**
     * Ignored when there is no live or no guest. The result goes to
     * PhoneLiveControlSendWarnCallback.
     */
    fun sendWarn(guest: Guest?, reason: String) {
        if (mLiveInfo != null) {
            val phid = mLiveInfo!!.phId
            if (guest != null) {
                val userId = guest.userId
                liveRoomModel?.sendWarn(userId, phid, reason, PhoneLiveControlSendWarnCallback())
            }
        }
    }

    /**
     * Requests ConnectEnd with the phId. Once the machine is in ConnectEnd, endLm no longer
     * resumes media playback.
     */
    fun stopLive() {
        if (mLiveInfo != null) {
            val phid = mLiveInfo!!.phId
            val event = PhoneLiveStateManager.PhoneLiveEvent.OnConnectEnd
            event.setExtraData(phid)
            phoneLiveStateManger?.transitionByEvent(event)
        }
    }

    /**
     * When true, checkMicroVolume keeps reporting the last currentVolume instead of the new
     * average.
     */
    var isCloseMic = false

    /**
     * Requires initLive to have run, because mLiveInfo is dereferenced with !! and a null value
     * throws a NullPointerException.
     */
    fun startSpeak() {
        liveRoomModel?.let {
            it.channelNotify("startSpeak",   UserCenter.getInstance().user.userId, mLiveInfo!!.phId, PhoneLiveControlStartSpeakClosure())
        }
    }

    /**
     * Same precondition as startSpeak. It sends the "stopSpeak" notice for the current user.
     */
    fun stopSpeak() {
        liveRoomModel?.let {
            it.channelNotify("stopSpeak",   UserCenter.getInstance().user.userId, mLiveInfo!!.phId, PhoneLiveControlStopSpeakClosure())
        }
    }

    fun endSpeak() {
    }

    /**
     * When there is no live or phId <= 0, the callback is never invoked, so callers must not wait
     * on it.
     */
    fun checkLmPermission(callback: AjCallback<String>) {
        if (mLiveInfo != null && mLiveInfo!!.phId > 0) {
            liveRoomModel?.checkLmPermission(mLiveInfo!!.phId, callback)
        }
    }

    /**
     * Sends the current user's application. Local state changes only after the server accepts it.
     */
    fun applyLm() {
        if (mLiveInfo != null && mLiveInfo!!.phId > 0) {
            liveRoomModel?.applyGuest(
                mLiveInfo!!.phId,
                "",
                object : AjCallback<Any>() {
                    override fun onResponse(t: Any?) {
                        super.onResponse(t)
                        ToastUtil.showToast(AppManager.getInstance().getApplication(), "申请已发送")
                        // Moves the current user's state machine by OnApplyToPresenter.
                        getMixStateManager(UserCenter.getInstance().user.userId.toString()).transitionByEvent(
                            AudioMixStateManager.AudioMixEvent.OnApplyToPresenter.setExtraData_2(
                                mLiveInfo?.phId
                            )
                        )
                        // Starts the 10 s checkLiveUser poll. It runs until a leaveChannel,
                        // rejectApplication, joinChannelExpire or removeGuest command for this
                        // user, a "not on mic" poll answer, or onDestroy stops it.
                        handler.startCheckLmStatus()
                    }

                    override fun onError(result: Result<Any>?) {
                        super.onError(result)
                        ToastUtil.showToast(
                            AppManager.getInstance().getApplication(),
                            result?.message
                        )
                    }
                })
        }
    }

    /**
     * On success the user is unmuted through setMute(false), which also informs the server. On
     * failure the error is shown and OnJoinAudioMixFail is fired, whose side effect leaves the
     * channel.
     */
    private fun startLm() {
        livePresenter?.startLm(object : LivePresenter.LmActionListener {
            override fun success() {
                setMute(false)
            }

            override fun failure(errorMessage: String?) {
                ToastUtil.showToast(AppManager.getInstance().getApplication(), errorMessage)
                getMixStateManager(UserCenter.getInstance().user.userId.toString()).transitionByEvent(
                    AudioMixStateManager.AudioMixEvent.OnJoinAudioMixFail.setExtraData_2(mLiveInfo?.phId)
                )
            }
        })
    }

    /**
     * Stops volume sampling, resumes the media playback that startLm paused and leaves the
     * channel. It runs from the DisConnectAudioMix side effect and from onLeaved for
     * non-presenters.
     */
    private fun endLm() {
        LogUtils.e("stopVolumeTimer = endLm")
        handler.stopVolumeTimer()
        // Playback resumes only while the live has not reached ConnectEnd, and only if a media
        // context and agent exist.
        if (phoneLiveStateManger?.phoneLiveStateMachine?.state != PhoneLiveStateManager.PhoneLiveState.ConnectEnd) {
            val mediaContext: MediaContext? = MediaManager.sharedInstance().getMediaContext()
            if (mediaContext != null) {
                val mediaAgent: MediaAgent? = mediaContext.mediaAgent
                if (mediaAgent != null) {
                    MediaManager.sharedInstance().play(mediaAgent) //开启播放
                }
            }
        }
        // A guest leaving the mic does not end the live; only the presenter's stopLive does.
        livePresenter?.leaveChannel()
    }

    /**
     * Presenter action for accepting an application. Nothing is sent without a live with phId > 0
     * and a guest with userId > 0. A success notifies the listener only, and the mix state changes
     * when the matching "acceptApplication" command arrives in onLMCommand.
     */
    fun agreeLM(guest: Guest?) {
        if (mLiveInfo != null && mLiveInfo!!.phId > 0) {
            if (guest != null && guest.userId > 0) {
                liveRoomModel?.acceptApplication(guest.userId,mLiveInfo!!.phId,object : AjCallback<String>() {
                    override fun onResponse(t: String?) {
                        super.onResponse(t)
                        phoneLiveListener?.onAcceptApplication(guest)
                    }

                    // Every error is shown as a toast, including 1118.
                    override fun onError(code: String?, msg: String?) {
                        super.onError(code, msg)
                        ToastUtil.showToast(AppManager.getInstance().getApplication(), msg)
                        if (code != null) {
                            // Error code 1118 is handled as the guest having left. The listener is
                            // told and the guest's state machine receives OnLMApplyUserLeave.
                            if (code=="1118"){
                                phoneLiveListener?.onGuestLeave(guest)
                                getMixStateManager(guest.userId.toString()).transitionByEvent(
                                    AudioMixStateManager.AudioMixEvent.OnLMApplyUserLeave.setExtraData_2(mLiveInfo?.phId)
                                )
                            }
                        }
                    }
                })

            }
        }
    }

    /**
     * The guest's mix state is disconnected only after the server confirms the removal. On error,
     * state is left unchanged and the message is shown.
     */
    fun removeUserLM(userId: Long) {
        if (mLiveInfo != null && mLiveInfo!!.phId > 0) {
            liveRoomModel?.removeGuest(
                userId,
                mLiveInfo!!.phId,
                object : AjCallback<Any>() {
                    override fun onResponse(t: Any?) {
                        super.onResponse(t)
                        getMixStateManager(userId.toString()).transitionByEvent(
                            AudioMixStateManager.AudioMixEvent.OnDisConnectAudioMix.setExtraData_2(mLiveInfo?.phId)
                        )
                    }

                    override fun onError(result: Result<Any>?) {
                        super.onError(result)
                        ToastUtil.showToast(
                            AppManager.getInstance().getApplication(),
                            result?.message
                        )
                    }
                })
        }
    }

    /**
     * Same preconditions and 1118 handling as agreeLM. Here the toast is shown only for other
     * codes or a null code.
     */
    fun rejectLM(guest: Guest?) {
        if (mLiveInfo != null && mLiveInfo!!.phId > 0) {
            if (guest != null && guest.userId > 0) {
                liveRoomModel?.rejectApplication(guest.userId,mLiveInfo!!.phId,object : AjCallback<String>() {
                    override fun onResponse(t: String?) {
                        super.onResponse(t)
                        phoneLiveListener?.onRejectInvitation(guest)
                    }

                    // For code 1118 the guest is treated as gone. Every other error, including a
                    // null code, shows msg.
                    override fun onError(code: String?, msg: String?) {
                        super.onError(code, msg)
                        if (code != null) {
                            if (code=="1118"){
                                phoneLiveListener?.onGuestLeave(guest)
                                getMixStateManager(guest.userId.toString()).transitionByEvent(
                                    AudioMixStateManager.AudioMixEvent.OnLMApplyUserLeave.setExtraData_2(mLiveInfo?.phId)
                                )
                            }else{
                                ToastUtil.showToast(AppManager.getInstance().getApplication(), msg)
                            }
                        }else{
                            ToastUtil.showToast(AppManager.getInstance().getApplication(), msg)
                        }
                    }
                })
            }
        }
    }

    /**
     * `a && b || c` groups as `(a && b) || c`. The state changes when this device is the phone
     * presenter or the applicant is the current user, and the listener is told in every case.
     */
    private fun onGuestApply(guest: Guest) {
        if (mLiveInfo != null && mLiveInfo!!.isPhonePresenter || isLmUser(guest.userId)) { //新有人申请时保存申请用户的状态
            getMixStateManager(guest.userId.toString()).transitionByEvent(
                AudioMixStateManager.AudioMixEvent.OnApplyToPresenter.setExtraData_2(mLiveInfo?.phId)
            )
        }
        phoneLiveListener?.onGuestApplyUpdate(guest)
    }



    /**
     * Dispatches a polling command by its name, and unknown names are ignored. The state-machine
     * lookup above runs first, so an entry is created for any cmd.userId. Each state change below
     * uses the presenter-or-self filter from onGuestApply.
     */
    fun onLMCommand(cmd: CmdInfo?) {
        if (cmd == null) {
            return
        }
        val mixState = getMixStateManager(cmd.userId.toString())
        LogUtils.e("onLMCommand = " + cmd.command + " userid = " + cmd.userId + " state = " + mixState.audioMixStateMachine.state.toString())
        when (cmd.command) {
            "guestApply" -> {
                // Status 1 marks a fresh application for onGuestApplyUpdate.
                val guest: Guest = Guest(cmd)
                guest.status = 1
                // The presenter fetches the applicant's user info first. The application is
                // recorded only from that request's success callback.
                if (mLiveInfo != null && mLiveInfo!!.isPhonePresenter) {
                    liveRoomModel?.getLiveUserInfoSingle(guest,object : AjCallback<String>() {
                        override fun onResponse(t: String?) {
                            super.onResponse(t)
                            onGuestApply(guest)
                        }
                    })
                } else {
                    onGuestApply(guest)
                }
            }
            "reConnected" -> {
                // reConnected and lostConnect are forwarded only when they concern the first
                // presenter.
                if (!isPresenterUser(mLiveInfo, cmd.userId)) {
                    return
                }
                phoneLiveListener?.onReconnect(Guest(cmd))
            }
            "lostConnect" -> {
                if (!isPresenterUser(mLiveInfo, cmd.userId)) {
                    return
                }
                phoneLiveListener?.onLostConnect(Guest(cmd))
            }
            "acceptApplication" -> {
                val acceptApplication: Guest = Guest(cmd)
                if (mLiveInfo != null && mLiveInfo!!.isPhonePresenter || isLmUser(acceptApplication.userId)) {
                    getMixStateManager(acceptApplication.userId.toString()).transitionByEvent(
                        AudioMixStateManager.AudioMixEvent.OnAgreeUserApply.setExtraData_2(mLiveInfo?.phId)
                    )
                }
                // The listener is told even when no local state was changed.
                phoneLiveListener?.onAcceptApplication(acceptApplication)
            }
            "muteGuest" -> {
                phoneLiveListener?.onMuteGuest(Guest(cmd))
            }
            "unMuteGuest" -> {
                phoneLiveListener?.onUnMuteGuest(Guest(cmd))
            }
            "inviteGuest" ->
                phoneLiveListener?.onInviteGuest(Guest(cmd))
            "leaveChannel" -> {
                val leaveChannel = Guest(cmd)
                if (mLiveInfo != null && mLiveInfo!!.isPhonePresenter || isLmUser(leaveChannel.userId)) {
                    getMixStateManager(leaveChannel.userId.toString()).transitionByEvent(
                        AudioMixStateManager.AudioMixEvent.OnDisConnectAudioMix.setExtraData_2(mLiveInfo?.phId)
                    )
                }
                // A presenter leaving changes mix state but is not forwarded as onLeaveChannel.
                if (!isPresenterUser(mLiveInfo, leaveChannel.userId)) {
                    phoneLiveListener?.onLeaveChannel(leaveChannel)
                }
                // The current user's own leave ends the status poll started by applyLm or
                // onJoined.
                if (isLmUser(leaveChannel.userId)) {
                    handler.stopCheckLmStatus()
                }
            }
            "rejectApplication" -> {
                val rejectApplication = Guest(cmd)
                if (mLiveInfo != null && mLiveInfo!!.isPhonePresenter || isLmUser(rejectApplication.userId)) {
                    getMixStateManager(rejectApplication.userId.toString()).transitionByEvent(
                        AudioMixStateManager.AudioMixEvent.OnRefuseUserApply.setExtraData_2(mLiveInfo?.phId)
                    )
                }
                phoneLiveListener?.onRejectInvitation(rejectApplication)
                if (isLmUser(rejectApplication.userId)) {
                    handler.stopCheckLmStatus()
                }
            }
            "joinChannel" -> {
                val joinChannel = Guest(cmd)

                // Both the state change and the listener call wait for the user-info request to
                // succeed.
                liveRoomModel?.getLiveUserInfoSingle(joinChannel,object : AjCallback<String>() {
                    override fun onResponse(t: String?) {
                        super.onResponse(t)
                        if (mLiveInfo != null && mLiveInfo!!.isPhonePresenter || isLmUser(
                                joinChannel.userId
                            )
                        ) {
                            getMixStateManager(joinChannel.userId.toString()).transitionByEvent(
                                AudioMixStateManager.AudioMixEvent.OnJoinAudioMixSuccess.setExtraData_2(mLiveInfo?.phId)
                            )
                        }
                        if (!isPresenterUser(mLiveInfo, joinChannel.userId)) {
                            phoneLiveListener?.onJoinChannel(joinChannel)
                        }
                    }
                })

            }
            "joinChannelExpire" -> {
                // A join that times out is treated like a failed join. For the current user, the
                // side effect leaves the channel.
                val joinTimeOut = Guest(cmd)
                if (mLiveInfo != null && mLiveInfo!!.isPhonePresenter || isLmUser(joinTimeOut.userId)) {
                    getMixStateManager(joinTimeOut.userId.toString()).transitionByEvent(
                        AudioMixStateManager.AudioMixEvent.OnJoinAudioMixFail.setExtraData_2(mLiveInfo?.phId)
                    )
                }
                phoneLiveListener?.onJoinChannelExpire(joinTimeOut)
                if (isLmUser(joinTimeOut.userId)) {
                    handler.stopCheckLmStatus()
                }
            }
            "confirmApplication" -> {
                val mPresenterSureInvitation = Guest(cmd)
                // Status -3, and -2 below, distinguish these updates from a fresh application
                // (status 1) passed to the same onGuestApplyUpdate.
                mPresenterSureInvitation.status = -3
                phoneLiveListener?.onGuestApplyUpdate(mPresenterSureInvitation)
            }
            "confirmExpire" -> {
                val mPresenterConfirmExpire = Guest(cmd)
                mPresenterConfirmExpire.status = -2
                phoneLiveListener?.onGuestApplyUpdate(mPresenterConfirmExpire)
            }
            "rejectInvitation" -> phoneLiveListener?.onRejectInvitation(Guest(cmd))
            "invitationExpire" -> phoneLiveListener?.onInvitationExpire(Guest(cmd))
            "removeGuest" -> {
                // Handled like leaveChannel, except that it reports onRemoveGuest and forwards
                // presenters too.
                val rejectApplication = Guest(cmd)
                if (mLiveInfo != null && mLiveInfo!!.isPhonePresenter || isLmUser(rejectApplication.userId)) {
                    getMixStateManager(rejectApplication.userId.toString()).transitionByEvent(
                        AudioMixStateManager.AudioMixEvent.OnDisConnectAudioMix.setExtraData_2(mLiveInfo?.phId)
                    )
                }
                phoneLiveListener?.onRemoveGuest(rejectApplication)
                if (isLmUser(rejectApplication.userId)) {
                    handler.stopCheckLmStatus()
                }
            }
        }
    }

    /**
     * A presenter reports through muteLive, where 0 means muted and 1 means unmuted. A guest
     * reports its own mute flag through muteGuest. The local presenter is muted right away, even
     * without a live, without waiting for the server.
     */
    fun setMute(isMute: Boolean) {
        if (mLiveInfo != null) {
            val phid = mLiveInfo!!.phId
            if (livePresenter != null && livePresenter!!.mIsPresenter) {
                liveRoomModel?.muteLive(
                    phid,
                    if (isMute) 0 else 1
                )
            } else {
                liveRoomModel?.muteGuest(
                    UserCenter.getInstance().user.userId,
                    phid,
                    isMute,
                    PhoneLiveControlSetMuteCallback(isMute, this)
                )
            }
        }
        livePresenter?.setMute(isMute)
    }

    override fun onConnecting(context: LiveContext) {}

    /**
     * Takes effect only if the machine accepts OnConnectSuccess from its current state, for
     * example after startLive.
     */
    override fun onConnected(context: LiveContext) {
        phoneLiveStateManger?.transitionByEvent(
            PhoneLiveStateManager.PhoneLiveEvent.OnConnectSuccess
        )
    }

    /**
     * Guests start the 10 s status poll when they join the channel. The presenter does not.
     */
    override fun onJoined(context: LiveContext) {
        if (livePresenter != null && livePresenter!!.mIsPresenter) {
            return
        }
        handler.startCheckLmStatus()
    }

    /**
     * For guests, leaving the channel, including after a failed join, runs endLm.
     */
    override fun onLeaved(context: LiveContext) {
        if (livePresenter != null && livePresenter!!.mIsPresenter) {
            return
        }
        endLm()
    }

    override fun onIdle(conxtext: LiveContext) {}

    override fun onStatistic(context: LiveContext, info: String) {}

    /**
     * A null context is treated as unmuted.
     */
    override fun onMuted(context: LiveContext?) {
        muteLive(if (context != null) context.isMute else false)
    }

    override fun onError(context: LiveContext) {
        phoneLiveStateManger?.transitionByEvent(
            PhoneLiveStateManager.PhoneLiveEvent.OnConnectFailure
        )
    }

    /**
     * startVolumeTimer clears any pending tick first, so repeated publishes do not speed up
     * sampling.
     */
    override fun onPublished(context: LiveContext) {
        LogUtils.e("onPublishedonPublishedonPublished")
        handler.startVolumeTimer()
    }

    override fun onReJoined(context: LiveContext) {
    }

    override fun onReConnected(context: LiveContext) {
    }

    fun setMixVolume(volume: Float) {
        livePresenter?.setMixVolume(volume)
    }

    fun getMixVolume(): Float? {
        return livePresenter?.getMixVolume()
    }

    /**
     * liveStatus 2 means muted and 1 means not muted. Example: with liveStatus 1 and isMute true,
     * the check is false == true, so the call goes on, sends muteLive(phId, 0) in a presenter room
     * and stores 2. A repeat call finds true == true and returns. With no live, an unmute returns
     * at once and a mute changes nothing.
     */
    private fun muteLive(isMute: Boolean) {
        if ((mLiveInfo != null && mLiveInfo!!.liveStatus == 2) == isMute) {
            return
        }
        if (liveRoomType === LiveRoomType.PHONE_PRESENTER_LIVE_ROOM) {
            if (mLiveInfo != null) {
                val phid = mLiveInfo!!.phId
                liveRoomModel?.muteLive(
                    phid,
                    if (isMute) 0 else 1
                )
            }
        }
        if (mLiveInfo != null) {
            mLiveInfo!!.liveStatus = if (isMute) 2 else 1
        }
    }

    /**
     * Smooths raw microphone readings and reports once per VOLUME_COUNT samples. Example with
     * readings 0, 0, 0, 0, 50: the first four store 0. The fifth has sum 0, so newValue is 50 / 5
     * = 10, the window becomes [0, 0, 0, 0, 10] and the report is (10 + 0) / 5 = 2.
     */
    private fun checkMicroVolume() {
        // Throws if livePresenter is null. The timer is started only from onPublished.
        val floatValue: Float = livePresenter?.getMicrophoneVolume()!!
        val currentCount: Int = volumeGetCount
        volumeGetCount++
        if (volumeList.size >= VOLUME_COUNT) {
            // Dropping the oldest entry before adding keeps the window at VOLUME_COUNT entries.
            volumeList.removeAt(0)
        }
        var sum = 0f
        volumeList.indices.forEach{
            sum += volumeList[it]
        }
        // 最近几次音量的滑动平均
        val newValue = (floatValue + sum) / (volumeList.size + 1)
        volumeList.add(newValue)
        // currentCount is the value before the increment, so a report happens on every fifth call.
        // At the 100 ms tick that is roughly every 500 ms.
        if (currentCount >= VOLUME_COUNT - 1) {
            volumeGetCount = 0
            val avgVolume = (newValue + sum) / volumeList.size
            // Whichever branch runs, an open mic stores avgVolume in currentVolume and reports it.
            if (!isCloseMic) {
                if (currentVolume != 0f && currentVolume > volumeDivide && avgVolume > volumeDivide) {
                    currentVolume = avgVolume
                    phoneLiveListener?.onGetVolumeLevel(avgVolume)
                } else if (currentVolume <= volumeDivide && avgVolume <= volumeDivide) {
                    currentVolume = avgVolume
                    phoneLiveListener?.onGetVolumeLevel(avgVolume)
                } else {
                    currentVolume = avgVolume
                    phoneLiveListener?.onGetVolumeLevel(avgVolume)
                }
            } else {
                phoneLiveListener?.onGetVolumeLevel(currentVolume)
            }
        }
    }

    /**
     * Last reported average. It starts at 0 and is frozen while isCloseMic is true.
     */
    private var currentVolume = 0f
    /**
     * Runs only for a logged-in user outside the presenter room. The server answer moves the
     * current user's state machine. Lming but not yet Mixed fetches user info and hands it to
     * PhoneLiveControlCheckLiveUserCallback. Accepted fires OnAgreeUserApply, whose side effect
     * starts Lm. Neither Lming, accepted nor applying, in a timer-driven call (isCheck false),
     * disconnects a Mixed state, removes the user from the UI and stops polling.
     */
    private fun checkLiveUser(isCheck: Boolean) {
        if (UserCenter.getInstance().isLogin && liveRoomType !== LiveRoomType.PHONE_PRESENTER_LIVE_ROOM) { //非主持人
            val map: java.util.HashMap<String, Any> = HashMap<String, Any>()
            if (mLiveInfo != null) {
                val phid = mLiveInfo!!.phId
                // phId is omitted when there is no live yet, and only userId is sent.
                map["phId"] = phid
            }
            map["userId"] = UserCenter.getInstance().user.userId
            liveRoomModel?.checkLiveUser(map, object : AjCallback<LiveUserState?>() {
                override fun onResponse(t: LiveUserState?) {
                    super.onResponse(t)
                    val audioMixState: AudioMixStateManager =
                        getMixStateManager(UserCenter.getInstance().user.userId.toString())
                    if ("1" == t?.isUserLming) { //连麦中
                        if (audioMixState.audioMixStateMachine.state != AudioMixStateManager.AudioMixState.Mixed) {
                            val guest: Guest = Guest()
                            guest.userId = (UserCenter.getInstance().user.userId)
                            guest.nickname = (UserCenter.getInstance().user.nick)
                            guest.username = (UserCenter.getInstance().user.nick)
                            guest.imgPath = (UserCenter.getInstance().user.imgPath)
                            liveRoomModel?.getLiveUserInfoSingle(guest,PhoneLiveControlCheckLiveUserCallback(audioMixState, this@PhoneLiveControl,guest))
                        }
                    } else if ("1" == t?.isUserAccept) {
                        // The agree transition needs room on the mic. Example: with a maximum of 3
                        // from AppConfig, 2 guests lets it through and 3 guests skips it, and the
                        // next poll tries again.
                        if (ListUtil.size(mLiveInfo?.guestList) < AppConfig.get().getLmMaxCount_2()) { //同意Lming
                            audioMixState.transitionByEvent(
                                AudioMixStateManager.AudioMixEvent.OnAgreeUserApply
                            )
                        }
                    }else if ("1" != t?.isUserLming && "1" != t?.isUserApply) {
                        // The one-off check from initLive passes true and never removes the user
                        // here.
                        if (!isCheck) {
                            //已经不再麦上了，只需要移除界面
                            val guest: Guest = Guest()
                            guest.userId = UserCenter.getInstance().user.userId
                            guest.nickname = UserCenter.getInstance().user.nick
                            guest.imgPath = UserCenter.getInstance().user.imgPath
                            if (audioMixState.audioMixStateMachine.state == AudioMixStateManager.AudioMixState.Mixed) {
                                audioMixState.transitionByEvent(
                                    AudioMixStateManager.AudioMixEvent.OnDisConnectAudioMix
                                )
                            }
                            phoneLiveListener?.onRemoveGuest(guest)
                            handler.stopCheckLmStatus()
                        }
                    }
                }
            })
        }
    }

    /**
     * Runs on the main looper, so checkMicroVolume and checkLiveUser run on the main thread. A
     * weak reference keeps queued messages from holding the control alive. A cleared reference
     * only skips the work for that tick.
     */
    private class LiveHandler(phoneLiveControl: PhoneLiveControl) : Handler(Looper.getMainLooper()){
        private var ref: WeakReference<PhoneLiveControl>? = null

        init {
            ref = WeakReference<PhoneLiveControl>(phoneLiveControl)
        }

        /**
         * Clearing first keeps a single volume loop pending.
         */
        fun startVolumeTimer() {
            LogUtils.e("stopVolumeTimer = startVolumeTimer")
            stopVolumeTimer()
            sendEmptyMessageDelayed(VOLUME_CODE, VOLUME_INTERVAL.toLong())
        }

        fun stopVolumeTimer() {
            removeMessages(VOLUME_CODE)
        }

        /**
         * Clearing first keeps a single poll loop pending. Each call restarts the full 10 s wait.
         */
        fun startCheckLmStatus() {
            stopCheckLmStatus()
            sendEmptyMessageDelayed(CHECK_LIVE_USER_CODE, CHECK_LIVE_USER_INTERVAL.toLong())
        }

        fun stopCheckLmStatus() {
            removeMessages(CHECK_LIVE_USER_CODE)
        }

        /**
         * Each tick posts the next one, so a loop keeps running until stopVolumeTimer,
         * stopCheckLmStatus or onDestroy removes its messages.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                VOLUME_CODE -> {
                    val control = ref!!.get()
                    if (control != null) {
                        control.checkMicroVolume()
                    }
                    sendEmptyMessageDelayed(VOLUME_CODE, VOLUME_INTERVAL.toLong())
                }
                CHECK_LIVE_USER_CODE -> {
                    val control = ref!!.get()
                    if (control != null) {
                        control.checkLiveUser(false)
                    }
                    sendEmptyMessageDelayed(CHECK_LIVE_USER_CODE, CHECK_LIVE_USER_INTERVAL.toLong())
                }
            }
        }

        companion object {
            /**
             * The message codes are distinct, so each loop can be removed without touching the
             * other.
             */
            private const val VOLUME_CODE = 2
            /**
             * Milliseconds between microphone samples.
             */
            private const val VOLUME_INTERVAL = 100
            private const val CHECK_LIVE_USER_CODE = 4
            /**
             * 10 * 1000 ms, so a status poll runs every 10 s.
             */
            private const val CHECK_LIVE_USER_INTERVAL = 10 * 1000
        }

    }

    companion object {
        //声音反应时机 1.5秒
        const val VOLUME_DELAY_TIME: Long = 1500

        // 声音改变时间
        const val VOLUME_CHANGE_TIME: Long = 100

        // 正常音量
        const val VOLUME_COMMON = 1.0f

        // 降低后的音量
        const val DOWN_VOLUME = 0.2f
        /**
         * Size of the smoothing window and the number of samples between volume reports.
         */
        private const val VOLUME_COUNT = 5
    }
}
