/*
 * Serializable holder of a skin list and its version. With no setters or constructor arguments,
 * only reflection or deserialization can fill these private fields.
 */
package org.velbevik.liveroom.model.localbean;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveRoomSkins implements Serializable {
    private int version;

    public int getVersion() {
        return version;
    }

    private ArrayList<LiveRoomSkin> list;

    public ArrayList<LiveRoomSkin> getList() {
        return list;
    }
}
