/*
 * Yes or no callback that passes a value with yes.
 */
package org.velbevik.dialogs;

public interface OnSelectListener2<T> {
	public void onYes(T object);

	public void onNo();
}
