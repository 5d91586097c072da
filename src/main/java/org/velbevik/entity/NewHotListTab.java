/*
 * Describes one list tab by name, item count and type, all strings; toString prints all three.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class NewHotListTab implements Serializable{
	/**
	 "name": "本周最热",
	 "num": "30",
	 "type": "1"
	 */
	public String name;
	public String num;
	public String type;

	@Override
	public String toString() {
		return "NewHotListTab{" +
				"name='" + name + '\'' +
				", num='" + num + '\'' +
				", type='" + type + '\'' +
				'}';
	}
}
