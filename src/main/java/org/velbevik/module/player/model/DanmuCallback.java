/*
 * Reports a danmu post's outcome: success, or failure with server code, data and message.
 */
package org.velbevik.module.player.model;

public interface DanmuCallback {
    void onInputSuccess(boolean isRemoveImage);
    void onInputFailure(String code, String invalid, String message, boolean isRemoveImage);
}
