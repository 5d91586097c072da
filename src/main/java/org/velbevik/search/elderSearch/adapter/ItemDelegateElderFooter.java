/*
 * Shows a fixed footer row for groups whose type code is 15; convert leaves the inflated layout
 * untouched, so nothing about the group is displayed.
 */
package org.velbevik.search.elderSearch.adapter;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.search.model.local.LocalSearchGroup;

public class ItemDelegateElderFooter implements ItemViewDelegate<LocalSearchGroup> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_elder_search_footer_layout;
    }

    @Override
    public boolean isForViewType(LocalSearchGroup group, int position) {
        return group.isThis(15);
    }

    @Override
    public void convert(ViewHolder holder, LocalSearchGroup group, int position) {
    }
}
