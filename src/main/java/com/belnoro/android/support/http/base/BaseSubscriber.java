/*
 * Feeds Rx Result emissions into an AjCallback, passing only the unwrapped data on success and
 * turning any stream error into code "-1".
 */
package com.belnoro.android.support.http.base;

import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.bean.Result;

import rx.Subscriber;

public class BaseSubscriber<T> extends Subscriber<Result<T>> {
	
	private final AjCallback<T> mCallback;
	
	public BaseSubscriber(AjCallback<T> callback) {
		mCallback = callback;
	}
	
	@Override
	public void onCompleted() {
	
	}
	
	@Override
	public void onError(Throwable e) {
		if(mCallback != null) {
			mCallback.onError("-1", "网络开小差");
		}
	}
	
	@Override
	public void onNext(Result<T> t) {
		if(mCallback == null) {
			return;
		}
		
		// Null data is checked before the success flag, so a failed result without data reports
		// "无内容" rather than its own code.
		if(t == null || t.getData() == null) {
			mCallback.onError("-1", "无内容");
		} else if(!t.isSuccess()) {
			mCallback.onError(t.getCode(), t.getMessage());
		} else {
			mCallback.onResponse(t.getData());
		}
	}
}
