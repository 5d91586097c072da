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

	/** The older update models' copy of an answer onto other data (its success flag set apart). */
	public Result(T data, String code, String message) {
		super(code, message);
		setData(data);
	}
}
