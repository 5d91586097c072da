package org.velbevik.newliveroom.control.state

import com.tinder.StateMachine

/**
 * Wraps one state machine over the live room states, events and side effects; listener receives
 * every transition the machine reports.
 */
class LiveRoomStateManager(
    listener: (StateMachine.Transition<LiveRoomStateManager.LiveRoomState, LiveRoomStateManager.LiveRoomEvent, LiveRoomStateManager.LiveRoomSideEffect>) -> Unit
) {

    /**
     * Built on first use, so the graph is only assembled when a transition or read first touches
     * it.
     */
    val liveRoomStateMachine: StateMachine<LiveRoomState, LiveRoomEvent, LiveRoomSideEffect> by lazy(
        LiveRoomStateManagerLiveRoomStateMachineClosure2(listener)
    )

    /**
     * Events not defined for the current state go to the machine unchanged; what happens to them
     * is up to StateMachine.
     */
    fun transitionByEvent(event: LiveRoomEvent) {
        liveRoomStateMachine.transition(event)
    }


    sealed class LiveRoomState {
        object Init : LiveRoomState()
        object Creating : LiveRoomState()
        object Recovery : LiveRoomState()
        object Connecting : LiveRoomState()
        object ConnectError : LiveRoomState()
        object Ongoing : LiveRoomState()
        object Close : LiveRoomState()
        object Error : LiveRoomState()
    }

    sealed class LiveRoomEvent {

        /**
         * Events are singleton objects, so this value is shared: a later withExtraData on the same
         * event replaces the earlier one.
         */
        var extraData: Any? = null

        /**
         * Returns the same object so it can be passed straight to transitionByEvent.
         */
        fun withExtraData(extraData: Any?): LiveRoomEvent {
            this.extraData = extraData
            return this
        }

        object OnStart : LiveRoomEvent()
        object OnRecovery : LiveRoomEvent()
        object OnRecoverySuccess : LiveRoomEvent()
        object OnRecoveryFailure : LiveRoomEvent()
        object OnCreateSuccess : LiveRoomEvent()
        object OnCreateFailure : LiveRoomEvent()
        object OnConnectSuccess : LiveRoomEvent()
        object OnConnectFailure : LiveRoomEvent()
        object OnReConnect : LiveRoomEvent()
        object OnEnd : LiveRoomEvent()
    }

    sealed class LiveRoomSideEffect {

        object ActStart : LiveRoomSideEffect()
        object ActRecovery : LiveRoomSideEffect()
        object ActRecoverySuccess : LiveRoomSideEffect()
        object ActRecoveryFailure : LiveRoomSideEffect()
        object ActCreateSuccess : LiveRoomSideEffect()
        object ActCreateFailure : LiveRoomSideEffect()
        object ActConnectSuccess : LiveRoomSideEffect()
        object ActConnectFailure : LiveRoomSideEffect()
        object ActReConnect : LiveRoomSideEffect()
        object ActEnd : LiveRoomSideEffect()
    }
}
