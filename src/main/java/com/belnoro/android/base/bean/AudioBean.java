/*
 * Pairs an AudioTable row with play and check flags, both false by default; the no-argument
 * constructor leaves audioTable null.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.base.download.audio.table.AudioTable;

public class AudioBean {
    public AudioTable audioTable;
    public boolean isPlay;
    public boolean isCheck;

    public AudioBean() {
    }

    public AudioBean(AudioTable audioTable) {
        this.audioTable = audioTable;
    }
}
