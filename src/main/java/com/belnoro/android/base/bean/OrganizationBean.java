/*
 * Holds an organization's title and uo_id, with getters that return "" instead of null so callers
 * can use them without null checks.
 */
package com.belnoro.android.base.bean;

import java.io.Serializable;

public class OrganizationBean implements Serializable {

    private String title;
    private String uo_id;

    public String getUo_id() {
        return uo_id == null ? "" : uo_id;
    }

    public void setUo_id(String uo_id) {
        this.uo_id = uo_id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
