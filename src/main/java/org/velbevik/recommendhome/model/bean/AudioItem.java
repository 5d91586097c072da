/*
 * Serializable model of an audio entry, shaped like the album entry but with a separate user
 * besides the publisher and a subType string. Getters swap null fields for an empty string or a
 * new empty object. isClipAudio combines the public topicType with the parsed subType to pick out
 * one kind of entry.
 */
package org.velbevik.recommendhome.model.bean;

import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.share.model.bean.ShareInfo;
import com.belnoro.android.base.utils.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AudioItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String subjectImg;
	private String subject;
	/**
	 * Read as a number by isClipAudio; getSubType returns it as text, with null as empty.
	 */
	private String subType;
	private String programName;
	private String producer;
	private String programImg;
	private User user;
	private User publisher;
	private List<AudioAttach> audioAttachList;
	private ShareInfo shareInfo;
	public int topicType;
	public long programId;
	public long topicId;
	private String fromType;

    /**
     * True only for "1", ignoring case; null or other values give false.
     */
    public boolean isFromManagerBackstage() {

        return fromType != null && fromType.equalsIgnoreCase("1");

    }

    public String getFromType() {
        return fromType == null ? "" : fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

	public User getPublisher() {
		return publisher == null ? new User() : publisher;
	}

	public void setPublisher(User publisher) {
		this.publisher = publisher;
	}

	public String getSubject() {
		return subject == null ? "" : subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubjectImg() {
		return subjectImg == null ? "" : subjectImg;
	}

	public void setSubjectImg(String subjectImg) {
		this.subjectImg = subjectImg;
	}

	public String getProducer() {
		return producer == null ? "" : producer;
	}

	public String getProgramName() {
		return programName == null ? "" : programName;
	}

	public String getProgramImg() {
		return programImg == null ? "" : programImg;
	}

	public ShareInfo getShareInfo() {
		return shareInfo == null ? new ShareInfo() : shareInfo;
	}

	public List<AudioAttach> getAudioAttachList() {
		return audioAttachList == null ? new ArrayList<AudioAttach>()
				: audioAttachList;
	}

	public String getSubType() {
		return subType == null ? "" : subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	/**
	 * Separate from publisher; a null user yields a new empty User that is not stored back.
	 */
	public User getUser() {
		return user == null ? new User() : user;
	}

	/**
	 * Needs both checks: topicType 8 with subType "1" gives true, while topicType 8 with subType
	 * "2", or topicType 7 with "1", gives false.
	 */
	public boolean isClipAudio() {
		return topicType == 8 && NumberUtil.stringToInt(subType) == 1;
	}

}
