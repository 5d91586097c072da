/*
 * Checks how the one-key login manager ties itself to the activity that started it. Destroying
 * another activity keeps the starter as its context, while destroying the starter clears it and
 * drops the listener. A pop completes the listener at most once.
 */
package com.belnoro.android.feature.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginOneKeyManagerTest {

    @Test
    public void destroyOfAnotherActivityKeepsTheLoginPage_destroyOfItsOwnLetsGo() {
        Activity starter = Robolectric.buildActivity(Activity.class).create().get();
        Activity other = Robolectric.buildActivity(Activity.class).create().get();
        LoginOneKeyManager manager = new LoginOneKeyManager();
        // A one-element array lets the lambda record the call, since a captured local must be
        // effectively final.
        final boolean[] completed = {false};
        manager.tryLoginOneKey(starter, () -> completed[0] = true);

        manager.handleDestroy(other);
        assertSame(starter, manager.getMContext());

        manager.handleDestroy(starter);
        assertNull(manager.getMContext());
        // The listener was let go with the page, so a late pop completes nothing.
        manager.pop();
        assertFalse(completed[0]);
    }

    @Test
    public void popCompletesOnce() {
        LoginOneKeyManager manager = new LoginOneKeyManager();
        final int[] count = {0};
        // A null starter is accepted here; the second pop must not call the listener again.
        manager.tryLoginOneKey(null, () -> count[0]++);
        manager.pop();
        manager.pop();
        assertTrue(count[0] == 1);
    }
}
