package org.velbevik.newliveroom.control.state

import com.tinder.StateMachine
import org.velbevik.newliveroom.control.state.LiveRoomStateManager.LiveRoomEvent
import org.velbevik.newliveroom.control.state.LiveRoomStateManager.LiveRoomSideEffect
import org.velbevik.newliveroom.control.state.LiveRoomStateManager.LiveRoomState

/**
 * Transitions out of Creating: success goes on to Connecting, failure goes to Error, and OnEnd can
 * close the room before it has been created.
 */
internal object LiveRoomStateManagerLiveRoomStateMachineClosure2x1x2 : (StateMachine.GraphBuilder<LiveRoomState, LiveRoomEvent, LiveRoomSideEffect>.StateDefinitionBuilder<LiveRoomState.Creating>) -> Unit {
    override fun invoke(creatingBuilder: StateMachine.GraphBuilder<LiveRoomState, LiveRoomEvent, LiveRoomSideEffect>.StateDefinitionBuilder<LiveRoomState.Creating>) {

        // ActCreateSuccess fires on entering Connecting, so the listener starts the connection
        // from there.
        creatingBuilder.on(
            StateMachine.Matcher.any(LiveRoomEvent.OnCreateSuccess::class.java)
        ) {
            with(creatingBuilder) {
                transitionTo(LiveRoomState.Connecting, LiveRoomSideEffect.ActCreateSuccess)
            }
        }

        // Without this rule, OnEnd while still creating would have no transition defined here.
        creatingBuilder.on(
            StateMachine.Matcher.any(LiveRoomEvent.OnEnd::class.java)
        ) {
            with(creatingBuilder) {
                transitionTo(LiveRoomState.Close, LiveRoomSideEffect.ActEnd)
            }
        }

        // Failure goes to Error, not ConnectError, so the two failure kinds stay distinct.
        creatingBuilder.on(
            StateMachine.Matcher.any(LiveRoomEvent.OnCreateFailure::class.java)
        ) {
            with(creatingBuilder) {
                transitionTo(LiveRoomState.Error, LiveRoomSideEffect.ActCreateFailure)
            }
        }
    }
}
