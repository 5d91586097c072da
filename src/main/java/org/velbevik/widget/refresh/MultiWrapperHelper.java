/*
 * Wraps a RecyclerView adapter with a pull-to-refresh header, an empty-state view and a load-more
 * footer. The constructor inflates the three views and nests the caller's adapter inside an
 * EmptyWrapper, which is itself inside a LoadMoreWrapper. getWrapper hands out that outer
 * LoadMoreWrapper. Refresh events from the refresh layout and load-more events from the
 * LoadMoreWrapper go to listeners that can be set at any time later. The show and hide methods
 * toggle the footer and empty views, and also the no-more flag that gates load-more requests.
 */
package org.velbevik.widget.refresh;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.thirdparty.SuperSwipeRefreshLayout;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.velbevik.R;

public class MultiWrapperHelper {

    /**
     * Pattern for the time stamp written into the header after each refresh; minutes are the
     * finest unit shown.
     */
    private final static String DATE_FORMAT_STR = "yyyy/MM/dd HH:mm";

    private TextView mTvFooter;
    private TextView mTvEmptyTips;

    private EmptyWrapper mEmptyWrapper;
    private LoadMoreWrapper mLoadMoreWrapper;

    /**
     * The constructor overwrites this default. When false, the footer text is hidden and load-more
     * requests are never forwarded.
     */
    private boolean mIsShowFooter = true;

    /**
     * Starts false, so load-more requests pass from the start. hideLoadMore sets it and
     * showLoadMore clears it.
     */
    private boolean mIsNoMore = false;

    /**
     * Last pull-enable state seen by the header, used to react only when the state flips.
     */
    private boolean mIsResfreshEnable;

    private View mFooter;

    private View mHeader;

    private View mEmpty;

    private RotateAnimation mArrowAnim;

    private RotateAnimation mArrowReverseAnim;

    private AjSwipeRefreshLayout mRefreshLayout;

    private OnLoadMoreListener mOnLoadMoreListener;

    private OnRefreshListener mOnRefreshListener;

    private RecyclerView.Adapter mAdapter;

    /**
     * Order matters: mAdapter and mRefreshLayout must be assigned before the create calls that use
     * them. createEmpty must also run before createFooter, because the footer's LoadMoreWrapper
     * wraps mEmptyWrapper.
     */
    public MultiWrapperHelper(RecyclerView.Adapter adapter, LayoutInflater inflater, AjSwipeRefreshLayout refreshLayout,
                              boolean isShowFooter) {
        mAdapter = adapter;
        mIsShowFooter = isShowFooter;
        mRefreshLayout = refreshLayout;

        createHeader(inflater, refreshLayout);
        createEmpty(inflater, refreshLayout);
        createFooter(inflater, refreshLayout);
    }

    /**
     * Builds the two arrow rotations about the arrow's centre. One turns from 0 to -180 degrees
     * when release-to-refresh becomes possible; the other turns back from -180 to 0.
     */
    private void initPullImageAnimation(int pAnimDuration) {
        int _Duration = 0;

        // Zero or negative durations fall back to 250 ms. The constructor path passes 0, so both
        // rotations last 250 ms.
        if (pAnimDuration > 0) {
            _Duration = pAnimDuration;
        } else {
            _Duration = 250;
        }

        Interpolator _Interpolator = new LinearInterpolator();

        mArrowAnim = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mArrowAnim.setInterpolator(_Interpolator);
        mArrowAnim.setDuration(_Duration);
        // Keeps the arrow at its end angle after the animation, so it stays flipped until the
        // reverse rotation runs.
        mArrowAnim.setFillAfter(true);

        mArrowReverseAnim = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mArrowReverseAnim.setInterpolator(_Interpolator);
        mArrowReverseAnim.setDuration(_Duration);
        mArrowReverseAnim.setFillAfter(true);
    }


