/*
 * Serializable model of an album entry holding strings, a publisher, audio attachments and share
 * info, plus public topic and program ids. Getters replace null fields with an empty string or a
 * new empty object, so callers can read any field without a null check. Two getters derive values
 * instead: isFavorited parses a string flag, and getPhId reads through to the first attachment.
 */
package org.velbevik.recommendhome.model.bean;

import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.share.model.bean.ShareInfo;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String subjectImg;
	private String subject;
	private String isFavorited;
	private String programName;
	private String producer;
	private String programImg;
	private User publisher;
	private List<AudioAttach> audioAttachList;
	private ShareInfo shareInfo;
	public int topicType;
	public long programId;
	public long topicId;
	/**
	 * Compared against "1" by isFromManagerBackstage; null is allowed and reads as false there.
	 */
	private String fromType;


	/**
	 * True only for "1", ignoring case; null, empty or any other value gives false.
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

	/**
	 * A missing publisher yields a new empty User on each call, so edits to that object are not
	 * stored.
	 */
	public User getPublisher() {
		return publisher == null ? new User() : publisher;
	}

	public void setPublisher(User publisher) {
		this.publisher = publisher;
	}

	/**
	 * True only when NumberUtil.stringToInt gives 1, so "1" is true and "0" is false.
	 */
	public boolean isFavorited() {
		if (NumberUtil.stringToInt(isFavorited) == 1) {
			return true;
		} else {
			return false;
		}
	}

	public void setIsFavorited(String isFavorited) {
		this.isFavorited = isFavorited;
	}

	/**
	 * Reads the id of the first attachment only; returns 0 when ListUtil.exist reports no
	 * attachments.
	 */
	public long getPhId() {
		if (ListUtil.exist(audioAttachList)) {
			return audioAttachList.get(0).getPhId();
		} else {
			return 0;
		}
	}

	public String getSubjectImg() {
		return subjectImg == null ? "" : subjectImg;
	}

	public void setSubjectImg(String subjectImg) {
		this.subjectImg = subjectImg;
	}

	public String getSubject() {
		return subject == null ? "" : subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getProgramName() {
		return programName == null ? "" : programName;
	}

	public String getProgramImg() {
		return programImg == null ? "" : programImg;
	}

	/**
	 * Null gives a new empty list on each call; adding to it does not change the item.
	 */
	public List<AudioAttach> getAudioAttachList() {
		return audioAttachList == null ? new ArrayList<AudioAttach>() : audioAttachList;
	}

	public ShareInfo getShareInfo() {
		return shareInfo == null ? new ShareInfo() : shareInfo;
	}

	public String getProducer() {
		return producer == null ? "" : producer;
	}

	public void setProducer(String producer) {
		this.producer = producer;
	}
}
