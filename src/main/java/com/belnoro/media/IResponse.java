/*
 * Asynchronous result callback: onSuccess with a value, or onFailure with an Error.
 */
package com.belnoro.media;

public interface IResponse<T> {

    void onSuccess(T response);

    void onFailure(Error error);

}
