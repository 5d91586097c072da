package org.velbevik.newliveroom.control.state

import com.tinder.StateMachine
import org.velbevik.newliveroom.control.state.AudioMixStateManager.AudioMixEvent
import org.velbevik.newliveroom.control.state.AudioMixStateManager.AudioMixSideEffect
import org.velbevik.newliveroom.control.state.AudioMixStateManager.AudioMixState

/**
 * 申请中状态的转移定义：同意 -》连麦中 // 拒绝、申请人离开 -》未连麦
 */
internal object AudioMixStateManagerAudioMixStateMachineClosure1x2 :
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
