/*
 * Serializable pair of a favorite Program list and a recommended item list.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ProgramList implements Serializable{

	public ArrayList<Program> myfavor;
	public ArrayList<ProgramListItem> recommend;
}
