package org.velbevik.newliveroom.control.state

import com.tinder.StateMachine

/**
 * Recovery状态的事件处理定义
 * 包含Recovery阶段收到的所有事件及其对应的状态转移
 **/
internal object LiveRoomStateManagerLiveRoomStateMachineClosure2x1x3 : (
    StateMachine.GraphBuilder<LiveRoomStateManager.LiveRoomState,
            LiveRoomStateManager.LiveRoomEvent, LiveRoomStateManager.LiveRoomSideEffect>
            .StateDefinitionBuilder<LiveRoomStateManager.LiveRoomState.Recovery>
) -> Unit {
    
    /**
     * Registers three exits from Recovery. An event type with no handler here gets no transition
     * while in Recovery.
     */
    override fun invoke(
        state: StateMachine.GraphBuilder<LiveRoomStateManager.LiveRoomState,
                LiveRoomStateManager.LiveRoomEvent, LiveRoomStateManager.LiveRoomSideEffect>
                .StateDefinitionBuilder<LiveRoomStateManager.LiveRoomState.Recovery>
    ) {
        // 处理OnRecoverySuccess事件
        state.on(
            StateMachine.Matcher.any(LiveRoomStateManager.LiveRoomEvent.OnRecoverySuccess::class.java)
        ) {
            // with(state) puts the builder in scope, which is what makes transitionTo callable on
            // the state value.
            with(state) {
                // this@on is the Recovery value the handler runs on. A successful recovery goes
                // back through Connecting rather than straight to Ongoing.
                this@on.transitionTo(
                    LiveRoomStateManager.LiveRoomState.Connecting,
                    LiveRoomStateManager.LiveRoomSideEffect.ActRecoverySuccess
                )
            }
        }
        
        // 处理OnEnd事件
        state.on(
            StateMachine.Matcher.any(LiveRoomStateManager.LiveRoomEvent.OnEnd::class.java)
        ) {
            // Ending the room from Recovery goes to Close with ActEnd, the same pair ConnectError
            // uses for OnEnd.
            with(state) {
                this@on.transitionTo(
                    LiveRoomStateManager.LiveRoomState.Close,
                    LiveRoomStateManager.LiveRoomSideEffect.ActEnd
                )
            }
        }
        
        // 处理OnRecoveryFailure事件
        state.on(
            StateMachine.Matcher.any(LiveRoomStateManager.LiveRoomEvent.OnRecoveryFailure::class.java)
        ) {
            // A failed recovery goes to Error, not ConnectError, so OnReConnect handling does not
            // apply after it.
            with(state) {
                this@on.transitionTo(
                    LiveRoomStateManager.LiveRoomState.Error,
                    LiveRoomStateManager.LiveRoomSideEffect.ActRecoveryFailure
                )
            }
        }
    }
}
