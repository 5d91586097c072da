/*
 * Holds one ranked voice entry with its title, a long phId and its artist, program and producer
 * texts. The string getters return an empty string for null, and phId reads as 0 when never set.
 */
package org.velbevik.recommendhome.model.bean;

import java.io.Serializable;

public class VoiceTop3Bean implements Serializable {

    private String title;
    private long phId;
    private String artists;
    private String program;
    private String producer;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getPhId() {
        return phId;
    }

    public void setPhId(long phId) {
        this.phId = phId;
    }

    public String getArtists() {
        return artists == null ? "" : artists;
    }

    public void setArtists(String artists) {
        this.artists = artists;
    }

    public String getProgram() {
        return program == null ? "" : program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getProducer() {
        return producer == null ? "" : producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }
}
