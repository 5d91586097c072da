/*
 * Deprecated response callback: onSuccess must be implemented, and failures default to doing
 * nothing.
 */
package org.velbevik.http;

@Deprecated
public abstract class OnResponse<T> {
    public abstract void onSuccess(T t, Object extra);

    /**
     * Drops the code and forwards only the message; override this form to see the code.
     */
    public void onFailure(String code, String message) {
        onFailure(message);
    }

    public void onFailure(String message) {
        return;
    }
}