    /**
     * Depends on mRefreshLayout already being set. The views it looks up are captured by the
     * listener below and updated from its callbacks.
     */
    private void createHeader(LayoutInflater inflater, ViewGroup root) {
        initPullImageAnimation(0);

        InflateAgent.beginInflate(inflater, R.layout.pull_to_refresh_head, root, false);
        mHeader = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));

        final TextView tipsTextView = (TextView) ButterKnife.findById(mHeader,R.id.head_tipsTextView);
        final TextView lastUpdatedTextView = (TextView) ButterKnife.findById(mHeader,R.id.head_lastUpdatedTextView);
        final ImageView arrowImageView = (ImageView) ButterKnife.findById(mHeader,R.id.head_arrowImageView);
        final ProgressBar progressBar = (ProgressBar) ButterKnife.findById(mHeader,R.id.head_progressBar);
        // These minimums are in pixels, so the arrow reserves at least 70 by 50 px whatever its
        // image size.
        arrowImageView.setMinimumWidth(70);
        arrowImageView.setMinimumHeight(50);

        mRefreshLayout.setHeaderView(mHeader);
        mRefreshLayout.setSpinnerFinalOffset(mRefreshLayout.getResources().getDimensionPixelOffset(R.dimen.y_65_00));
        mRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a refresh listener nothing in the header changes, and the arrow keeps
                // whatever state it had.
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();

                    lastUpdatedTextView.setText(mRefreshLayout.getResources().getString(R.string.p2refresh_refresh_lasttime)
                            + new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA).format(new Date()));
                    // Clearing drops the fill-after rotation before the arrow is hidden. The
                    // progress bar shown here stays visible until the next onPullEnable flip hides
                    // it.
                    arrowImageView.clearAnimation();
                    arrowImageView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enabled) {

                // Repeated callbacks with the same value are ignored, so the arrow animation is
                // not restarted mid-pull. For example, true then true starts one rotation, and a
                // following false starts the reverse.
                if (mIsResfreshEnable != enabled) {
                    progressBar.setVisibility(View.GONE);
                    arrowImageView.setVisibility(View.VISIBLE);
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(enabled ? mArrowAnim : mArrowReverseAnim);
                    tipsTextView.setText(enabled ? "松手刷新" : "下拉刷新");
                    mIsResfreshEnable = enabled;
                }
            }
        });
    }

    /**
     * The EmptyWrapper wraps the caller's raw adapter, so its empty view depends on that adapter's
     * item count.
     */
    private void createEmpty(LayoutInflater inflater, ViewGroup root) {
        InflateAgent.beginInflate(inflater, R.layout.layout_empty_txt, root, false);
        mEmpty = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        mTvEmptyTips = ButterKnife.findById(mEmpty,R.id.tv_empty_tips);

        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyWrapper.setEmptyView(mEmpty);
    }

    /**
     * Needs mEmptyWrapper to exist already. The footer starts GONE and is shown only by
     * showLoadMore or hideEmpty.
     */
    private void createFooter(LayoutInflater inflater, ViewGroup root) {
        InflateAgent.beginInflate(inflater, R.layout.footer, root, false);
        mFooter = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        mFooter.setVisibility(View.GONE);
        mTvFooter = ButterKnife.findById(mFooter,R.id.tv_footer);
        mTvFooter.setText(RefreshTip.TIP_LOADING);
        mTvFooter.setVisibility(mIsShowFooter ? View.VISIBLE : View.GONE);

        mLoadMoreWrapper = new LoadMoreWrapper<>(mEmptyWrapper);
        mLoadMoreWrapper.setLoadMoreView(mFooter);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // All four conditions must hold. The count is taken from the unwrapped adapter, so
                // the empty view and footer never count as items, and an empty list never requests
                // more.
                if (mAdapter.getItemCount() > 0 && !mIsNoMore && mOnLoadMoreListener != null && mIsShowFooter) {
                    mOnLoadMoreListener.onLoadMoreRequested();
                }
            }
        });
    }

    /**
     * This is the outermost adapter, and the only one exposing all three added views.
     */
    public RecyclerView.Adapter getWrapper() {
        return mLoadMoreWrapper;
    }

    /**
     * Re-enables load-more requests and makes the footer visible with the loading text.
     */
    public void showLoadMore() {
        mIsNoMore = false;
        mFooter.setVisibility(View.VISIBLE);
        mTvFooter.setText(RefreshTip.TIP_LOADING);
    }


    /**
     * Only the flag and the text change; the footer keeps its current visibility.
     */
    public void hideLoadMore() {
        mIsNoMore = true;
        mTvFooter.setText(RefreshTip.TIP_NO_MORE);
    }

    /**
     * Hides the footer so it does not sit under the empty message.
     */
    public void showEmpty(String tips) {
        mFooter.setVisibility(View.GONE);
        mEmpty.setVisibility(View.VISIBLE);
        mTvEmptyTips.setText(tips);
    }

    /**
     * Makes the footer visible again even if showLoadMore was never called.
     */
    public void hideEmpty() {
        mFooter.setVisibility(View.VISIBLE);
        mEmpty.setVisibility(View.GONE);
    }

    /**
     * Notifications go to the same outer adapter that getWrapper returns, so its wrappers see
     * every change.
     */
    public void notifyDataSetChanged() {
        mLoadMoreWrapper.notifyDataSetChanged();
    }

    public void notifyItemChanged(int pos) {
        mLoadMoreWrapper.notifyItemChanged(pos);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.mOnRefreshListener = onRefreshListener;
    }
}
