/*
 * Callback base with empty defaults, so subclasses override only what they need; the two-argument
 * onFailure falls back to the no-argument one.
 */
package com.belnoro.android.support.frame.listener;

import java.util.HashMap;

public abstract class OnResponse<T> {

    public void onSuccess(T obj, HashMap<String, Object> params) {

    }

    public void onSuccess(T obj) {

    }

    public void onFailure() {

    }

    public void onFailure(String errCode, String errMsg) {
        onFailure();
    }
}
