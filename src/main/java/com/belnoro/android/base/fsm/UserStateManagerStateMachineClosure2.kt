package com.belnoro.android.base.fsm

import com.tinder.StateMachine

internal object UserStateManagerStateMachineClosure2 :
    () -> StateMachine<UserStateManager.State, UserStateManager.Event, UserStateManager.SideEffect> {

    /**
     * Each call builds a new machine that starts in NotLoggedIn, so callers that need shared login
     * state must keep the returned instance.
     */
    override fun invoke(): StateMachine<UserStateManager.State, UserStateManager.Event, UserStateManager.SideEffect> {
        return StateMachine.create<UserStateManager.State, UserStateManager.Event, UserStateManager.SideEffect> {
            initialState(UserStateManager.State.NotLoggedIn)

            //logged
            state(
                StateMachine.Matcher.any(UserStateManager.State.Logged::class.java),
                UserStateManagerStateMachineClosure2x1x1
            )

            //notLogged
            state(
                StateMachine.Matcher.any(UserStateManager.State.NotLoggedIn::class.java),
                UserStateManagerStateMachineClosure2x1x2
            )

            //logging
            state(
                StateMachine.Matcher.any(UserStateManager.State.Logging::class.java),
                UserStateManagerStateMachineClosure2x1x3
            )

            //autoRefresh
            state(
                StateMachine.Matcher.any(UserStateManager.State.AutoRefresh::class.java),
                UserStateManagerStateMachineClosure2x1x4
            )

            // Registered after every state, so one listener sees transitions out of any of the
            // four states.
            onTransition(UserStateManagerStateMachineClosure2x1x5)
        }
    }
}
