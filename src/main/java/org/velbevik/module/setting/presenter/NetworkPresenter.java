/*
 * Watches device connectivity through ReactiveNetwork, doing the work on an io thread and
 * delivering each change on the Android main thread. Each change is classified as offline, mobile
 * or otherwise connected, and whichever listeners were set through the chainable setters are
 * notified. Each change also feeds a counter that detects frequent switching. onDestroy
 * unsubscribes and drops the listeners and context, so observeConnectivity must be called before
 * it.
 */
package org.velbevik.module.setting.presenter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork;

import java.util.ArrayList;

import org.velbevik.activity.MyApplication;
import org.velbevik.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NetworkPresenter implements BasePresenter {

    private OnOfflineListener mOfflineListener;
    private OnOnlineListener mOnlineListener;
    private OnWifiConnectedListener mOnWifiConnectedListener;
    private OnNetChangeFrequentlyListener mOnNetChangeFrequentlyListener;

    public NetworkPresenter setOnWifiConnectedListener(OnWifiConnectedListener onWifiConnectedListener) {
        this.mOnWifiConnectedListener = onWifiConnectedListener;
        return this;
    }

    public NetworkPresenter setOnOnlineListener(OnOnlineListener onlineListener) {
        this.mOnlineListener = onlineListener;
        return this;
    }

    public NetworkPresenter setOnOfflineListener(OnOfflineListener offlineListener) {
        this.mOfflineListener = offlineListener;
        return this;
    }

    public NetworkPresenter setOnNetChangeFrequentlyListener(OnNetChangeFrequentlyListener onNetChangeFrequentlyListener) {
        this.mOnNetChangeFrequentlyListener = onNetChangeFrequentlyListener;
        return this;
    }

    /**
     * Taken from the application when the presenter is constructed.
     */
    private Context mContext = MyApplication.getInstance().getApplicationContext();

    public void observeConnectivity() {
        connectivitySubscription = ReactiveNetwork.observeNetworkConnectivity(mContext)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Connectivity>() {
                    @Override
                    public void call(Connectivity connectivity) {
                        onNetStatusChange();

                        // Any connected type other than mobile counts as wifi here.
                        boolean offline = connectivity.getState() == NetworkInfo.State.DISCONNECTED;
                        boolean fourG = connectivity.getType() == ConnectivityManager.TYPE_MOBILE;
                        boolean wifi = !(offline || fourG);

                        if (mOnWifiConnectedListener != null) {
                            // Called for every event, and onWifiTo4G follows only when connected
                            // on mobile.
                            mOnWifiConnectedListener.onWifiConnected(wifi);
                            if (!offline) {
                                if (fourG) {
                                    mOnWifiConnectedListener.onWifiTo4G();
                                }
                            }
                        }

                        if (offline) {
                            if (mOfflineListener != null) {
                                mOfflineListener.onOffline();
                            }
                        } else {
                            if (mOnlineListener != null) {
                                mOnlineListener.onOnline();
                            }
                        }
                    }
                });
    }
    
    /**
     * Timestamps of recent changes, recorded only while a frequent-change listener is set.
     */
    private ArrayList<Long> netStatusChangeTimes = new ArrayList<>();
    private boolean isGetcurrentState = true;
    private void onNetStatusChange() {
        if(mOnNetChangeFrequentlyListener!=null){
            // The first event seen with a listener set is skipped and not recorded.
            if (isGetcurrentState) {
                isGetcurrentState = false;
            } else if (netStatusChangeTimes.size() < 4) {
                netStatusChangeTimes.add(System.currentTimeMillis());
            } else {
                long currentTime = System.currentTimeMillis();
                // With four or more stored times, each change is compared against the
                // second-to-last one. After times t1..t4, a change at t5 is measured from t3, so
                // three changes within 180 seconds fire the listener and reset the history.
                // Otherwise the list keeps growing.
                long oldTime = netStatusChangeTimes.get(netStatusChangeTimes.size() - 2);
                // Integer division means a gap of 179999 ms counts as 179 seconds and still fires.
                if ((currentTime - oldTime) / 1000 < 180) {
                    netStatusChangeTimes.clear();
                    mOnNetChangeFrequentlyListener.onNetChangeFrequently();
                } else {
                    netStatusChangeTimes.add(currentTime);
                }
            }
        }
    }

    private Subscription connectivitySubscription;


    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        safelyUnsubscribe(connectivitySubscription);
        this.mOnWifiConnectedListener = null;
        this.mOfflineListener = null;
        this.mOnlineListener = null;
        this.mOnNetChangeFrequentlyListener = null;
        this.mContext = null;
    }

    private void safelyUnsubscribe(Subscription subscription) {
        // Skips null and already unsubscribed subscriptions.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public interface OnWifiConnectedListener {
        void onWifiConnected(boolean connected);

        void onWifiTo4G();
    }

    public interface OnOnlineListener {
        void onOnline();
    }

    public interface OnOfflineListener {
        void onOffline();
    }

    public interface OnNetChangeFrequentlyListener {
        void onNetChangeFrequently();
    }
}
