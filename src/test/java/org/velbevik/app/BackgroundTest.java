package org.velbevik.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.feature.mine.favorite.ui.MyFavorListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velbevik.AppRun;
import org.velbevik.R;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StandIn;

/** What the start sets going in the background: statistics and listen logs. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    static {
        // Set in the class's static block, so the property is in place before the test's launch
        // loads any library that reads it.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** The phone's network as the app's plain connections ask it: each address they open. */
    static final class Network extends ProxySelector {
        /**
         * Connection threads append to this list while the test thread streams over it; a
         * copy-on-write list lets both happen without a lock.
         */
        final List<URI> opened = new CopyOnWriteArrayList<>();

        @Override
        public List<Proxy> select(URI uri) {
            opened.add(uri);
            // Every connection still goes direct; the selector only records the address.
            return List.of(Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        }

        long sendsTo(String host) {
            // The host must match exactly, and every opening counts, so two sends of the same URI
            // give 2.
            return opened.stream().filter(u -> host.equals(u.getHost())).count();
        }
    }

    @Test
    public void aTapIsCollectedAndSentToTheStatRootAgainUntilItGoes() throws Exception {
        Network network = new Network();
        ProxySelector phone = ProxySelector.getDefault();
        // The default selector is shared by the whole JVM, so the phone's own selector is put back
        // in finally, even when the wait fails, before the assertion runs.
        ProxySelector.setDefault(network);
        try {
            tapAndWait(network);
        } finally {
            ProxySelector.setDefault(phone);
        }
        // The message lists every opened URI, so a failure shows where the app did send.
        assertTrue(network.opened.toString(), network.sendsTo("stat.velbevik.example") >= 2);
    }

    private static void tapAndWait(Network network) throws Exception {
        Activity home = AppRun.launch();
        // The user opens their favourites (a link to the page) and taps its back button.
        assertTrue(SchemaPath.schemaResponse(home, "belnoro://wireless/toMyFavorite"));
        // The page is pushed after the schema call returns, so this polls; top idles the main
        // looper on each try.
        AppRun.until(() -> RoutesTest.top((FragmentActivity) home) instanceof MyFavorListFragment, 60000);
        Fragment page = RoutesTest.top((FragmentActivity) home);
        assertTrue(page instanceof MyFavorListFragment);
        page.getView().findViewById(R.id.left_btn).performClick();
        // The stat root is not reachable here: the package is sent, and sent again 5 s later.
        AppRun.until(() -> network.sendsTo("stat.velbevik.example") >= 2, 60000);
    }

    @Test
    public void listenLogsReachTheServerWhileAStationPlays() throws Exception {
        AppRun.launch();
        StandIn server = AppRun.server();
        // The car activity is built straight from its class with the isHonorAutoMode extra, not
        // reached through the phone UI.
        Activity car = Robolectric.buildActivity(org.velbevik.feature.rongyao.main.MainActivity.class,
                new Intent().putExtra("isHonorAutoMode", true)).setup().get();
        AppRun.pump(1500);
        AppRun.tap(car, "听广播");
        AppRun.tap(car, "青禾交通广播");
        AppRun.until(() -> !server.store.where("audioStatusLogs", "phId", "3").isEmpty(), 60000);
        assertFalse(server.store.where("audioStatusLogs", "phId", "3").isEmpty());
    }
}
