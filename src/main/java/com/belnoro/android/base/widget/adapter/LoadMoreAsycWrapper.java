/*
 * Wraps a MultiItemTypeListAsycAdapter and, once a footer view or layout id is set, adds one
 * load-more row after its rows. Positions below the inner adapter's count are passed to it; the
 * position after them gets ITEM_TYPE_LOAD_MORE, a holder around the single footer view, a full row
 * span in grid and staggered layouts, and a call to the OnLoadMoreListener on each bind. Change
 * notices from the inner adapter are sent again from the wrapper, and data calls are passed to the
 * inner adapter.
 */
package com.belnoro.android.base.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Adds one load-more row (the footer) after the rows of a MultiItemTypeListAsycAdapter. Each time
 * the footer is bound, that is when it scrolls into view, the OnLoadMoreListener is asked for
 * more. The inner adapter's change notices are passed outward once; setDatas and submitList go to
 * the inner adapter.
 */
public class LoadMoreAsycWrapper<T> extends MultiItemTypeListAsycAdapter<T> {
    /**
     * The footer's view type; an inner view type with this value would be taken for the footer.
     */
    public static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    private final MultiItemTypeListAsycAdapter<T> mInnerAdapter;
    private int mLoadMoreLayoutId;
    private View mLoadMoreView;
    private OnLoadMoreListener mOnLoadMoreListener;

    public LoadMoreAsycWrapper(MultiItemTypeListAsycAdapter<T> adapter) {
        // The base adapter gets the inner adapter's context and data, but rows are counted,
        // created and bound through the inner adapter.
        super(contextOf(adapter), adapter.getDatas());
        mInnerAdapter = adapter;
        // Inner positions are the same in the wrapper because the footer comes last, so each
        // notice, including those from submitList's diff, is sent on unchanged.
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    private boolean hasLoadMore() {
        return mLoadMoreView != null || mLoadMoreLayoutId != 0;
    }

    /**
     * Any position at or past the inner count: with 10 inner rows, 0 to 9 are inner and 10 is the
     * footer.
     */
    private boolean isShowLoadMore(int position) {
        return hasLoadMore() && position >= mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowLoadMore(position)) {
            return ITEM_TYPE_LOAD_MORE;
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            // The layout is inflated once, and the same view is wrapped in every footer holder.
            if (mLoadMoreView == null) {
                mLoadMoreView = LayoutInflater.from(parent.getContext()).inflate(mLoadMoreLayoutId, parent, false);
            }
            return ViewHolder.createViewHolder(parent.getContext(), mLoadMoreView);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind calls the listener again, as when the footer scrolls back into view or is
        // rebound after a change notice; the footer itself gets no data.
        if (isShowLoadMore(position)) {
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMoreRequested();
            }
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + (hasLoadMore() ? 1 : 0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only grid managers get a span lookup: the footer spans every column, and other positions
        // keep the size from the lookup found at attach time, or 1 without one.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isShowLoadMore(position)) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return lookup != null ? lookup.getSpanSize(position) : 1;
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        // Staggered layouts get their full span here, when the footer's layout params exist;
        // footer holders are never passed to the inner adapter.
        if (holder.getItemViewType() == ITEM_TYPE_LOAD_MORE) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            return;
        }
        mInnerAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        if (holder.getItemViewType() != ITEM_TYPE_LOAD_MORE) {
            mInnerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        if (holder.getItemViewType() != ITEM_TYPE_LOAD_MORE) {
            mInnerAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public void setDatas(List<T> datas) {
        mInnerAdapter.setDatas(datas);
        // The wrapper's own mDatas is pointed at the inner adapter's list, so base class code in
        // the wrapper sees the same data.
        mDatas = mInnerAdapter.getDatas();
    }

    @Override
    public void submitList() {
        // The diff is dispatched by the inner adapter and reaches the RecyclerView through the
        // observer registered in the constructor.
        mInnerAdapter.submitList();
    }

    @Override
    public List<T> getDatas() {
        return mInnerAdapter.getDatas();
    }

    public View getLoadMoreView() {
        return mLoadMoreView;
    }

    public LoadMoreAsycWrapper<T> setLoadMoreView(View loadMoreView) {
        mLoadMoreView = loadMoreView;
        return this;
    }

    public LoadMoreAsycWrapper<T> setLoadMoreView(int layoutId) {
        mLoadMoreLayoutId = layoutId;
        return this;
    }

    public LoadMoreAsycWrapper<T> setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mOnLoadMoreListener = loadMoreListener;
        return this;
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }
}
