/*
 * Shows search history as a horizontal RecyclerView of chips, nested inside the outer row. Each
 * chip is as wide as its text plus a fixed extra. Tapping a chip searches again with type
 * "history". The delete icon removes the entry from the group's own tag list, refreshes the inner
 * list, and then tells the listener. The inner adapter is handed the group's list directly and
 * delete removes from that same list, so the outer data also loses the entry at once.
 */
package org.velbevik.search.ui.adapter.search;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.darkMode.DarkModeManager;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.search.model.bean.HotTag;
import org.velbevik.search.model.local.LocalSearchGroup;
import org.velbevik.search.ui.listener.OnSearchListener;

public class ItemHitoryDelegate implements ItemViewDelegate<LocalSearchGroup> {

    private OnSearchListener listener;

    public ItemHitoryDelegate(OnSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_search_home_history;
    }

    @Override
    public boolean isForViewType(LocalSearchGroup item, int position) {
        return item.isThis(3);
    }

    @Override
    public void convert(ViewHolder holder, LocalSearchGroup localSearchGroup, int position) {
        Context context = holder.getConvertView().getContext();
        // Read once for each outer bind; the inner convert captures these values for all of its
        // chips.
        int offsetHorizontal = context.getResources().getDimensionPixelSize(R.dimen.x_5_00);
        int offsetVertical = context.getResources().getDimensionPixelSize(R.dimen.x_7_33);
        RecyclerView recyclerView = holder.getView(R.id.recy_history);
        // A new layout manager and adapter are set on each bind, so the inner list is rebuilt
        // whenever the outer row is bound again.
        recyclerView.setLayoutManager(new LinearLayoutManager(holder.getConvertView().getContext(), OrientationHelper.HORIZONTAL, false));
        recyclerView.setAdapter(new CommonAdapter<HotTag>(holder.getConvertView().getContext(), R.layout.item_search_home_history_inner, localSearchGroup.getTagList()) {
            @Override
            protected void convert(ViewHolder holder, HotTag item, int position) {
                holder.setBackgroundRes(R.id.tag_bg, DarkModeManager.getInstance().currentSkin.getSearchTagBgResId());
                TextView tvHistory = holder.getView(R.id.tv_history);
                tvHistory.setTextColor(DarkModeManager.getInstance().currentSkin.getSearchTagColor());
                // The cast holds because each inner item view is a child of recy_history, so its
                // params are RecyclerView.LayoutParams.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
                Paint paint =  tvHistory.getPaint();
                // Sets the TextView's own paint to the text_size_14 dimension, so measureText uses
                // that size.
                paint.setTextSize(mContext.getResources().getDimension(R.dimen.text_size_14));
                // Width is the text width plus the x_45_00 dimension; if the text measures 120 px
                // and the dimension is 60 px, the chip is 180 px wide.
                layoutParams.width = (int) paint.measureText(item.getName()) + mContext.getResources().getDimensionPixelSize(R.dimen.x_45_00);
                layoutParams.setMargins(offsetHorizontal, offsetVertical, offsetHorizontal, offsetVertical);
                holder.getConvertView().setLayoutParams(layoutParams);

                holder.setText(R.id.tv_history, item.getName());
                ImageView ivDelete = holder.getView(R.id.iv_delete);
                holder.getConvertView().setOnClickListener(v -> {
                    if(listener != null){
                        listener.onClickTag(item.getName(), SearchAdapter.SEARCH_HISTORY_TAG_TYPE);
                    }
                    ClickTracker.trackViewOnClick(v);
                });
                ivDelete.setOnClickListener(v -> {
                    // The entry is removed by object equality from the shared list, and
                    // notifyDataSetChanged then binds every chip again so no position goes stale.
                    localSearchGroup.getTagList().remove(item);
                    notifyDataSetChanged();
                    if(listener != null){
                        // Called after the local removal, so the listener receives a group whose
                        // list no longer holds the item.
                        listener.onHistoryDelete(localSearchGroup, item);
                    }
                    ClickTracker.trackViewOnClick(v);
                });
            }
        });
    }


}
