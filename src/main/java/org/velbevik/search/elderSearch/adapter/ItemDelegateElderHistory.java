/*
 * Draws the search history group, type code 3, as a horizontal strip of tag chips. Each bind
 * creates a fresh layout manager and an inner adapter backed directly by the group's tag list.
 * Tapping a chip passes its name with the history tag type to the listener. Tapping its delete
 * icon removes the tag from that shared list, then tells the listener which group and tag were
 * removed.
 */
package org.velbevik.search.elderSearch.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.search.elderSearch.listener.OnElderSearchListener;
import org.velbevik.search.model.bean.HotTag;
import org.velbevik.search.model.local.LocalSearchGroup;

public class ItemDelegateElderHistory implements ItemViewDelegate<LocalSearchGroup> {
    private OnElderSearchListener listener;

    public ItemDelegateElderHistory(OnElderSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_elder_search_history_layout;
    }

    @Override
    public boolean isForViewType(LocalSearchGroup group, int position) {
        return group.isThis(3);
    }

    @Override
    public void convert(ViewHolder holder, final LocalSearchGroup group, int position) {
        RecyclerView recyHistory = (RecyclerView) holder.getView(R.id.recy_history);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and false keeps the items in normal,
        // not reversed, order.
        recyHistory.setLayoutManager(new LinearLayoutManager(holder.getConvertView().getContext(), 0, false));
        CommonAdapter historyAdapter = new CommonAdapter<HotTag>(holder.getConvertView().getContext(), R.layout.item_elder_search_history_inner, group.getTagList()) {
            @Override
            protected void convert(ViewHolder holder2, final HotTag hotTag, int position2) {
                holder2.setText(R.id.tv_history, hotTag.getName());
                ImageView iv_delete = (ImageView) holder2.getView(R.id.iv_delete);
                holder2.getConvertView().setOnClickListener(v -> {
                    if (ItemDelegateElderHistory.this.listener != null) {
                        ItemDelegateElderHistory.this.listener.onClickTag(hotTag.getName(), ElderSearchAdapter.SEARCH_HISTORY_TAG_TYPE);
                    }
                    ClickTracker.trackViewOnClick(v);
                });
                iv_delete.setOnClickListener(v2 -> {
                    // Removing from the group's list also changes the data of the inner adapter
                    // that shares it. No notify call is made here, so the strip redraws only when
                    // it is refreshed elsewhere.
                    group.getTagList().remove(hotTag);
                    if (ItemDelegateElderHistory.this.listener != null) {
                        ItemDelegateElderHistory.this.listener.onHistoryDelete(group, hotTag);
                    }
                    ClickTracker.trackViewOnClick(v2);
                });
            }
        };
        recyHistory.setAdapter(historyAdapter);
    }
}
