/*
 * Callback interface with a single no-argument backEvent method.
 */
package org.velbevik.event;

/**
 * 返回上级事件
 */
public interface BackEventListener {
    public void backEvent();
}
