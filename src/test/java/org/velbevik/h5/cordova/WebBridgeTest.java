/*
 * Starts the main activity, routes a plain https address through SchemaPath, and checks that the
 * page left on top is an ExhibitionFragment whose four plugin fields are all set.
 */
package org.velbevik.h5.cordova;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.belnoro.android.base.router.SchemaPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velbevik.app.RoutesTest;
import org.velbevik.h5.ExhibitionFragment;
import org.velbevik.main.ui.MainActivity;

/** A web page opened from the app gets the bridge's plugins that res/xml/config.xml names. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @Test
    public void aWebPageGetsItsFourPlugins() throws Exception {
        MainActivity activity = RoutesTest.start();
        // The address must be accepted, with true returned, before the page is read from the top
        // of the stack.
        assertTrue(SchemaPath.schemaResponse(activity, "https://m.example.org/page.html"));
        Fragment page = RoutesTest.top(activity);
        assertTrue(page instanceof ExhibitionFragment);
        // The cast only reaches the plugin fields; it throws ClassCastException if the page is not
        // a CordovaFragment, failing the test.
        CordovaFragment web = (CordovaFragment) page;
        assertNotNull(web.pluginHeader);
        assertNotNull(web.pluginPlayer);
        assertNotNull(web.pluginRecorder);
        assertNotNull(web.pluginExtends);
    }
}
