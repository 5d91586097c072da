/*
 * Tracks the user's login lifecycle as a finite state machine built with the Tinder StateMachine
 * library. UserStateManager holds the State, Event and SideEffect types, lazily builds the machine
 * through UserStateManagerStateMachineFactory, and answers isLogin and logout from its current
 * state. The factory starts the machine in NotLoggedIn and attaches one transition object per
 * state plus one listener that receives every transition. A full round trip runs NotLoggedIn,
 * OnLogin, Logging, OnLoginSuccessful, Logged, OnLoginExpired, AutoRefresh, OnRefreshSuccessful,
 * and back to Logged.
 */
package com.belnoro.android.base.fsm

import com.tinder.StateMachine

object UserStateManager {
    /**
     * Logging and AutoRefresh are the waiting states: each can leave only on its own success or
     * failure event, and success leads to Logged while failure leads to NotLoggedIn.
     */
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

    /**
     * The graph defines seven transitions, and each side effect labels exactly one of them, so the
     * listener can tell which edge was taken from the side effect alone.
     */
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
     * UserStateManagerStateMachineFactory declares.
     */
    private val stateMachine: StateMachine<State, Event, SideEffect> by lazy(UserStateManagerStateMachineFactory)

    /**
     * This is true only in Logged, so a user whose login is being refreshed in AutoRefresh reads
     * as not logged in until OnRefreshSuccessful arrives.
     */
    val isLogin: Boolean
        get() = stateMachine.state == State.Logged


    /**
     * 注销
     */
    fun logout() {
        // OnLogout is defined only for Logged, so the check avoids firing an event the machine
        // would reject; a logout requested during Logging or AutoRefresh is dropped.
        if (stateMachine.state == State.Logged) {
            stateMachine.transition(Event.OnLogout)
        }
    }
}

/**
 * Implements the no-argument function type, so the object itself can be passed to lazy as the
 * initializer that builds the machine.
 */
internal object UserStateManagerStateMachineFactory :
    () -> StateMachine<UserStateManager.State, UserStateManager.Event, UserStateManager.SideEffect> {

    override fun invoke(): StateMachine<UserStateManager.State, UserStateManager.Event, UserStateManager.SideEffect> {
        return StateMachine.create<UserStateManager.State, UserStateManager.Event, UserStateManager.SideEffect> {
            // A new machine therefore reports isLogin as false until OnLogin and then
            // OnLoginSuccessful have been sent.
            initialState(UserStateManager.State.NotLoggedIn)

            //logged
            state(
                StateMachine.Matcher.any(UserStateManager.State.Logged::class.java),
                UserStateManagerLoggedTransitions
            )

            //notLogged
            state(
                StateMachine.Matcher.any(UserStateManager.State.NotLoggedIn::class.java),
                UserStateManagerNotLoggedInTransitions
            )

            //logging
            state(
                StateMachine.Matcher.any(UserStateManager.State.Logging::class.java),
                UserStateManagerLoggingTransitions
            )

            //autoRefresh
            state(
                StateMachine.Matcher.any(UserStateManager.State.AutoRefresh::class.java),
                UserStateManagerAutoRefreshTransitions
            )

            // The library calls this listener for every event sent, including events the current
            // state does not define; in that case the state stays unchanged.
            onTransition(UserStateManagerTransitionListener)
        }
    }
}

/**
 * From Logged, OnLogout returns to NotLoggedIn and OnLoginExpired moves to AutoRefresh; any other
 * event is rejected and leaves the state as Logged.
 */
object UserStateManagerLoggedTransitions :
    (StateMachine.GraphBuilder<UserStateManager.State, UserStateManager.Event, UserStateManager.SideEffect>.StateDefinitionBuilder<UserStateManager.State.Logged>) -> Unit {

    override fun invoke(builder: StateMachine.GraphBuilder<UserStateManager.State, UserStateManager.Event, UserStateManager.SideEffect>.StateDefinitionBuilder<UserStateManager.State.Logged>) {
        with(builder) {

            on<UserStateManager.Event.OnLogout> {
                transitionTo(UserStateManager.State.NotLoggedIn, UserStateManager.SideEffect.LogLogout)
            }

            on<UserStateManager.Event.OnLoginExpired> {
                transitionTo(UserStateManager.State.AutoRefresh, UserStateManager.SideEffect.LogLoginExpired)
            }
        }
    }
}

