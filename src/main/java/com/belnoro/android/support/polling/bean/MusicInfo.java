/*
 * Holds one music payload of a polled message as plain fields. String getters turn null into an
 * empty string, while getAudioDiscern builds a display line from the raw fields.
 */
package com.belnoro.android.support.polling.bean;

import java.io.Serializable;

public class MusicInfo implements Serializable, Cloneable {
    private long msgid;
    private String subTitle;
    private String schema;
    private int musicOnTime;
    private String album;
    private String artist;
    private String title;
    private int duration;

    public long getMsgid() {
        return msgid;
    }

    public void setMsgid(long msgid) {
        this.msgid = msgid;
    }

    public String getSubTitle() {
        return subTitle == null ? "" : subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSchema() {
        return schema == null ? "" : schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public int getMusicOnTime() {
        return musicOnTime;
    }

    public void setMusicOnTime(int musicOnTime) {
        this.musicOnTime = musicOnTime;
    }


    public String getAlbum() {
        return album == null ? "" : album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist == null ? "" : artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getAudioDiscern() {
        // Reads the fields directly rather than through the getters, so a null title or artist
        // shows as the text null: with title Song and artist unset, the result ends with 《Song》 -
        // null.
        return "最近播放: 《" + title + "》 - " + artist;
    }

    @Override
    public MusicInfo clone() {
        try {
            // A shallow copy suffices because every field is a primitive or an immutable String;
            // null is returned on failure.
            return (MusicInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
