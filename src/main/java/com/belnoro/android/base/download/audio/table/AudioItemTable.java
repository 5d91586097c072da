/*
 * Maps a row of audio_item_table that pairs a programId with a phId under an int key; its fields
 * are public and it has no accessors.
 */
package com.belnoro.android.base.download.audio.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "audio_item_table")
public class AudioItemTable {

    @Id
    private int id;

    @Column(column = "programId")
    public long programId;
    @Column(column = "phId")
    public long phId;
}
