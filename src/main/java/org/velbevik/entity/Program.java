/*
 * Holds one program's display, live and sharing data as public fields, and is Serializable so the
 * whole object can be passed along. Two constructors set most text fields to empty strings and
 * create a fresh slider list. The no-arg constructor leaves everything null or zero. Getters for
 * name, presenter, tags, channel and similar text return empty strings instead of null.
 * clone(boolean) builds a new Program by assigning fields one at a time. Small helpers turn the
 * int flags live and top into booleans and join producer with shortChannel into one channel label.
 */
package org.velbevik.entity;

import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Program implements Serializable{
	/**
	 * Serialization checks this id when reading a stored Program; keeping it at 1L lets older
	 * streams load as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	public long programId;

	public String avatar;
	public String name;
	public String presenter;
	public String producer;
	public String liveUrl;
	public String liveTime;
	/**
	 * isLive treats only 1 as true, so 0 or any other value reads as not live.
	 */
	public int live; // 是否在直播
	/**
	 * isTop likewise treats only 1 as true; setTop stores the raw int without checking it.
	 */
	public int top; // 是否置顶
	public int listenCount;
	public boolean isBig;
	public long liveTopicId;
	public long lastTopicId;
	public long skipHead;
	public int totalFans;
	public int totalTopics;
	public int totalReplys;
	public int totalClicks;
	public int totalComments;
	public String programType;
	public String pIntro;
	public String shareIntro;
	public String subject;
	public String subTitle;
	public String content;
	public int flowerCount;
	public int eggCount;
	public String showTag;
	public String startTime;
	public String shareLink;
	public String sharecontent;
	public String sharetitle;
	public String position;
	public String time;
	public String tag;
	public String shortChannel;
	public int binding;
	public String clockSetting;

	private String newAudio;
	private List<TopicItem> announcementList;

	public String imgPath;
	public String tags;
	public Topic lastTopic;
	public LastReply lastReply;

	public boolean isPlaying = false;
	public boolean isFavorited;
	public boolean isAbtest = false;

	public ArrayList<String> programSlider;

	//评论权限
	public  AdminAuthority  permissionArray;




	/**
	 * Leaves every field at its Java default (null strings, zero numbers), except isPlaying,
	 * isAbtest and mCommuType, which keep their declared values false, false and -1; clone starts
	 * from this constructor.
	 */
	public Program() {

	}

	/**
	 * Sets most text fields to "" and programSlider to a new empty list so callers can read them
	 * without null checks; fields not listed, such as sharetitle, shortChannel, newAudio and
	 * announcementList, stay null, and mCommuType stays -1.
	 */
	public Program(long programId) {
		super();

		this.programId = programId;

		this.avatar = "";
		this.name = "";
		this.presenter = "";
		this.producer = "";
		this.liveUrl = "";
		this.liveTime = "";
		this.liveTopicId = 0;
		this.lastTopicId = 0;
		this.skipHead = 0;

		this.imgPath = "";
		this.tags = "";
		isPlaying = false;
		isFavorited = false;
		isAbtest = false;
		// 直播状态
		live = 0;
		totalFans = 0;
		totalTopics = 0;
		programType = "";
		pIntro = "";
		shareIntro = "";
		subject = "";
		subTitle = "";
		content = "";
		showTag = "";
		startTime = "";
		position = "";
		time = "";
		tag = "";
		shareLink = "";

		programSlider = new ArrayList<String>();
	}

	private Topic topic;
	private boolean isContent = false;

	/**
	 * Stays -1 unless the two-argument constructor supplied a value; getmCommuType returns it as
	 * stored.
	 */
	private int mCommuType = -1;
	
	
	public ArrayList<CommuMussicPlugIn> pluginData;

	/**
	 * Repeats the setup of Program(long) field for field and then records commutype, so a change
	 * to one constructor's defaults has to be made in both.
	 */
	public Program(long programId, int commutype) {
		this.programId = programId;

		this.avatar = "";
		this.name = "";
		this.presenter = "";
		this.producer = "";
		this.liveUrl = "";
		this.liveTime = "";
		this.liveTopicId = 0;
		this.lastTopicId = 0;
		this.skipHead = 0;

		this.imgPath = "";
		this.tags = "";
		isPlaying = false;
		isFavorited = false;
		isAbtest = false;
		// 直播状态
		live = 0;
		totalFans = 0;
		totalTopics = 0;
		programType = "";
		pIntro = "";
		shareIntro = "";
		subject = "";
		subTitle = "";
		content = "";
		showTag = "";
		startTime = "";
		position = "";
		time = "";
		tag = "";
		shareLink = "";

		programSlider = new ArrayList<String>();

		mCommuType = commutype;
	}

	public ArrayList<CommuMussicPlugIn> getPluginData() {
		return pluginData;
	}

	public void setPluginData(ArrayList<CommuMussicPlugIn> pluginData) {
		this.pluginData = pluginData;
	}

	/**
	 * The argument replaces this object's isAbtest in the copy. When lastTopic, lastReply and
	 * programSlider are present, the copy holds the same object references as the source, so
	 * changes to them show in both. Fields not assigned here, such as top, shortChannel, topic,
	 * isContent, pluginData and mCommuType, keep the no-arg defaults. As a result the copy reports
	 * isTop() false and getmCommuType() -1.
	 */
	public Program clone(boolean isAbtest) {
		Program pro = new Program();

		pro.programId = programId;
		pro.avatar = avatar;
		pro.imgPath = imgPath;
		pro.isAbtest = isAbtest;
		pro.isFavorited = isFavorited;
		pro.isPlaying = isPlaying;
		// A null lastTopic becomes a new empty Topic so readers of the copy need no null check;
		// lastReply and programSlider below follow the same rule.
		if (lastTopic != null) {
			pro.lastTopic = lastTopic;
		} else {
			pro.lastTopic = new Topic();
		}
		if (lastReply != null) {
			pro.lastReply = lastReply;
		} else {
			pro.lastReply = new LastReply();
		}
		pro.lastTopicId = lastTopicId;
		pro.live = live;
		pro.liveTime = liveTime;
		pro.liveTopicId = liveTopicId;
		pro.liveUrl = liveUrl;
		pro.name = name;
		pro.pIntro = pIntro;
		pro.presenter = presenter;
		pro.producer = producer;
		pro.time = time;
		if (programSlider != null) {
			pro.programSlider = programSlider;
		} else {
			pro.programSlider = new ArrayList<String>();
		}
		pro.programType = programType;
		pro.shareIntro = shareIntro;
		pro.skipHead = skipHead;
		pro.subject = subject;
		pro.subTitle = subTitle;
		pro.tags = tags;
		pro.totalFans = totalFans;
		pro.totalTopics = totalTopics;
		pro.content = content;
		pro.showTag = showTag;
		pro.startTime = startTime;
		pro.position = position;
		pro.totalReplys = totalReplys;
		pro.totalComments = totalComments;
		pro.totalClicks = totalClicks;
		pro.flowerCount = flowerCount;
		pro.eggCount = eggCount;
		pro.listenCount = listenCount;
		pro.binding = binding;
		pro.isBig = isBig;
		pro.tag = tag;
		pro.shareLink = shareLink;
		pro.sharetitle = sharetitle;
		pro.sharecontent = sharecontent;

		return pro;
	}

	/**
	 * Like the other text getters below, this maps null to "" but does not write the default back
	 * to the field.
	 */
	public String getName() {
		return this.name == null ? "" : this.name;
	}

	public String getPresenter() {
		return this.presenter == null ? "" : this.presenter;
	}

	public String getTags() {
		return this.tags == null ? "" : this.tags;
	}

	public String getImgPath() {
		return this.imgPath == null ? "" : this.imgPath;
	}

	public String getProducer() {
		return this.producer == null ? "" : this.producer;
	}

	/**
	 * When the field is null the returned list is a fresh one that is not stored, so items added
	 * to it are lost.
	 */
	public ArrayList<String> getProgramSlider() {
		if (programSlider == null)
			return new ArrayList<>();
		else
			return programSlider;
	}

	public String getShortChannel() {
		return shortChannel == null ? "" : shortChannel;
	}


	/**
	 * Example: producer "News" and shortChannel "FM1" give "News/FM1". An empty or null
	 * shortChannel gives just "News", and a null producer with shortChannel "FM1" gives "/FM1".
	 */
	public String getChannel() {
		if(getShortChannel().length() == 0) {
			return getProducer();
		} else {
			return getProducer()+"/" + getShortChannel();
		}
	}

	public String getSubject() {
		return subject == null ? "" : subject;
	}

	public List<TopicItem> getAnnouncementList() {
		return announcementList;
	}

	public void setAnnouncementList(List<TopicItem> announcementList) {
		this.announcementList = announcementList;
	}

	public String getNewAudio() {
		return newAudio;
	}

	public void setNewAudio(String newAudio) {
		this.newAudio = newAudio;
	}

	public String getShareTitle() {
		return sharetitle == null ? "" : sharetitle;
	}

	public boolean isLive() {
		return live == 1;
	}

	public boolean isTop() {
		return top == 1;
	}

	public void setTop(int top) {
		this.top = top;
	}

	/**
	 * Tells whether topic is really set, since getTopic never returns null.
	 */
	public boolean hasTopic() {
		return this.topic != null;
	}

	/**
	 * The placeholder Topic is created on each call and not kept.
	 */
	public Topic getTopic() {
		return topic == null ? new Topic() : topic;
	}

	/**
	 * True if setContent(true) was called or programType equals "content" exactly
	 * (case-sensitive); because the literal is the receiver, a null programType gives false rather
	 * than an exception.
	 */
	public boolean isContent() {
		return isContent || "content".equals(programType);
	}

	public void setContent(boolean isContent) {
		this.isContent = isContent;
	}

	public int getmCommuType() {
		return mCommuType;
	}

	public AdminAuthority getPermissionArray() {
		return permissionArray;
	}

	public void setPermissionArray(AdminAuthority permissionArray) {
		this.permissionArray = permissionArray;
	}
}
