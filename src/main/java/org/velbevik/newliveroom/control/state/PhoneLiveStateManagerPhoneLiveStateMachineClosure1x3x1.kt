package org.velbevik.newliveroom.control.state

import com.tinder.StateMachine
import org.velbevik.newliveroom.control.state.PhoneLiveStateManager.PhoneLiveEvent
import org.velbevik.newliveroom.control.state.PhoneLiveStateManager.PhoneLiveSideEffect
import org.velbevik.newliveroom.control.state.PhoneLiveStateManager.PhoneLiveState

/**
 * FSM 内部状态转移分支：连接中状态收到连接成功事件后转为已连接。
 */
internal class PhoneLiveStateManagerPhoneLiveStateMachineClosure1x3x1(
    private val stateBuilder: StateMachine.GraphBuilder<PhoneLiveState, PhoneLiveEvent, PhoneLiveSideEffect>.StateDefinitionBuilder<PhoneLiveState.Connecting>
) : Function2<PhoneLiveState.Connecting, PhoneLiveEvent.OnConnectSuccess, StateMachine.Graph.State.TransitionTo<PhoneLiveState, PhoneLiveSideEffect>> {
    override fun invoke(
            state: PhoneLiveState.Connecting,
            event: PhoneLiveEvent.OnConnectSuccess
    ): StateMachine.Graph.State.TransitionTo<PhoneLiveState, PhoneLiveSideEffect> {
        // transitionTo belongs to the state builder, so it must be called inside its scope; the
        // result only describes the target state and side effect.
        return with(stateBuilder) {
            // Connecting moves to Connected only on OnConnectSuccess; the LogConnectSuccess side
            // effect reaches the manager's listener.
            state.transitionTo(PhoneLiveState.Connected, PhoneLiveSideEffect.LogConnectSuccess)
        }
    }
}
