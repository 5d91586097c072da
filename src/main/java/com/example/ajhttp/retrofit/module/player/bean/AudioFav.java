/*
 * Holds one audio's like state. isLike is true for any non-null flag other than "0", ignoring
 * case, so both "1" and "" read as liked. getPhId gives "" for null.
 */
package com.example.ajhttp.retrofit.module.player.bean;

import java.io.Serializable;

public class AudioFav implements Serializable {
    private String phId;
    private String isLike;

    public String getPhId() {
        return phId == null ? "" : phId;
    }

    public void setPhId(String phId) {
        this.phId = phId;
    }

    public boolean isLike() {
        return isLike != null && !isLike.equalsIgnoreCase("0");
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }
}
