/*
 * Builds a RecyclerView adapter chain around a caller's adapter, with a pull-to-refresh header, an
 * empty view and a load-more footer. The empty wrapper wraps the caller's adapter, the load-more
 * wrapper wraps the empty wrapper, and getWrapper hands out that outer wrapper. Refresh and
 * load-more gestures go to the listeners the caller sets. The caller then drives the footer and
 * the empty view through the show and hide methods.
 */
package com.belnoro.android.base.widget.refresh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.R;
import com.belnoro.android.support.frame.thirdparty.SuperSwipeRefreshLayout;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *
 * recycler支持多种wrapper，分页、刷新、空页面
 */
public class MultiWrapperHelper {
    private static final String DATE_FORMAT_STR = "yyyy/MM/dd HH:mm";
    private RotateAnimation mArrowAnim, mArrowReverseAnim;
    private AjSwipeRefreshLayout mRefreshLayout;
    private View mEmpty, mFooter, mHeader;
    private TextView mTvEmptyTips, mTvFooter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private EmptyWrapper mEmptyWrapper;
    private OnLoadMoreListener mOnLoadMoreListener;
    private OnRefreshListener mOnRefreshListener;
    private RecyclerView.Adapter mAdapter;
    /**
     * Last pull state reported by onPullEnable, so the arrow animation and tip text change only
     * when the state flips.
     */
    private boolean mIsResfreshEnable;
    /**
     * mIsNoMore blocks load-more requests after hideLoadMore; the constructor argument always
     * replaces mIsShowFooter's initial value.
     */
    private boolean mIsNoMore, mIsShowFooter = true;

    public MultiWrapperHelper(RecyclerView.Adapter adapter, LayoutInflater inflater, AjSwipeRefreshLayout refreshLayout, boolean isShowFooter) {
        mAdapter = adapter;
        mIsShowFooter = isShowFooter;
        // mRefreshLayout must be assigned before createHeader, which calls methods on it. The
        // empty wrapper must exist before createFooter, which passes mEmptyWrapper to the
        // load-more wrapper; reversing either order hands a null along.
        mRefreshLayout = refreshLayout;
        createHeader(inflater, refreshLayout);
        createEmpty(inflater, refreshLayout);
        createFooter(inflater, refreshLayout);
    }

    private void initPullImageAnimation(int duration) {
        // A non-positive duration falls back to 250 ms. The two rotations turn the arrow about its
        // centre from 0 to -180 degrees and back, and fill-after holds the arrow at the final
        // angle.
        if (duration <= 0)
            duration = 250;
        LinearInterpolator lirInterpolator = new LinearInterpolator();
        mArrowAnim = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mArrowAnim.setInterpolator(lirInterpolator);
        mArrowAnim.setDuration(duration);
        mArrowAnim.setFillAfter(true);

        mArrowReverseAnim = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mArrowReverseAnim.setInterpolator(lirInterpolator);
        mArrowReverseAnim.setDuration(duration);
        mArrowReverseAnim.setFillAfter(true);
    }

    private void createHeader(LayoutInflater inflater, final ViewGroup container) {
        initPullImageAnimation(0);
        mHeader = inflater.inflate(R.layout.pull_to_refresh_head, container, false);
        final TextView tipsTextView = mHeader.findViewById(R.id.head_tipsTextView);
        final TextView lastUpdatedTextView = mHeader.findViewById(R.id.head_lastUpdatedTextView);
        final ImageView arrowImageView = mHeader.findViewById(R.id.head_arrowImageView);
        final ProgressBar progressBar = mHeader.findViewById(R.id.head_progressBar);
        arrowImageView.setMinimumWidth(70);
        arrowImageView.setMinimumHeight(50);
        mRefreshLayout.setHeaderView(mHeader);
        mRefreshLayout.setSpinnerFinalOffset(mRefreshLayout.getResources().getDimensionPixelOffset(R.dimen.x_65_00));
        mRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Runs only when a refresh listener is set; without one, the header keeps its
                // arrow and its old timestamp.
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                    // The current time is formatted with DATE_FORMAT_STR in the China locale and
                    // appended to the last-update prefix string.
                    lastUpdatedTextView.setText(mRefreshLayout.getResources().getString(R.string.p2refresh_refresh_lasttime) + new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA).format(new Date()));

