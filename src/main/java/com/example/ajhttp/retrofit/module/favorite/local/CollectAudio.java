package com.example.ajhttp.retrofit.module.favorite.local;

import com.belnoro.android.feature.mine.collect.model.bean.Topic;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import java.util.ArrayList;

/**
 * The older callers' name for {@link com.belnoro.android.feature.mine.collect.model.local.CollectAudio}, which holds the class.
 */
public class CollectAudio extends com.belnoro.android.feature.mine.collect.model.local.CollectAudio {

	public CollectAudio(Topic bean) {
		super(bean);
	}

	/** The same values from the older topic bean that the older collect list is built from. */
	public CollectAudio(TopicItem topicItem) {
		super(null);
		setContent(topicItem.getContent());
		setProducer(topicItem.getProducer());
		setIntro(topicItem.getIntro());
		setAudioAttach(new ArrayList<com.belnoro.android.base.bean.AudioAttach>(topicItem.getAudioAttach()));
		setShareInfo(ShareInfo.toShareInfo(topicItem.getShareInfo()));
	}
}
