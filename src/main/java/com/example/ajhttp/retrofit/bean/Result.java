package com.example.ajhttp.retrofit.bean;

/**
 * The older callers' name for {@link com.belnoro.android.support.http.bean.Result}, which holds
 * the class.
 */
public class Result<T> extends com.belnoro.android.support.http.bean.Result<T> {

	public Result() {
	}

	public Result(T data) {
		super(data);
	}

	public Result(String code, String message) {
		super(code, message);
	}
}
