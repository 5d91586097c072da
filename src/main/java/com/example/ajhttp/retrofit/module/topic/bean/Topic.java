/*
 * Extends the shared topic bean with the fields and accessors that the older screens read. Several
 * getters parse string fields inherited from the parent, such as topic_type and activityLeft, into
 * numbers through NumberUtil, and the matching setters store ints back as strings. Flag getters
 * count only the string "1" as true. The two lc fields are transient, so they are not serialized
 * with the topic.
 */
package com.example.ajhttp.retrofit.module.topic.bean;

import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.example.ajhttp.retrofit.module.reply.bean.Reply;

import java.util.ArrayList;

/**
 * The older callers' name for {@link com.belnoro.android.base.bean.Topic}, which holds the class.
 */
public class Topic extends com.belnoro.android.base.bean.Topic {

	public Topic(long topicId) {
		super(topicId);
	}

	public Topic() {
		super();
	}

	// The older screens' members, over the fields the class already holds where one means the same.
	public transient int lcTopPosition = -1; // place in the pinned run of a list, -1 when not pinned
	/**
	 * Kept beside lcTopPosition and transient like it; an int field, so it starts at 0 until set.
	 */
	public transient int lcTotalTopSize;
	protected String isGreat;
	protected String isAnnouncement;
	protected String votedUserNum;
	protected String coverImg;
	protected String thread_imgpath;
	protected String actType;
	protected String actName;
	protected String actId;
	protected String isLiveRoom;
	protected String latestTime;
	protected String isSpecial;
	protected Reply lastReply;
	protected ArrayList<Presenter> presenterList;

	/**
	 * Parses the inherited string topic_type on each call; setTopic_type writes an int back with
	 * String.valueOf, so setTopic_type(3) stores "3".
	 */
	public int getTopic_type() {
		return NumberUtil.stringToInt(topic_type);
	}

	public void setTopic_type(int topic_type) {
		this.topic_type = String.valueOf(topic_type);
	}

	public String getTopic_tag() {
		return StringUtils.getStringData(topic_tag);
	}

	public void setTopic_tag(String topic_tag) {
		this.topic_tag = topic_tag;
	}

	public boolean isAudioAttachChargeable() {
		return isChargeable();
	}

	/**
	 * Locked only when getLocked() returns exactly 1; any other value, 0 or 2 for example, reads
	 * as unlocked.
	 */
	public boolean isLock() {
		return getLocked() == 1;
	}

	public void setLocked(int locked) {
		this.locked = String.valueOf(locked);
	}

	/**
	 * These flags arrive as strings, and only "1" counts as true, so null, "0" or "true" all give
	 * false; isAnnouncement and isSpecial follow the same rule.
	 */
	public boolean isGreat() {
		return "1".equals(isGreat);
	}

	public boolean isAnnouncement() {
		return "1".equals(isAnnouncement);
	}

	public boolean isSpecial() {
		return "1".equals(isSpecial);
	}

	public String getVotedUserNum() {
		return StringUtils.getStringData(votedUserNum);
	}

	public String getCoverImg() {
		return coverImg;
	}

	public String getThread_imgpath() {
		return thread_imgpath;
	}

	public String getVote_setting() {
		return vote_setting;
	}

	/**
	 * activityLeft is an inherited string, parsed into a long again on every call.
	 */
	public long getActivityLeft() {
		return NumberUtil.stringToLong(activityLeft);
	}

	public int getActType() {
		return NumberUtil.stringToInt(actType);
	}

	public String getActName() {
		return actName;
	}

	public long getActId() {
		return NumberUtil.stringToLong(actId);
	}

	public String getIsLiveRoom() {
		return isLiveRoom;
	}

	public String getLatestTime() {
		return StringUtils.getStringData(latestTime);
	}

	public Reply getLastReply() {
		return lastReply;
	}

	/**
	 * A null list yields a new empty list on each call, and that list is not stored, so adding to
	 * it leaves the topic unchanged.
	 */
	public ArrayList<Presenter> getPresenterList() {
		return presenterList == null ? new ArrayList<Presenter>() : presenterList;
	}
}
