/*
 * RecyclerView adapter base that inflates the layout chosen by getItemLayoutId for each view type
 * and passes each position's item to bindData. The list lives in mData and is set through
 * setData(List) or by subclasses. add, delete and addMoreData change the list and send the
 * matching range notification. Every view type is 0 unless a subclass overrides getItemViewType.
 * When an item view is detached, any animation on it that has started is cleared.
 */
package com.belnoro.android.base.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;

    protected OnItemClickListener onItemClickListener;

    protected List<T> mData;
    private boolean mUseAnimation;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * The public constructor always enables animation clearing and stores no layout manager.
     */
    public BaseRecyclerAdapter(Context context) {
        this(context, true);
    }

    private BaseRecyclerAdapter(Context context, boolean useAnimation) {
        this(context, useAnimation, null);
    }

    private BaseRecyclerAdapter(Context context, boolean useAnimation,
                                RecyclerView.LayoutManager layoutManager) {
        mContext = context;
        mUseAnimation = useAnimation;
        mLayoutManager = layoutManager;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseRecyclerViewHolder(mContext, mInflater.inflate(getItemLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // Only called for positions below getItemCount, which is 0 while mData is null.
        bindData(holder, position, mData.get(position));
    }

    @Override
    public void onViewDetachedFromWindow(BaseRecyclerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only an animation that has already started is cleared, so a recycled view does not keep
        // it into its next binding.
        if(mUseAnimation && holder.itemView != null &&
                holder.itemView.getAnimation() != null &&
                holder.itemView.getAnimation().hasStarted()) {
            holder.itemView.clearAnimation();
        }
    }

    public abstract void bindData(BaseRecyclerViewHolder holder, int position, T data);

    public abstract int getItemLayoutId(int viewType);

    /**
     * add, delete, addMoreData and setData(ArrayList, boolean) need mData to be non-null, or they
     * throw.
     */
    public void add(int position, T data) {
        mData.add(position, data);
        notifyItemInserted(position);
    }

    public void delete(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    public void addMoreData(List<T> list) {
        // The old size marks where the new block starts. With 5 items and 3 added, the adapter
        // notifies 3 insertions starting at position 5.
        int start = mData.size();
        mData.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public T getItem(int position) {
        // A null list, a negative position or one past the end returns null instead of throwing.
        if(mData != null && mData.size() > position && position >= 0) {
            return mData.get(position);
        } else {
            return null;
        }
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Sends no change notification, so the caller must notify the adapter afterwards. With append
     * false, the existing items are cleared first.
     */
    public void setData(ArrayList<T> list, boolean append) {
        if(!append) {
            mData.clear();
        }

        mData.addAll(list);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through, then refreshes every row.
     */
    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return bindViewType(position);
    }

    private int bindViewType(final int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * The listener is only stored here; calling it from item views is left to subclasses.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
