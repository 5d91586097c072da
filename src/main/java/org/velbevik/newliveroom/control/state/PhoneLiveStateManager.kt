/*
 * Tracks the connection lifecycle of a phone live session as a four-state machine built with
 * Tinder's StateMachine library. The manager builds the graph once in its constructor through the
 * closure class. That class sets UnConnect as the start and attaches a rule set for each state.
 * Callers then push events through transitionByEvent. Each accepted transition carries a side
 * effect named for logging, and the caller's listener is registered on the machine to observe
 * transitions. ConnectEnd has no outgoing rules, so once it is reached the machine stays there.
 */
package org.velbevik.newliveroom.control.state

import com.tinder.StateMachine
import com.belnoro.android.support.frame.utils.LogUtils
import org.velbevik.newliveroom.control.state.PhoneLiveStateManager.PhoneLiveEvent
import org.velbevik.newliveroom.control.state.PhoneLiveStateManager.PhoneLiveSideEffect
import org.velbevik.newliveroom.control.state.PhoneLiveStateManager.PhoneLiveState

// 1. 集中管理状态入口
class PhoneLiveStateManager(
    listener: (StateMachine.Transition<PhoneLiveState, PhoneLiveEvent, PhoneLiveSideEffect>.() -> Unit),
) {

    /**
     * Created eagerly when the manager is built, because StateMachine.create runs the closure at
     * once. The graph and the initial UnConnect state therefore exist before any event arrives.
     * The listener's receiver-lambda type and the closure's plain function type are
     * interchangeable in Kotlin.
     */
    val phoneLiveStateMachine: StateMachine<PhoneLiveState, PhoneLiveEvent, PhoneLiveSideEffect> =
        StateMachine.create(PhoneLiveStateManagerPhoneLiveStateMachineClosure(listener))

    // 2. 定义状态
    sealed class PhoneLiveState {
        object UnConnect : PhoneLiveState()
        object Connecting : PhoneLiveState()
        object Connected : PhoneLiveState()
        object ConnectEnd : PhoneLiveState()
    }

    // 3. 定义事件
    sealed class PhoneLiveEvent {
        /**
         * Every event is a singleton object, so this field is shared by all senders of that event
         * and keeps its last value until it is set again. For example, data attached to
         * OnConnectFailure on one call is still there on the next call unless it is replaced.
         */
        var extraData: Any? = null
        object OnConnectSuccess : PhoneLiveEvent()
        object OnConnectFailure : PhoneLiveEvent()
        object OnConnecting : PhoneLiveEvent()
        object OnConnectEnd : PhoneLiveEvent()

        /**
         * Returns the same singleton event, so data can be attached and the result passed straight
         * into transitionByEvent.
         */
        fun setExtraData(extraData: Any?): PhoneLiveEvent = apply { this.extraData = extraData }
    }

    // 4. 定义转场需要执行的侧边效应
    sealed class PhoneLiveSideEffect {
        object LogConnectSuccess : PhoneLiveSideEffect()
        object LogConnectFailure : PhoneLiveSideEffect()
        object LogConnecting : PhoneLiveSideEffect()
        object LogConnectEnd : PhoneLiveSideEffect()
    }

    // 执行事件转换
    fun transitionByEvent(event: PhoneLiveEvent) {
        // Reads the state before the transition call, so the log shows the state the event is
        // about to be applied to.
        LogUtils.e("transitionByEvent state = ${phoneLiveStateMachine.state::class.java.simpleName}  event = ${event::class.java.simpleName}")
        // An event with no rule for the current state, such as OnConnectSuccess while in
        // UnConnect, leaves the state unchanged.
        phoneLiveStateMachine.transition(event)
    }
}

class PhoneLiveStateManagerPhoneLiveStateMachineClosure(private val listener: ((StateMachine.Transition<PhoneLiveStateManager.PhoneLiveState, PhoneLiveStateManager.PhoneLiveEvent, PhoneLiveStateManager.PhoneLiveSideEffect>) -> Unit)) : (StateMachine.GraphBuilder<PhoneLiveStateManager.PhoneLiveState, PhoneLiveStateManager.PhoneLiveEvent, PhoneLiveStateManager.PhoneLiveSideEffect>) -> Unit {

    override fun invoke(stateMachine: StateMachine.GraphBuilder<PhoneLiveStateManager.PhoneLiveState, PhoneLiveStateManager.PhoneLiveEvent, PhoneLiveStateManager.PhoneLiveSideEffect>) {
        // The starting point for every manager. The only ways out of it are OnConnecting and
        // OnConnectEnd.
        stateMachine.initialState(PhoneLiveStateManager.PhoneLiveState.UnConnect)

        stateMachine.state(
            StateMachine.Matcher.any(PhoneLiveStateManager.PhoneLiveState.UnConnect::class.java),
            PhoneLiveStateManagerUnConnectTransitions
        )
        stateMachine.state(
            StateMachine.Matcher.any(PhoneLiveStateManager.PhoneLiveState.Connected::class.java),
            PhoneLiveStateManagerConnectedTransitions
        )
        // Success goes to Connected and end goes to ConnectEnd. Failure falls back to UnConnect,
        // where a new OnConnecting is accepted again.
        stateMachine.state(
            StateMachine.Matcher.any(PhoneLiveStateManager.PhoneLiveState.Connecting::class.java)
        ) {
            // The Connecting builder is passed in so the rule class can call transitionTo, which
            // is only reachable with that builder as receiver.
            on(
                StateMachine.Matcher.any(PhoneLiveStateManager.PhoneLiveEvent.OnConnectSuccess::class.java),
                PhoneLiveStateManagerConnectingToConnected(this)
            )
            on(
                StateMachine.Matcher.any(PhoneLiveStateManager.PhoneLiveEvent.OnConnectEnd::class.java),
                PhoneLiveStateManagerConnectingToConnectEnd(this)
            )
            on(
                StateMachine.Matcher.any(PhoneLiveStateManager.PhoneLiveEvent.OnConnectFailure::class.java)
            ) {
                transitionTo(
                    PhoneLiveStateManager.PhoneLiveState.UnConnect,
                    PhoneLiveStateManager.PhoneLiveSideEffect.LogConnectFailure
                )
            }
        }
        // This rule block is empty: ConnectEnd accepts no event, so it is terminal for this
        // machine.
        stateMachine.state(
            StateMachine.Matcher.any(PhoneLiveStateManager.PhoneLiveState.ConnectEnd::class.java)
        ) {
        }
        // Hands the caller's listener to the machine. It receives the Transition object, whose
        // side effect names which log case applies.
        stateMachine.onTransition(listener)
    }

}

