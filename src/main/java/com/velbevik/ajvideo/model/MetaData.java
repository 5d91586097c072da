package com.velbevik.ajvideo.model;

import java.io.Serializable;

/**
 * What a list video belongs to, sent with the player's stats: program id, the video's id (phid),
 * topic id and topic type.
 */
public class MetaData implements Serializable {

    public long pid;
    public long phid;
    public long tid;
    public int ttype;

    public MetaData(long pid, long phid, long tid, int ttype) {
        this.pid = pid;
        this.phid = phid;
        this.tid = tid;
        this.ttype = ttype;
    }
}
