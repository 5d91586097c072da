package com.example.ajhttp.retrofit.base;

import com.belnoro.android.support.http.AjCallback;
import com.example.ajhttp.retrofit.bean.Result;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The older callers' form of {@link com.belnoro.android.support.http.base.BaseCallback}, which
 * holds the behaviour: this callback fits the older services' calls (whose answer is the older
 * {@link Result}) and hands each answer on to it.
 */
public class BaseCallback<T> implements Callback<Result<T>> {

	private final com.belnoro.android.support.http.base.BaseCallback<T> mDelegate;

	public BaseCallback(Call<Result<T>> call, AjCallback<T> callback) {
		mDelegate = new com.belnoro.android.support.http.base.BaseCallback<>(callback);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public void onResponse(Call<Result<T>> call, Response<Result<T>> response) {
		mDelegate.onResponse((Call) call, (Response) response);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public void onFailure(Call<Result<T>> call, Throwable t) {
		mDelegate.onFailure((Call) call, t);
	}
}
