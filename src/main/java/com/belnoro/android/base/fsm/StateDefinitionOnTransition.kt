/*
 * Adapts a state-and-event factory to the StateMachine transition callback type.
 */
package com.belnoro.android.base.fsm

import com.tinder.StateMachine

internal class StateDefinitionOnTransition(private val createTransitionTo: (Any, Any) -> Any) :
    (Any, Any) -> StateMachine.Graph.State.TransitionTo<Any, Any> {

    override fun invoke(state: Any, event: Any): StateMachine.Graph.State.TransitionTo<Any, Any> {
        // The cast checks only the TransitionTo class; any other result throws ClassCastException.
        return createTransitionTo(state, event) as StateMachine.Graph.State.TransitionTo<Any, Any>
    }
}
