package org.velbevik;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The phone's network (registered in robolectric.properties): online on Wi-Fi as the default
 * network, and, as a phone does, a default-network callback is told that network and its
 * capabilities at once on registering.
 */
@Implements(ConnectivityManager.class)
public class ShadowPhoneNetwork extends ShadowConnectivityManager {

    public ShadowPhoneNetwork() {
        setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Implementation
    @Override
    protected void registerDefaultNetworkCallback(ConnectivityManager.NetworkCallback callback, Handler handler) {
        super.registerDefaultNetworkCallback(callback, handler);
        Network network = getActiveNetwork();
        if (network != null) {
            callback.onAvailable(network);
            callback.onCapabilitiesChanged(network, getNetworkCapabilities(network));
        }
    }
}
