package com.example.ajhttp.retrofit.module.favorite.bean;

import java.io.Serializable;

/**
 * The text getters return "" for null so display code needs no checks. programId is a public
 * field.
 */
public class FavoriteItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public long programId;

    protected String name;

    protected String img;

    protected String producer;

    public String getName() {
        return null == name ? "" : name;
    }

    public String getImgPath() {
        return null == img ? "" : img;
    }

    public String getProducer() {
        return null == producer ? "" : producer;
    }
}
