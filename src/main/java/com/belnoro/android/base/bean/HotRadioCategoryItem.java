/*
 * Groups hot radio items under one tag. The tag getters turn null into "", and the list getter
 * turns a null list into a new empty one.
 */
package com.belnoro.android.base.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HotRadioCategoryItem implements Serializable{
    private static final long serialVersionUID = -4741942925407792876L;
    private String tag_id;
    private String tag_name;
    private ArrayList<HotRadioItem> hot_radio_list;

    public String getTag_id() {
        return tag_id == null ? "" : tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getTag_name() {
        return tag_name == null ? "" : tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public ArrayList<HotRadioItem> getHot_radio_list() {
        // The empty list is not stored, so add items through setHot_radio_list rather than through
        // the returned list.
        return hot_radio_list == null ? new ArrayList<HotRadioItem>() : hot_radio_list;
    }

    public void setHot_radio_list(ArrayList<HotRadioItem> hot_radio_list) {
        this.hot_radio_list = hot_radio_list;
    }
}
