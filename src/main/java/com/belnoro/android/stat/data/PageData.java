/*
 * Page event record holding the page class name, the refer page, a switch/push/pop type, the
 * page's view nodes and the position as a string.
 */
package com.belnoro.android.stat.data;

import java.util.ArrayList;
import java.util.HashMap;

public class PageData extends StatData {
    public final static String ACTION_NAME = "page";
    public final static String PAGE_TYPE_SWITCH = "switch";
    public final static String PAGE_TYPE_PUSH = "push";
    public final static String PAGE_TYPE_POP = "pop";

    /**
     * Class name of the previous page; PageData from the pager listener gets "" when there is
     * none.
     */
    public String refer = null;

    public PageData(String page, String refer, String type, ArrayList<String> pageNodes, int index) {
        t1 = ACTION_NAME;
        this.page = page;
        this.refer = refer;
        this.type = type;
        this.pageNodes = pageNodes;
        // Stored as a string, so position 0 becomes "0", which is not empty and so always passes
        // the base serializer's check.
        this.index = String.valueOf(index);
    }

    /**
     * refer is added here because the base serializer has no refer key. The base then writes page,
     * type, index and pageNodes again from the same fields.
     */
    public HashMap<String, Object> getData() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("page", page);
        hashMap.put("refer", refer);
        hashMap.put("type", type);
        hashMap.put("index", index);
        hashMap.put("pageNodes", pageNodes);
        return hashMap;
    }

    @Override
    public String toString() {
        return super.toString(getData());
    }

    public String getRefer() {
        return refer;
    }
}
