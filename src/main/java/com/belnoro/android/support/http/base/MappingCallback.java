/*
 * Like BaseCallback but without listeners or retry: on success the Result's data goes through the
 * Mapping and the mapped value reaches the callback.
 */
package com.belnoro.android.support.http.base;

import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.bean.Result;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MappingCallback<T, V> implements Callback<Result<T>> {
	
	private final AjCallback<V> mCallback;
	private final Mapping<T, V> mMapping;
	
	public MappingCallback(AjCallback<V> callback, Mapping<T, V> mapping) {
		mCallback = callback;
		mMapping = mapping;
	}
	
	@Override
	public void onResponse(Call<Result<T>> call, Response<Result<T>> response) {
		if(call.isCanceled()) {
			return;
		}
		
		if(mCallback == null) {
			return;
		}
		
		if(response.isSuccessful()) {
			Result<T> body = response.body();        //返回具体的对象
			if (body != null && body.getData() != null) {
				// A failed result pairs its own code with the HTTP status message, not its own
				// message; with a null mapping a success calls nothing.
				if (!body.isSuccess()) {
					mCallback.onError(body.getCode(), response.message());
				} else {
					if(mMapping != null) {
						mCallback.onResponse(mMapping.mapTo(body.getData()));
					}
				}
			} else {
				mCallback.onError("-1", "无内容");
			}
		} else {
			mCallback.onError(String.valueOf(response.code()), response.message());
		}
	}
	
	@Override
	public void onFailure(Call<Result<T>> call, Throwable t) {
		if(call.isCanceled()) {
			return;
		}
		if(mCallback != null) {
			mCallback.onError("-1", t.getMessage());
		}
	}
}
