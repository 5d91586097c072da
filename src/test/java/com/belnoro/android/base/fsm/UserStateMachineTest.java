/*
 * Checks the login state graph that UserStateManagerStateMachineFactory builds with StateMachine.
 * Each test gets a machine from the factory, fires events with transition, and checks the
 * resulting state. Where it matters, the test also checks whether the returned Transition is Valid
 * and which side effect it carries.
 */
package com.belnoro.android.base.fsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tinder.StateMachine;

import org.junit.Test;

/** The login graph of UserStateManager, built on Tinder's StateMachine. */
public class UserStateMachineTest {

    private StateMachine<UserStateManager.State, UserStateManager.Event, UserStateManager.SideEffect> newMachine() {
        // INSTANCE is the Kotlin object's singleton, and invoke is its operator function called
        // from Java.
        return UserStateManagerStateMachineFactory.INSTANCE.invoke();
    }

    @Test
    public void loginThenExpiryThenFailedRefreshEndsLoggedOut() {
        StateMachine<UserStateManager.State, UserStateManager.Event, UserStateManager.SideEffect> m = newMachine();
        assertEquals(UserStateManager.State.NotLoggedIn.INSTANCE, m.getState());

        // Only a Valid transition carries a side effect. OnLogin from NotLoggedIn logs the login
        // and moves to Logging.
        StateMachine.Transition<?, ?, ?> t = m.transition(UserStateManager.Event.OnLogin.INSTANCE);
        assertTrue(t instanceof StateMachine.Transition.Valid);
        assertEquals(UserStateManager.SideEffect.LogLogin.INSTANCE, ((StateMachine.Transition.Valid<?, ?, ?>) t).getSideEffect());
        assertEquals(UserStateManager.State.Logging.INSTANCE, m.getState());

        m.transition(UserStateManager.Event.OnLoginSuccessful.INSTANCE);
        assertEquals(UserStateManager.State.Logged.INSTANCE, m.getState());

        // An expired login goes to AutoRefresh, not straight to NotLoggedIn; only the failed
        // refresh ends the session.
        m.transition(UserStateManager.Event.OnLoginExpired.INSTANCE);
        assertEquals(UserStateManager.State.AutoRefresh.INSTANCE, m.getState());

        m.transition(UserStateManager.Event.OnRefreshFailed.INSTANCE);
        assertEquals(UserStateManager.State.NotLoggedIn.INSTANCE, m.getState());
    }

    @Test
    public void eventWithoutRuleIsInvalidAndKeepsState() {
        StateMachine<UserStateManager.State, UserStateManager.Event, UserStateManager.SideEffect> m = newMachine();
        // OnLogout has no rule in NotLoggedIn, so the transition is not Valid and the state is
        // unchanged.
        StateMachine.Transition<?, ?, ?> t = m.transition(UserStateManager.Event.OnLogout.INSTANCE);
        assertFalse(t instanceof StateMachine.Transition.Valid);
        assertEquals(UserStateManager.State.NotLoggedIn.INSTANCE, m.getState());
    }

    @Test
    public void failedLoginReturnsToNotLoggedIn() {
        StateMachine<UserStateManager.State, UserStateManager.Event, UserStateManager.SideEffect> m = newMachine();
        m.transition(UserStateManager.Event.OnLogin.INSTANCE);
        // OnLoginFailed from Logging returns to NotLoggedIn.
        m.transition(UserStateManager.Event.OnLoginFailed.INSTANCE);
        assertEquals(UserStateManager.State.NotLoggedIn.INSTANCE, m.getState());
    }
}
