/*
 * Turns Retrofit callbacks for Result-wrapped responses into AjCallback calls. A response counts
 * as success only when HTTP succeeded and the body reports success with data, or with null data
 * when empty data is allowed; all else, network failures included, becomes an error Result. Both
 * paths first offer the result to AjRetrofit's listeners, and the first returning true consumes
 * it; listeners receive this callback and may call tryRetry, which resends a clone of the stored
 * call.
 */
package com.belnoro.android.support.http.base;

import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.bean.Result;
import com.belnoro.android.support.http.interceptor.ErrorInterceptor;
import com.belnoro.android.support.http.interceptor.ResponseInterceptor;

import java.io.IOException;
import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseCallback<T> implements Callback<Result<T>> {
	
	/**
	 * 重新请求的最大次数
	 */
	private static final int MAX_RETRY_NUM = 3;
	
	/**
	 * 数据请求失败时，重新请求的次数
	 */
	private int mRetryTimes = 0;
	
	private final AjCallback<T> mCallback;
	private final boolean mIsEmptyData;
	
	/**
	 * Set on each non-canceled callback and used by tryRetry and getRequestUrl; null until the
	 * first one arrives.
	 */
	private Call<Result<T>> call;
	
	public BaseCallback(AjCallback<T> callback, boolean isEmptyData) {
		mCallback = callback;
		mIsEmptyData = isEmptyData;
	}
	
	public BaseCallback(AjCallback<T> callback) {
		this(callback, false);
	}
	
	@Override
	public void onResponse(Call<Result<T>> call, Response<Result<T>> response) {
		if(call.isCanceled()) {
			return;
		}
		this.call = call;
		
		if(response.isSuccessful()) {
			Result<T> body = response.body();        //返回具体的对象
			if (body != null && body.isSuccess() && (body.getData() != null || mIsEmptyData)) {
				callOnResponse(body);
			} else {
				callOnError(body);
			}
		} else {
			// HTTP errors carry the status as the code, e.g. 404 becomes "404" with the status
			// message.
			callOnError(new Result<T>(String.valueOf(response.code()), response.message()));
		}
	}
	
	@Override
	public void onFailure(Call<Result<T>> call, Throwable t) {
		if(call.isCanceled()) {
			return;
		}
		this.call = call;
		
		// Transport failures use code "-2"; an IOException gets a fixed connection message, other
		// throwables their toString().
		callOnError(new Result<>("-2", t instanceof IOException ? "网络未连接，请检查一下吧~~" : t.toString()));
	}
	
	/**
	 * 调用{@link BaseCallback#tryRetry()}方法将重新请求数据
	 */
	public void tryRetry() {
		// The counter is never reset, so each instance retries at most three times and a fourth
		// call reports "-1". With no stored call the counter still rises but nothing is sent.
		if(mRetryTimes < MAX_RETRY_NUM) {
			mRetryTimes++;
			if(call != null) {
				call.clone().enqueue(this);
			}
		} else {
			callOnError(new Result<T>("-1", "重试失败"));
		}
	}
	
	private void callOnResponse(Result<T> data) {
		for(WeakReference<ResponseInterceptor> wi : AjRetrofit.getInstance().getResponseInterceptors()) {
			if(wi != null && wi.get() != null && wi.get().interceptOnResponse(this, data)) {
				return;
			}
		}
		if(mCallback != null) {
			mCallback.onResponse(data);
		}
	}
	
	public void callOnError() {
		callOnError(null);
	}
	
	/**
	 * body为null的时候，将会使用默认的错误数据
	 *
	 * @param body 错误数据
	 */
	public void callOnError(Result<T> body) {
		if(body == null) body = new Result<>("-1", "无内容");
		for(WeakReference<ErrorInterceptor> wi : AjRetrofit.getInstance().getErrorInterceptors()) {
			if(wi != null && wi.get() != null && wi.get().interceptOnError(this, body)) {
				return;
			}
		}
		if(mCallback != null) {
			mCallback.onError(body);
		}
	}
	
	public boolean isValid() {
		return call != null && call.request() != null && call.request().url() != null;
	}
	
	public String getRequestUrl() {
		if(isValid()) {
			return call.request().url().toString();
		}
		return "";
	}
}
