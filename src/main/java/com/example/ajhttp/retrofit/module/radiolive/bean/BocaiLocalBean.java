package com.example.ajhttp.retrofit.module.radiolive.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The BoCai live shows of the program page.
 */
public class BocaiLocalBean implements Serializable {
    /**
     * 总共节目数
     */
    private int count;
    /**
     * 播菜直播列表
     */
    private ArrayList<BoCaiBean> list;

    public int getCount() {
        return count;
    }

    /**
     * A null list becomes a fresh empty list, never stored back.
     */
    public ArrayList<BoCaiBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }
}
