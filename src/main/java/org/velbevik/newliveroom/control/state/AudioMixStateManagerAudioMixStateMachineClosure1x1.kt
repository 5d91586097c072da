package org.velbevik.newliveroom.control.state

import com.tinder.StateMachine
import org.velbevik.newliveroom.control.state.AudioMixStateManager.AudioMixEvent
import org.velbevik.newliveroom.control.state.AudioMixStateManager.AudioMixSideEffect
import org.velbevik.newliveroom.control.state.AudioMixStateManager.AudioMixState

/**
 * 未连麦状态的转移定义：用户申请 -》申请中 // 主持人邀请 -》受邀用户
 */
internal object AudioMixStateManagerAudioMixStateMachineClosure1x1 :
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
