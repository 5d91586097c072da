package org.velbevik.newliveroom.control.state

import com.tinder.StateMachine
import com.tinder.StateMachine.Matcher
import org.velbevik.newliveroom.control.state.AudioMixStateManager.AudioMixEvent
import org.velbevik.newliveroom.control.state.AudioMixStateManager.AudioMixSideEffect
import org.velbevik.newliveroom.control.state.AudioMixStateManager.AudioMixState
import org.velbevik.newliveroom.control.state.AudioMixStateManager.AudioMixState.InvitationUser
import org.velbevik.newliveroom.control.state.AudioMixStateManager.AudioMixState.Mixed
import org.velbevik.newliveroom.control.state.AudioMixStateManager.AudioMixState.Mixing
import org.velbevik.newliveroom.control.state.AudioMixStateManager.AudioMixState.UnMix
import org.velbevik.newliveroom.control.state.AudioMixStateManager.AudioMixState.UserApply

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
     * defined here; UnMix and UserApply take their handlers from the Closure1x1 and Closure1x2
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
        graphBuilder.state(Matcher.any(UnMix::class.java), AudioMixStateManagerAudioMixStateMachineClosure1x1)

        // 用户申请中
        graphBuilder.state(Matcher.any(UserApply::class.java), AudioMixStateManagerAudioMixStateMachineClosure1x2)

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
