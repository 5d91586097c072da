/*
 * Dialog callbacks: submit with type, topic id, stamp and content, or cancel.
 */
package org.velbevik.event;

public interface OnDialogEvent {
	/**
	 * 提交
	 */
	public void post(String type, String topicId, long stamp, String content);

	/**
	 * 取消
	 */
	public void cancle();
}
