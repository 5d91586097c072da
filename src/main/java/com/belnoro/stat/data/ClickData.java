/*
 * Represents a click event as a statistics record tagged "click" that carries a view id and a data
 * snapshot, and serializes them as one JSON object.
 */
package com.belnoro.stat.data;

import java.util.HashMap;

public class ClickData extends StatData {

    public static final String ACTION_NAME = "click";

    public String viewId = null;
    public String dataSnap = null;

    public ClickData(String viewId, String dataSnap) {
        this.t1 = ACTION_NAME;
        this.viewId = viewId;
        this.dataSnap = dataSnap;
    }

    /**
     * Builds the event-specific fields; toString hands this map to StatData, which adds the "t1"
     * and "ts" keys before serializing.
     */
    public HashMap<String, Object> getData() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("viewId", this.viewId);
        data.put("dataSnap", this.dataSnap);
        return data;
    }

    @Override
    public String toString() {
        return super.toString(this.getData());
    }

}
