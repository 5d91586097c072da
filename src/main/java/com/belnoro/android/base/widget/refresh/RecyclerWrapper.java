/*
 * Wraps a caller's RecyclerView adapter in a header/footer wrapper and then a load-more wrapper,
 * and attaches an animated pull-to-refresh header to one of two swipe-refresh layouts. The
 * constructors decide which parts get built: refresh header, load-more footer, empty-state view.
 * Refresh-layout callbacks pass through the handleOn* methods to the caller's listeners and to the
 * header holder. The footer and empty-state methods share mIsNoMore, which the load-more callback
 * checks before asking the caller for more data.
 */
package com.belnoro.android.base.widget.refresh;

import static com.belnoro.android.base.widget.refresh.RefreshTip.TIP_ERROR;
import static com.belnoro.android.base.widget.refresh.RefreshTip.TIP_LOADING;
import static com.belnoro.android.base.widget.refresh.RefreshTip.TIP_NO_MORE;
import static com.belnoro.android.base.widget.refresh.RefreshTip.TIP_PULL_REFRESH;
import static com.belnoro.android.base.widget.refresh.RefreshTip.TIP_REFRESH;
import static com.belnoro.android.base.widget.refresh.RefreshTip.TIP_REFRESHING;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.R;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import com.belnoro.android.base.stat.extend.HeaderAndFooterWrapperExtend;
import com.belnoro.android.base.stat.extend.LoadMoreWrapperExtend;
import com.belnoro.android.base.widget.scrollview.PullAnimView;
import com.belnoro.android.support.frame.thirdparty.SuperSwipeRefreshLayout;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;
import com.belnoro.android.support.frame.view.SuperSwipeRefreshLayout2;

public class RecyclerWrapper {

    private ViewHolderRefresh refreshHolder;
    private ViewHolderFooter footerHolder;
    private ViewHolderEmpty emptyHolder;

    /**
     * Starts true, so no load-more request is made until showLoadMore or showErrorMore clears it.
     * hideLoadMore, showEmptyImage and showTextEmpty set it back to true.
     */
    private boolean mIsNoMore = true;
    /**
     * Holds the last value reported through onPullEnable, which picks the header tip text.
     */
    private boolean mIsRefreshEnable;

    private HeaderAndFooterWrapperExtend mBaseWrapper;
    private LoadMoreWrapperExtend mLoadMoreWrapper;
    private AjSwipeRefreshLayout mRefreshLayout;
    private NestedSwipeRefreshLayout mRefreshLayout2;
    private OnDistanceChangeListener distanceChangeListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private OnRefreshListener mOnRefreshListener;
    /**
     * Text shown in the footer by hideLoadMore; it goes through StringUtils.getStringData before
     * display and can be replaced with setTipNoMore.
     */
    private String tipNoMore = TIP_NO_MORE;

    public int getHeaderCount() {
        if (mBaseWrapper != null) {
            return mBaseWrapper.getHeadersCount();
        }
        return 0;
    }

    public interface OnDistanceChangeListener {
        void onDistanceChange(int distance);
    }

    /**
     * Returns the outermost adapter to set on the RecyclerView: load-more wrapping header/footer
     * wrapping the caller's adapter. It is null for the two refresh-only constructors and when
     * canLoadMore is false, because createFooter never runs.
     */
    public RecyclerView.Adapter getWrapper() {
        return mLoadMoreWrapper;
    }

    /**
     * Requires a constructor that took an adapter, since mBaseWrapper is only created there.
     */
    public void addHeaderView(View view) {
        mBaseWrapper.addHeaderView(view);
    }

    public void showLoadMore() {
        mIsNoMore = false;

        if (footerHolder != null) {
            footerHolder.mFooter.setVisibility(View.VISIBLE);
            footerHolder.mTvFooter.setText(TIP_LOADING);
        }

        hideEmpty();
    }

    public void showErrorMore() {
        mIsNoMore = false;

        if (footerHolder != null) {
            footerHolder.mFooter.setVisibility(View.VISIBLE);
            footerHolder.mTvFooter.setText(TIP_ERROR);
        }

        hideEmpty();
    }

