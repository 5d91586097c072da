/*
 * Default presenter holding a Context and an optional Rx subscription. onResume does nothing.
 * onDestroy unsubscribes any live subscription and then drops the Context so the presenter no
 * longer holds it.
 */
package com.belnoro.android.base.common;

import android.content.Context;

import rx.Subscription;

public abstract class BasePresenterImpl implements BasePresenter {

    protected Subscription mSubscription;
    public Context mContext;

    public BasePresenterImpl(Context context){
        mContext = context;
    }

    @Override
    public void onResume(){

    }

    @Override
    public void onDestroy() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mContext = null;
    }
}
