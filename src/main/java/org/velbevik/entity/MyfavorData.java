/*
 * Holds two Program lists: favourite programs and recommended programs.
 */
package org.velbevik.entity;

import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.io.Serializable;
import java.util.ArrayList;

public class MyfavorData implements Serializable{
	
	public ArrayList<Program> myfavor;
	public ArrayList<Program> recommendProgram;
}
