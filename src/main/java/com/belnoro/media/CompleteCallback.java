/*
 * Single-method callback that receives a finished value of type T.
 */
package com.belnoro.media;

public interface CompleteCallback<T> {
    void onComplete(T mediaContext);
}
