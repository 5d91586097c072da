/*
 * Serializable group of Program entries under one name; type tells whether the list holds programs
 * or recommended hosts. toString prints all three fields.
 */
package org.velbevik.entity;

import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendEntity implements Serializable{
	/** 1代表该实体是具体节目，2代表推荐主持人 **/
	public int type;                
	public String name;
	public  ArrayList<Program> list;
	@Override
	public String toString() {
		return "RecommendEntity{" +
				"type=" + type +
				", name='" + name + '\'' +
				", list=" + list +
				'}';
	}
}