/**
 * OnLogin is the only way out of NotLoggedIn, so repeated OnLogout or failure events while logged
 * out are rejected without effect.
 */
object UserStateManagerNotLoggedInTransitions :
    (StateMachine.GraphBuilder<UserStateManager.State, UserStateManager.Event, UserStateManager.SideEffect>.StateDefinitionBuilder<UserStateManager.State.NotLoggedIn>) -> Unit {

    override fun invoke(builder: StateMachine.GraphBuilder<UserStateManager.State, UserStateManager.Event, UserStateManager.SideEffect>.StateDefinitionBuilder<UserStateManager.State.NotLoggedIn>) {
        with(builder) {

            on<UserStateManager.Event.OnLogin> {
                transitionTo(UserStateManager.State.Logging, UserStateManager.SideEffect.LogLogin)
            }
        }
    }
}

/**
 * While Logging, another OnLogin is not accepted, so a second login attempt cannot start until the
 * first one succeeds or fails.
 */
object UserStateManagerLoggingTransitions :
    (StateMachine.GraphBuilder<UserStateManager.State, UserStateManager.Event, UserStateManager.SideEffect>.StateDefinitionBuilder<UserStateManager.State.Logging>) -> Unit {

    override fun invoke(builder: StateMachine.GraphBuilder<UserStateManager.State, UserStateManager.Event, UserStateManager.SideEffect>.StateDefinitionBuilder<UserStateManager.State.Logging>) {
        with(builder) {
            on<UserStateManager.Event.OnLoginSuccessful> {
                transitionTo(UserStateManager.State.Logged, UserStateManager.SideEffect.LogLoginSuccessful)
            }

            on<UserStateManager.Event.OnLoginFailed> {
                transitionTo(UserStateManager.State.NotLoggedIn, UserStateManager.SideEffect.LogLoginFailed)
            }
        }
    }
}

/**
 * A failed refresh drops straight to NotLoggedIn, which makes the user log in again through
 * OnLogin instead of retrying the refresh.
 */
object UserStateManagerAutoRefreshTransitions :
    (StateMachine.GraphBuilder<UserStateManager.State, UserStateManager.Event, UserStateManager.SideEffect>.StateDefinitionBuilder<UserStateManager.State.AutoRefresh>) -> Unit {

    override fun invoke(builder: StateMachine.GraphBuilder<UserStateManager.State, UserStateManager.Event, UserStateManager.SideEffect>.StateDefinitionBuilder<UserStateManager.State.AutoRefresh>) {
        with(builder) {

            on<UserStateManager.Event.OnRefreshSuccessful> {
                transitionTo(UserStateManager.State.Logged, UserStateManager.SideEffect.LogRefreshSuccessful)
            }

            on<UserStateManager.Event.OnRefreshFailed> {
                transitionTo(UserStateManager.State.NotLoggedIn, UserStateManager.SideEffect.LogRefreshFailed)
            }
        }
    }
}

object UserStateManagerTransitionListener :
    (StateMachine.Transition<out UserStateManager.State, out UserStateManager.Event, out UserStateManager.SideEffect>) -> Unit {

    override fun invoke(transition: StateMachine.Transition<out UserStateManager.State, out UserStateManager.Event, out UserStateManager.SideEffect>) {
        (transition as? StateMachine.Transition.Valid)?.let {
            // The side effect is nullable on a transition, which is why the branch list ends with
            // a catch-all beside the seven named cases.
            when (it.sideEffect) {
                UserStateManager.SideEffect.LogLogin -> {

                }

                UserStateManager.SideEffect.LogLoginSuccessful -> {

                }

                UserStateManager.SideEffect.LogLoginFailed -> {

                }

                UserStateManager.SideEffect.LogLoginExpired -> {

                }

                UserStateManager.SideEffect.LogRefreshSuccessful -> {

                }

                UserStateManager.SideEffect.LogRefreshFailed -> {

                }

                UserStateManager.SideEffect.LogLogout -> {

                }

                else -> {
                }
            }
        }
    }
}