    /**
     * The footer stays visible and shows the no-more text; only hideFooter or the empty-state
     * methods hide it.
     */
    public void hideLoadMore() {
        mIsNoMore = true;

        if (footerHolder != null) {
            footerHolder.mFooter.setVisibility(View.VISIBLE);
            footerHolder.mTvFooter.setText(StringUtils.getStringData(tipNoMore));
        }

        hideEmpty();
    }

    /**
     * Has no effect when no empty view was built, as with the container constructor or when
     * canLoadMore is false.
     */
    public void setEmptyImage(int resourceId, int width, int height) {
        if (emptyHolder != null) {
            emptyHolder.mIvEmpty.setImageResource(resourceId);
            emptyHolder.mIvEmpty.getLayoutParams().width = width;
            emptyHolder.mIvEmpty.getLayoutParams().height = height;
        }
    }

    public void showEmptyImage2(Context context) {
        setEmptyImage(R.mipmap.pic_default_empty,
                context.getResources().getDimensionPixelOffset(R.dimen.x_72_00),
                context.getResources().getDimensionPixelOffset(R.dimen.x_97_67));
        showEmptyImage();
    }
    /**
     * Empty state: the image is shown, the text is hidden, the footer is hidden, and load-more is
     * blocked through mIsNoMore.
     */
    public void showEmptyImage() {
        mIsNoMore = true;

        if (emptyHolder != null) {
            emptyHolder.mIvEmpty.setVisibility(View.VISIBLE);
            emptyHolder.mTvEmpty.setVisibility(View.GONE);
        }

        if (footerHolder != null) {
            footerHolder.mFooter.setVisibility(View.GONE);
        }
    }

