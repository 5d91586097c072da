package org.velbevik.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.belnoro.android.base.manager.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.velbevik.R;

/** The start: the app's Application, then the launcher activity, as the phone runs them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The activity that a finishing activity started, started in its turn. */
    private static Activity next(Activity from, Class<? extends Activity> expected) {
        ShadowLooper.idleMainLooper();
        assertTrue(from.isFinishing());
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void firstInstallGoesThroughTheGuideToTheHomePage() {
        assertTrue(AppManager.getInstance().isFirstInstall());
        Activity launched = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity guide = next(launched, GuidePageActivity.class);
        guide.findViewById(R.id.view_enter).performClick();
        MainActivity activity = (MainActivity) next(guide, MainActivity.class);

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout);
        assertTrue(page instanceof HomeFragment);
        assertNotNull(page.getView().findViewById(R.id.home_tabs));
        assertNotNull(activity.findViewById(R.id.play_bar_view));
        // A first install agrees to the privacy clause before the private part of the start runs.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PrivacyClauseDialog"));
        assertFalse(activity.isFinishing());
    }
}
