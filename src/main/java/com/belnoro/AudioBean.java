package com.belnoro;

import java.io.Serializable;

/**
 * The older player's audio to play: its address, where to start (ms) and whether the source is
 * encrypted (a purchased audio), handed from RadioHelper to AudioService in a Bundle.
 */
public class AudioBean implements Serializable {
    private String url;
    private long startTime;
    private boolean isSecret;

    public AudioBean(String url, long startTime, boolean isSecret) {
        this.url = url;
        this.startTime = startTime;
        this.isSecret = isSecret;
    }

    public String getUrl() {
        return url;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isSecret() {
        return isSecret;
    }
}
