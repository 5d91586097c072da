package com.dalvofen.ajframe.thirdparty.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter contract for sticky headers: consecutive items that share a header id show one header.
 * Returning NO_ID means the item gets no header.
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    /**
     * Returns the header id for the item at position. Items with the same header id
     * will be grouped together.
     *
     * This should return {@link RecyclerView#NO_ID} only if you do not want the item
     * view for this position to be a header.
     */
    long getHeaderId(int position);

    /**
     * Creates a new header ViewHolder.
     * @param parent The {@link android.view.ViewGroup} into which the new header
     * {@link android.view.View} will be added after it is bound to an adapter position.
     * @return A new RecyclerView.ViewHolder that holds a header view
     */
    VH onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * Binds the data for the given header into the given header ViewHolder.
     * @param holder The header ViewHolder that should be updated to represent the state
     * at the given position.
     * @param position The position.
     */
    void onBindHeaderViewHolder(VH holder, int position);

    /**
     * 获取headerView的数量
     */
    int getItemCount();
}
