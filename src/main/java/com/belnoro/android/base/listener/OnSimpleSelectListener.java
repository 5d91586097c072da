/*
 * No-op implementation of both select listeners; override only needed callbacks.
 */
package com.belnoro.android.base.listener;

public class OnSimpleSelectListener<T> implements OnSelectListener,OnSelectListener2<T> {

	@Override
	public void onYes() {

	}

	@Override
	public void onNo() {
	}

	@Override
	public void onYes(T data) {

	}
}
