/*
 * Drives a live room through its lifecycle with a Tinder StateMachine: callers feed events through
 * LiveRoomStateManager, and a transition table decides the next state and a side effect. The
 * factory and the per-state transition objects build that table. The manager builds the machine
 * lazily on first use, starting in Init, and hands every transition result to the listener given
 * to its constructor. Each per-state object, and the Ongoing handler, receives that state's
 * definition builder so it can call the builder's transitionTo extension on the current state. A
 * fully successful run goes Init, Creating, Connecting, Ongoing, Close, and Close accepts no
 * further event.
 */
package org.velbevik.newliveroom.control.state

import com.tinder.StateMachine
import org.velbevik.newliveroom.control.state.LiveRoomStateManager.LiveRoomEvent
import org.velbevik.newliveroom.control.state.LiveRoomStateManager.LiveRoomSideEffect
import org.velbevik.newliveroom.control.state.LiveRoomStateManager.LiveRoomState

/**
 * The listener goes to the factory, which registers it with onTransition, so it is called for
 * every event passed to the machine, including events the current state has no rule for.
 */
class LiveRoomStateManager(
    listener: (StateMachine.Transition<LiveRoomStateManager.LiveRoomState, LiveRoomStateManager.LiveRoomEvent, LiveRoomStateManager.LiveRoomSideEffect>) -> Unit
) {

    /**
     * The factory is itself a () -> StateMachine, so lazy can take it directly. The machine is
     * built on first access, and lazy's default synchronized mode gives one machine per manager.
     */
    val liveRoomStateMachine: StateMachine<LiveRoomState, LiveRoomEvent, LiveRoomSideEffect> by lazy(
        LiveRoomStateManagerLiveRoomStateMachineFactory(listener)
    )

    /**
     * The Transition returned by the machine is dropped, so callers learn the outcome only through
     * the listener. An event with no rule leaves the state unchanged: OnEnd while in Connecting
     * stays in Connecting.
     */
    fun transitionByEvent(event: LiveRoomEvent) {
        liveRoomStateMachine.transition(event)
    }


    /**
     * Close has no outgoing rules, so once it is reached every later event is ignored. Error
     * leaves only on OnReConnect.
     */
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

    /**
     * Events are singleton objects, so one instance of each is shared by every caller and every
     * manager.
     */
    sealed class LiveRoomEvent {

        /**
         * This field lives on the shared singleton, so a value set for one transition stays
         * attached to that event for later ones until withExtraData is called again. Passing null
         * clears it.
         */
        var extraData: Any? = null

        /**
         * Returns the same object, typed as LiveRoomEvent, so it chains straight into a call such
         * as transitionByEvent(OnStart.withExtraData(x)).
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

    /**
     * Side effects are only values carried in a valid transition; nothing in this file acts on
     * them. ActStart appears both for OnStart from Init and for OnReConnect from Error, so a
     * reader must check fromState to tell those apart.
     */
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

/**
 * 房间状态机
 */
internal class LiveRoomStateManagerLiveRoomStateMachineFactory(
    private val listener: (StateMachine.Transition<LiveRoomStateManager.LiveRoomState, LiveRoomStateManager.LiveRoomEvent, LiveRoomStateManager.LiveRoomSideEffect>) -> Unit
) : (() -> StateMachine<LiveRoomStateManager.LiveRoomState, LiveRoomStateManager.LiveRoomEvent, LiveRoomStateManager.LiveRoomSideEffect>) {

    /**
     * Builds a new machine on each call; the manager calls it once through lazy. Init, Creating,
     * Recovery, Connecting and ConnectError take their rules from standalone objects, while
     * Ongoing, Close and Error are declared inline.
     */
    override fun invoke(): StateMachine<LiveRoomStateManager.LiveRoomState, LiveRoomStateManager.LiveRoomEvent, LiveRoomStateManager.LiveRoomSideEffect> {
        return StateMachine.create {
            initialState(LiveRoomStateManager.LiveRoomState.Init)

            // The transition objects go where a builder lambda with receiver is expected. Kotlin
            // treats (Builder) -> Unit and Builder.() -> Unit values as interchangeable, so each
            // object receives the builder as its invoke parameter.
            state<LiveRoomStateManager.LiveRoomState.Init>(LiveRoomStateManagerInitTransitions)

            state<LiveRoomStateManager.LiveRoomState.Creating>(LiveRoomStateManagerCreatingTransitions)

            state<LiveRoomStateManager.LiveRoomState.Recovery>(LiveRoomStateManagerRecoveryTransitions)

            state<LiveRoomStateManager.LiveRoomState.Connecting>(LiveRoomStateManagerConnectingTransitions)

            state<LiveRoomStateManager.LiveRoomState.ConnectError>(LiveRoomStateManagerConnectErrorTransitions)

            state<LiveRoomStateManager.LiveRoomState.Ongoing> {
                // Here this is the Ongoing definition builder. It is handed to the handler because
                // transitionTo can only be called with the builder in scope.
                on<LiveRoomStateManager.LiveRoomEvent.OnConnectFailure>(LiveRoomStateManagerOngoingToConnectError(this))

                on<LiveRoomStateManager.LiveRoomEvent.OnEnd> {
                    transitionTo(LiveRoomStateManager.LiveRoomState.Close, LiveRoomStateManager.LiveRoomSideEffect.ActEnd)
                }
            }

            // Close has no rules, so it is terminal: any event here gives an invalid transition
            // that keeps Close.
            state<LiveRoomStateManager.LiveRoomState.Close> {

            }

            state<LiveRoomStateManager.LiveRoomState.Error> {
                on<LiveRoomStateManager.LiveRoomEvent.OnReConnect> {
                    // A retry from Error goes back to Creating, not Connecting, and reuses
                    // ActStart, the same side effect as the first start from Init.
                    transitionTo(LiveRoomStateManager.LiveRoomState.Creating, LiveRoomStateManager.LiveRoomSideEffect.ActStart)
                }
            }

            // The listener is registered once for the whole machine, so it sees transitions out of
            // every state.
            onTransition(listener)
        }
    }
}

internal object LiveRoomStateManagerInitTransitions : (StateMachine.GraphBuilder<LiveRoomState, LiveRoomEvent, LiveRoomSideEffect>.StateDefinitionBuilder<LiveRoomState.Init>) -> Unit {
    override fun invoke(initBuilder: StateMachine.GraphBuilder<LiveRoomState, LiveRoomEvent, LiveRoomSideEffect>.StateDefinitionBuilder<LiveRoomState.Init>) {

        // Matcher.any matches by class. Since each event is a singleton, this matches exactly
        // OnStart, whatever its extraData holds.
        initBuilder.on(
            StateMachine.Matcher.any(LiveRoomEvent.OnStart::class.java)
        ) {
            // with(initBuilder) brings the builder's transitionTo extension into scope. The
            // lambda's own receiver, the current Init state, becomes the extension receiver.
            with(initBuilder) {
                transitionTo(LiveRoomState.Creating, LiveRoomSideEffect.ActStart)
            }
        }

        // Init is where a fresh room and a recovered one part ways: OnStart leads through Creating
        // and OnRecovery through Recovery. On success both paths meet at Connecting.
        initBuilder.on(
            StateMachine.Matcher.any(LiveRoomEvent.OnRecovery::class.java)
        ) {
            with(initBuilder) {
                transitionTo(LiveRoomState.Recovery, LiveRoomSideEffect.ActRecovery)
            }
        }
    }
}

internal object LiveRoomStateManagerCreatingTransitions : (StateMachine.GraphBuilder<LiveRoomState, LiveRoomEvent, LiveRoomSideEffect>.StateDefinitionBuilder<LiveRoomState.Creating>) -> Unit {
    override fun invoke(creatingBuilder: StateMachine.GraphBuilder<LiveRoomState, LiveRoomEvent, LiveRoomSideEffect>.StateDefinitionBuilder<LiveRoomState.Creating>) {

        // From Creating, success moves on to Connecting, OnEnd closes the room, and failure goes
        // to Error, whose only way out is OnReConnect back to Creating.
        creatingBuilder.on(
            StateMachine.Matcher.any(LiveRoomEvent.OnCreateSuccess::class.java)
        ) {
            with(creatingBuilder) {
                transitionTo(LiveRoomState.Connecting, LiveRoomSideEffect.ActCreateSuccess)
            }
        }

        creatingBuilder.on(
            StateMachine.Matcher.any(LiveRoomEvent.OnEnd::class.java)
        ) {
            with(creatingBuilder) {
                transitionTo(LiveRoomState.Close, LiveRoomSideEffect.ActEnd)
            }
        }

        creatingBuilder.on(
            StateMachine.Matcher.any(LiveRoomEvent.OnCreateFailure::class.java)
        ) {
            with(creatingBuilder) {
                transitionTo(LiveRoomState.Error, LiveRoomSideEffect.ActCreateFailure)
            }
        }
    }
}

/**
 * Recovery状态的事件处理定义
 * 包含Recovery阶段收到的所有事件及其对应的状态转移
 **/
internal object LiveRoomStateManagerRecoveryTransitions : (
    StateMachine.GraphBuilder<LiveRoomStateManager.LiveRoomState,
            LiveRoomStateManager.LiveRoomEvent, LiveRoomStateManager.LiveRoomSideEffect>
            .StateDefinitionBuilder<LiveRoomStateManager.LiveRoomState.Recovery>
) -> Unit {
    
    /**
     * Mirrors Creating: success joins the normal path at Connecting, OnEnd closes, and failure
     * goes to Error. A failed recovery is therefore retried as a fresh create, not as another
     * recovery.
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
            with(state) {
                // this@on names the Recovery state passed to the on lambda, making the extension
                // receiver explicit instead of relying on implicit receiver resolution.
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
            with(state) {
                this@on.transitionTo(
                    LiveRoomStateManager.LiveRoomState.Error,
                    LiveRoomStateManager.LiveRoomSideEffect.ActRecoveryFailure
                )
            }
        }
    }
}

/**
 * Connecting状态的事件处理定义
 * 包含Connecting阶段收到的所有事件及其对应的状态转移
 **/
internal object LiveRoomStateManagerConnectingTransitions : (
    StateMachine.GraphBuilder<LiveRoomStateManager.LiveRoomState,
            LiveRoomStateManager.LiveRoomEvent, LiveRoomStateManager.LiveRoomSideEffect>
            .StateDefinitionBuilder<LiveRoomStateManager.LiveRoomState.Connecting>
) -> Unit {
    
    /**
     * Connecting has no OnEnd rule, so ending the room while connecting is ignored and the state
     * stays Connecting. Only success or failure leaves it.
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
            with(state) {
                this@on.transitionTo(
                    LiveRoomStateManager.LiveRoomState.ConnectError,
                    LiveRoomStateManager.LiveRoomSideEffect.ActConnectFailure
                )
            }
        }
    }
}

/**
 * ConnectError状态的事件处理定义
 * 包含ConnectError阶段收到的所有事件及其对应的状态转移
 **/
internal object LiveRoomStateManagerConnectErrorTransitions : (
    StateMachine.GraphBuilder<LiveRoomStateManager.LiveRoomState,
            LiveRoomStateManager.LiveRoomEvent, LiveRoomStateManager.LiveRoomSideEffect>
            .StateDefinitionBuilder<LiveRoomStateManager.LiveRoomState.ConnectError>
) -> Unit {
    
    /**
     * ConnectError retries by returning to Connecting with ActReConnect, unlike Error, which
     * restarts at Creating with ActStart.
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
            with(state) {
                this@on.transitionTo(
                    LiveRoomStateManager.LiveRoomState.Close,
                    LiveRoomStateManager.LiveRoomSideEffect.ActEnd
                )
            }
        }
    }
}

/**
 * Ongoing阶段收到OnConnectFailure事件时的转移动作
 **/
internal class LiveRoomStateManagerOngoingToConnectError constructor(
    private val builder: StateMachine.GraphBuilder<LiveRoomStateManager.LiveRoomState,
            LiveRoomStateManager.LiveRoomEvent, LiveRoomStateManager.LiveRoomSideEffect>
            .StateDefinitionBuilder<LiveRoomStateManager.LiveRoomState.Ongoing>
) : (
    LiveRoomStateManager.LiveRoomState.Ongoing,
    LiveRoomStateManager.LiveRoomEvent.OnConnectFailure
) -> StateMachine.Graph.State.TransitionTo<LiveRoomStateManager.LiveRoomState,
        LiveRoomStateManager.LiveRoomSideEffect> {

    /**
     * A plain two-argument function, which Kotlin accepts where the library expects an
     * Ongoing.(OnConnectFailure) -> TransitionTo lambda. The state arrives as the first argument.
     */
    override fun invoke(
        ongoing: LiveRoomStateManager.LiveRoomState.Ongoing,
        event: LiveRoomStateManager.LiveRoomEvent.OnConnectFailure
    ): StateMachine.Graph.State.TransitionTo<LiveRoomStateManager.LiveRoomState,
            LiveRoomStateManager.LiveRoomSideEffect> {
        // The builder captured at construction supplies transitionTo. Losing the connection while
        // Ongoing goes to ConnectError with the same side effect as failing from Connecting, so
        // only fromState tells the two apart.
        return with(builder) {
            ongoing.transitionTo(
                LiveRoomStateManager.LiveRoomState.ConnectError,
                LiveRoomStateManager.LiveRoomSideEffect.ActConnectFailure
            )
        }
    }
}
