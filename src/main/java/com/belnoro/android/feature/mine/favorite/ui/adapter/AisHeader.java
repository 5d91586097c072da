/*
 * Renders list items of type AisHeader as a section header row, drawing the item's header text
 * with faux-bold paint in item_my_fav_header. The adapter picks this delegate when isForViewType
 * matches the item's type.
 */
package com.belnoro.android.feature.mine.favorite.ui.adapter;

import android.widget.TextView;

import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.favorite.model.local.LocProgramItem;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class AisHeader implements ItemViewDelegate<LocProgramItem>{

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_my_fav_header;
    }

    @Override
    public boolean isForViewType(LocProgramItem item, int position) {
        return LocProgramItem.Type.AisHeader == item.getType();
    }

    @Override
    public void convert(ViewHolder holder, LocProgramItem t, int position) {
    	TextView tvHeader = holder.getView(R.id.tv_header);
    	tvHeader.getPaint().setFakeBoldText(true);
    	tvHeader.setText(t.getHeader());
    	
    }
}
