/*
 * Carries a remote play record as a raw list string and an upload time, with getList giving an
 * empty string instead of null so callers can parse it directly.
 */
package com.belnoro.android.base.mediaplugin.mediaplayrecord;

public class RemoteMediaPlayRecordModel {
    private String list;
    private long upload_time;

    public String getList() {
        return list == null ? "" : list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public long getUpload_time() {
        return upload_time;
    }

    public void setUpload_time(long upload_time) {
        this.upload_time = upload_time;
    }
}
