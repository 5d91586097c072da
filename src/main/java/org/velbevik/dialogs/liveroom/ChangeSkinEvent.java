/*
 * Carries one skin id as an event object, which can be read and replaced through its getter and
 * setter.
 */
package org.velbevik.dialogs.liveroom;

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
