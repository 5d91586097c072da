package com.belnoro.android.base.fsm

import com.tinder.StateMachine

object UserStateManagerStateMachineClosure2x1x2 :
    (StateMachine.GraphBuilder<UserStateManager.State, UserStateManager.Event, UserStateManager.SideEffect>.StateDefinitionBuilder<UserStateManager.State.NotLoggedIn>) -> Unit {

    /**
     * NotLoggedIn accepts only OnLogin; every other event here yields an invalid transition.
     */
    override fun invoke(builder: StateMachine.GraphBuilder<UserStateManager.State, UserStateManager.Event, UserStateManager.SideEffect>.StateDefinitionBuilder<UserStateManager.State.NotLoggedIn>) {
        with(builder) {

            on<UserStateManager.Event.OnLogin> {
                // Logging stays active until a success or failure event arrives.
                transitionTo(UserStateManager.State.Logging, UserStateManager.SideEffect.LogLogin)
            }
        }
    }
}
