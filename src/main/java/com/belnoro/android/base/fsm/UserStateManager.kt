package com.belnoro.android.base.fsm

import com.tinder.StateMachine

object UserStateManager {
    sealed class State {
        object NotLoggedIn : State()
        object Logging : State()
        object Logged : State()
        object AutoRefresh : State()
    }

    sealed class Event {
        object OnLogin : Event()
        object OnLoginSuccessful : Event()
        object OnLoginFailed : Event()

        object OnLoginExpired : Event() // 登录过期 -> 自动续期

        object OnRefreshSuccessful : Event()
        object OnRefreshFailed : Event()

        object OnLogout : Event()
    }

    sealed class SideEffect {
        // distributed to @NotLoggedIn
        object LogLogin : SideEffect()

        // distributed to @Logging
        object LogLoginSuccessful : SideEffect()
        object LogLoginFailed : SideEffect()

        // distributed to @Logged
        object LogLoginExpired : SideEffect()

        // distributed to @AutoRefresh
        object LogRefreshSuccessful : SideEffect()
        object LogRefreshFailed : SideEffect()


        object LogLogout : SideEffect()
    }

    /**
     * The graph is built on first access, so the initial state is whatever
     * UserStateManagerStateMachineClosure2 declares.
     */
    private val stateMachine: StateMachine<State, Event, SideEffect> by lazy(UserStateManagerStateMachineClosure2)

    /**
     * True only in Logged; AutoRefresh counts as not logged in while a refresh is pending.
     */
    val isLogin: Boolean
        get() = stateMachine.state == State.Logged


    /**
     * 注销
     */
    fun logout() {
        // Logout is sent only from Logged; from Logging or AutoRefresh the call does nothing.
        if (stateMachine.state == State.Logged) {
            stateMachine.transition(Event.OnLogout)
        }
    }
}
