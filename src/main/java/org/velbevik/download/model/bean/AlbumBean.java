/*
 * Pairs an album table row with a public update flag, an update time and a program name.
 */
package org.velbevik.download.model.bean;

import com.belnoro.android.base.download.audio.table.AlbumTable;

public class AlbumBean {
    public AlbumTable albumTable;
    public boolean hasAudioUpdate;
    private String audioUpdateTime;
    private String programName;

    /**
     * programName may be null here; getProgramName still returns an empty string for it.
     */
    public AlbumBean(AlbumTable albumTable, String programName) {
        this.albumTable = albumTable;
        this.programName = programName;
    }

    public String getAudioUpdateTime() {
        // Both string getters return an empty string instead of null, so callers need no null
        // check.
        return null == audioUpdateTime ? "" : audioUpdateTime;
    }

    public void setAudioUpdateTime(String time) {
        this.audioUpdateTime = time;
    }

    public String getProgramName() {
        return null == programName ? "" : programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }
}
