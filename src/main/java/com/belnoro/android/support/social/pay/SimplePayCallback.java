/*
 * Payment callback with empty bodies, so subclasses override only the outcomes they need and the
 * rest are ignored.
 */
package com.belnoro.android.support.social.pay;

public abstract class SimplePayCallback<T> implements IPayCallback<T> {
    @Override
    public void onPaySuccess(T data) {

    }

    @Override
    public void onPayFailed(T data) {

    }

    @Override
    public void onPayCancel(T data) {

    }

    @Override
    public void onPayUnKnow(T data) {

    }
}
