/*
 * Carries no data; posting one on the default EventBus dismisses every registered PlugsDialog.
 */
package org.velbevik.liveroom.ui.dialog;

public class PlugsEvent {
    public PlugsEvent(){

    }
}
