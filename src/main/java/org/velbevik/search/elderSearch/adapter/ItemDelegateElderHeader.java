/*
 * Draws a section header row for groups of type code 0. The title is made bold, the more icon is
 * shown only when the group asks for it, and tapping that icon reports the group's type to the
 * listener.
 */
package org.velbevik.search.elderSearch.adapter;

import android.widget.TextView;

import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.search.elderSearch.listener.OnElderSearchListener;
import org.velbevik.search.model.local.LocalSearchGroup;

public class ItemDelegateElderHeader implements ItemViewDelegate<LocalSearchGroup> {
    private OnElderSearchListener mListener;

    public ItemDelegateElderHeader(OnElderSearchListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_elder_search_header_layout;
    }

    @Override
    public boolean isForViewType(LocalSearchGroup group, int position) {
        return group.isThis(0);
    }

    @Override
    public void convert(ViewHolder holder, final LocalSearchGroup group, int position) {
        TextView tv_header = (TextView) holder.getView(R.id.tv_header);
        if (tv_header.getPaint() != null) {
            tv_header.getPaint().setFakeBoldText(true);
        }
        // When getShowMore is false the icon is hidden and cannot be tapped.
        holder.setVisible(R.id.search_hot_icon, group.getShowMore());
        holder.setOnClickListener(R.id.search_hot_icon, v -> {
            // The listener may be null; the tap is still reported to ClickTracker in that case.
            if (this.mListener != null) {
                this.mListener.onClickRight(group.getType());
            }
            ClickTracker.trackViewOnClick(v);
        });
    }
}
