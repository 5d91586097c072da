/*
 * Holds one downloaded album row with a program name and audio-update info for display. The
 * getters turn a null time or name into an empty string, so callers need not null-check them.
 */
package com.belnoro.android.feature.mine.download.model;

import com.belnoro.android.base.download.audio.table.AlbumTable;

public class AlbumBean {

    public AlbumTable albumTable;
    public boolean hasAudioUpdate;//有新音频
    private String audioUpdateTime;//音频更新时间
    private String programName;//节目名称

    /**
     * The update time starts null, so getAudioUpdateTime returns an empty string until it is set.
     */
    public AlbumBean(AlbumTable albumTable, String programName) {
        this.albumTable = albumTable;
        this.programName = programName;
    }

    public String getAudioUpdateTime() {
        return audioUpdateTime == null ? "" : audioUpdateTime;
    }

    public void setAudioUpdateTime(String audioUpdateTime) {
        this.audioUpdateTime = audioUpdateTime;
    }

    public String getProgramName() {
        return programName == null ? "" : programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

}
