/*
 * Carries one skin id in a mutable object; the id can be replaced after construction.
 */
package org.velbevik.newliveroom.ui.dialog;

public class ChangeSkinEvent {
    int skinId;

    public ChangeSkinEvent(int skinId){
        this.skinId = skinId;
    }

    public int getSkinId() {
        return skinId;
    }

    public void setSkinId(int skinId) {
        this.skinId = skinId;
    }
}
