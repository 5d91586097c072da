/*
 * Base model wrapping a service of type T. call forwards a URL, a callback and arguments to the
 * service's call2. The cancel helpers stop a Retrofit Call or an Rx Subscription that is still
 * active. Every service operation is skipped while mService is null, which subclasses are expected
 * to set.
 */
package com.belnoro.android.base.common;

import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;

import retrofit2.Call;

import rx.Subscription;

public abstract class BaseModel<T extends BaseServiceImpl> {

    protected T mService;

    protected void call(String url, AjCallback ajCallback, Object... args) {
        if (mService != null) {
            mService.call2(url, ajCallback, args);
        }
    }

    /**
     * Sends the request with a null callback and then calls removeCall for the same url right
     * away.
     */
    protected void callWithoutCancel(String url, Object... args) {
        if (mService != null) {
            mService.call2(url, null, args);
            mService.removeCall(url);
        }
    }

    public void cancelAll() {
        if (mService != null)
            mService.cancelAll();
    }

    protected void cancel(Call mCall) {
        // A null call or one that is already cancelled is left untouched.
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
    }

    protected void cancel(Subscription mSubscription){
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
