/*
 * Holds one named block of SecondPrograms with a type that defaults to 1; toString prints the
 * name, the list and the type.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Programs implements Serializable {

	private static final long serialVersionUID = 1L;
	public String name;
	public ArrayList<SecondPrograms> list;
	public int type = 1; // 1为没有类型（排除类的），2为有tag（两者）

	@Override
	public String toString() {
		return "Programs{" +
				"name='" + name + '\'' +
				", list=" + list +
				", type=" + type +
				'}';
	}
}
