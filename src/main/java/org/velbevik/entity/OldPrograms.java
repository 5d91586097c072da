/*
 * Holds one named block of Program entries with a string position and an int type.
 */
package org.velbevik.entity;

import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.io.Serializable;
import java.util.ArrayList;

public class OldPrograms implements Serializable{

	private static final long serialVersionUID = 1L;
	public String name;
	public String position;
	public ArrayList<Program> list;
	public int type;   //默认为1， 第三个模块为2
	
	@Override
	public String toString() {
		// The list prints through ArrayList.toString, which calls the toString of each Program.
		return "OldPrograms{" +
				"name='" + name + '\'' +
				", position='" + position + '\'' +
				", list=" + list +
				", type=" + type +
				'}';
	}
}
