/*
 * Watches network connectivity and turns each change into callbacks on up to four optional
 * listeners. On Android M and above it registers a lambda with NetConnectManager that maps a
 * ConnectType into a ReactiveNetwork Connectivity. Below M it subscribes to ReactiveNetwork on the
 * io scheduler and delivers events on the main thread. Both paths end in onNetStatusChange, which
 * drops the first event and then calls either the offline listener or the online listener plus one
 * type listener. Listeners are set through chainable setters before observeConnectivity is called,
 * and onDestroy unregisters everything and clears them.
 */
package com.belnoro.android.base.utils

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import com.belnoro.android.base.common.BasePresenter
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.manager.ErrorReport
import com.github.pwittchen.reactivenetwork.library.Connectivity
import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class NetworkPresenter : BasePresenter {

    private var onMobileToWifiListener : OnMobileToWifiListener? = null
    /**
     * Returns this so the setters can be chained.
     */
    fun setOnMobileToWifiListener(listener : OnMobileToWifiListener) : NetworkPresenter {
        this.onMobileToWifiListener = listener
        return this
    }
    private var onWifiToMobileListener : OnWifiToMobileListener? = null
    fun setOnWifiToMobileListener(listener: OnWifiToMobileListener) : NetworkPresenter {
        this.onWifiToMobileListener = listener
        return this
    }
    private var onlineListener : OnOnlineListener? = null
    fun setOnOnlineListener(listener: OnOnlineListener) : NetworkPresenter {
        this.onlineListener = listener
        return this
    }
    private var offlineListener : OnOfflineListener? = null
    fun setOnOfflineListener(listener: OnOfflineListener) : NetworkPresenter {
        this.offlineListener = listener
        return this
    }

    private var connectivitySubscription: Subscription? = null
    /**
     * Set to false by the first event and never reset, so calling observeConnectivity again on the
     * same instance reports its first event.
     */
    private var isFirstState : Boolean = true

    /**
     * 监听网络
     */
    fun observeConnectivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetConnectManager.addNetTypeChangeListener(netChangeMethod)
            }
        } else {
            // Below M the current activity from AppManager is used as the context; if there is
            // none, nothing is subscribed and no callbacks arrive.
            val context = AppManager.getInstance().currentActivity
            if (context != null) {
                connectivitySubscription = ReactiveNetwork.observeNetworkConnectivity(context)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Subscriber<Connectivity>() {
                            // Errors are only reported; under Rx rules the Subscriber receives no
                            // further events after onError.
                            override fun onError(e: Throwable?) {
                                if (e != null) {
                                    ErrorReport.reportCustomError(e)
                                }
                            }

                            override fun onCompleted() {
                            }

                            override fun onNext(connectivity: Connectivity) {
                                onNetStatusChange(connectivity)
                            }
                        })
            }
        }
    }

    /**
     * Kept in a field so onDestroy can pass the same function instance to
     * removeNetStatusChangeListener. Wifi maps to a CONNECTED TYPE_WIFI value, Mobile to a
     * CONNECTED TYPE_MOBILE value, and any other ConnectType to Connectivity.create() with the
     * library defaults.
     */
    private val netChangeMethod : (ConnectType) -> Unit = {
        onNetStatusChange(if (it.value == ConnectType.Wifi.value) {
            Connectivity.create(NetworkInfo.State.CONNECTED, ConnectivityManager.TYPE_WIFI, "WIFI")
        } else if (it.value == ConnectType.Mobile.value) {
            Connectivity.create(NetworkInfo.State.CONNECTED, ConnectivityManager.TYPE_MOBILE, "MOBILE")
        } else {
            Connectivity.create()
        })
    }

    /**
     * 网络状态变化后的事件回调
     */
    private fun onNetStatusChange(connectivity: Connectivity) {
        // The first event is swallowed, so the state present when observing starts does not
        // trigger any listener.
        if (isFirstState) {
            isFirstState = false
            return
        }
        // Any state other than DISCONNECTED, for example CONNECTING, is treated as online.
        if (connectivity.state == NetworkInfo.State.DISCONNECTED) {
            offlineListener?.onOffline(connectivity)
        } else {
            onlineListener?.onOnline(connectivity)
            // Every online event also fires one type listener, whatever the previous type was:
            // TYPE_MOBILE goes to onWifiToMobile, and any other type, such as TYPE_WIFI, goes to
            // onMobileToWifi.
            if (connectivity.type == ConnectivityManager.TYPE_MOBILE) {
                onWifiToMobileListener?.onWifiToMobile(connectivity)
            } else {
                onMobileToWifiListener?.onMobileToWifi(connectivity)
            }
        }
    }

    override fun onResume() {

    }

    /**
     * Unregisters the M+ callback, ends the ReactiveNetwork subscription if one exists, and drops
     * the listener references so they are no longer held.
     */
    override fun onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetConnectManager.removeNetStatusChangeListener(netChangeMethod)
        }
        safelyUnsubscribe(connectivitySubscription)
        offlineListener = null
        onlineListener = null
        onWifiToMobileListener = null
        onMobileToWifiListener = null
    }

    /**
     * Skips a null subscription, as on the M+ path or when no activity was available, and one that
     * is already unsubscribed.
     */
    private fun safelyUnsubscribe(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    interface OnOfflineListener{
        fun onOffline(connectivity : Connectivity)
    }

    interface OnOnlineListener{
        fun onOnline(connectivity : Connectivity)
    }

    interface OnWifiToMobileListener{
        fun onWifiToMobile(connectivity: Connectivity)
    }

    interface OnMobileToWifiListener{
        fun onMobileToWifi(connectivity: Connectivity)
    }
}
