/*
 * Carries the skin id that ChangeSkinDialog posts on EventBus: the tapped row's position plus one.
 */
package org.velbevik.liveroom.ui.dialog;

public class ChangeSkinEvent {
    int skinId;

    public ChangeSkinEvent(int skinId) {
        this.skinId = skinId;
    }

    public int getSkinId() {
        return skinId;
    }

    public void setSkinId(int skinId) {
        this.skinId = skinId;
    }
}
