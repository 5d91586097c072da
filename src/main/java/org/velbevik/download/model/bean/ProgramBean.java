/*
 * Wraps a program table row with a public update flag and an update time whose getter returns an
 * empty string instead of null.
 */
package org.velbevik.download.model.bean;

import com.belnoro.android.base.download.audio.table.ProgramTable;

public class ProgramBean {
    public ProgramTable programTable;
    public boolean hasAudioUpdate;
    private String audioUpdateTime;

    public ProgramBean(ProgramTable programTable) {
        this.programTable = programTable;
    }

    public String getAudioUpdateTime() {
        return null == audioUpdateTime ? "" : audioUpdateTime;
    }

    public void setAudioUpdateTime(String time) {
        this.audioUpdateTime = time;
    }
}
