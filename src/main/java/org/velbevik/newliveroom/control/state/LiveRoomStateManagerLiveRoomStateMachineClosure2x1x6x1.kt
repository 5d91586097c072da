package org.velbevik.newliveroom.control.state

import com.tinder.StateMachine

/**
 * Ongoing阶段收到OnConnectFailure事件时的转移动作
 **/
internal class LiveRoomStateManagerLiveRoomStateMachineClosure2x1x6x1 constructor(
    private val builder: StateMachine.GraphBuilder<LiveRoomStateManager.LiveRoomState,
            LiveRoomStateManager.LiveRoomEvent, LiveRoomStateManager.LiveRoomSideEffect>
            .StateDefinitionBuilder<LiveRoomStateManager.LiveRoomState.Ongoing>
) : (
    LiveRoomStateManager.LiveRoomState.Ongoing,
    LiveRoomStateManager.LiveRoomEvent.OnConnectFailure
) -> StateMachine.Graph.State.TransitionTo<LiveRoomStateManager.LiveRoomState,
        LiveRoomStateManager.LiveRoomSideEffect> {

    /**
     * Handler for OnConnectFailure while Ongoing. It takes the builder at construction because
     * transitionTo needs it as receiver.
     */
    override fun invoke(
        ongoing: LiveRoomStateManager.LiveRoomState.Ongoing,
        event: LiveRoomStateManager.LiveRoomEvent.OnConnectFailure
    ): StateMachine.Graph.State.TransitionTo<LiveRoomStateManager.LiveRoomState,
            LiveRoomStateManager.LiveRoomSideEffect> {
        // with(builder) makes the builder's transitionTo extension usable on the ongoing value.
        return with(builder) {
            // Losing the connection mid-session leads to the same ConnectError state and
            // ActConnectFailure as a failed initial connect.
            ongoing.transitionTo(
                LiveRoomStateManager.LiveRoomState.ConnectError,
                LiveRoomStateManager.LiveRoomSideEffect.ActConnectFailure
            )
        }
    }
}
