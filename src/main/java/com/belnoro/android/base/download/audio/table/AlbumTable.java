/*
 * Holds one album row of album_table through the xUtils database annotations, with id as the key.
 * The text getters turn a null column into an empty string, so callers need no null checks. The
 * numeric getters return the raw value, which is 0 when it was never set. copyAlbumTable merges in
 * only the key and the two audio-count fields from another row.
 */
package com.belnoro.android.base.download.audio.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "album_table")
public class AlbumTable implements Serializable {
    /**
     * Row key. copyAlbumTable overwrites it with the source row's key.
     */
    @Id
    private int id;

    /**
     * AudioTable joins its album link on this column, and AudioTable.hasAlbum counts the link as
     * real only when this value is above 0.
     */
    @Column(column = "albumId")
    private long albumId;

    @Column(column = "subject")
    private String subject;

    @Column(column = "content")
    private String content;

    @Column(column = "description")
    private String description;

    @Column(column = "imgPath")
    private String imgPath;

    @Column(column = "topicId")
    private long topicId;

    @Column(column = "audioCount")
    private String audioCount;  //专辑音频总数

    @Column(column = "audioUpdateTime")
    private String audioUpdateTime; //专辑音频更新时间

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getSubject() {
        return (null == subject) ? "" : subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return (null == content) ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return (null == description) ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgPath() {
        return (null == imgPath) ? "" : imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getAudioCount() {
        return (null == audioCount) ? "" : audioCount;
    }

    public void setAudioCount(String audioCount) {
        this.audioCount = audioCount;
    }

    public String getAudioUpdateTime() {
        return (null == audioUpdateTime) ? "" : audioUpdateTime;
    }

    public void setAudioUpdateTime(String audioUpdateTime) {
        this.audioUpdateTime = audioUpdateTime;
    }

    /**
     * Takes only id, audioCount and audioUpdateTime from the source; albumId, subject and the
     * other text fields keep this object's values. A null source changes nothing. The fields are
     * read directly, not through the getters, so a null count in the source replaces a non-null
     * one here.
     */
    public void copyAlbumTable(AlbumTable mAlbumTable) {
        if (mAlbumTable == null) {
            return;
        }
        this.id = mAlbumTable.id;
        this.audioCount = mAlbumTable.audioCount;
        this.audioUpdateTime = mAlbumTable.audioUpdateTime;
    }

}
