/*
 * Hook that receives an operation TYPE and its MediaContext before that operation and returns a
 * boolean.
 */
package com.belnoro.android.media.player;

public interface IInterceptor {
    enum TYPE {
        GET_DATA,
        PLAY, SEEK,
        PAUSE, STOP, RESUME
    }

    boolean onBefore(TYPE type, MediaContext media);
}
