/*
 * Callback with no arguments, invoked to respond to a click.
 */
package org.velbevik.callback;

/**
 * 文件名：ClockUICallback.java
 * 描述：点击响应事件
 */
public interface ClockUICallback {
    void callBack();
}
