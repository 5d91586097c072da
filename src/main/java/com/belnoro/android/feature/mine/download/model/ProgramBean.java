/*
 * Wraps one program table row with an update flag and an update time for display.
 * getAudioUpdateTime returns an empty string while the time is null, which it is until set.
 */
package com.belnoro.android.feature.mine.download.model;

import com.belnoro.android.base.download.audio.table.ProgramTable;

public class ProgramBean {
    public ProgramBean(ProgramTable programTable) {
        this.programTable = programTable;
    }

    public ProgramTable programTable;

    private String audioUpdateTime;//音频更新时间

    public String getAudioUpdateTime() {
        return audioUpdateTime == null ? "" : audioUpdateTime;
    }

    public void setAudioUpdateTime(String audioUpdateTime) {
        this.audioUpdateTime = audioUpdateTime;
    }

    public boolean hasAudioUpdate; //音频是否有更新
}
