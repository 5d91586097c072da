package org.velbevik.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.h5.ExhibitionFragment;
import org.velbevik.main.ui.MainActivity;
import org.velbevik.search.ui.SearchFragment;

/** Push notices tapped while the app runs: the pop-up activity hands them to the main page. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /** The push host opens the pop-up activity with the notice; the phone hands the started main page on. */
    static void tapNotice(Activity main, String extraMap) throws Exception {
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), PopupPushActivity.class)
                .putExtra("title", "今晚的节目").putExtra("summary", "点击收听").putExtra("extraMap", extraMap);
        Activity popup = Robolectric.buildActivity(PopupPushActivity.class, notice).setup().get();
        assertTrue(popup.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is singleTask: the running one gets the intent.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, next);
        AppRun.pump(1500);
    }

    @Test
    public void aTappedNoticeOpensThePageItsOpenTypeNames() throws Exception {
        Activity main = AppRun.launch();
        tapNotice(main, "{\"open_type\":\"4\",\"url\":\"https://m.app.example/event/push.html\",\"pushid\":\"p1\"}");
        AppRun.until(() -> Pages.top(main) instanceof ExhibitionFragment, 60000);
        Fragment page = Pages.top(main);
        assertTrue(page instanceof ExhibitionFragment);

        tapNotice(main, "{\"open_type\":\"9\",\"schema\":\"belnoro://wireless/toSearch?keyword=news\",\"pushid\":\"p2\"}");
        AppRun.until(() -> Pages.top(main) instanceof SearchFragment, 60000);
        assertTrue(Pages.top(main) instanceof SearchFragment);
    }
}
