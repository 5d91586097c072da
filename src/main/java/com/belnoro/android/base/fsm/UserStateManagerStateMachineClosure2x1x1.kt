package com.belnoro.android.base.fsm

import com.tinder.StateMachine

object UserStateManagerStateMachineClosure2x1x1 :
    (StateMachine.GraphBuilder<UserStateManager.State, UserStateManager.Event, UserStateManager.SideEffect>.StateDefinitionBuilder<UserStateManager.State.Logged>) -> Unit {

    /**
     * Logged has two exits: explicit logout back to NotLoggedIn, or expiry into AutoRefresh.
     */
    override fun invoke(builder: StateMachine.GraphBuilder<UserStateManager.State, UserStateManager.Event, UserStateManager.SideEffect>.StateDefinitionBuilder<UserStateManager.State.Logged>) {
        with(builder) {

            on<UserStateManager.Event.OnLogout> {
                transitionTo(UserStateManager.State.NotLoggedIn, UserStateManager.SideEffect.LogLogout)
            }

            on<UserStateManager.Event.OnLoginExpired> {
                // Expiry does not drop the user at once; the refresh outcome decides between
                // Logged and NotLoggedIn.
                transitionTo(UserStateManager.State.AutoRefresh, UserStateManager.SideEffect.LogLoginExpired)
            }
        }
    }
}
