/*
 * Handles the car connect and disconnect broadcast actions by reading the protocol int extra,
 * which defaults to 0 when it is absent. Any other action does nothing.
 */
package org.velbevik.feature.rongyao.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ConnectHonorReceiver : BroadcastReceiver() {

    companion object {
        const val CAR_CONNECTED = "honor.auto.action.CAR_CONNECTED"
        const val CAR_DISCONNECTED = "honor.auto.action.CAR_DISCONNECTED"
        const val PROTOCOL = "protocol"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent!!.action) {
            CAR_CONNECTED, CAR_DISCONNECTED -> {
                intent.getIntExtra(PROTOCOL, 0)
            }
            else -> {}
        }
    }
}
