package com.example.ajhttp.retrofit.module.favorite.local;

import com.belnoro.android.feature.mine.collect.model.bean.Topic;

/**
 * The older callers' name for {@link com.belnoro.android.feature.mine.collect.model.local.CollectTopic}, which holds the class.
 */
public class CollectTopic extends com.belnoro.android.feature.mine.collect.model.local.CollectTopic {

	public CollectTopic(Topic bean) {
		super(bean);
	}
}
