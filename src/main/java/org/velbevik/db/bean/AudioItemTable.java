/*
 * Maps each row of audio_item_table through xUtils annotations, pairing a programId with a phId
 * under an int primary key.
 */
package org.velbevik.db.bean;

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
