/*
 * Drives LiveRoomStateManager through event sequences and checks the state it lands in and the
 * side effects it reports. Each manager is built with a listener that appends the side effect of
 * every valid transition to the shared sideEffects list, so assertions read that list in
 * transition order. The last test shows that withExtraData stores its value on the singleton event
 * and returns that same object.
 */
package org.velbevik.newliveroom.control.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tinder.StateMachine;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import org.junit.Test;

import org.velbevik.newliveroom.control.state.LiveRoomStateManager.LiveRoomEvent;
import org.velbevik.newliveroom.control.state.LiveRoomStateManager.LiveRoomSideEffect;
import org.velbevik.newliveroom.control.state.LiveRoomStateManager.LiveRoomState;

public class LiveRoomStateManagerTest {

    /**
     * JUnit 4 makes a new test instance for each test method, so this list starts empty in every
     * test and fills only with that test's transitions.
     */
    private final List<Object> sideEffects = new ArrayList<>();

    private LiveRoomStateManager newManager() {
        // The listener is a Kotlin function type called from Java, so it must return
        // Unit.INSTANCE; invalid transitions are skipped and add nothing to the list.
        return new LiveRoomStateManager(transition -> {
            if (transition instanceof StateMachine.Transition.Valid) {
                sideEffects.add(((StateMachine.Transition.Valid<?, ?, ?>) transition).getSideEffect());
            }
            return Unit.INSTANCE;
        });
    }

    private static LiveRoomState state(LiveRoomStateManager m) {
        return m.getLiveRoomStateMachine().getState();
    }

    @Test
    public void startCreateEndPath() {
        LiveRoomStateManager m = newManager();
        // OnStart moves the machine to Creating and records ActStart at index 0; OnCreateSuccess
        // then moves it to Connecting and records ActCreateSuccess at index 1.
        m.transitionByEvent(LiveRoomEvent.OnStart.INSTANCE.withExtraData(12L));
        assertSame(LiveRoomState.Creating.INSTANCE, state(m));
        m.transitionByEvent(LiveRoomEvent.OnCreateSuccess.INSTANCE);
        assertSame(LiveRoomState.Connecting.INSTANCE, state(m));
        assertEquals(LiveRoomSideEffect.ActStart.INSTANCE, sideEffects.get(0));
        assertEquals(LiveRoomSideEffect.ActCreateSuccess.INSTANCE, sideEffects.get(1));
    }

    @Test
    public void createFailureGoesToErrorAndReconnectRetriesCreation() {
        LiveRoomStateManager m = newManager();
        m.transitionByEvent(LiveRoomEvent.OnStart.INSTANCE);
        m.transitionByEvent(LiveRoomEvent.OnCreateFailure.INSTANCE);
        assertSame(LiveRoomState.Error.INSTANCE, state(m));
        m.transitionByEvent(LiveRoomEvent.OnReConnect.INSTANCE);
        assertSame(LiveRoomState.Creating.INSTANCE, state(m));
        // Only the last entry is checked, because the failure step may record its own side effect;
        // reconnecting from Error records ActStart again.
        assertEquals(LiveRoomSideEffect.ActStart.INSTANCE, sideEffects.get(sideEffects.size() - 1));
    }

    @Test
    public void endWhileCreatingClosesAndCloseIgnoresEvents() {
        LiveRoomStateManager m = newManager();
        m.transitionByEvent(LiveRoomEvent.OnStart.INSTANCE);
        m.transitionByEvent(LiveRoomEvent.OnEnd.INSTANCE.withExtraData(0));
        assertSame(LiveRoomState.Close.INSTANCE, state(m));
        // In Close a new OnStart leaves the state unchanged, and the last recorded side effect is
        // still ActEnd.
        m.transitionByEvent(LiveRoomEvent.OnStart.INSTANCE);
        assertSame(LiveRoomState.Close.INSTANCE, state(m));
        assertEquals(LiveRoomSideEffect.ActEnd.INSTANCE, sideEffects.get(sideEffects.size() - 1));
    }

    @Test
    public void extraDataIsSharedByTheEventObject() {
        LiveRoomEvent first = LiveRoomEvent.OnReConnect.INSTANCE.withExtraData(5L);
        // The second call overwrites the value on the same singleton, so first now reads back 7L
        // as a boxed Long rather than 5L.
        LiveRoomEvent.OnReConnect.INSTANCE.withExtraData(7L);
        assertSame(LiveRoomEvent.OnReConnect.INSTANCE, first);
        assertTrue(first.getExtraData() instanceof Long);
        assertEquals(7L, first.getExtraData());
    }
}
