/*
 * Serializable page of live programmes with a total count and a list of ProgramLiveBean. getList
 * returns a new empty list when the list is missing, and count stays 0 if it is never set.
 */
package com.example.ajhttp.retrofit.module.radiolive.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GlobalLocalLiveBean implements Serializable {
    /**
     * 总共节目数
     */
    private int count;
    /**
     * 直播列表
     */
    private ArrayList<ProgramLiveBean> list;

    public int getCount() {
        return count;
    }

    public ArrayList<ProgramLiveBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }
}
