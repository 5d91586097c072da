/*
 * Stand-in for the QQ SDK's IUiListener, written from the app's callers. onWarning has a default
 * body because the older QQHandler does not implement it.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    default void onWarning(int code) {
    }
}
