package com.velbevik.ajvideo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A video the player plays: its id and type, its streams from the best bit rate to the lowest,
 * the stream in use (videoPos) and the address the player opens for it (the cache proxy's).
 */
public class VideoBean implements Serializable {

    /**
     * One stream of the video as the server gives it.
     */
    public static class OriginItem implements Serializable {
        private final String url;

        public OriginItem(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url == null ? "" : url;
        }
    }

    private final String id;
    private final int type;
    private final ArrayList<OriginItem> items;
    private int videoPos;
    private String url;
    private final HashMap<String, String> mapHeadData = new HashMap<String, String>();
    private boolean looping;
    private float speed = 1;

    public VideoBean(String id, int type, ArrayList<OriginItem> items) {
        this.id = id;
        this.type = type;
        this.items = items == null ? new ArrayList<OriginItem>() : items;
    }

    public String getId() {
        return id;
    }

    /**
     * The stream in use; an empty one when the video has none.
     */
    public OriginItem getOriginItem() {
        return videoPos < items.size() ? items.get(videoPos) : new OriginItem("");
    }

    /**
     * The address opened: the one set, else the stream's own.
     */
    public String getUrl() {
        return url == null ? getOriginItem().getUrl() : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoPos(int videoPos) {
        this.videoPos = videoPos < 0 || videoPos >= items.size() ? 0 : videoPos;
    }

    public Map<String, String> getMapHeadData() {
        return mapHeadData;
    }

    public boolean isLooping() {
        return looping;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean hasSameVideo(String url) {
        for (OriginItem item : items) {
            if (item.getUrl().equals(url)) {
                return true;
            }
        }
        return false;
    }

    public boolean isSameVideo(String videoId, int videoType) {
        return id != null && id.equals(videoId) && type == videoType;
    }

    /**
     * True when a lower stream than the best one is in use.
     */
    public boolean isLowBitRate() {
        return videoPos > 0;
    }
}
