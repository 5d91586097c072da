/*
 * Holds one top news entry for a live room: image path, subject and schema. Each getter returns ""
 * instead of null so callers can use the value directly.
 */
package com.belnoro.android.base.bean;

import java.io.Serializable;

public class LiveRoomTopNewsBean implements Serializable {

    private String imagePath;
    private String subject;
    private String schema;

    public String getImagePath() {
        return imagePath==null?"":imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getSubject() {
        return subject==null?"":subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSchema() {
        return schema==null?"":schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
