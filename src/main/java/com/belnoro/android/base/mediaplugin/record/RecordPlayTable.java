/*
 * Stores per-content playback progress (last position, played and error flags) in three tables,
 * one per nested subclass for albums, audio and video. Instance methods persist the row through
 * the DataBaseManager singleton and stamp updateTime in seconds on save and update. Static helpers
 * take the subclass Class to pick the table. Apart from deleteAll, database failures are printed
 * and swallowed, leaving null or no change.
 */
package com.belnoro.android.base.mediaplugin.record;

import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.support.frame.db.DataBaseManager;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;

/**
 * 播放记录
 */

public class RecordPlayTable implements Serializable {

    @Id
    private long id;

    @Column(column = "contentId")
    public String contentId;

    @Column(column = "groupId")
    public String groupId;

    @Column(column = "lastTime")
    public long lastTime;

    @Column(column = "updateTime")
    public long updateTime;

    @Column(column = "isPlayed")
    public boolean isPlayed;

    @Column(column = "isError")
    public boolean isError;

    /**
     * Content and group ids are stored as strings and parsed on demand.
     */
    public long contentId() {
        return NumberUtil.stol(contentId);
    }

    public long groupId() {
        return NumberUtil.stol(groupId);
    }

    /**
     * Writes to the database only when a negative position had to be clamped to zero.
     */
    public void resetLastTime() {
        if (lastTime < 0) {
            lastTime = 0;
            update();
        }
    }

    /**
     * Saving does not hand back the stored row, so it is re-read by contentId and groupId, which
     * returns a row carrying its database id. The result is cast to whatever subclass the caller
     * expects.
     */
    @SuppressWarnings("unchecked")
    public <T extends RecordPlayTable> T saveAndFind() {
        try {
            updateTime = TimeUtils.now() / 1000;
            DataBaseManager.getInstance().db().save(this);
            return DataBaseManager.getInstance().db().findFirst(Selector.from(getClass()).where("contentId", "=", contentId).and("groupId", "=", groupId));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void save() {
        try {
            updateTime = TimeUtils.now() / 1000;
            DataBaseManager.getInstance().db().save(this);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void delete() {
        try {
            DataBaseManager.getInstance().db().delete(this);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void update() {
        try {
            updateTime = TimeUtils.now() / 1000;
            DataBaseManager.getInstance().db().update(this);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts to a string because the contentId column holds strings, then returns the first
     * match or null on failure.
     */
    public static <T extends RecordPlayTable> T findContent(long contentId, Class<?> clazz) {
        return findContent(String.valueOf(contentId), clazz);
    }

    public static <T extends RecordPlayTable> T findContent(String contentId, Class<?> clazz) {
        try {
            return DataBaseManager.getInstance().db().findFirst(Selector.from(clazz).where("contentId", "=", contentId));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Converts to a string to match the groupId column. Only the first row for the group is
     * returned.
     */
    public static <T extends RecordPlayTable> T findGroup(long groupId, Class<?> clazz) {
        return findGroup(String.valueOf(groupId), clazz);
    }

    public static <T extends RecordPlayTable> T findGroup(String groupId, Class<?> clazz) {
        try {
            return DataBaseManager.getInstance().db().findFirst(Selector.from(clazz).where("groupId", "=", groupId));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void deleteGroup(long groupId, Class<?> clazz) {
        deleteGroup(String.valueOf(groupId), clazz);
    }

    public static void deleteGroup(String groupId, Class<?> clazz) {
        try {
            DataBaseManager.getInstance().db().delete(clazz, WhereBuilder.b("groupId", "=", groupId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Brings the table's schema up to date, then removes rows whose updateTime is below now in
     * seconds minus day. With day 86400, rows not saved or updated in the last 24 hours go.
     */
    public static void update(int day, Class<?> clazz) {
        try {
            DataBaseManager.getInstance().alterTable(clazz);
            DataBaseManager.getInstance().db().delete(clazz, WhereBuilder.b("updateTime", "<", TimeUtils.now() / 1000 - day));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same age cut to all three subclass tables.
     */
    public static void updateAll(int day) {
        update(day, Audio.class);
        update(day, Album.class);
        update(day, Video.class);
    }

    /**
     * Failures are thrown rather than swallowed, and a failure on one table stops the later tables
     * from being cleared.
     */
    public static void deleteAll() throws DbException {
        DataBaseManager.getInstance().db().deleteAll(Audio.class);
        DataBaseManager.getInstance().db().deleteAll(Album.class);
        DataBaseManager.getInstance().db().deleteAll(Video.class);
    }

    /**
     * Each subclass only sets the table name, so the same columns and helpers serve three separate
     * record sets.
     */
    @Table(name = "record_play_album_table")
    public static class Album extends RecordPlayTable {
    }

    @Table(name = "record_play_audio_table")
    public static class Audio extends RecordPlayTable {
    }

    @Table(name = "record_play_video_table")
    public static class Video extends RecordPlayTable {
    }
}
