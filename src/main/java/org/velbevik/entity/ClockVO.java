/*
 * Maps a row of the xUtils table clock, keyed by programId, so the table holds at most one row per
 * program id. weekString, timeString, programName and tag are stored under snake_case column
 * names. The fixed serialVersionUID lets serialized copies keep loading after compatible field
 * changes.
 */
package org.velbevik.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "clock")
public class ClockVO implements Serializable{
	
	private static final long serialVersionUID = -5695969686894878880L;

	/**
	 * Used as the primary key itself rather than a separate generated id.
	 */
	@Id
	private long programId;

	@Column(column = "week_string")
	private String weekString;

	@Column(column = "time_string")
	private String timeString;

	@Column(column = "program_name")
	private String programName;
	
	@Column(column = "tag")
	private int tag;

	public long getProgramId() {
		return programId;
	}

	public void setProgramId(long programId) {
		this.programId = programId;
	}

	public String getWeekString() {
		return weekString;
	}

	public void setWeekString(String weekString) {
		this.weekString = weekString;
	}

	public String getTimeString() {
		return timeString;
	}

	public void setTimeString(String timeString) {
		this.timeString = timeString;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}
