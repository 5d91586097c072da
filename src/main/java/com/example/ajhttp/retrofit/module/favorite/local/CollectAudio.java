package com.example.ajhttp.retrofit.module.favorite.local;

import com.belnoro.android.feature.mine.collect.model.bean.Topic;

/**
 * The older callers' name for {@link com.belnoro.android.feature.mine.collect.model.local.CollectAudio}, which holds the class.
 */
public class CollectAudio extends com.belnoro.android.feature.mine.collect.model.local.CollectAudio {

	public CollectAudio(Topic bean) {
		super(bean);
	}
}
