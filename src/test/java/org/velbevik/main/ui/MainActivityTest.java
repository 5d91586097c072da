package org.velbevik.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.belnoro.android.base.input.presenter.TextSizeManager;
import com.belnoro.android.base.manager.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velbevik.AppRun;
import org.velbevik.R;

/** The start: the app's Application, then the launcher activity, as the phone runs them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstInstallGoesThroughTheGuideToTheHomePage() throws Exception {
        assertTrue(AppManager.getInstance().isFirstInstall());
        // AppRun: the launcher, the guide's enter button and the privacy clause agreed by the user.
        Activity activity = AppRun.launch();
        assertTrue(activity instanceof MainActivity);
        Fragment page = ((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragmentLayout);
        assertTrue(page instanceof HomeFragment);
        assertNotNull(page.getView().findViewById(R.id.home_tabs));
        assertNotNull(activity.findViewById(R.id.play_bar_view));
        // The privacy clause was shown over it; agreed, it is closed and the install no longer a first one.
        assertNull(((MainActivity) activity).getSupportFragmentManager().findFragmentByTag("PrivacyClauseDialog"));
        assertFalse(AppManager.getInstance().isFirstInstall());
        assertFalse(activity.isFinishing());
    }

    @Test
    @Config(fontScale = 1.1f)
    public void firstStartTakesTheSystemFontSize() {
        // The phone's font is set 10% larger: the app's first start stores its text size two 5% steps up.
        assertEquals(2, TextSizeManager.getInstance().getTextSizeSet());
        assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("textSize", Context.MODE_PRIVATE).getInt("size", 0));
    }
}
