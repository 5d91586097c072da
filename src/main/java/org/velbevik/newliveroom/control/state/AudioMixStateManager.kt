package org.velbevik.newliveroom.control.state

import com.tinder.StateMachine
import com.belnoro.android.support.frame.utils.LogUtils
import com.tinder.StateMachine.Matcher
import org.velbevik.newliveroom.control.state.AudioMixStateManager.AudioMixEvent
import org.velbevik.newliveroom.control.state.AudioMixStateManager.AudioMixSideEffect
import org.velbevik.newliveroom.control.state.AudioMixStateManager.AudioMixState
import org.velbevik.newliveroom.control.state.AudioMixStateManager.AudioMixState.InvitationUser
import org.velbevik.newliveroom.control.state.AudioMixStateManager.AudioMixState.Mixed
import org.velbevik.newliveroom.control.state.AudioMixStateManager.AudioMixState.Mixing
import org.velbevik.newliveroom.control.state.AudioMixStateManager.AudioMixState.UnMix
import org.velbevik.newliveroom.control.state.AudioMixStateManager.AudioMixState.UserApply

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

// 连麦状态机构造
internal class AudioMixStateManagerAudioMixStateMachineClosure(
    private val initState: AudioMixState?,
    private val listener: ((StateMachine.Transition<out AudioMixState, out AudioMixEvent, out AudioMixSideEffect>) -> Unit)
) : (
        @JvmSuppressWildcards StateMachine.GraphBuilder<@JvmSuppressWildcards AudioMixState,
                @JvmSuppressWildcards AudioMixEvent, @JvmSuppressWildcards AudioMixSideEffect>
) -> Unit {

    /**
     * Builds the link-mic state graph. Only InvitationUser, Mixing and Mixed have their events
     * defined here; UnMix and UserApply take their handlers from the
     * AudioMixStateManagerUnMixTransitions and AudioMixStateManagerUserApplyTransitions
     * objects. An event with no matching on() in the current state starts no transition defined in
     * this graph.
     */
    override fun invoke(graphBuilder: StateMachine.GraphBuilder<AudioMixState,AudioMixEvent,AudioMixSideEffect>) {

        // 初始化状态
        if(initState!=null) {
            // A non-null initState lets the machine resume at a state other than UnMix, for
            // example Mixed when already connected.
            graphBuilder.initialState(initState)
        } else {
            // With no initState the machine starts at UnMix. From UnMix, Mixing and
            // InvitationUser, every path defined here leads back to UnMix or on to Mixed, and
            // Mixed leads back to UnMix.
            graphBuilder.initialState(UnMix)
        }

        /**
         * 定义所有的状态，以及该状态下对应的 事件的处理
         */
        // 未开始连麦
        graphBuilder.state(Matcher.any(UnMix::class.java), AudioMixStateManagerUnMixTransitions)

        // 用户申请中
        graphBuilder.state(Matcher.any(UserApply::class.java), AudioMixStateManagerUserApplyTransitions)

        // 受邀用户 : 同意 -》连麦中 // 拒绝 -》未连麦
        graphBuilder.state(Matcher.any(InvitationUser::class.java)) {
            // 同意主持人
            this.on(Matcher.any(
                AudioMixEvent.OnAgreePresenterInvitation::class.java)
            ) { transitionTo(Mixing, AudioMixSideEffect.LogAgreePresenterInvitation) }
            // 拒绝主持人
            this.on(Matcher.any(
                AudioMixEvent.OnRefusePresenterInvitation::class.java)
            ) { transitionTo(UnMix, AudioMixSideEffect.LogRefusePresenterInvitation) }
        }

        // 连麦中 : 加入成功 -》连麦成功 // 加入失败 -》未连麦
        graphBuilder.state(Matcher.any(Mixing::class.java)) {
            // 加入成功
            this.on(Matcher.any(
                AudioMixEvent.OnJoinAudioMixSuccess::class.java)
            ) { transitionTo(Mixed, AudioMixSideEffect.LogJoinAudioMixSuccess) }
            // 加入失败
            this.on(Matcher.any(
                AudioMixEvent.OnJoinAudioMixFail::class.java)
            ) { transitionTo(UnMix, AudioMixSideEffect.LogJoinAudioMixFail) }
        }

        // 加入成功 : 连麦断开 -》 未开始连麦
        graphBuilder.state(Matcher.any(Mixed::class.java)) {
            // 断开连麦
            this.on(Matcher.any(
                AudioMixEvent.OnDisConnectAudioMix::class.java)
            ) { transitionTo(UnMix, AudioMixSideEffect.LogDisConnectAudioMix) }
        }

        // 注册监听事件
        graphBuilder.onTransition(listener)

    }
}

/**
 * 未连麦状态的转移定义：用户申请 -》申请中 // 主持人邀请 -》受邀用户
 */
internal object AudioMixStateManagerUnMixTransitions :
    Function1<StateMachine.GraphBuilder<AudioMixState, AudioMixEvent, AudioMixSideEffect>.StateDefinitionBuilder<AudioMixState.UnMix>, Unit> {
    override fun invoke(stateBuilder: StateMachine.GraphBuilder<AudioMixState, AudioMixEvent, AudioMixSideEffect>.StateDefinitionBuilder<AudioMixState.UnMix>) {
        with(stateBuilder) {
            // 申请连麦
            on(StateMachine.Matcher.any(AudioMixEvent.OnApplyToPresenter::class.java)) {
                transitionTo(AudioMixState.UserApply, AudioMixSideEffect.LogApplyToPresenter)
            }
            // 主持人邀请
            on(StateMachine.Matcher.any(AudioMixEvent.OnInvitationUser::class.java)) {
                transitionTo(AudioMixState.InvitationUser, AudioMixSideEffect.LogInvitationUser)
            }
        }
    }
}

/**
 * 申请中状态的转移定义：同意 -》连麦中 // 拒绝、申请人离开 -》未连麦
 */
internal object AudioMixStateManagerUserApplyTransitions :
    Function1<StateMachine.GraphBuilder<AudioMixState, AudioMixEvent, AudioMixSideEffect>.StateDefinitionBuilder<AudioMixState.UserApply>, Unit> {
    override fun invoke(stateBuilder: StateMachine.GraphBuilder<AudioMixState, AudioMixEvent, AudioMixSideEffect>.StateDefinitionBuilder<AudioMixState.UserApply>) {
        with(stateBuilder) {
            // 主持人同意申请
            on(StateMachine.Matcher.any(AudioMixEvent.OnAgreeUserApply::class.java)) {
                transitionTo(AudioMixState.Mixing, AudioMixSideEffect.LogAgreeUserApply)
            }
            // 主持人拒绝申请
            on(StateMachine.Matcher.any(AudioMixEvent.OnRefuseUserApply::class.java)) {
                transitionTo(AudioMixState.UnMix, AudioMixSideEffect.LogRefuseUserApply)
            }
            // 申请人已离开
            on(StateMachine.Matcher.any(AudioMixEvent.OnLMApplyUserLeave::class.java)) {
                transitionTo(AudioMixState.UnMix, AudioMixSideEffect.LogLMApplyUserLeave)
            }
        }
    }
}
