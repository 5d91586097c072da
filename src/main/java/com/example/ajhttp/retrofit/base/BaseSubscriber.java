package com.example.ajhttp.retrofit.base;

import com.belnoro.android.support.http.AjCallback;

/**
 * The older callers' name for {@link com.belnoro.android.support.http.base.BaseSubscriber}, which
 * holds the class.
 */
public class BaseSubscriber<T> extends com.belnoro.android.support.http.base.BaseSubscriber<T> {

	public BaseSubscriber(AjCallback<T> callback) {
		super(callback);
	}
}
