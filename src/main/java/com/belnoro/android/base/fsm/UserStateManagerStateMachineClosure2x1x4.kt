package com.belnoro.android.base.fsm

import com.tinder.StateMachine

object UserStateManagerStateMachineClosure2x1x4 :
    (StateMachine.GraphBuilder<UserStateManager.State, UserStateManager.Event, UserStateManager.SideEffect>.StateDefinitionBuilder<UserStateManager.State.AutoRefresh>) -> Unit {

    /**
     * AutoRefresh ends only on a refresh result; logout requests arriving now are ignored by
     * logout().
     */
    override fun invoke(builder: StateMachine.GraphBuilder<UserStateManager.State, UserStateManager.Event, UserStateManager.SideEffect>.StateDefinitionBuilder<UserStateManager.State.AutoRefresh>) {
        with(builder) {

            on<UserStateManager.Event.OnRefreshSuccessful> {
                transitionTo(UserStateManager.State.Logged, UserStateManager.SideEffect.LogRefreshSuccessful)
            }

            on<UserStateManager.Event.OnRefreshFailed> {
                // A failed refresh forces NotLoggedIn, the same end state as an explicit logout.
                transitionTo(UserStateManager.State.NotLoggedIn, UserStateManager.SideEffect.LogRefreshFailed)
            }
        }
    }
}
