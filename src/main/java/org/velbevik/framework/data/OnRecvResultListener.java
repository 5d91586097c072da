/*
 * Callback that receives a request's Result together with the ResultToken that identifies the
 * request.
 */
package org.velbevik.framework.data;

public interface OnRecvResultListener {

    void onRecvResult(Result<?> result, ResultToken resultToken);
}
