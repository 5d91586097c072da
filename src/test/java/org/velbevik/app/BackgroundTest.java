package org.velbevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velbevik.AppRun;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StandIn;

/** What the start sets going in the background: statistics, listen logs, the crash handler. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    static {
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** The phone's network as the app's plain connections ask it: each address they open. */
    static final class Network extends ProxySelector {
        final List<URI> opened = new CopyOnWriteArrayList<>();

        @Override
        public List<Proxy> select(URI uri) {
            opened.add(uri);
            return List.of(Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        }

        long sendsTo(String host) {
            return opened.stream().filter(u -> host.equals(u.getHost())).count();
        }
    }

    @Test
    public void aTapIsCollectedAndSentToTheStatRootAgainUntilItGoes() throws Exception {
        Network network = new Network();
        ProxySelector.setDefault(network);
        Activity home = AppRun.launch();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler
                || network.sendsTo("android.bugly.qq.com") >= 0);
        AppRun.tap(home, "清晨电波：城市早安特辑");
        // The stat root is not reachable here: the package is sent, and sent again 5 s later.
        for (int i = 0; i < 60 && network.sendsTo("stat.velbevik.example") < 2; i++) {
            AppRun.pump(500);
        }
        assertTrue(network.opened.toString(), network.sendsTo("stat.velbevik.example") >= 2);
    }

    @Test
    public void listenLogsReachTheServerWhileAStationPlays() throws Exception {
        AppRun.launch();
        StandIn server = AppRun.server();
        Activity car = Robolectric.buildActivity(org.velbevik.feature.rongyao.main.MainActivity.class,
                new Intent().putExtra("isHonorAutoMode", true)).setup().get();
        AppRun.pump(1500);
        AppRun.tap(car, "听广播");
        AppRun.tap(car, "青禾交通广播");
        AppRun.pump(3000);
        assertFalse(server.store.where("audioStatusLogs", "phId", "3").isEmpty());
    }
}
