package org.velbevik.h5.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.feature.login.ui.LoginFragment;
import com.belnoro.media.MediaManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.h5.ExhibitionFragment;
import org.velbevik.search.ui.SearchFragment;

/**
 * A web page from the start: the home tab of tab_type 3 and the pages it pushes. Robolectric's web
 * view runs no script, so the run calls each plugin as the page's script would, with its arguments.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobsTest {

    /** The page's script calls a plugin's action. */
    static void call(CordovaPlugin plugin, String action, Object... args) throws Exception {
        JSONArray list = new JSONArray();
        for (Object arg : args) {
            list.put(arg);
        }
        assertTrue(action, plugin.execute(action, list, new CallbackContext(action, plugin.webView)));
        AppRun.pump(1500);
    }

    static ExhibitionFragment shownPage(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ExhibitionFragment && f.isResumed()) {
                return (ExhibitionFragment) f;
            }
            ExhibitionFragment inner = f.isAdded() ? shownPage(f.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void theWebTabsBridgeReachesTheApp() throws Exception {
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "活动");
        ExhibitionFragment tab = shownPage(((FragmentActivity) activity).getSupportFragmentManager());
        assertTrue(tab.pluginExtends != null && tab.pluginHeader != null && tab.pluginPlayer != null);
        // A page that did not fail shows no reload hint.
        assertFalse(AppRun.texts(activity).contains("点击重新加载"));

        // The title bar takes the page's title.
        call(tab.pluginHeader, "setSetting", "{\"title\":\"春日音乐节\",\"left\":[],\"right\":[]}");
        assertTrue(AppRun.texts(activity).contains("春日音乐节"));

        // The page pushes another page, which opens a schema and the login.
        call(tab.pluginExtends, "push", "https://m.app.example/event/detail.html");
        Fragment detail = Pages.top(activity);
        assertTrue(detail instanceof ExhibitionFragment && detail != tab);
        CordovaFragment page = (CordovaFragment) detail;
        call(page.pluginExtends, "schemaPush", "belnoro://wireless/toSearch?keyword=%E7%94%B5%E5%8F%B0");
        assertTrue(Pages.top(activity) instanceof SearchFragment);
        Pages.top(activity).requireActivity().onBackPressed();
        AppRun.pump(1000);
        call(page.pluginExtends, "login");
        assertTrue(Pages.top(activity) instanceof LoginFragment);

        // The page plays a voice in the app's player.
        call(page.pluginPlayer, "playBBS", "201", "潮汐的声音");
        AppRun.until(() -> MediaManager.sharedInstance().getMediaContext().mediaAgent instanceof VoiceAgent, 60000);
        assertTrue(MediaManager.sharedInstance().getMediaContext().mediaAgent instanceof VoiceAgent);
        assertEquals("201", ((VoiceAgent) MediaManager.sharedInstance().getMediaContext().mediaAgent).getPhIds());
    }
}