/**
 * 未连接状态的转移定义。
 */
internal object PhoneLiveStateManagerUnConnectTransitions :
    Function1<StateMachine.GraphBuilder<PhoneLiveState, PhoneLiveEvent, PhoneLiveSideEffect>.StateDefinitionBuilder<PhoneLiveState.UnConnect>, Unit>{
    override fun invoke(stateBuilder: StateMachine.GraphBuilder<PhoneLiveState, PhoneLiveEvent, PhoneLiveSideEffect>.StateDefinitionBuilder<PhoneLiveState.UnConnect>) {
        with(stateBuilder) {
            on(StateMachine.Matcher.any(PhoneLiveEvent.OnConnecting::class.java)) {
                transitionTo(PhoneLiveState.Connecting, PhoneLiveSideEffect.LogConnecting)
            }

            // Allows the session to end without ever having connected.
            on(StateMachine.Matcher.any(PhoneLiveEvent.OnConnectEnd::class.java)) {
                transitionTo(PhoneLiveState.ConnectEnd, PhoneLiveSideEffect.LogConnectEnd)
            }
        }
    }
}

/**
 * 已连接状态的转移定义。
 */
internal object PhoneLiveStateManagerConnectedTransitions :
    Function1<StateMachine.GraphBuilder<PhoneLiveState, PhoneLiveEvent, PhoneLiveSideEffect>.StateDefinitionBuilder<PhoneLiveState.Connected>, Unit>{
    override fun invoke(stateBuilder: StateMachine.GraphBuilder<PhoneLiveState, PhoneLiveEvent, PhoneLiveSideEffect>.StateDefinitionBuilder<PhoneLiveState.Connected>) {
        with(stateBuilder) {
            on(StateMachine.Matcher.any(PhoneLiveEvent.OnConnectEnd::class.java)) {
                transitionTo(PhoneLiveState.ConnectEnd, PhoneLiveSideEffect.LogConnectEnd)
            }

            // A failure after connecting drops back to UnConnect, the same result as a failed
            // attempt from Connecting.
            on(StateMachine.Matcher.any(PhoneLiveEvent.OnConnectFailure::class.java)) {
                transitionTo(PhoneLiveState.UnConnect, PhoneLiveSideEffect.LogConnectFailure)
            }
        }
    }
}

/**
 * FSM 内部状态转移分支：连接中状态收到连接成功事件后转为已连接。
 */
internal class PhoneLiveStateManagerConnectingToConnected(
    private val stateBuilder: StateMachine.GraphBuilder<PhoneLiveState, PhoneLiveEvent, PhoneLiveSideEffect>.StateDefinitionBuilder<PhoneLiveState.Connecting>
) : Function2<PhoneLiveState.Connecting, PhoneLiveEvent.OnConnectSuccess, StateMachine.Graph.State.TransitionTo<PhoneLiveState, PhoneLiveSideEffect>> {
    override fun invoke(
            state: PhoneLiveState.Connecting,
            event: PhoneLiveEvent.OnConnectSuccess
    ): StateMachine.Graph.State.TransitionTo<PhoneLiveState, PhoneLiveSideEffect> {
        // transitionTo is a member extension of StateDefinitionBuilder. When it is invoked outside
        // the builder lambda, the stored builder must be in scope as receiver.
        return with(stateBuilder) {
            state.transitionTo(PhoneLiveState.Connected, PhoneLiveSideEffect.LogConnectSuccess)
        }
    }
}

/**
 * FSM 内部状态转移分支：连接中状态收到连接结束事件后转为连接结束。
 */
internal class PhoneLiveStateManagerConnectingToConnectEnd(
    private val stateBuilder: StateMachine.GraphBuilder<PhoneLiveState, PhoneLiveEvent, PhoneLiveSideEffect>.StateDefinitionBuilder<PhoneLiveState.Connecting>
) : Function2<PhoneLiveState.Connecting, PhoneLiveEvent.OnConnectEnd, StateMachine.Graph.State.TransitionTo<PhoneLiveState, PhoneLiveSideEffect>> {
    override fun invoke(
            state: PhoneLiveState.Connecting,
            event: PhoneLiveEvent.OnConnectEnd
    ): StateMachine.Graph.State.TransitionTo<PhoneLiveState, PhoneLiveSideEffect> {
        return with(stateBuilder) {
            // Uses the same target and side effect as ending from UnConnect or Connected.
            state.transitionTo(PhoneLiveState.ConnectEnd, PhoneLiveSideEffect.LogConnectEnd)
        }
    }
}
