/*
 * Represents a page-navigation event tagged "page", with the current page, the referring page, a
 * transition type, a position index and a list of page nodes, serialized to JSON through StatData.
 */
package com.belnoro.stat.data;

import java.util.ArrayList;
import java.util.HashMap;

public class PageData extends StatData {

    public static final String ACTION_NAME = "page";

    /**
     * Values intended for the type field, describing how the page was reached.
     */
    public static final String PAGE_TYPE_PUSH = "push";
    public static final String PAGE_TYPE_SWITCH = "switch";
    public static final String PAGE_TYPE_POP = "pop";

    public String page = null;
    public String refer = null;
    public String type = null;
    /**
     * Stays -1 only if the caller passes -1; the constructor always overwrites it.
     */
    public int index = -1;
    public ArrayList<String> pageNodes = null;

    public PageData(String page, String refer, String type, ArrayList<String> pageNodes, int index) {
        this.t1 = ACTION_NAME;
        this.page = page;
        this.refer = refer;
        this.type = type;
        this.pageNodes = pageNodes;
        this.index = index;
    }

    /**
     * The pageNodes list is placed in the map as is, so Gson writes it as a JSON array, or as null
     * when the list is null.
     */
    public HashMap<String, Object> getData() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("page", this.page);
        data.put("refer", this.refer);
        data.put("type", this.type);
        data.put("index", this.index);
        data.put("pageNodes", this.pageNodes);
        return data;
    }

    @Override
    public String toString() {
        return super.toString(this.getData());
    }

}
