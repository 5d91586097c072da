/*
 * One carousel slide of a CAROUSEL feed card, returned by FeedItem.getCarousels. There are no
 * setters here, and each getter returns an empty string in place of null, so title, image, schema
 * and statistic position can be used without null checks.
 */
package com.example.ajhttp.retrofit.module.home.bean;

import java.io.Serializable;

public class CarouselItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String statPosition;
    private String title;
    private String img;
    private String schema;

    public String getImg() {
        return img == null ? "" : img;
    }

    public String getSchema() {
        return schema == null ? "" : schema;
    }

    public String getStatPosition() {
        return statPosition == null ? "" : statPosition;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }
}
