/*
 * Serializable section of Program entries with a heading name and a position code that chooses how
 * the section is read.
 */
package org.velbevik.entity;

import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.io.Serializable;
import java.util.ArrayList;

public class SecondPrograms implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 例如：主持人 **/
	public String name;
	/** 如果为positon=0 代表该实体是具体节目；如果position=1 同zhuanti，zhuanti_id=-1 代表跟多推荐主持人的专题 **/
	public String position;
	public ArrayList<Program> list;

}
