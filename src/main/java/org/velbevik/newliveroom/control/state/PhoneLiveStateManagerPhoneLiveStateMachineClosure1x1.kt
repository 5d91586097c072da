package org.velbevik.newliveroom.control.state

import com.tinder.StateMachine
import org.velbevik.newliveroom.control.state.PhoneLiveStateManager.PhoneLiveEvent
import org.velbevik.newliveroom.control.state.PhoneLiveStateManager.PhoneLiveSideEffect
import org.velbevik.newliveroom.control.state.PhoneLiveStateManager.PhoneLiveState

/**
 * 未连接状态的转移定义。
 */
internal object PhoneLiveStateManagerPhoneLiveStateMachineClosure1x1 :
    Function1<StateMachine.GraphBuilder<PhoneLiveState, PhoneLiveEvent, PhoneLiveSideEffect>.StateDefinitionBuilder<PhoneLiveState.UnConnect>, Unit>{
    override fun invoke(stateBuilder: StateMachine.GraphBuilder<PhoneLiveState, PhoneLiveEvent, PhoneLiveSideEffect>.StateDefinitionBuilder<PhoneLiveState.UnConnect>) {
        with(stateBuilder) {
            // From UnConnect, only OnConnecting and OnConnectEnd are mapped; any other event, such
            // as OnConnectSuccess, has no transition defined here.
            on(StateMachine.Matcher.any(PhoneLiveEvent.OnConnecting::class.java)) {
                transitionTo(PhoneLiveState.Connecting, PhoneLiveSideEffect.LogConnecting)
            }

            // This lets an end that arrives before any connection attempt still move the machine
            // to ConnectEnd.
            on(StateMachine.Matcher.any(PhoneLiveEvent.OnConnectEnd::class.java)) {
                transitionTo(PhoneLiveState.ConnectEnd, PhoneLiveSideEffect.LogConnectEnd)
            }
        }
    }
}
