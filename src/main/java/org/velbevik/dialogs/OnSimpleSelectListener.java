/*
 * Implements both select callbacks with empty bodies, so callers override only the ones they need.
 */
package org.velbevik.dialogs;

public class OnSimpleSelectListener<T> implements OnSelectListener,
		OnSelectListener2<T> {

	@Override
	public void onYes(T object) {

	}

	@Override
	public void onYes() {

	}

	@Override
	public void onNo() {

	}

}
