/*
 * Describes one clock setting: day text and day array, time strings, hour and minute for sorting,
 * and a selection flag.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.util.Arrays;

public class ClockSettingEnity implements Serializable {


    public String dayString;

    public String[] dayArray;

    public String clockTime;

    // 用于显示时间
    public String showTime;

    // 用于排序显示时间
    public int hour;
    public int minute;

    public boolean isChoice;

    /**
     * hour and minute are left out of this string, so two settings differing only in those print
     * the same.
     */
    @Override
    public String toString() {
        return "ClockSettingEnity{" +
                "dayString='" + dayString + '\'' +
                ", dayArray=" + Arrays.toString(dayArray) +
                ", clockTime='" + clockTime + '\'' +
                ", showTime='" + showTime + '\'' +
                ", isChoice=" + isChoice +
                '}';
    }
}
