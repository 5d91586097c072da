/*
 * Receives a payment's outcome; PayManager's own failure paths pass null data.
 */
package com.belnoro.android.support.social.pay;

public interface IPayCallback<T> {

    void onPaySuccess(T data);

    void onPayFailed(T data);

    void onPayCancel(T data);

    void onPayUnKnow(T data);


}
