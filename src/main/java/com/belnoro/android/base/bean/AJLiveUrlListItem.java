package com.belnoro.android.base.bean;

import java.io.Serializable;

/**
 * One stream address of a live play item (PlayListItem.liveUrlList); the first one is played.
 */
public class AJLiveUrlListItem implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
