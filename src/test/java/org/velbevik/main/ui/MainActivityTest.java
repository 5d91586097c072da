package org.velbevik.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.belnoro.android.base.manager.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.velbevik.R;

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

    @Test
    public void guideOpensTheHomePage() {
        Intent firstOpen = new Intent().putExtra("firstOpen", true);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, firstOpen).setup();
        ShadowLooper.idleMainLooper();
        MainActivity activity = controller.get();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout);
        assertTrue(page instanceof HomeFragment);
        assertNotNull(page.getView().findViewById(R.id.home_tabs));
        assertNotNull(activity.findViewById(R.id.play_bar_view));
        // A first install agrees to the privacy clause before the private part of the start runs.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PrivacyClauseDialog"));
        assertFalse(activity.isFinishing());
    }
}
