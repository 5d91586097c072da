/*
 * Turns one Topic bean into a collected-list entry. The constructor copies the shared display
 * fields, and a Builder factory then attaches at most one type-specific sub-model: topic, album,
 * audio or video. The is* predicates classify the entry by combining the topic-type code with
 * which sub-model is present. Share info and the audio phId come from whichever sub-model that
 * classification selects. Numeric ids are stored as strings and parsed again on every read.
 */
package com.belnoro.android.feature.mine.newMine.ui.model.local;

import com.belnoro.android.base.bean.ContentAttach;
import com.belnoro.android.base.share.model.bean.ShareInfo;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.feature.mine.newMine.ui.model.bean.Topic;
import com.belnoro.android.feature.mine.newMine.ui.model.bean.User;
import com.belnoro.android.support.frame.utils.ListUtil;

import java.io.Serializable;

public class CollectItem implements Serializable {
	private User publisher;
	public boolean isVipUser;
	public boolean isVipAudio;



    private ContentAttach contentAttach;
    private String schema;
    private String producerSchema;
    private String producer;
    private String fromType;
    private String brandImgPath;

	private String ownerId;
	private String postTime;
	private String subType;

    private String updateTime;


    private String phId;
	private String topicId;
	private String subject;
	private String topicType;
	private String programId;
	private String name;
	private String imgPath;
	private CollectTopic collectTopic;
	private CollectAlbum collectAlbum;
	private CollectAudio collectAudio;
	private CollectVideo collectVideo;
	/**
	 * Defaults to true, so every entry built from a Topic counts as collected until setIsCollected
	 * changes it.
	 */
	private boolean isCollected = true;

	/**
	 * Copies fields only and leaves all four sub-model fields null, so a bare instance can match
	 * only isSpecial. Numeric Topic values pass through String.valueOf here and are parsed back by
	 * NumberUtil in the getters.
	 */
	public CollectItem(Topic topic){
		ownerId = topic.getOwnerId();
		postTime = topic.getPostTime();

		phId = String.valueOf(topic.getPhId());
		topicId = String.valueOf(topic.getTopicId());


		subject = topic.getSubject();
		topicType = String.valueOf(topic.getTopicType());
		programId = String.valueOf(topic.getProgramId());

		name = topic.getName();
		imgPath = topic.getImgPath();


		subType = String.valueOf(topic.getSubType());

		updateTime = topic.getUpdateTime();
		fromType = topic.getFromType();

		publisher = topic.getPublisher();

		producer = topic.getProducer();
		producerSchema = topic.getProducerSchema();
		schema = topic.getSchema();
		brandImgPath = topic.getBrandImgPath();
		contentAttach = topic.getContentAttach();

		isVipAudio = topic.isVipAudio();
	}

    /**
     * A missing attach yields a new empty ContentAttach on each call that is never stored, so
     * changes made to the returned object are lost.
     */
    public ContentAttach getContentAttach() {
        return contentAttach == null ? new ContentAttach() : contentAttach;
    }

