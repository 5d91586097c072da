/*
 * One entry of a batch like-status reply, kept as raw text, with a getter that never returns a
 * null id and a boolean like test.
 */
package org.velbevik.player.model.bean;

import java.io.Serializable;

public class AudioFav implements Serializable {
    private String phId;
    private String isLike;

    public String getPhId() {
        return null == phId ? "" : phId;
    }

    public void setPhId(String phId) {
        this.phId = phId;
    }

    /**
     * Any non-null value but "0" counts as liked, so "2" gives true.
     */
    public boolean isLike() {
        return null != isLike && !isLike.equalsIgnoreCase("0");
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }
}
