/*
 * Serializable state with id, name, time, a live flag and a count kept as a String.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class RadioState implements Serializable {
	// 节目ID
    public long id;
    public String name;
    public String time;
    public boolean islive;
    // 播放数量
    public String count;
}
