package com.belnoro.android.base.fsm

import com.tinder.StateMachine

object UserStateManagerStateMachineClosure2x1x5 :
    (StateMachine.Transition<out UserStateManager.State, out UserStateManager.Event, out UserStateManager.SideEffect>) -> Unit {

    /**
     * Invalid transitions, events the current state has no rule for, are skipped; the state stays
     * unchanged.
     */
    override fun invoke(transition: StateMachine.Transition<out UserStateManager.State, out UserStateManager.Event, out UserStateManager.SideEffect>) {
        (transition as? StateMachine.Transition.Valid)?.let {
            // Each side effect names the transition that produced it, so its branch can hold the
            // work for that step.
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
