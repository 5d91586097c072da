/*
 * Serializable, cloneable record of one played track: title, artist, album, duration and when it
 * played, both as a Unix value and as text. Its string getters return an empty string instead of
 * null.
 */
package org.velbevik.feature.rongyao.player.bean;

import java.io.Serializable;

public class MusicInfo implements Serializable,Cloneable {

    private long music_on_unix;
    private String music_on_time;

    private String album;
    private String artist;
    private String title;

    private int duration;

    public long getMusicOnUnix() {
        return music_on_unix;
    }
    public void setMusic_on_unix(long music_on_unix) {
        this.music_on_unix = music_on_unix;
    }
    public String getMusicOnTime() {
        // Returns an empty string when the time text was never set or was set to null.
        return music_on_time == null ? "" : music_on_time;
    }
    public void setMusicOnTime(String music_on_time) {
        this.music_on_time = music_on_time;
    }

    /**
     * 获取歌手
     * @return artist
     */
    public String getArtist() {
        return artist == null ? "" : artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    /**
     * 获取歌名
     * @return title
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取歌曲播放时长
     * @return duration
     */
    public int getDuration() {
        return duration;
    }
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Builds "title - artist" from the raw fields without the null guards the getters apply, so an
     * unset field appears as the text null.
     */
    public String getAudioDiscern() {
        return title + " - " + artist;
    }

    /**
     * Object.clone makes a shallow copy, which is enough here because every field is a primitive
     * or an immutable String. The class implements Cloneable, so the catch branch and the null
     * return are not reached.
     */
    @Override
    public MusicInfo clone() {
        try {
            return (MusicInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
