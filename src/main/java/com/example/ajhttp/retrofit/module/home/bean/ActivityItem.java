/*
 * Serializable activity entry of a feed card, read through FeedItem.getActivityList. It has no
 * setters, and every getter maps null to an empty string, so callers can use the values without
 * null checks.
 */
package com.example.ajhttp.retrofit.module.home.bean;

import java.io.Serializable;

public class ActivityItem implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String subject;
    private String schema;
    private String tag;
    private String img;
    private String statPosition;

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public String getSchema() {
        return schema == null ? "" : schema;
    }

    public String getTag() {
        return tag == null ? "" : tag;
    }

    public String getImg() {
        return img == null ? "" : img;
    }

    public String getStatPosition() {
        return statPosition == null ? "" : statPosition;
    }
}
