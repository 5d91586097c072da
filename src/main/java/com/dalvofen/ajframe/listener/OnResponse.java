/*
 * Request callbacks with empty default bodies, so subclasses override only the success or failure
 * forms they use.
 */
package com.dalvofen.ajframe.listener;

import java.util.HashMap;

public abstract class OnResponse<T> {
    /**
     * 请求成功处理
     */
    public void onSuccess(T data) {

    }

    /**
     * 请求成功处理
     */
    public void onSuccess(T data, HashMap<String, Object> meta) {

    }

    /**
     * 请求失败处理
     */
    public void onFailure() {

    }
}
