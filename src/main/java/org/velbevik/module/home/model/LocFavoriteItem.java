/*
 * Wraps a favorite item with a serializable recommendation flag, copying a fixed set of fields
 * from an existing item.
 */
package org.velbevik.module.home.model;

import com.example.ajhttp.retrofit.module.favorite.bean.FavoriteItem;

import java.io.Serializable;

public class LocFavoriteItem extends FavoriteItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public boolean mIsRecommend;

	public LocFavoriteItem() {
		mIsRecommend = false;
	}

	/**
	 * A null item leaves every copied field at its default and mIsRecommend false, so isRecommend
	 * is ignored.
	 */
	public LocFavoriteItem(FavoriteItem item, boolean isRecommend) {
		if (item != null) {
			mIsRecommend = isRecommend;
			this.programId = item.programId;
			this.name = item.getName();
			this.img = item.getImgPath();
			this.producer = item.getProducer();
			this.topic = item.getTopic();
		}
	}
}
