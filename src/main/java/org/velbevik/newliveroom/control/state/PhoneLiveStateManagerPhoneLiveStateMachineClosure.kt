package org.velbevik.newliveroom.control.state

import com.tinder.StateMachine

/**
 * Builds the phone live graph; every transition, including the failure path, is reported to the
 * listener passed in here.
 */
class PhoneLiveStateManagerPhoneLiveStateMachineClosure(private val listener: ((StateMachine.Transition<PhoneLiveStateManager.PhoneLiveState, PhoneLiveStateManager.PhoneLiveEvent, PhoneLiveStateManager.PhoneLiveSideEffect>) -> Unit)) : (StateMachine.GraphBuilder<PhoneLiveStateManager.PhoneLiveState, PhoneLiveStateManager.PhoneLiveEvent, PhoneLiveStateManager.PhoneLiveSideEffect>) -> Unit {

    override fun invoke(stateMachine: StateMachine.GraphBuilder<PhoneLiveStateManager.PhoneLiveState, PhoneLiveStateManager.PhoneLiveEvent, PhoneLiveStateManager.PhoneLiveSideEffect>) {
        // A new machine starts unconnected, so the first state seen by transitions is UnConnect.
        stateMachine.initialState(PhoneLiveStateManager.PhoneLiveState.UnConnect)

        stateMachine.state(
            StateMachine.Matcher.any(PhoneLiveStateManager.PhoneLiveState.UnConnect::class.java),
            PhoneLiveStateManagerPhoneLiveStateMachineClosure1x1
        )
        stateMachine.state(
            StateMachine.Matcher.any(PhoneLiveStateManager.PhoneLiveState.Connected::class.java),
            PhoneLiveStateManagerPhoneLiveStateMachineClosure1x2
        )
        // Only Connecting reacts to events here; a failure returns to UnConnect with a log side
        // effect, so a retry starts from the unconnected state.
        stateMachine.state(
            StateMachine.Matcher.any(PhoneLiveStateManager.PhoneLiveState.Connecting::class.java)
        ) {
            on(
                StateMachine.Matcher.any(PhoneLiveStateManager.PhoneLiveEvent.OnConnectSuccess::class.java),
                PhoneLiveStateManagerPhoneLiveStateMachineClosure1x3x1(this)
            )
            on(
                StateMachine.Matcher.any(PhoneLiveStateManager.PhoneLiveEvent.OnConnectEnd::class.java),
                PhoneLiveStateManagerPhoneLiveStateMachineClosure1x3x2(this)
            )
            on(
                StateMachine.Matcher.any(PhoneLiveStateManager.PhoneLiveEvent.OnConnectFailure::class.java)
            ) {
                transitionTo(
                    PhoneLiveStateManager.PhoneLiveState.UnConnect,
                    PhoneLiveStateManager.PhoneLiveSideEffect.LogConnectFailure
                )
            }
        }
        // ConnectEnd declares no events, so once reached the machine stays there.
        stateMachine.state(
            StateMachine.Matcher.any(PhoneLiveStateManager.PhoneLiveState.ConnectEnd::class.java)
        ) {
        }
        // Registered after all states so the listener sees every transition of the finished graph.
        stateMachine.onTransition(listener)
    }

}
