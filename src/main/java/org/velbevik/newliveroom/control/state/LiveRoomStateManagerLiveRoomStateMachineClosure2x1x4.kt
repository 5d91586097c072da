package org.velbevik.newliveroom.control.state

import com.tinder.StateMachine

/**
 * Connecting状态的事件处理定义
 * 包含Connecting阶段收到的所有事件及其对应的状态转移
 **/
internal object LiveRoomStateManagerLiveRoomStateMachineClosure2x1x4 : (
    StateMachine.GraphBuilder<LiveRoomStateManager.LiveRoomState,
            LiveRoomStateManager.LiveRoomEvent, LiveRoomStateManager.LiveRoomSideEffect>
            .StateDefinitionBuilder<LiveRoomStateManager.LiveRoomState.Connecting>
) -> Unit {
    
    /**
     * Connecting has only two exits, success and failure. OnEnd is not handled here, unlike
     * Recovery and ConnectError.
     */
    override fun invoke(
        state: StateMachine.GraphBuilder<LiveRoomStateManager.LiveRoomState,
                LiveRoomStateManager.LiveRoomEvent, LiveRoomStateManager.LiveRoomSideEffect>
                .StateDefinitionBuilder<LiveRoomStateManager.LiveRoomState.Connecting>
    ) {
        // 处理OnConnectSuccess事件
        state.on(
            StateMachine.Matcher.any(LiveRoomStateManager.LiveRoomEvent.OnConnectSuccess::class.java)
        ) {
            // Reaching Ongoing is the only path registered here, and it always emits
            // ActConnectSuccess.
            with(state) {
                this@on.transitionTo(
                    LiveRoomStateManager.LiveRoomState.Ongoing,
                    LiveRoomStateManager.LiveRoomSideEffect.ActConnectSuccess
                )
            }
        }
        
        // 处理OnConnectFailure事件
        state.on(
            StateMachine.Matcher.any(LiveRoomStateManager.LiveRoomEvent.OnConnectFailure::class.java)
        ) {
            // A failed connect goes to ConnectError, where OnReConnect can loop back to
            // Connecting.
            with(state) {
                this@on.transitionTo(
                    LiveRoomStateManager.LiveRoomState.ConnectError,
                    LiveRoomStateManager.LiveRoomSideEffect.ActConnectFailure
                )
            }
        }
    }
}
