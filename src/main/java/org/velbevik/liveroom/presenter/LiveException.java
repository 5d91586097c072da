/*
 * Unchecked exception for live room failures that carries only a message.
 */
package org.velbevik.liveroom.presenter;

public class LiveException extends RuntimeException {
    public LiveException(String detailMessage) {
        super(detailMessage);
    }
}
