/*
 * Result callback: success passes a value of type T, and failure passes an Error.
 */
package com.belnoro.android.media.player;

public interface IResponse<T> {
    void onSuccess(T t);

    void onFailure(Error e);
}
