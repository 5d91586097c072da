/*
 * Plain bean holding one program's descriptive fields, such as name, image, presenter, schedule,
 * live address, tags and intros. Each field has a getter and setter, and the class has no logic
 * and no mapping annotations.
 */
package org.velbevik.entity;

public class ProgramWeek {

	// 节目id
	private Long programId;
	// 节目名称
	private String name;
	// 节目图片
	private String imgPath;
	// 主持人
	private String presenter;
	// 播放时间
	private String schedule;
	// 制作者
	private String producer;
	private String liveTime;
	// 播放地址
	private String liveUrl;
	// 默认跳过播放时间
	private String skipHead;
	// 节目类型 podcast / radio
	private String programType;
	// 推荐的标签
	private String tags;
	// 短简介
	private String intro;
	// 分享详情简介
	private String pIntro;

	/**
	 * programId is a boxed Long, so it can be null. Assigning the result to a long unboxes it and
	 * throws NullPointerException when it is unset.
	 */
	public Long getProgramId() {
		return programId;
	}

	public void setProgramId(Long programId) {
		this.programId = programId;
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

	public String getPresenter() {
		return presenter;
	}

	public void setPresenter(String presenter) {
		this.presenter = presenter;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public String getProducer() {
		return producer;
	}

	public void setProducer(String producer) {
		this.producer = producer;
	}

	public String getLiveTime() {
		return liveTime;
	}

	public void setLiveTime(String liveTime) {
		this.liveTime = liveTime;
	}

	public String getLiveUrl() {
		return liveUrl;
	}

	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

	/**
	 * skipHead is kept as a String here, while AudioTable stores it as an int. Moving the value
	 * across needs parsing, and non-numeric text makes Integer.parseInt throw.
	 */
	public String getSkipHead() {
		return skipHead;
	}

	public void setSkipHead(String skipHead) {
		this.skipHead = skipHead;
	}

	public String getProgramType() {
		return programType;
	}

	public void setProgramType(String programType) {
		this.programType = programType;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	/**
	 * The accessor names use a lower-case p after get and set, matching the field pIntro as
	 * written.
	 */
	public String getpIntro() {
		return pIntro;
	}

	public void setpIntro(String pIntro) {
		this.pIntro = pIntro;
	}
	
}
