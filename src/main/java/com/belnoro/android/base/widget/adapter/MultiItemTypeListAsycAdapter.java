package com.belnoro.android.base.widget.adapter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.support.http.base.BaseBean;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A MultiItemTypeAdapter whose new data is shown by a diff instead of a full refresh:
 * setDatas puts the new list in place, submitList tells the list what changed against the
 * list it showed last (inserted, removed and moved rows), so the rows that stay keep their views.
 * Changes told to the adapter directly (notifyItemRemoved after changing mDatas...) become the
 * list shown last.
 */
public class MultiItemTypeListAsycAdapter<T> extends MultiItemTypeAdapter<T> {

    /** A copy of the data as the list shows it now. */
    private List<T> mShownDatas;
    private boolean mDispatching;

    public MultiItemTypeListAsycAdapter(Context context, List<T> datas) {
        super(context, datas);
        mShownDatas = copy(datas);
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                takeSnapshot();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                takeSnapshot();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                takeSnapshot();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                takeSnapshot();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                takeSnapshot();
            }
        });
    }

    private void takeSnapshot() {
        if (!mDispatching) {
            mShownDatas = copy(mDatas);
        }
    }

    /** The context the adapter inflates its rows with. */
    static Context contextOf(MultiItemTypeListAsycAdapter<?> adapter) {
        return adapter.mContext;
    }

    private static <E> List<E> copy(List<E> list) {
        return list == null ? new ArrayList<E>() : new ArrayList<>(list);
    }

    /** Puts the new data in place; the list shows it on submitList. */
    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    /** Tells the list how the data set by setDatas differs from what it shows. */
    public void submitList() {
        final List<T> oldList = mShownDatas;
        final List<T> newList = copy(mDatas);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return MultiItemTypeListAsycAdapter.this.areItemsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return MultiItemTypeListAsycAdapter.this.areContentsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
            }
        });
        mShownDatas = newList;
        mDispatching = true;
        try {
            result.dispatchUpdatesTo(this);
        } finally {
            mDispatching = false;
        }
    }

    /** Whether the two items are one row; by default the same object or equal. */
    protected boolean areItemsTheSame(@Nullable T oldItem, @Nullable T newItem) {
        return oldItem == newItem || (oldItem != null && oldItem.equals(newItem));
    }

    /** Whether a row kept its look; by default when the items are equal (and a bean not marked changed). */
    protected boolean areContentsTheSame(@Nullable T oldItem, @Nullable T newItem) {
        if (newItem instanceof BaseBean && ((BaseBean) newItem).isChanged()) return false;
        return oldItem == newItem || (oldItem != null && oldItem.equals(newItem));
    }
}
