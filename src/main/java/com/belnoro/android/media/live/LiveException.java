/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.belnoro.android.media.live;

/**
 * Description: 直播异常类
 */
public class LiveException extends RuntimeException {

    public LiveException(String message) {
        super(message);
    }
}
