/*
 * Adds pull-to-refresh and paging to an AutoRecyclerView whose MultiItemTypeListAsycAdapter is
 * wrapped in a LoadMoreAsycWrapperExtend. Three paths call tryLoadMoreRequested: the footer
 * callback, the scroll listener when scrolling goes idle, and a post after each submitList.
 * tryLoadMoreRequested decides whether to ask the caller's listener for the next page. mIsNoMore,
 * set through showLoadMore and hideLoadMore, gates that path, and the optional refresh header
 * shows progress through its tip text and animated view.
 */
package com.belnoro.android.base.widget.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.R;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import com.belnoro.android.base.stat.extend.LoadMoreAsycWrapperExtend;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.widget.adapter.LoadMoreAsycWrapper;
import com.belnoro.android.base.widget.adapter.MultiItemTypeListAsycAdapter;
import com.belnoro.android.base.widget.scrollview.PullAnimView;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.SuperSwipeRefreshLayout2;
import com.belnoro.android.support.http.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Recyclerview下拉刷新、上拉加载帮助类
 */
public class RecyclerAsycWrapper<T extends BaseBean> {
    protected View mHeader;
    private String tipNoMore = "已经到底啦";
    private TextView mTvTips;
    private PullAnimView mSivAnim;
    private AutoRecyclerView mRecy;
    private NestedSwipeRefreshLayout mRefreshLayout;
    protected boolean mIsRefreshEnable;
    /**
     * Starts true, so no page is requested until showLoadMore has been called at least once.
     */
    protected boolean mIsNoMore = true;
    protected LoadMoreAsycWrapperExtend mLoadMoreWrapper;
    protected OnLoadMoreListener mOnLoadMoreListener;
    private OnRefreshListener mOnRefreshListener;
    private AutoRecyclerView.OnScrollStateChangedListener mScrollStateChangedListener;

