package org.velbevik.newliveroom.control.state

import com.tinder.StateMachine
import org.velbevik.newliveroom.control.state.LiveRoomStateManager.LiveRoomEvent
import org.velbevik.newliveroom.control.state.LiveRoomStateManager.LiveRoomSideEffect
import org.velbevik.newliveroom.control.state.LiveRoomStateManager.LiveRoomState

/**
 * Transitions out of Init: OnStart begins creation, OnRecovery resumes an existing room.
 */
internal object LiveRoomStateManagerLiveRoomStateMachineClosure2x1x1 : (StateMachine.GraphBuilder<LiveRoomState, LiveRoomEvent, LiveRoomSideEffect>.StateDefinitionBuilder<LiveRoomState.Init>) -> Unit {
    override fun invoke(initBuilder: StateMachine.GraphBuilder<LiveRoomState, LiveRoomEvent, LiveRoomSideEffect>.StateDefinitionBuilder<LiveRoomState.Init>) {

        // Matching is by event class, so extraData on OnStart does not affect which rule fires.
        initBuilder.on(
            StateMachine.Matcher.any(LiveRoomEvent.OnStart::class.java)
        ) {
            with(initBuilder) {
                transitionTo(LiveRoomState.Creating, LiveRoomSideEffect.ActStart)
            }
        }

        // Recovery goes to its own state rather than Creating, keeping the two start paths apart.
        initBuilder.on(
            StateMachine.Matcher.any(LiveRoomEvent.OnRecovery::class.java)
        ) {
            with(initBuilder) {
                transitionTo(LiveRoomState.Recovery, LiveRoomSideEffect.ActRecovery)
            }
        }
    }
}
