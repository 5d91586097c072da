/*
 * Draws the program ranking section, groups of type code 13, as a bold title over a nested list
 * driven by ElderProgramRankAdapter, plus a view-all control that hands the group's schema to the
 * listener.
 */
package org.velbevik.search.elderSearch.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.search.elderSearch.listener.OnElderSearchListener;
import org.velbevik.search.model.local.LocalSearchGroup;

public class ItemDelegateElderProgramRank implements ItemViewDelegate<LocalSearchGroup> {
    private OnElderSearchListener mListener;

    public ItemDelegateElderProgramRank(OnElderSearchListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_elder_search_program_rank_layout;
    }

    @Override
    public boolean isForViewType(LocalSearchGroup group, int position) {
        return group.isThis(13);
    }

    @Override
    public void convert(ViewHolder holder, final LocalSearchGroup group, int position) {
        RecyclerView programRankRec = (RecyclerView) holder.getView(R.id.program_rank_rec);
        TextView programTitle = (TextView) holder.getView(R.id.program_title);
        if (programTitle.getPaint() != null) {
            programTitle.getPaint().setFakeBoldText(true);
        }
        // A new adapter is created on each bind, so a recycled row always shows the program ranks
        // of the group being bound, not those of the group it held before.
        programRankRec.setAdapter(new ElderProgramRankAdapter(holder.getConvertView().getContext(), group.getProgramRankBeans()));
        holder.setOnClickListener(R.id.program_rank_all, v -> {
            // With no listener the tap does nothing but still gets tracked.
            if (this.mListener != null) {
                this.mListener.onClickRankAll(group.getSchema());
            }
            ClickTracker.trackViewOnClick(v);
        });
    }
}
