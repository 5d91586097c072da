package com.belnoro.android.support.http.interceptor;

import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.bean.Result;

/**
 * Sees every error result before the request's callback does.
 */
public interface ErrorInterceptor {
	/**
	 * @return true when the error is handled here, so the request's callback is skipped
	 */
	boolean interceptOnError(BaseCallback<?> callback, Result<?> result);
}
