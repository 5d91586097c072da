/*
 * Click event record: sets the action t1 to "click" and serializes viewId together with the base
 * fields through StatData.toString(HashMap).
 */
package com.belnoro.android.stat.data;

import java.util.HashMap;

public class ClickData extends StatData {
    private final static String ACTION_NAME = "click";
    private String viewId = null;

    public ClickData(String viewId) {
        t1 = ACTION_NAME;
        this.viewId = viewId;
    }

    /**
     * Holds only the click-specific key; ts and t1 are added by the base serializer.
     */
    public HashMap<String, Object> getData() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("viewId", viewId);
        return hashMap;
    }

    @Override
    public String toString() {
        return super.toString(getData());
    }

    public String getViewId() {
        return viewId;
    }
}
