package com.belnoro.android.support.http.interceptor;

import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.bean.Result;

/**
 * Sees every successful result before the request's callback does.
 */
public interface ResponseInterceptor {
	/**
	 * @return true when the result is consumed here, so the request's callback is skipped
	 */
	boolean interceptOnResponse(BaseCallback<?> callback, Result<?> result);
}
