package com.belnoro.android.base.download.audio.m3u8;

import java.util.ArrayList;
import java.util.List;

/**
 * What was read from an m3u8 index: the base the segments resolve against, the segments in
 * order, or (for a variant playlist) the inner playlist's URL instead.
 */
public class M3U8 {

    private String basepath;
    private String internalM3u8Url;
    private final List<M3U8Ts> tsList = new ArrayList<>();

    public String getBasepath() {
        return basepath;
    }

    public void setBasepath(String basepath) {
        this.basepath = basepath;
    }

    public String getInternalM3u8Url() {
        return internalM3u8Url;
    }

    public void setInternalM3u8Url(String internalM3u8Url) {
        this.internalM3u8Url = internalM3u8Url;
    }

    public List<M3U8Ts> getTsList() {
        return tsList;
    }

    public void addTs(M3U8Ts ts) {
        tsList.add(ts);
    }
}
