/*
 * Two argument-less callbacks, cancel and confirm, for a pending result.
 */
package com.velbevik.camera.listener;

public interface TypeListener {
    //取消
    void cancel();

    //确认
    void confirm();
}
