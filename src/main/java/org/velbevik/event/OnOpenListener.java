/*
 * Callback interface through which an OpenEvent is handed to a listener's onOpen method.
 */
package org.velbevik.event;

import java.util.EventListener;

public interface OnOpenListener extends EventListener {
	public void onOpen(OpenEvent OpenEvent);
}
