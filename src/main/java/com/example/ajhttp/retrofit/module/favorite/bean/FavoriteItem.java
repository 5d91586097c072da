/*
 * Serializable row for one favorited program: a public id plus a name, image path, producer and
 * the associated Topic. The string getters return "" for null, but getTopic can still return null,
 * and programId is read directly as a public field.
 */
package com.example.ajhttp.retrofit.module.favorite.bean;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import java.io.Serializable;

public class FavoriteItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public long programId;

    protected String name;

    protected String img;

    protected String producer;

    protected Topic topic; // the program's latest topic, as the older favorite rows show it

    public String getName() {
        return null == name ? "" : name;
    }

    public String getImgPath() {
        return null == img ? "" : img;
    }

    public String getProducer() {
        return null == producer ? "" : producer;
    }

    public Topic getTopic() {
        return topic;
    }
}
