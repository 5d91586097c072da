/*
 * Brings the app to the state where its routes are loaded, then opens pages by schema and by
 * ARouter path. start goes from launcher to guide to the main activity, ticks and agrees the
 * privacy dialog, and then waits for PathRouter's private isInitialized flag to turn true. top
 * idles the main looper before it reads the app's NavigationStack, so pending fragment work is
 * done before the check. The search test checks that the keyword reaches the page; the other test
 * checks that each path in the list builds a Fragment.
 */
package org.velbevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belnoro.android.base.manager.PathRouter;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.velbevik.R;
import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.main.ui.GuidePageActivity;
import org.velbevik.main.ui.MainActivity;
import org.velbevik.search.ui.SearchFragment;

/** The route tables, as the app loads them once the privacy clause is agreed. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    static {
        // As StartApp: the phone's VM, so Retrofit answers on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** Launcher, the guide's enter button, then the privacy clause ticked and agreed; the router started. */
    public static MainActivity start() throws Exception {
        // setup takes the activity through create, start and resume; anything it starts is only
        // recorded, so next builds that activity from the recorded intent.
        Activity launched = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity guide = next(launched, GuidePageActivity.class);
        guide.findViewById(R.id.view_enter).performClick();
        MainActivity activity = (MainActivity) next(guide, MainActivity.class);
        // The privacy dialog is found by its fragment tag on the second MainActivity, not the
        // launched one.
        Fragment privacy = activity.getSupportFragmentManager().findFragmentByTag("PrivacyClauseDialog");
        // The clause is ticked before agree is tapped, the same order start's comment gives.
        privacy.getView().findViewById(R.id.iv_read_image).performClick();
        privacy.getView().findViewById(R.id.privacy_agree).performClick();
        java.lang.reflect.Field started = PathRouter.class.getDeclaredField("isInitialized");
        started.setAccessible(true);
        // The flag is private and may turn true later, so it is polled at most 200 times 50 ms,
        // about 10 s, and the loop stops as soon as it is set.
        for (int i = 0; i < 200 && !started.getBoolean(PathRouter.INSTANCE); i++) {
            Thread.sleep(50);
        }
        // This assertion fails start when the router did not come up within the wait.
        assertTrue(started.getBoolean(PathRouter.INSTANCE));
        return activity;
    }

    private static Activity next(Activity from, Class<? extends Activity> started) {
        // Idling first runs posted work, so a startActivity queued on the looper is recorded
        // before it is read.
        ShadowLooper.idleMainLooper();
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(started, intent).setup().get();
        // Idles again so work the new activity posted during setup has run before its views are
        // used.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The page on top of the app's navigation stack. */
    public static Fragment top(FragmentActivity activity) {
        ShadowLooper.idleMainLooper();
        // Reads the fragment of the current entry of the app's own stack, not the
        // FragmentManager's.
        return NavigationStack.getInstance(activity).getCurrentNavigationInfo().getFragment();
    }

    @Test
    public void aSearchSchemaOpensTheSearchPageWithItsKeyword() throws Exception {
        MainActivity activity = start();
        // The router's autowired service must resolve, since the search page's keyword arrives
        // through an @Autowired field.
        assertNotNull(ARouter.getInstance().build("/arouter/service/autowired").navigation());

        // schemaResponse returns true when it handles the link.
        assertTrue(SchemaPath.schemaResponse(activity, "belnoro://wireless/toSearch?keyword=%E7%94%B5%E5%8F%B0"));
        Fragment page = top(activity);
        assertTrue(page instanceof SearchFragment);
        // The keyword reaches the page through its @Autowired field, and the page shows it.
        assertEquals("电台", ((TextView) page.getView().findViewById(R.id.tv_search_hint)).getText().toString());
    }

    @Test
    public void everyPathTheCodeBuildsOpensAPage() throws Exception {
        start();
        // Each path is passed as the assertion message, so a failure names the path that built no
        // Fragment.
        String[] paths = {"/app/toLink", "/app/toThirdHtml", "/app/toBrandHome", "/app/ParentTopicFragment",
                "/app/toCommonTopic", "/app/toBrandTopic", "/app/toTopicLive", "/app/toAudioDetailNew",
                "/app/toAudioLibraryDetail", "/app/toAudioSplitList", "/app/toFeeAudio", "/app/toAudioClip",
                "/app/toFullPlayer", "/app/toVideoFull", "/app/toPaidResourcePlayer", "/app/toHotRadio",
                "/app/toHotRadioFlow", "/app/toLive", "/app/toAllLiveList", "/app/createLiveRoom", "/app/toSearch",
                "/app/toElderSearch", "/app/toVoiceClassification", "/app/toAlbumClassification",
                "/app/toProgramClassification", "/app/toNick", "/app/toUserAgeGender", "/app/toBindUnion",
                "/app/toMobileAuthentication", "/user/LoginFragment", "/user/toAccountManagement",
                "/player/AudioTextFragment", "/brand/ParentBrandHomeFragment", "/topic/ParentTopicFragment",
                "/content/toAudioLibraryDetail", "/mine/toMessage", "/mine/toReport", "/login/LoginFragment", "/app/toViewHistory"};
        for (String path : paths) {
            assertTrue(path, ARouter.getInstance().build(path).navigation() instanceof Fragment);
        }
        // A program's schema (as the content info row builds it) opens the brand home.
        assertTrue(ARouter.getInstance().build("/brand/toProgram").navigation() instanceof ParentBrandHomeFragment);
    }
}
