/*
 * Maps each reply to exactly one onSuccess with the meta, or one onError with a code and message.
 */
package com.example.ajhttp.retrofit.base;

import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.AjCallback2;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for calls whose answer carries no data: only the success flag, code, message and meta
 * count. Errors are reported like {@link com.belnoro.android.support.http.base.BaseCallback} does.
 */
public class BaseCallback2 implements Callback<Result> {

	private final AjCallback2 mCallback;

	public BaseCallback2(Call<Result> call, AjCallback2 callback) {
		mCallback = callback;
	}

	@Override
	public void onResponse(Call<Result> call, Response<Result> response) {
		// A cancelled call or an absent callback ends here with no report.
		if (call.isCanceled() || mCallback == null) {
			return;
		}
		if (response.isSuccessful()) {
			Result body = response.body();
			if (body != null && body.isSuccess()) {
				mCallback.onSuccess(body.getMeta());
			} else if (body != null) {
				mCallback.onError(body.getCode(), body.getMessage());
			} else {
				// A 2xx reply without a body is reported as code "-1".
				mCallback.onError("-1", "无内容");
			}
		} else {
			// Non-2xx replies pass the HTTP status as text, so 404 becomes "404", along with its
			// reason phrase.
			mCallback.onError(String.valueOf(response.code()), response.message());
		}
	}

	@Override
	public void onFailure(Call<Result> call, Throwable t) {
		if (call.isCanceled() || mCallback == null) {
			return;
		}
		// Transport failures use "-2"; an IOException gets a fixed message, and any other error
		// its toString.
		mCallback.onError("-2", t instanceof IOException ? "网络未连接，请检查一下吧~~" : t.toString());
	}
}
