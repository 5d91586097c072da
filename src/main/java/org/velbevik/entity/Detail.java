/*
 * Detail record holding an id, a description and a list of Program items.
 */
package org.velbevik.entity;

import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.io.Serializable;
import java.util.ArrayList;

public class Detail  implements Serializable {

	private static final long serialVersionUID = -4741942925407792876L;

	public long id;
	public String desc;
	public ArrayList<Program> plist;
	
}
