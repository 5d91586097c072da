/*
 * Holds the is_owner number from the clip-permission query; an unset value reads as 0.
 */
package org.velbevik.player.model.bean;

import java.io.Serializable;

public class AudioIsOwner implements Serializable {

    /**
     * is_owner : 1
     */
    private int is_owner;


    public int getIsOwner() {
        return is_owner;
    }

    public void setIsOwner(int is_owner) {
        this.is_owner = is_owner;
    }
}
