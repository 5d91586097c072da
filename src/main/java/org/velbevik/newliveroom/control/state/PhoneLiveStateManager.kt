package org.velbevik.newliveroom.control.state

import com.tinder.StateMachine
import com.belnoro.android.support.frame.utils.LogUtils

// 1. 集中管理状态入口
class PhoneLiveStateManager(
    listener: (StateMachine.Transition<PhoneLiveState, PhoneLiveEvent, PhoneLiveSideEffect>.() -> Unit),
) {

    /**
     * The graph is built once, when the manager is constructed; the listener passed in is handed
     * to the graph definition and receives each transition.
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
         * These event types are objects, so extraData is shared by every send of that event and
         * stays set until it is overwritten.
         */
        var extraData: Any? = null
        object OnConnectSuccess : PhoneLiveEvent()
        object OnConnectFailure : PhoneLiveEvent()
        object OnConnecting : PhoneLiveEvent()
        object OnConnectEnd : PhoneLiveEvent()

        /**
         * This returns the same instance so it can be chained into transitionByEvent; the value
         * carries over to later uses of that event.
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
        // The log shows the state before the transition, which is not necessarily the state the
        // machine ends in.
        LogUtils.e("transitionByEvent state = ${phoneLiveStateMachine.state::class.java.simpleName}  event = ${event::class.java.simpleName}")
        phoneLiveStateMachine.transition(event)
    }
}
