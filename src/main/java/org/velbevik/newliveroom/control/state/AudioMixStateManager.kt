package org.velbevik.newliveroom.control.state

import com.tinder.StateMachine
import com.belnoro.android.support.frame.utils.LogUtils

// 连麦状态管理：每个连麦用户一台状态机
class AudioMixStateManager(
    listener: (StateMachine.Transition<AudioMixState, AudioMixEvent, AudioMixSideEffect>) -> Unit,
    initState: AudioMixState?
) {

    /**
     * Built once with the manager; a null initState starts the machine at UnMix.
     */
    val audioMixStateMachine: StateMachine<AudioMixState, AudioMixEvent, AudioMixSideEffect> =
        StateMachine.create(AudioMixStateManagerAudioMixStateMachineClosure(initState, listener))

    // 连麦状态
    sealed class AudioMixState {
        // 未连麦
        object UnMix : AudioMixState()
        // 用户申请中
        object UserApply : AudioMixState()
        // 主持人邀请中
        object InvitationUser : AudioMixState()
        // 连麦中（加入频道）
        object Mixing : AudioMixState()
        // 连麦成功
        object Mixed : AudioMixState()
    }

    // 连麦事件
    sealed class AudioMixEvent {
        /**
         * The events are objects, so extraData is shared by every send of that event and stays
         * set until it is overwritten.
         */
        var extraData: Any? = null
        object OnApplyToPresenter : AudioMixEvent()
        object OnInvitationUser : AudioMixEvent()
        object OnAgreeUserApply : AudioMixEvent()
        object OnRefuseUserApply : AudioMixEvent()
        object OnLMApplyUserLeave : AudioMixEvent()
        object OnAgreePresenterInvitation : AudioMixEvent()
        object OnRefusePresenterInvitation : AudioMixEvent()
        object OnJoinAudioMixSuccess : AudioMixEvent()
        object OnJoinAudioMixFail : AudioMixEvent()
        object OnDisConnectAudioMix : AudioMixEvent()

        /**
         * Returns the same instance so it can be chained into transitionByEvent.
         */
        fun setExtraData_2(extraData: Any?): AudioMixEvent = apply { this.extraData = extraData }
    }

    // 转场的侧边效应
    sealed class AudioMixSideEffect {
        object LogApplyToPresenter : AudioMixSideEffect()
        object LogInvitationUser : AudioMixSideEffect()
        object LogAgreeUserApply : AudioMixSideEffect()
        object LogRefuseUserApply : AudioMixSideEffect()
        object LogLMApplyUserLeave : AudioMixSideEffect()
        object LogAgreePresenterInvitation : AudioMixSideEffect()
        object LogRefusePresenterInvitation : AudioMixSideEffect()
        object LogJoinAudioMixSuccess : AudioMixSideEffect()
        object LogJoinAudioMixFail : AudioMixSideEffect()
        object LogDisConnectAudioMix : AudioMixSideEffect()
    }

    // 执行事件转换
    fun transitionByEvent(event: AudioMixEvent) {
        LogUtils.e("transitionByEvent state = ${audioMixStateMachine.state::class.java.simpleName}  event = ${event::class.java.simpleName}")
        audioMixStateMachine.transition(event)
    }
}
