package org.velbevik.newliveroom.control.state

import com.tinder.StateMachine

/**
 * ConnectError状态的事件处理定义
 * 包含ConnectError阶段收到的所有事件及其对应的状态转移
 **/
internal object LiveRoomStateManagerLiveRoomStateMachineClosure2x1x5 : (
    StateMachine.GraphBuilder<LiveRoomStateManager.LiveRoomState,
            LiveRoomStateManager.LiveRoomEvent, LiveRoomStateManager.LiveRoomSideEffect>
            .StateDefinitionBuilder<LiveRoomStateManager.LiveRoomState.ConnectError>
) -> Unit {
    
    /**
     * ConnectError can either retry or end. Retrying forms the loop Connecting, then ConnectError,
     * then Connecting, with no limit on attempts.
     */
    override fun invoke(
        state: StateMachine.GraphBuilder<LiveRoomStateManager.LiveRoomState,
                LiveRoomStateManager.LiveRoomEvent, LiveRoomStateManager.LiveRoomSideEffect>
                .StateDefinitionBuilder<LiveRoomStateManager.LiveRoomState.ConnectError>
    ) {
        // 处理OnReConnect事件
        state.on(
            StateMachine.Matcher.any(LiveRoomStateManager.LiveRoomEvent.OnReConnect::class.java)
        ) {
            // Each reconnect emits ActReConnect and re-enters Connecting, so a later
            // OnConnectFailure returns here.
            with(state) {
                this@on.transitionTo(
                    LiveRoomStateManager.LiveRoomState.Connecting,
                    LiveRoomStateManager.LiveRoomSideEffect.ActReConnect
                )
            }
        }
        
        // 处理OnEnd事件
        state.on(
            StateMachine.Matcher.any(LiveRoomStateManager.LiveRoomEvent.OnEnd::class.java)
        ) {
            // Ending from ConnectError mirrors Recovery's OnEnd: Close with ActEnd.
            with(state) {
                this@on.transitionTo(
                    LiveRoomStateManager.LiveRoomState.Close,
                    LiveRoomStateManager.LiveRoomSideEffect.ActEnd
                )
            }
        }
    }
}
