/*
 * Serializable holder for one preview entry whose six fields, including start_time and count, are
 * all kept as strings. Every getter turns null into an empty string, so callers can compare or
 * display values without null checks.
 */
package com.belnoro.android.base.hajimi.bean;

import java.io.Serializable;

public class HajimiPreviewBean implements Serializable {

    private String id;
    private String brand_id;
    private String start_time;
    private String title;
    private String brand_name;
    private String count;

    /**
     * The accessor pair is named getPreviewId/setPreviewId while the field stays id. Java
     * serialization records the field name id, not the accessor name.
     */
    public String getPreviewId() {
        return id == null ? "" : id;
    }

    public void setPreviewId(String id) {
        this.id = id;
    }

    public String getBrand_id() {
        return brand_id == null ? "" : brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getStart_time() {
        return start_time == null ? "" : start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrand_name() {
        return brand_name == null ? "" : brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getCount() {
        return count == null ? "" : count;
    }

    public void setCount(String count) {
        this.count = count;
    }

}
