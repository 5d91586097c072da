/*
 * Base of every stat record: timestamp, action t1, snapshots, and the page fields that PageData
 * fills. toString(HashMap) merges a subclass's map with these fields and renders the result with
 * Gson.
 */
package com.belnoro.android.stat.data;

import android.text.TextUtils;

import com.belnoro.android.stat.business.Business;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class StatData implements Serializable {
    protected long ts = 0;
    protected String t1 = "";               //动作
    /**
     * Business snapshots of the event; written only when the list is non-empty.
     */
    protected ArrayList<Business> dataSnap = null;
    protected String type = null;

    //PageData
    protected String page = null;           //当前页面全类名
    protected String index = null;          //切换索引
    protected ArrayList<String> pageNodes = null;
    protected ArrayList<Business> pageDataSnap = null;

    @Override
    public String toString() {
        return toString(new HashMap<String, Object>());
    }

    public String toString(HashMap<String, Object>hashMap) {
        // A null map is replaced so subclasses may pass none.
        if (hashMap == null) { hashMap = new HashMap<>(); }

        // ts and t1 are always written after the subclass's keys, so they overwrite any subclass
        // key of the same name.
        hashMap.put("ts", ts);
        hashMap.put("t1", t1);

        // A null or empty type, page or index, and an empty or null list, are skipped here. A key
        // the subclass put itself still stays, e.g. PageData's "refer":"".
        if (!TextUtils.isEmpty(type)) {
            hashMap.put("type", type);
        }

        if (dataSnap != null && dataSnap.size() > 0 ) {
            hashMap.put("dataSnap", dataSnap);
        }

        if (!TextUtils.isEmpty(page)) {
            hashMap.put("page", page);
        }

        if (!TextUtils.isEmpty(index)) {
            hashMap.put("index", index);
        }

        if (pageNodes != null && pageNodes.size() > 0 ) {
            hashMap.put("pageNodes", pageNodes);
        }

        if (pageDataSnap != null && pageDataSnap.size() > 0 ) {
            hashMap.put("pageDataSnap", pageDataSnap);
        }

        // A new Gson is built on every call.
        Gson gson = new Gson();
        return gson.toJson(hashMap);
    }


    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getT1() {
        return t1;
    }

    public void setT1(String t1) {
        this.t1 = t1;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<Business> getDataSnap() {
        return dataSnap;
    }

    public void setDataSnap(ArrayList<Business> dataSnap) {
        this.dataSnap = dataSnap;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public ArrayList<String> getPageNodes() {
        return pageNodes;
    }

    public void setPageNodes(ArrayList<String> pageNodes) {
        this.pageNodes = pageNodes;
    }

    public ArrayList<Business> getPageDataSnap() {
        return pageDataSnap;
    }

    public void setPageDataSnap(ArrayList<Business> pageDataSnap) {
        this.pageDataSnap = pageDataSnap;
    }
}
