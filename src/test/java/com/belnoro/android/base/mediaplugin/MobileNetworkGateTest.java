/*
 * Runs the whole app through AppRun, starts an audio from its row, then fakes connectivity changes
 * by calling every registered ConnectivityManager.NetworkCallback with made-up capabilities. A
 * Wi-Fi report leaves the player bar as it was. A cellular report changes the bar and shows a
 * dialog carrying NetWatchPlugin.ALERT_NO_WIFI_PLAY. Tapping that dialog's 允许 option changes the
 * bar back. The helpers find a TextView by text in a view tree and deliver a transport type to the
 * callbacks.
 */
package com.belnoro.android.base.mediaplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.velbevik.AppRun;
import org.velbevik.R;
import org.velbevik.player.ui.PlayTest;

/** The mobile-network gate: a switch to mobile data while playing pauses and asks; the user's yes plays on. */
@RunWith(RobolectricTestRunner.class)
public class MobileNetworkGateTest {

    @Test
    public void playbackPausesOnMobileDataUntilTheUserAllowsIt() throws Exception {
        Activity activity = AppRun.launch();
        PlayTest.inRow(activity, "山城旧事", R.id.rl_audio).performClick();
        // The bar text ending in 暂停 is the state the test waits for after starting the audio.
        AppRun.until(() -> "山城旧事 第一集 暂停".equals(PlayTest.bar(activity)), 30_000);

        // The phone is on Wi-Fi, then leaves it for mobile data: the system tells the app's callback.
        network(NetworkCapabilities.TRANSPORT_WIFI);
        // A Wi-Fi report alone must leave the bar unchanged.
        assertEquals("山城旧事 第一集 暂停", PlayTest.bar(activity));
        network(NetworkCapabilities.TRANSPORT_CELLULAR);
        AppRun.until(() -> "山城旧事 第一集 播放".equals(PlayTest.bar(activity)), 30_000);
        assertEquals("山城旧事 第一集 播放", PlayTest.bar(activity));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        View allow = find(ask.getWindow().getDecorView(), "允许");
        assertTrue(find(ask.getWindow().getDecorView(), NetWatchPlugin.ALERT_NO_WIFI_PLAY) != null);
        // The matched view is the label; the loop climbs its parents to the first clickable one,
        // which takes the click.
        while (!allow.isClickable()) {
            allow = (View) allow.getParent();
        }
        allow.performClick();
        AppRun.until(() -> "山城旧事 第一集 暂停".equals(PlayTest.bar(activity)), 30_000);
        assertEquals("山城旧事 第一集 暂停", PlayTest.bar(activity));
    }

    private static View find(View view, String text) {
        // contentEquals compares against the TextView's CharSequence as it is, so styled text
        // matches as well as plain.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first over children in order, returning the first match; for a view that is not a
        // ViewGroup the loop ends at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void network(int transport) throws InterruptedException {
        // The capabilities carry only the one transport type given.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(caps).addTransportType(transport);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : Shadows.shadowOf(cm).getNetworkCallbacks()) {
            // The network id is transport + 1, so cellular (0) is reported on network 1 and Wi-Fi
            // (1) on network 2.
            callback.onCapabilitiesChanged(ShadowNetwork.newInstance(transport + 1), caps);
        }
        // Gives the app time to react to the callbacks before the caller checks the bar.
        AppRun.pump(1000);
    }
}
