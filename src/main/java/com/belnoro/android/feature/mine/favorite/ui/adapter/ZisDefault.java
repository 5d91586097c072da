/*
 * Renders items of type GG with the item_default layout and binds nothing in convert, so the row
 * shows only that layout's own content.
 */
package com.belnoro.android.feature.mine.favorite.ui.adapter;

import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.favorite.model.local.LocProgramItem;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class ZisDefault implements ItemViewDelegate<LocProgramItem> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_default;
    }

    @Override
    public boolean isForViewType(LocProgramItem item, int position) {
        return LocProgramItem.Type.GG == item.getType();
    }

    @Override
    public void convert(ViewHolder holder, LocProgramItem t, int position) {
    }
}
