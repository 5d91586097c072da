/*
 * Callback interface, marked as a java.util.EventListener, that receives OpenEvent instances.
 */
package com.belnoro.android.base.event;

import java.util.EventListener;

public interface OnOpenListener extends EventListener {
    void onOpen(OpenEvent event);
}