    public String getSchema() {
        return schema == null ? "" : schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getProducerSchema() {
        return producerSchema == null ? "" : producerSchema;
    }

    public void setProducerSchema(String producerSchema) {
        this.producerSchema = producerSchema;
    }

    public String getProducer() {
        return producer == null ? "" : producer;
    }

    /**
     * True only for a non-null fromType equal to "1", ignoring case; null or any other text gives
     * false.
     */
    public boolean isFromManagerBackstage() {
        return this.fromType != null && fromType.equalsIgnoreCase("1");
    }

    public String getFromType() {
        return fromType == null ? "" : fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getBrandImgPath() {
        return brandImgPath == null ? "" : brandImgPath;
    }

	/**
	 * Same fallback as getContentAttach: a fresh User on each call when none is set.
	 */
	public User getPublisher() {
		return publisher == null ? new User() : publisher;
	}

	public void setPublisher(User publisher) {
		this.publisher = publisher;
	}

	public CollectVideo getCollectVideo() {
		return collectVideo;
	}

	public void setCollectVideo(CollectVideo collectVideo) {
		this.collectVideo = collectVideo;
	}

	public String getOwnerId() {
		return ownerId == null ? "" : ownerId;
	}

	public String getPostTime() {
		return postTime == null ? "" : postTime;
	}

	/**
	 * Parsed from the stored string on every call; how null or non-numeric text converts is left
	 * to NumberUtil, and the same holds for the id getters below.
	 */
	public int getSubType() {
		return NumberUtil.stringToInt(subType);
	}

	public long getPhId() {
        return NumberUtil.stringToLong(phId);
	}

	public void setPhId(String phId) {
		this.phId = phId;
	}

	public long getTopicId() {
		return NumberUtil.stringToLong(topicId);
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getSubject() {
		return subject == null ? "" : subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public int getTopicType() {
		return NumberUtil.stringToInt(topicType);
	}

	public void setTopicType(String topicType) {
		this.topicType = topicType;
	}

	public long getProgramId() {
		return NumberUtil.stringToLong(programId);
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public String getName() {
		return name == null ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgPath() {
		return imgPath == null ? "" : imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public CollectTopic getCollectTopic() {
		return collectTopic;
	}

	public CollectAlbum getCollectAlbum() {
		return collectAlbum;
	}

	public CollectAudio getCollectAudio() {
		return collectAudio;
	}

	public boolean isCollected() {
		return isCollected;
	}

	public void setIsCollected(boolean isCollected) {
		this.isCollected = isCollected;
	}

	/**
	 * True only when the topic sub-model exists and none of the five typed predicates match. Each
	 * typed check also needs its own sub-model, so an item made by createCollectTopicItem counts
	 * as a topic whatever its type code.
	 */
	public boolean isTopic () {
		if (collectTopic != null
				&& !isAlbum()
				&& !isReview()
				&& !isVoice()
				&& !isAlbumVideo()
				&& !isVideo()) return true;
		return false;
	}

	/**
	 * Each typed predicate needs both the type code and the matching sub-model; for example, type
	 * 10 without collectAlbum gives false. Calling setTopicType on an existing item can therefore
	 * change the result.
	 */
	public boolean isAlbum () {
		if (getTopicType() == 10 && collectAlbum != null) return true;
		return false;
	}

	/**
	 * Unlike the others, this checks the type code alone, so any entry of type 9 matches
	 * regardless of its sub-models.
	 */
	public boolean isSpecial () {
		if (getTopicType() == 9) return true;
		return false;
	}

	public boolean isReview () {
		if (getTopicType() == 7 && collectAudio != null) return true;
		return false;
	}

	public boolean isVoice () {
		if (getTopicType() == 8 && collectAudio != null) return true;
		return false;
	}

	public boolean isAlbumVideo () {
		if (getTopicType() == 21 && collectVideo != null) return true;
		return false;
	}

	public boolean isVideo () {
		if (getTopicType() == 28 && collectVideo != null) return true;
		return false;
	}

	/**
	 * The video types 21 and 28 are not counted here.
	 */
	public boolean isAudioTopic () {
		return (isAlbum() || isReview() || isVoice());
	}

	/**
	 * Returns null for topic, special, video and id-only entries; only album entries and type 7 or
	 * 8 audio entries delegate to their sub-model.
	 */
	public ShareInfo getShareInfo () {
		if (isAlbum()) return collectAlbum.getShareInfo();
		if ((isReview() || isVoice())) return collectAudio.getShareInfo();
		return null;
	}

	/**
	 * Prefers the phId of the first audio attach for type 7 and 8 entries, then the first album
	 * attach for type 10 entries. If that list is empty, or the entry is of another kind, it falls
	 * back to the item's own phId. Element 0 is read only after its existence check passes.
	 */
	public long getAudioPhId() {
		if (isVoice() || isReview()) {
			if (collectAudio.hasAudioAttach()) return collectAudio.getAudioAttach().get(0).getPhId();
		}
		if (isAlbum()) {
			if (ListUtil.exist(collectAlbum.getAlbumAttach())) return collectAlbum.getAlbumAttach().get(0).getPhId();
		}
		return getPhId();
	}

	/**
	 * Subtracts the value TimeUtils derives from updateTime from the current epoch seconds
	 * (milliseconds divided by 1000). The result is true while the difference is under 172800,
	 * which is 48 × 3600. A difference of 172799 gives true and 172800 gives false; a negative
	 * difference also gives true.
	 */
	public boolean isTwoDayLater() {
		return System.currentTimeMillis() / 1000 - TimeUtils.getLongTime(getUpdateTime()) < 172800;
	}

    public String getUpdateTime() {
        return updateTime == null ? "" : updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

	/**
	 * Each factory runs the copying constructor and then writes at most one private sub-model
	 * field directly, which a nested class may do. The sub-model chosen decides which is*
	 * predicate can match.
	 */
	public static class Builder {
		/**
		 * Attaches no sub-model, so only isSpecial can match the result.
		 */
		public CollectItem createSpecialSubjectItem(Topic topic) {
			return new CollectItem(topic);
		}

		public CollectItem createCollectTopicItem(Topic topic) {
			CollectItem collectItem = new CollectItem(topic);
			collectItem.collectTopic = new CollectTopic(topic);
			return collectItem;
		}

		public CollectItem createCollectAlbumItem(Topic topic) {
			CollectItem collectItem = new CollectItem(topic);
			collectItem.collectAlbum = new CollectAlbum(topic);
			return collectItem;
		}

		public CollectItem createCollectAudioItem(Topic topic) {
			CollectItem collectItem = new CollectItem(topic);
			collectItem.collectAudio = new CollectAudio(topic);
			return collectItem;
		}

		public CollectItem createCollectVideoItem(Topic topic) {
			CollectItem collectItem = new CollectItem(topic);
			collectItem.collectVideo = new CollectVideo(topic);
			return collectItem;
		}
	}

	/**
	 * Builds an entry holding only the two ids and the collected flag. Every other field stays
	 * null, so the getters return their empty fallbacks and the sub-model predicates are all
	 * false.
	 */
	public CollectItem (long phId, long topicId, boolean isCollected) {
		this.phId = String.valueOf(phId);
		this.topicId = String.valueOf(topicId);
		this.isCollected = isCollected;
	}
}
