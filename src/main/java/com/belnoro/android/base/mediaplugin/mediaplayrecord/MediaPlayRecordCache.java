/*
 * Keeps play records in an insertion-ordered in-memory map keyed by phId, capped at MAX_COUNT on
 * each update, and moves them to and from the local database through DataBaseManager. Lookups try
 * memory first and fall back to the current user's database row. After login, rows stored with
 * userId 0 are claimed for the logged-in user, and rows whose updateTime is newer than uploadTime
 * are pulled into memory. Records flagged for upload can then be listed, and records flagged for a
 * local write are updated or inserted. Sections are held as an array in memory and converted to or
 * from a string at each database boundary.
 */
package com.belnoro.android.base.mediaplugin.mediaplayrecord;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.support.frame.db.DataBaseManager;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class MediaPlayRecordCache {

    //最大在内存中保存数量
    static public final int MAX_COUNT = 100;

    /**
     * Insertion order is kept, and putting an existing key keeps that key's original position, so
     * eviction removes the phId that was first inserted earliest, not the one updated least
     * recently.
     */
    private LinkedHashMap<Long,MediaPlayRecordTable> linkedHashMap = new LinkedHashMap<>();

    public MediaPlayRecordCache() {
    }

    public void updateToMemory(MediaPlayRecordTable record){
        if (record == null){
            return;
        }
        linkedHashMap.put(record.getPhId(),record);
        // A put that brings the size to 101 removes the first entry in iteration order, so the
        // size returns to 100. Replacing an existing phId leaves the size unchanged and evicts
        // nothing.
        if (linkedHashMap.size() > MAX_COUNT) {
            //获取队头
            Map.Entry<Long, MediaPlayRecordTable> entry = null;
            Iterator<Map.Entry<Long, MediaPlayRecordTable>> iterator = linkedHashMap.entrySet().iterator();
            if (iterator.hasNext()) {
                entry = iterator.next();
            }
            linkedHashMap.remove(entry.getKey());
        }
    }

    @SuppressWarnings({"AlibabaAvoidManuallyCreateThread", "AlibabaUndefineMagicConstant", "AlibabaAvoidCommentBehindStatement"})
    public MediaPlayRecordTable getFromCache(PlayListItem playListItem){
        if (playListItem == null){
            return null;
        }
        // A memory hit returns the object held in the map, so callers change the cached record
        // directly.
        MediaPlayRecordTable record = linkedHashMap.get(playListItem.getPhId());
        if (record != null) {
            return record;
        }
        try {
            // On a miss, the first row matching phId and the current user's id is read. A
            // DbException is printed, and the method returns null.
            record = DataBaseManager.getInstance().db().findFirst(Selector.from(MediaPlayRecordTable.class)
                            .where("phId", "=", playListItem.getPhId())
                            .and("userId", "=", UserCenter.getInstance().getUser().getUserId()));
            if (record != null){
                // Rebuilds the section array from the stored string; a record loaded here is
                // returned but not put into the map.
                record.setSectionArrayFromSectionString();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return record;
    }

    public void clearMemoryCache(){
        linkedHashMap.clear();
    }

    @SuppressWarnings({"AlibabaAvoidManuallyCreateThread", "AlibabaUndefineMagicConstant", "AlibabaAvoidCommentBehindStatement"})
    public void loadAllRecordsToBeUploadedFromLocalToMemory(){

        //若本地userId==0,则更新为登录用户的userId
        DataBaseManager.getInstance().doSqlCommand(String.format(Locale.CHINA,"update media_play_record_table set userId=%d where userId=0;", UserCenter.getInstance().getUser().getUserId()));
        //更新内存中的userId
        for (Map.Entry<Long, MediaPlayRecordTable> entry : linkedHashMap.entrySet()) {
            MediaPlayRecordTable record = entry.getValue();
            if (record != null) {
                // Each in-memory record takes the current user id, whatever id it held before.
                record.setUserId(UserCenter.getInstance().getUser().getUserId());
            }
        }

        List<MediaPlayRecordTable> list = null;
        try {

            //更新记录来自本地，上传时间早于更新时间
            list = DataBaseManager.getInstance().db()
                    .findAll(Selector.from(MediaPlayRecordTable.class)
                            .where("userId","=",UserCenter.getInstance().getUser().getUserId())
                            .expr("AND updateTime > uploadTime")
                            .orderBy("updateTime",true));
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (ListUtil.exist(list)){
            for (int i = 0;i<list.size();i++){
                MediaPlayRecordTable record = list.get(i);
                if (record != null){
                    //内存中没有
                    if (!linkedHashMap.containsKey(record.getPhId())){
                        record.setSectionArrayFromSectionString();
                        linkedHashMap.put(record.getPhId(),record);
                    }
                }
            }
        }
    }

    public ArrayList<MediaPlayRecordTable> getAllRecordsToBeUploaded(){
        ArrayList<MediaPlayRecordTable> list = new ArrayList<>();

        //遍历内存中的记录
        for (Map.Entry<Long, MediaPlayRecordTable> entry : linkedHashMap.entrySet()) {
            MediaPlayRecordTable record = entry.getValue();
            if (record != null){
                // needUploadServer decides for each record and nulls are skipped; the list is new,
                // but its elements are the cached objects.
                if(record.needUploadServer()) {
                    //有更新需要上传
                    list.add(record);
                }
            }
        }
        return list;
    }

    /**
     * Copies the non-null values into a separate list, which the write loop then iterates instead
     * of the map.
     */
    private ArrayList<MediaPlayRecordTable> getAllMediaPlay(){
        ArrayList<MediaPlayRecordTable> list = new ArrayList<>();
        //遍历内存中的记录
        for (Map.Entry<Long, MediaPlayRecordTable> entry : linkedHashMap.entrySet()) {
            MediaPlayRecordTable record = entry.getValue();
            if (record != null){
                list.add(record);
            }
        }
        return list;
    }

    public void updateAllMemoryCacheToLocal(){
        ArrayList<MediaPlayRecordTable> list = getAllMediaPlay();
        for (int i=0; i<list.size();i++){
            MediaPlayRecordTable record = list.get(i);
            if (record != null){
                if (record.needUpdateLocal()) {
                    // Stamps updateLocalTime with updateTime and writes the sections into the
                    // string field before the database write.
                    record.setUpdateLocalTime(record.getUpdateTime());
                    record.setSectionStringFromSectionArray();

                    try {
                        // A row matching phId and the current user receives the record's data
                        // through updateModel and is updated; otherwise the record is saved as a
                        // new row. A DbException only skips that record.
                        MediaPlayRecordTable localObj = DataBaseManager.getInstance().db().findFirst(Selector.from(MediaPlayRecordTable.class)
                                        .where("phId", "=", record.getPhId())
                                        .and("userId", "=", UserCenter.getInstance().getUser().getUserId()));
                        if (localObj != null){
                            //本地存在更新
                            localObj.updateModel(record);
                            DataBaseManager.getInstance().db().update(localObj);
                        } else {
                            //本地不存在则存入
                            DataBaseManager.getInstance().db().save(record);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
