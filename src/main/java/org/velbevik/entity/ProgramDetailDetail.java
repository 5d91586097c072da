/*
 * Holds one program's details: an id, name, image path, presenter, schedule, producer, live time
 * and live URL, a skip-head value, type, tags and intro. Only intro, name, imgPath and programId
 * have accessors; the remaining private fields are read only by toString.
 */
package org.velbevik.entity;

public class ProgramDetailDetail {
	
	/**
	 * "programId": "1","name": "cctv1","liveTime": "07:30-22:00","skipHead": "1","programType": "电台直播","tags": "新闻"
	 */
	
	private long programId;
	private String name;
	private String imgPath;
	private String presenter;
	private String schedule;
	private String producer;
	private String liveTime;
	private String liveUrl;
	/**
	 * A string, "1" in the sample, not a boolean.
	 */
	private String skipHead;
	private String programType;
	private String tags;
	private String intro;
	
	
	@Override
	public String toString() {
		// Labels the imgPath field as imgpath in its output.
		return "ProgramDetailDetail{programId=" + programId + ", name='"
				+ name + "', imgpath='" + imgPath + "', presenter='" + presenter
				+ "', schedule='" + schedule + "', producer='" + producer
				+ "', liveTime='" + liveTime + "', liveUrl='" + liveUrl
				+ "', skipHead='" + skipHead + "', programType='" + programType
				+ "', tags='" + tags + "', intro='" + intro + "'}";
	}


	public String getIntro() {
		return intro;
	}


	public void setIntro(String intro) {
		this.intro = intro;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getImgPath() {
		return imgPath;
	}


	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}


	public long getProgramId() {
		return programId;
	}


	public void setProgramId(long programId) {
		this.programId = programId;
	}

}