    /**
     * mRefreshLayout is stored before createHeader because the header is inflated into it and
     * configured on it.
     */
    public RecyclerAsycWrapper(Context context, MultiItemTypeListAsycAdapter adapter, AutoRecyclerView recy, NestedSwipeRefreshLayout refreshLayout) {
        mLoadMoreWrapper = new LoadMoreAsycWrapperExtend(adapter);
        mRecy = recy;
        mRefreshLayout = refreshLayout;
        createHeader(context);
        createFooter();
        mRecy.closeDefaultAnimator();
        mRecy.setOnScrollStateChangedListener(new AutoRecyclerView.OnScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(int newState, int dx, int dy) {
                if (mScrollStateChangedListener != null) {
                    mScrollStateChangedListener.onScrollStateChanged(newState, dx, dy);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    tryLoadMoreRequested();
                }
            }
        });
    }

    /**
     * Builds no header and leaves mRefreshLayout null, so isRefreshing returns false and no pull
     * callbacks are registered.
     */
    public RecyclerAsycWrapper(MultiItemTypeListAsycAdapter adapter, AutoRecyclerView recy) {
        mLoadMoreWrapper = new LoadMoreAsycWrapperExtend(adapter);
        mRecy = recy;
        createFooter();
        mRecy.closeDefaultAnimator();
        mRecy.setOnScrollStateChangedListener(new AutoRecyclerView.OnScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(int newState, int dx, int dy) {
                if (mScrollStateChangedListener != null) {
                    mScrollStateChangedListener.onScrollStateChanged(newState, dx, dy);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    tryLoadMoreRequested();
                }
            }
        });
    }

    public void setOnScrollStateChangedListener(AutoRecyclerView.OnScrollStateChangedListener scrollStateChangedListener) {
        mScrollStateChangedListener = scrollStateChangedListener;
    }

    public boolean isRefreshing() {
        return mRefreshLayout != null && mRefreshLayout.isRefreshing();
    }

    public void updateAnim(){
        if (mSivAnim != null) {
            // Resets the header animation to the anim_refresh_d drawable; does nothing when no
            // header was built.
            mSivAnim.updateAnim(mSivAnim.getContext().getResources().getDrawable(R.drawable.anim_refresh_d));
        }
    }

    private void createHeader(Context context) {
        mHeader = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_head_anim_simple, mRefreshLayout, false);
        mTvTips = mHeader.findViewById(R.id.tv_tips);
        mSivAnim = mHeader.findViewById(R.id.siv_anim);
        updateAnim();
        // Kept final so the pull callbacks can use it as the pull distance at which the alpha
        // reaches 1.
        final int offset = mRefreshLayout.getResources().getDimensionPixelOffset(R.dimen.x_60_00);
        mRefreshLayout.setHeaderView(mHeader);
        mRefreshLayout.setSpinnerFinalOffset(offset);
        mRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout2.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                    // Only runs when a listener is set: the footer is hidden during the refresh,
                    // and the tip text and animation switch to the refreshing state.
                    if (mLoadMoreWrapper.getLoadMoreView() != null) {
                        mLoadMoreWrapper.getLoadMoreView().setVisibility(View.GONE);
                    }
                    mTvTips.setText("刷新中...");
                    mSivAnim.startAnim();
                }
            }

            @Override
            public void onPullDistance(int distance) {// 滑动距离
                // The float cast avoids integer division. With an offset of 60 px, a 30 px pull
                // gives 0.5 instead of 0; pulls beyond the offset give values above 1.
                mSivAnim.setViewAlpha((float)distance / offset);
            }

            @Override
            public void onPullEnable(boolean enable) {
                // Reacts only when the state flips, stopping the animation and swapping the tip
                // text.
                if (mIsRefreshEnable != enable) {
                    mSivAnim.stopAnim();
                    mTvTips.setText(enable ? "松手刷新" : "下拉刷新");
                    mIsRefreshEnable = enable;
                }
            }
        });
    }

    private void createFooter() {
        mLoadMoreWrapper.setLoadMoreView(R.layout.layout_footer);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreAsycWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                tryLoadMoreRequested();
            }
        });
    }

    private void tryLoadMoreRequested() {
        // With no more data, this only redraws the end-of-list footer. Otherwise a page is
        // requested when the last completely visible position reaches the final adapter position,
        // the adapter is not empty and no refresh is running. For an item count of 10, position 9
        // or later must be fully on screen.
        if(mIsNoMore){
            hideLoadMore();
        }else {
            showLoadMore();
            if(mRecy.findLastCompletelyVisibleItemPosition() >= mLoadMoreWrapper.getItemCount() - 1 && mLoadMoreWrapper.getItemCount() > 0 && !isRefreshing()){
                if (mOnLoadMoreListener != null) {
                    mOnLoadMoreListener.onLoadMoreRequested();
                }
            }
        }
    }

    public void submitList(List<T> data) {
        // The list is copied, so later changes to the caller's list object do not reach the
        // adapter; a null list throws NullPointerException here.
        ArrayList<T> newData = new ArrayList<>(data);
        mLoadMoreWrapper.setDatas(newData);
        mLoadMoreWrapper.submitList();

        // Posting moves the paging check to a later turn of the main thread. A page too short to
        // scroll never produces an idle scroll event, so this is the path by which it can still
        // ask for more.
        mRecy.post(new Runnable() {
            @Override
            public void run() {
                tryLoadMoreRequested();
            }
        });
    }

    public MultiItemTypeListAsycAdapter getAdapter() {
        return mLoadMoreWrapper;
    }

    public void showLoadMore() {
        mIsNoMore = false;
        // The flag is set even when no footer view exists, so later checks still see it.
        if (mLoadMoreWrapper.getLoadMoreView() == null) {
            return;
        }

        mLoadMoreWrapper.getLoadMoreView().setVisibility(View.VISIBLE);

        TextView tvTL = mLoadMoreWrapper.getLoadMoreView().findViewById(R.id.tv_footer);
        tvTL.setText("正在加载，请稍后");
        tvTL.setVisibility(View.VISIBLE);
    }

    public void hideLoadMore() {
        mIsNoMore = true;
        if (mLoadMoreWrapper.getLoadMoreView() == null) {
            return;
        }

        mLoadMoreWrapper.getLoadMoreView().setVisibility(View.VISIBLE);

        TextView tvTL = mLoadMoreWrapper.getLoadMoreView().findViewById(R.id.tv_footer);
        // The text comes from tipNoMore, which setTipNoMore replaces for later calls.
        tvTL.setText(StringUtils.getStringData(tipNoMore));
        tvTL.setVisibility(View.VISIBLE);
    }

    public void setTipNoMore(String tipNoMore) {
        this.tipNoMore = tipNoMore;
    }

    public void notifyDataSetChanged() {
        mLoadMoreWrapper.notifyDataSetChanged();
    }

    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        mLoadMoreWrapper.notifyItemRangeInserted(positionStart, itemCount);
    }

    public void notifyItemChanged(int position) {
        mLoadMoreWrapper.notifyItemChanged(position);
    }

    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        mLoadMoreWrapper.notifyItemRangeChanged(positionStart, itemCount);
    }

    public void notifyItemRemoved(int position) {
        mLoadMoreWrapper.notifyItemRemoved(position);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }
}
