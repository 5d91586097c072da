/*
 * Two-way callback for a yes or no choice.
 */
package org.velbevik.dialogs;

public interface OnSelectListener {
	public void onYes();

	public void onNo();

}
