/*
 * Keeps one process-wide default-network callback and a list of listeners. The callback turns
 * capabilities into a ConnectType, update drops a repeat of the last type, and each change is
 * posted to the main looper, where the registered listeners are called in turn. Nothing is
 * reported until init has run, and later calls to init return early.
 */
package com.belnoro.android.base.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.RequiresApi
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Watches the default network (API 23 on) and tells its listeners, on the main thread, the type the
 * callback reports on registering and each time it changes between [ConnectType.Wifi], [ConnectType.Mobile] and [ConnectType.None].
 */
object NetConnectManager {

    /**
     * The copy-on-write list lets listeners be added or removed from any thread, even while a
     * posted loop is iterating over them.
     */
    private val listeners = CopyOnWriteArrayList<(ConnectType) -> Unit>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Since currentType starts as None, a first report of None is dropped, and listeners hear
     * nothing until a network appears.
     */
    @Volatile
    private var currentType: ConnectType = ConnectType.None

    private var initialized = false

    @RequiresApi(Build.VERSION_CODES.M)
    fun init(context: Context) {
        if (initialized) return
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        // The flag is set only after a manager is found, so a failed lookup lets a later call try
        // again.
        initialized = true
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                update(typeOf(capabilities))
            }

            override fun onLost(network: Network) {
                update(ConnectType.None)
            }
        })
    }

    fun addNetTypeChangeListener(listener: (ConnectType) -> Unit) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeNetStatusChangeListener(listener: (ConnectType) -> Unit) {
        listeners.remove(listener)
    }

    private fun update(type: ConnectType) {
        if (type == currentType) return
        currentType = type
        // Each post carries its own type, so listeners get the changes in order even after
        // currentType has moved on.
        mainHandler.post { listeners.forEach { it(type) } }
    }

    private fun typeOf(capabilities: NetworkCapabilities?): ConnectType = when {
        capabilities == null -> ConnectType.None
        // Wifi is tested first, so a network with both transports counts as Wifi. Transports other
        // than wifi and cellular give None.
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectType.Wifi
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectType.Mobile
        else -> ConnectType.None
    }
}
