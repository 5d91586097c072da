package org.velbevik.newliveroom.control.state

import com.tinder.StateMachine
import org.velbevik.newliveroom.control.state.PhoneLiveStateManager.PhoneLiveEvent
import org.velbevik.newliveroom.control.state.PhoneLiveStateManager.PhoneLiveSideEffect
import org.velbevik.newliveroom.control.state.PhoneLiveStateManager.PhoneLiveState

/**
 * 已连接状态的转移定义。
 */
internal object PhoneLiveStateManagerPhoneLiveStateMachineClosure1x2 :
    Function1<StateMachine.GraphBuilder<PhoneLiveState, PhoneLiveEvent, PhoneLiveSideEffect>.StateDefinitionBuilder<PhoneLiveState.Connected>, Unit>{
    override fun invoke(stateBuilder: StateMachine.GraphBuilder<PhoneLiveState, PhoneLiveEvent, PhoneLiveSideEffect>.StateDefinitionBuilder<PhoneLiveState.Connected>) {
        with(stateBuilder) {
            // Connected accepts only OnConnectEnd and OnConnectFailure; a repeated
            // OnConnectSuccess or OnConnecting has no transition defined from here.
            on(StateMachine.Matcher.any(PhoneLiveEvent.OnConnectEnd::class.java)) {
                transitionTo(PhoneLiveState.ConnectEnd, PhoneLiveSideEffect.LogConnectEnd)
            }

            // A failure after connecting returns to UnConnect, not ConnectEnd, so a fresh
            // OnConnecting can start the cycle again.
            on(StateMachine.Matcher.any(PhoneLiveEvent.OnConnectFailure::class.java)) {
                transitionTo(PhoneLiveState.UnConnect, PhoneLiveSideEffect.LogConnectFailure)
            }
        }
    }
}
