/*
 * Holds a remaining time as separate hour, minute and second text buffers.
 */
package com.belnoro.android.feature.mine.setting.model.bean;

import java.io.Serializable;

public class LeftTime implements Serializable{
    private static final long serialVersionUID = -4258896687228563395L;

    public StringBuffer hourString = new StringBuffer();
    public StringBuffer minuteString = new StringBuffer();
    public StringBuffer secondString = new StringBuffer();

    public LeftTime() {
    }

    /**
     * Stores the given buffers by reference, so the caller's later appends show up here; the
     * no-argument form starts with three empty buffers.
     */
    public LeftTime(StringBuffer houseString,StringBuffer minuteString,StringBuffer secondString) {

        this.hourString = houseString;
        this.minuteString = minuteString;
        this.secondString = secondString;
    }
}
