/*
 * Says whether a clock exists and its time; getTime returns "" for null.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class ClockExist implements Serializable{

    private static final long serialVersionUID = 1L;
    public boolean isExist;
    public String time;


    public String getTime() {
        return time == null ? "" : time;
    }
}
