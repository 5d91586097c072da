/*
 * Holds the content text, update time and producer taken from a Topic for plain topic entries,
 * with getters that turn null into an empty string.
 */
package com.belnoro.android.feature.mine.newMine.ui.model.local;

import com.belnoro.android.feature.mine.newMine.ui.model.bean.Topic;

import java.io.Serializable;

public class CollectTopic implements Serializable {
	private String content;
	private String updateTime;
	private String producer;

	public String getContent() {
		return content == null ? "" : content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUpdateTime() {
		return updateTime == null ? "" : updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getProducer() {
		return producer == null ? "" : producer;
	}

	public void setProducer(String producer) {
		this.producer = producer;
	}

	/**
	 * A null Topic leaves all three fields null instead of throwing, so the getters then return
	 * empty strings.
	 */
	public CollectTopic (Topic topic) {
		if (topic == null)
			return;

		content = topic.getContent();
		updateTime = topic.getUpdateTime();
		producer = topic.getProducer();
	}
}
