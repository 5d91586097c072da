/*
 * Supplies the tip row of the favourites list: the adapter asks each item through isForViewType,
 * this delegate takes those whose type is DisTip, and their row shows item_my_fav_tip unchanged.
 */
package org.velbevik.module.mine.ui.adapter.fav;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.mine.model.bean.LocProgramItem;

/**
 * Tip row with a static layout; convert binds nothing.
 */
public class DisTip implements ItemViewDelegate<LocProgramItem> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_my_fav_tip;
    }

    @Override
    public boolean isForViewType(LocProgramItem item, int position) {
        // A null type never equals DisTip, so such an item is not taken here.
        return LocProgramItem.Type.DisTip == item.getType();
    }

    @Override
    public void convert(ViewHolder holder, LocProgramItem t, int position) {
    }
}