                    arrowImageView.clearAnimation();
                    arrowImageView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPullDistance(int distance) {// 滑动距离

            }

            @Override
            public void onPullEnable(boolean enable) {
                // Acts only on a change of state. When enable is true, the arrow rotates to -180
                // and the release tip shows; when it is false, the arrow turns back and the pull
                // tip shows. The progress bar is hidden in both cases.
                if (mIsResfreshEnable != enable) {
                    progressBar.setVisibility(View.GONE);
                    arrowImageView.setVisibility(View.VISIBLE);
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(enable ? mArrowAnim : mArrowReverseAnim);
                    tipsTextView.setText(enable ? "松手刷新" : "下拉刷新");
                    mIsResfreshEnable = enable;
                }
            }
        });
    }

    private void createEmpty(LayoutInflater inflater, ViewGroup container) {
        mEmpty = inflater.inflate(R.layout.layout_empty_txt, container, false);
        mTvEmptyTips = mEmpty.findViewById(R.id.tv_empty_tips);
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyWrapper.setEmptyView(mEmpty);
    }

    private void createFooter(LayoutInflater inflater, ViewGroup container) {
        mFooter = inflater.inflate(R.layout.layout_footer, container, false);
        // The footer starts hidden and is shown by showLoadMore or hideEmpty. When isShowFooter is
        // false, only its text view is hidden and load-more requests are blocked.
        mFooter.setVisibility(View.GONE);
        mTvFooter = mFooter.findViewById(R.id.tv_footer);
        mTvFooter.setText("正在加载，请稍后");
        mTvFooter.setVisibility(mIsShowFooter ? View.VISIBLE : View.GONE);
        mLoadMoreWrapper = new LoadMoreWrapper(mEmptyWrapper);
        mLoadMoreWrapper.setLoadMoreView(mFooter);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests a page only when the wrapped adapter has at least one item, mIsNoMore
                // is false, a listener is set and the footer is enabled; an empty list never
                // triggers paging.
                if (mAdapter.getItemCount() > 0 && !mIsNoMore && mOnLoadMoreListener != null && mIsShowFooter) {
                    mOnLoadMoreListener.onLoadMoreRequested();
                }
            }
        });
    }

    public RecyclerView.Adapter getWrapper() {
        return mLoadMoreWrapper;
    }

    public void showLoadMore() {
        mIsNoMore = false;
        mFooter.setVisibility(View.VISIBLE);
        mTvFooter.setText("正在加载，请稍后");
    }

    public void hideLoadMore() {
        // Marks the end of the data and changes the footer text, but leaves the footer's
        // visibility as it was.
        mIsNoMore = true;
        mTvFooter.setText("已经到底啦");
    }

    public void showEmpty(String emptyText) {
        mFooter.setVisibility(View.GONE);
        mEmpty.setVisibility(View.VISIBLE);
        mTvEmptyTips.setText(emptyText);
    }

    public void hideEmpty() {
        // Makes the footer visible even if showLoadMore was never called, showing whatever text it
        // last held.
        mFooter.setVisibility(View.VISIBLE);
        mEmpty.setVisibility(View.GONE);
    }

    public void notifyDataSetChanged() {
        // Notifications go to the outer load-more wrapper, the same adapter that getWrapper
        // returns, not to the caller's adapter.
        mLoadMoreWrapper.notifyDataSetChanged();
    }

    public void notifyItemChanged(int position) {
        mLoadMoreWrapper.notifyItemChanged(position);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }
}
