package com.example.ajhttp.retrofit.base;

import com.belnoro.android.support.http.AjCallback;
import com.example.ajhttp.retrofit.bean.Result;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The older callers' form of {@link com.belnoro.android.support.http.base.MappingCallback}, which
 * holds the behaviour: this callback fits the older services' calls and hands each answer on.
 */
public class MappingCallback<T, V> implements Callback<Result<T>> {

	private final com.belnoro.android.support.http.base.MappingCallback<T, V> mDelegate;

	public MappingCallback(Call<Result<T>> call, AjCallback<V> callback, com.belnoro.android.support.http.base.Mapping<T, V> mapping) {
		mDelegate = new com.belnoro.android.support.http.base.MappingCallback<>(callback, mapping);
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
