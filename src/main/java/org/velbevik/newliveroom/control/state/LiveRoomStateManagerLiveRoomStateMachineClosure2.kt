package org.velbevik.newliveroom.control.state

import com.tinder.StateMachine

/**
 * 房间状态机
 */
internal class LiveRoomStateManagerLiveRoomStateMachineClosure2(
    private val listener: (StateMachine.Transition<LiveRoomStateManager.LiveRoomState, LiveRoomStateManager.LiveRoomEvent, LiveRoomStateManager.LiveRoomSideEffect>) -> Unit
) : (() -> StateMachine<LiveRoomStateManager.LiveRoomState, LiveRoomStateManager.LiveRoomEvent, LiveRoomStateManager.LiveRoomSideEffect>) {

    /**
     * Builds a new state machine on each call, starting in Init; the listener given at
     * construction is attached to every transition.
     */
    override fun invoke(): StateMachine<LiveRoomStateManager.LiveRoomState, LiveRoomStateManager.LiveRoomEvent, LiveRoomStateManager.LiveRoomSideEffect> {
        return StateMachine.create {
            initialState(LiveRoomStateManager.LiveRoomState.Init)

            state<LiveRoomStateManager.LiveRoomState.Init>(LiveRoomStateManagerLiveRoomStateMachineClosure2x1x1)

            state<LiveRoomStateManager.LiveRoomState.Creating>(LiveRoomStateManagerLiveRoomStateMachineClosure2x1x2)

            state<LiveRoomStateManager.LiveRoomState.Recovery>(LiveRoomStateManagerLiveRoomStateMachineClosure2x1x3)

            state<LiveRoomStateManager.LiveRoomState.Connecting>(LiveRoomStateManagerLiveRoomStateMachineClosure2x1x4)

            state<LiveRoomStateManager.LiveRoomState.ConnectError>(LiveRoomStateManagerLiveRoomStateMachineClosure2x1x5)

            state<LiveRoomStateManager.LiveRoomState.Ongoing> {
                on<LiveRoomStateManager.LiveRoomEvent.OnConnectFailure>(LiveRoomStateManagerLiveRoomStateMachineClosure2x1x6x1(this))

                // Ending a live room moves it to Close and emits ActEnd for the listener to act
                // on.
                on<LiveRoomStateManager.LiveRoomEvent.OnEnd> {
                    transitionTo(LiveRoomStateManager.LiveRoomState.Close, LiveRoomStateManager.LiveRoomSideEffect.ActEnd)
                }
            }

            // Close has no handlers, so once entered, every event is ignored and the machine stays
            // closed.
            state<LiveRoomStateManager.LiveRoomState.Close> {

            }

            // From Error, only OnReConnect leads out, back to Creating with ActStart, so a retry
            // goes through room creation again.
            state<LiveRoomStateManager.LiveRoomState.Error> {
                on<LiveRoomStateManager.LiveRoomEvent.OnReConnect> {
                    transitionTo(LiveRoomStateManager.LiveRoomState.Creating, LiveRoomStateManager.LiveRoomSideEffect.ActStart)
                }
            }

            // Registered last, after all states; it is called for each transition this machine
            // makes.
            onTransition(listener)
        }
    }
}
