package com.example.ajhttp.retrofit.module.topic.bean;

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
}
