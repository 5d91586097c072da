package org.velbevik.newliveroom.control.state

import com.tinder.StateMachine
import org.velbevik.newliveroom.control.state.PhoneLiveStateManager.PhoneLiveEvent
import org.velbevik.newliveroom.control.state.PhoneLiveStateManager.PhoneLiveSideEffect
import org.velbevik.newliveroom.control.state.PhoneLiveStateManager.PhoneLiveState

/**
 * FSM 内部状态转移分支：连接中状态收到连接结束事件后转为连接结束。
 */
internal class PhoneLiveStateManagerPhoneLiveStateMachineClosure1x3x2(
    private val stateBuilder: StateMachine.GraphBuilder<PhoneLiveState, PhoneLiveEvent, PhoneLiveSideEffect>.StateDefinitionBuilder<PhoneLiveState.Connecting>
) : Function2<PhoneLiveState.Connecting, PhoneLiveEvent.OnConnectEnd, StateMachine.Graph.State.TransitionTo<PhoneLiveState, PhoneLiveSideEffect>> {
    override fun invoke(
            state: PhoneLiveState.Connecting,
            event: PhoneLiveEvent.OnConnectEnd
    ): StateMachine.Graph.State.TransitionTo<PhoneLiveState, PhoneLiveSideEffect> {
        // The builder scope is needed to call transitionTo on the Connecting state.
        return with(stateBuilder) {
            // An end that arrives while still connecting goes straight to ConnectEnd without
            // passing through Connected.
            state.transitionTo(PhoneLiveState.ConnectEnd, PhoneLiveSideEffect.LogConnectEnd)
        }
    }
}
