/*
 * Fallback delegate for collection items: it binds nothing, so the item_default layout shows
 * unchanged.
 */
package com.belnoro.android.feature.mine.newMine.ui.delegate;

import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.newMine.ui.model.local.CollectItem;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class ZisDefault implements ItemViewDelegate<CollectItem> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_default;
    }

    @Override
    public boolean isForViewType(CollectItem item, int position) {
        // Accepts null items and any item failing all seven type checks, rejecting the two video
        // kinds that DelegateColVideo takes.
        return item == null || (!item.isAlbum() && !item.isReview() && !item.isVoice() && !item.isSpecial() && !item.isTopic() && !item.isAlbumVideo() && !item.isVideo());
    }

    @Override
    public void convert(ViewHolder holder, CollectItem item, int position) {

    }
}
