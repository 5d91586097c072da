package org.velbevik.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belnoro.android.base.manager.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The start: the app's Application, then the launcher activity, as the phone runs them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstInstallGoesToTheGuide() {
        assertTrue(AppManager.getInstance().isFirstInstall());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