    public void showTextEmpty(String tips) {
        mIsNoMore = true;

        if (emptyHolder != null) {
            emptyHolder.mIvEmpty.setVisibility(View.GONE);
            emptyHolder.mTvEmpty.setVisibility(View.VISIBLE);
            emptyHolder.mTvEmpty.setText(StringUtils.getStringData(tips));
        }

        if (footerHolder != null) {
            footerHolder.mFooter.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the footer visible again, so loading or no-more states leave the empty state with the
     * footer back in place.
     */
    public void hideEmpty() {
        if (emptyHolder != null) {
            emptyHolder.mIvEmpty.setVisibility(View.GONE);
            emptyHolder.mTvEmpty.setVisibility(View.GONE);
        }

        if (footerHolder != null) {
            footerHolder.mFooter.setVisibility(View.VISIBLE);
        }
    }

    public void hideFooter() {
        if (footerHolder != null) {
            footerHolder.mFooter.setVisibility(View.GONE);
        }
    }

    /**
     * Refresh-only: no adapter wrapper, footer or empty view, so getWrapper returns null and the
     * notify methods and addHeaderView cannot be used.
     */
    public RecyclerWrapper(LayoutInflater inflater, AjSwipeRefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
        createRefresh(inflater.inflate(R.layout.pull_to_refresh_head_anim_simple, refreshLayout, false));
    }

    /**
     * Refresh-only variant for the nested layout, with the same limits as the constructor above.
     */
    public RecyclerWrapper(LayoutInflater inflater, NestedSwipeRefreshLayout refreshLayout) {
        mRefreshLayout2 = refreshLayout;
        createRefresh2(inflater.inflate(R.layout.pull_to_refresh_head_anim_simple, refreshLayout, false));
    }

    /**
     * Builds all three parts. The empty view is added as a footer of the base wrapper, and the
     * load-more footer wraps that.
     */
    public RecyclerWrapper(RecyclerView.Adapter adapter, LayoutInflater inflater, AjSwipeRefreshLayout refreshLayout) {
        mBaseWrapper = new HeaderAndFooterWrapperExtend(adapter);
        mRefreshLayout = refreshLayout;
        createRefresh(inflater.inflate(R.layout.pull_to_refresh_head_anim_simple, refreshLayout, false));
        createFooter(inflater.inflate(R.layout.layout_footer, refreshLayout, false));
        createEmpty(inflater.inflate(R.layout.layout_empty_img, refreshLayout, false));
    }

    public RecyclerWrapper(RecyclerView.Adapter adapter, LayoutInflater inflater, NestedSwipeRefreshLayout refreshLayout) {
        this(adapter, inflater, refreshLayout, true);
    }
    /**
     * With canLoadMore false, neither footer nor empty view is created, so mLoadMoreWrapper stays
     * null.
     */
    public RecyclerWrapper(RecyclerView.Adapter adapter, LayoutInflater inflater, NestedSwipeRefreshLayout refreshLayout, boolean canLoadMore) {
        mBaseWrapper = new HeaderAndFooterWrapperExtend(adapter);
        mRefreshLayout2 = refreshLayout;
        createRefresh2(inflater.inflate(R.layout.pull_to_refresh_head_anim_simple, refreshLayout, false));
        if (canLoadMore) {
            createFooter(inflater.inflate(R.layout.layout_footer, refreshLayout, false));
            createEmpty(inflater.inflate(R.layout.layout_empty_img, refreshLayout, false));
        }
    }
    /**
     * Footer and load-more only. No refresh header or empty view is set up, so the empty-state
     * methods do nothing.
     */
    public RecyclerWrapper(RecyclerView.Adapter adapter, LayoutInflater inflater, ViewGroup container) {
        mBaseWrapper = new HeaderAndFooterWrapperExtend(adapter);
        createFooter(inflater.inflate(R.layout.layout_footer, container, false));
    }

    /**
     * The x_60_00 offset is used both as the spinner's final resting offset and as the divisor
     * when the header fades in during a pull.
     */
    private void createRefresh(View headView) {
        if (mRefreshLayout == null) return;

        refreshHolder = new ViewHolderRefresh(headView);

        final int offset = mRefreshLayout.getResources().getDimensionPixelOffset(R.dimen.x_60_00);

        mRefreshLayout.setHeaderView(headView);
        mRefreshLayout.setSpinnerFinalOffset(offset);
        mRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                handleOnRefresh();
            }

            @Override
            public void onPullDistance(int distance) {
                handleOnPullDistance(distance, offset);
            }

            @Override
            public void onPullEnable(boolean enable) {
                handleOnPullEnable(enable);
            }
        });
    }

    /**
     * Same as createRefresh but for the nested layout, which uses its own listener interface.
     */
    private void createRefresh2(View headView) {
        if (mRefreshLayout2 == null) return;

        refreshHolder = new ViewHolderRefresh(headView);

        final int offset = mRefreshLayout2.getResources().getDimensionPixelOffset(R.dimen.x_60_00);

        mRefreshLayout2.setHeaderView(headView);
        mRefreshLayout2.setSpinnerFinalOffset(offset);
        mRefreshLayout2.setOnPullRefreshListener(new SuperSwipeRefreshLayout2.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                handleOnRefresh();
            }

            @Override
            public void onPullDistance(int distance) {
                handleOnPullDistance(distance, offset);
            }

            @Override
            public void onPullEnable(boolean enable) {
                handleOnPullEnable(enable);
            }
        });
    }

    /**
     * The caller is notified first, then the header animation starts, and the load-more footer is
     * hidden while the refresh runs.
     */
    private void handleOnRefresh() {
        if (mOnRefreshListener != null) mOnRefreshListener.onRefresh();
        if (refreshHolder != null) refreshHolder.handleOnRefresh();
        if (footerHolder != null) footerHolder.mFooter.setVisibility(View.GONE);
    }

    /**
     * total is the spinner offset. For example, a distance of 30 with a total of 60 gives an alpha
     * of 0.5. Pulls past the offset give values above 1.
     */
    private void handleOnPullDistance(int distance, int total) {
        if (distanceChangeListener != null) this.distanceChangeListener.onDistanceChange(distance);
        if (refreshHolder != null) refreshHolder.handleOnPullDistance(distance, total);
    }

    /**
     * The comparison only decides whether to store the new value. The holder is updated with the
     * current value on every callback.
     */
    private void handleOnPullEnable(boolean enable) {
        if (mIsRefreshEnable != enable) {
            mIsRefreshEnable = enable;
        }
        if (refreshHolder != null) refreshHolder.handleOnPullEnable(mIsRefreshEnable);
    }

    /**
     * Must run after mBaseWrapper is assigned, because the load-more wrapper wraps it. The footer
     * view doubles as the load-more view.
     */
    private void createFooter(View footView) {
        footerHolder = new ViewHolderFooter(footView);

        mLoadMoreWrapper = new LoadMoreWrapperExtend(mBaseWrapper);
        mLoadMoreWrapper.setLoadMoreView(footView);
        // One is subtracted when the empty view exists, because createEmpty added it as a base
        // footer. For example, a base count of 1 with an empty view gives 0, so no request is
        // made.
        mLoadMoreWrapper.setOnLoadMoreListener(() -> {
            // only request more when the list has items and more data remains
            if (mBaseWrapper.getItemCount() - (emptyHolder != null ? 1 : 0) > 0 && !mIsNoMore) {
                if (mOnLoadMoreListener != null) {
                    mOnLoadMoreListener.onLoadMoreRequested();
                }
            }
        });
    }

    /**
     * As a base-wrapper footer, the empty view counts in getItemCount, which is why the load-more
     * callback subtracts it.
     */
    private void createEmpty(View emptyView) {
        emptyHolder = new ViewHolderEmpty(emptyView);

        mBaseWrapper.addFootView(emptyView);
    }

    public void setDistanceChangeListener(OnDistanceChangeListener distanceChangeListener) {
        this.distanceChangeListener = distanceChangeListener;
    }

    public void notifyDataSetChanged() {
        mLoadMoreWrapper.notifyDataSetChanged();
    }

    public void notifyItemChanged(int position) {
        mLoadMoreWrapper.notifyItemChanged(position);
    }

    public void notifyItemRemoved(int position) {
        mLoadMoreWrapper.notifyItemRemoved(position);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public RecyclerWrapper setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
        return this;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mOnRefreshListener = listener;
    }

    public void setTipNoMore(String tipNoMore) {
        this.tipNoMore = tipNoMore;
    }

    // Refresh UI

    private static class ViewHolderRefresh {

        private TextView mTvTips;
        private PullAnimView mSivAnim;

        /**
         * Either view may be missing from the layout. The animation drawable is loaded with the
         * view's own theme.
         */
        private ViewHolderRefresh(View layout) {
            mTvTips = layout.findViewById(R.id.tv_tips);
            mSivAnim = layout.findViewById(R.id.siv_anim);

            if (mSivAnim != null) {
                Context context = mSivAnim.getContext();
                mSivAnim.updateAnim(ResourcesCompat.getDrawable(
                        context.getResources(),
                        R.drawable.anim_refresh_d,
                        context.getTheme())
                );
            }
        }

        private void handleOnRefresh() {
            if (mSivAnim != null) mSivAnim.startAnim();
            if (mTvTips != null) mTvTips.setText(TIP_REFRESHING);
        }

        private void handleOnPullDistance(int distance, int total) {
            if (mSivAnim != null) mSivAnim.setViewAlpha(distance / (float) total);
        }

        /**
         * Stops the animation on every report. The tip shows the release-to-refresh text when true
         * and the pull-to-refresh text otherwise.
         */
        private void handleOnPullEnable(boolean refresh) {
            if (mSivAnim != null) mSivAnim.stopAnim();
            if (mTvTips != null) mTvTips.setText(refresh ? TIP_REFRESH : TIP_PULL_REFRESH);
        }
    }

    private static class ViewHolderFooter {

        private View mFooter;
        private TextView mTvFooter;

        /**
         * The footer starts hidden with the loading text. showLoadMore, showErrorMore,
         * hideLoadMore or hideEmpty makes it visible.
         */
        private ViewHolderFooter(View footer) {
            mFooter = footer;
            mFooter.setVisibility(View.GONE);
            mTvFooter = mFooter.findViewById(R.id.tv_footer);
            mTvFooter.setText(TIP_LOADING);
            mTvFooter.setVisibility(View.VISIBLE);
        }
    }

    private static class ViewHolderEmpty {

        private ImageView mIvEmpty;
        private TextView mTvEmpty;

        /**
         * The show methods use both views without null checks, so the empty layout has to contain
         * both ids.
         */
        private ViewHolderEmpty(View empty) {
            mIvEmpty = empty.findViewById(R.id.iv_empty);
            mTvEmpty = empty.findViewById(R.id.tv_empty);
        }
    }
}
