/*
 * Serializable holder pairing a brand id with its ChannelInfo, Program and PlayListItem list; only
 * the brand id has a setter and a null guard.
 */
package com.belnoro.android.base.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BrandPlayBean implements Serializable{

    private String brandId;
    private ChannelInfo channelInfo;
    private Program program;
    private ArrayList<PlayListItem> list;

    public String getBrandId() {
        return brandId == null ? "" : brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public Program getProgram() {
        return program;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this bean, and it may be null.
     */
    public ArrayList<PlayListItem> getList() {
        return list;
    }
}
