package com.example.ajhttp.retrofit.module.favorite.local;

import com.belnoro.android.feature.mine.collect.model.bean.Topic;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

/**
 * The older callers' name for {@link com.belnoro.android.feature.mine.collect.model.local.CollectTopic}, which holds the class.
 */
public class CollectTopic extends com.belnoro.android.feature.mine.collect.model.local.CollectTopic {

	public CollectTopic(Topic bean) {
		super(bean);
	}

	/** The same values from the older topic bean that the older collect list is built from. */
	public CollectTopic(TopicItem topicItem) {
		super(null);
		setContent(topicItem.getContent());
		setUpdateTime(topicItem.getUpdateTime());
		setProducer(topicItem.getProducer());
	}
}
