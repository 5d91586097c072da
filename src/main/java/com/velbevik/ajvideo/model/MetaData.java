package com.velbevik.ajvideo.model;

import java.io.Serializable;

/**
 * What a played video belongs to, for the play statistics: program, album (phid), topic and its
 * type.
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
