/*
 * Callback reporting a checked item as a key and value string pair.
 */
package org.velbevik.event;

import java.util.EventListener;

public interface OnCheckItemEventListener extends EventListener {

	public void onCheckItem(String key, String value);
}
