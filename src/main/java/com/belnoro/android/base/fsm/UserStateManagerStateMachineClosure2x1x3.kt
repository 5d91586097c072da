package com.belnoro.android.base.fsm

import com.tinder.StateMachine

object UserStateManagerStateMachineClosure2x1x3 :
    (StateMachine.GraphBuilder<UserStateManager.State, UserStateManager.Event, UserStateManager.SideEffect>.StateDefinitionBuilder<UserStateManager.State.Logging>) -> Unit {

    /**
     * Logging resolves only through a login result event; OnLogout and OnLoginExpired are not
     * handled here.
     */
    override fun invoke(builder: StateMachine.GraphBuilder<UserStateManager.State, UserStateManager.Event, UserStateManager.SideEffect>.StateDefinitionBuilder<UserStateManager.State.Logging>) {
        with(builder) {
            on<UserStateManager.Event.OnLoginSuccessful> {
                transitionTo(UserStateManager.State.Logged, UserStateManager.SideEffect.LogLoginSuccessful)
            }

            on<UserStateManager.Event.OnLoginFailed> {
                // A failed login returns to NotLoggedIn, so OnLogin can start a new attempt.
                transitionTo(UserStateManager.State.NotLoggedIn, UserStateManager.SideEffect.LogLoginFailed)
            }
        }
    }
}
