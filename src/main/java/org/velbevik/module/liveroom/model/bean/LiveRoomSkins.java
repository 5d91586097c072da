/*
 * Serializable holder pairing a version number with a list of LiveRoomSkin entries, exposed
 * through getters only.
 */
package org.velbevik.module.liveroom.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveRoomSkins implements Serializable{
    private int version;
    private ArrayList<LiveRoomSkin> list;

    public int getVersion() {
        return version;
    }

    public ArrayList<LiveRoomSkin> getList() {
        return list;
    }
}
