/*
 * Records a position string with its creation time, so a repeat sighting can be told apart from
 * one older than thirty seconds.
 */
package com.velbevik.ajstatistics;

import java.io.Serializable;

public class StatSession implements Serializable {
    private static final long serialVersionUID = 1L;
    //s：节目id；l：直播；a：活动；
    private String mStatPosition;
    private long mTimeStamp;

    public StatSession(String position) {
        mStatPosition = position;
        mTimeStamp = System.currentTimeMillis();
    }

    /**
     * Expires once more than 30000 ms, that is 30 seconds, have passed since construction.
     */
    public boolean isOutTime(){
        return (System.currentTimeMillis() - mTimeStamp) > 30000;
    }

    /**
     * 获取sqst
     */
    public String getStatPosition() {
        // Never returns null; a null position reads as an empty string.
        return (mStatPosition == null) ? "" : mStatPosition;
    }
}
