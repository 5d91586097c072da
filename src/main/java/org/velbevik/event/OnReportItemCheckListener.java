/*
 * Callback reporting the position of the checked item.
 */
package org.velbevik.event;

/**
 * @Description: 举报弹出框用
 */
public interface OnReportItemCheckListener {
	public void checkItem(int position);
}
