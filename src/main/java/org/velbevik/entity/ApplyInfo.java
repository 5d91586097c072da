/*
 * Holds an application's time, identifiers and people, plus its list of records.
 */
package org.velbevik.entity;

import java.util.ArrayList;

public class ApplyInfo {
	public String applyTime;
	public String suid;
	public String name ; 
	public String department ; 
	public String person ; 
	public ArrayList<ApplyRecord> records;
}
