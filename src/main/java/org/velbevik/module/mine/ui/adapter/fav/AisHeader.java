/*
 * Binds the header rows of the favourites list: this delegate is chosen for items whose type is
 * AisHeader, and it writes the item's header text into the header layout.
 */
package org.velbevik.module.mine.ui.adapter.fav;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.mine.model.bean.LocProgramItem;

public class AisHeader implements ItemViewDelegate<LocProgramItem> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_my_fav_header;
    }

    @Override
    public boolean isForViewType(LocProgramItem item, int position) {
        return LocProgramItem.Type.AisHeader == item.getType();
    }

    @Override
    public void convert(ViewHolder holder, LocProgramItem locProgramItem, int position) {
        holder.setText(R.id.tv_header, locProgramItem.getHeader());
    }
}
