/*
 * Passes a raw response body of type T to an AjCallback, with no Result wrapper, listeners or
 * retry, and keeps the last non-canceled call so getRequestUrl can report its URL.
 */
package com.belnoro.android.support.http.base;

import com.belnoro.android.support.http.AjCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description: 对外的base回调
 * 
 */
public class OutBaseCallback<T> implements Callback<T> {
	
	/**
	 * 重新请求的最大次数
	 */
	private static final int MAX_RETRY_NUM = 3;
	
	/**
	 * 数据请求失败时，重新请求的次数
	 */
	private int mRetryTimes = 0;
	
	private final AjCallback<T> mCallback;
	
	private Call<T> call;
	
	public OutBaseCallback(AjCallback<T> callback) {
		mCallback = callback;
	}
	
	@Override
	public void onResponse(Call<T> call, Response<T> response) {
		if(call.isCanceled()) {
			return;
		}
		this.call = call;
		
		if(response.isSuccessful()) {
			T body = response.body();        //返回具体的对象
			// An empty body, an HTTP error and a transport failure all report the same "-1" with
			// "error request", so callers cannot tell them apart.
			if (body == null) {
				if(mCallback != null) {
					mCallback.onError("-1", "error request");
				}
			} else {
				if(mCallback != null) {
					mCallback.onResponse(body);
				}
			}
		} else {
			if(mCallback != null) {
				mCallback.onError("-1", "error request");
			}
		}
	}
	
	@Override
	public void onFailure(Call<T> call, Throwable t) {
		if(call.isCanceled()) {
			return;
		}
		this.call = call;
		
		if(mCallback != null) {
			mCallback.onError("-1", "error request");
		}
	}
	
	public boolean isValid() {
		// False until a callback has stored a call, so getRequestUrl then returns an empty string.
		return call != null && call.request() != null && call.request().url() != null;
	}
	
	public String getRequestUrl() {
		if(isValid()) {
			return call.request().url().toString();
		}
		return "";
	}
}
