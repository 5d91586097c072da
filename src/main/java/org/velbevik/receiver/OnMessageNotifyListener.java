/*
 * Callback interface that delivers a SimpleMessage notification to its listener.
 */
package org.velbevik.receiver;

import org.velbevik.entity.SimpleMessage;

public interface OnMessageNotifyListener {
	public void OnMessageNotifyEvent(SimpleMessage message);
}
