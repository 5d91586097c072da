/*
 * Wraps a RecyclerView adapter in a header/footer wrapper and then a LoadMoreWrapper. It installs
 * an animated pull header on either an AjSwipeRefreshLayout or a NestedSwipeRefreshLayout, chosen
 * by which constructor is used. The footer and an optional image-or-text empty view are inflated
 * in the constructor. The empty view is added as a footer of the inner wrapper, so it sits inside
 * the load-more wrapper. Load-more requests are forwarded only while the no-more flag is clear.
 * The show and hide methods flip that flag and switch visibility between footer, empty image and
 * empty text. Subclasses reach the protected views and flags directly.
 */
package org.velbevik.widget.refresh;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.thirdparty.SuperSwipeRefreshLayout;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;
import com.belnoro.android.support.frame.view.SuperSwipeRefreshLayout2;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import org.velbevik.R;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import org.velbevik.widget.anim.PullAnimView;

public class RecyclerWrapper {

    private TextView mTvTips;

    protected TextView mTvEmpty;

    protected AImageView mAivEmpty;

    protected TextView mTvFooter;

    protected HeaderAndFooterWrapper mBaseWrapper;

    protected LoadMoreWrapper mLoadMoreWrapper;

    protected View mFooter;

    protected View mHeader;

    protected View mEmpty;

    /**
     * Last pull-enable state the header reacted to; both header variants update it.
     */
    protected boolean mIsRefreshEnable;

    /**
     * Only one of these two is set, depending on the constructor. Each header method uses only its
     * own field.
     */
    private AjSwipeRefreshLayout mRefreshLayout;
    private NestedSwipeRefreshLayout mRefreshLayout2;

    /**
     * Starts true, so no load-more request is forwarded until showLoadMore is called.
     */
    protected boolean mIsNoMore = true;

    private OnRefreshListener mOnRefreshListener;

    protected OnLoadMoreListener mOnLoadMoreListener;

    private PullAnimView mSivAnim;

    /**
     * Footer text used by hideLoadMore; setTipNoMore replaces it.
     */
    private String tipNoMore = "已经到底啦";

    /**
     * Builds only the header. mBaseWrapper, mLoadMoreWrapper and mFooter stay null, so getWrapper
     * returns null and getHeaderCount returns 0.
     */
    public RecyclerWrapper(LayoutInflater inflater, AjSwipeRefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
        createHeader(inflater, refreshLayout);
    }

    public RecyclerWrapper(RecyclerView.Adapter adapter, LayoutInflater inflater, AjSwipeRefreshLayout refreshLayout) {
        this(adapter, inflater, refreshLayout, false);
    }

    public RecyclerWrapper(RecyclerView.Adapter adapter, LayoutInflater inflater, NestedSwipeRefreshLayout refreshLayout) {
        this(adapter, inflater, refreshLayout, false);
    }

    /**
     * mBaseWrapper must exist before createFooter wraps it and before createEmpty adds the empty
     * view as a footer. Without isShowEmpty, mEmpty stays null and the empty-state methods change
     * only the no-more flag.
     */
    public RecyclerWrapper(RecyclerView.Adapter adapter, LayoutInflater inflater, AjSwipeRefreshLayout refreshLayout, boolean isShowEmpty) {
        mBaseWrapper = new HeaderAndFooterWrapper(adapter);
        mRefreshLayout = refreshLayout;

        createHeader(inflater, refreshLayout);
        createFooter(inflater, refreshLayout);

        if (isShowEmpty) {
            createEmpty(inflater, refreshLayout);
        }
    }

    /**
     * Same as the AjSwipeRefreshLayout constructor, but it stores mRefreshLayout2 and installs the
     * header through createHeader2.
     */
    public RecyclerWrapper(RecyclerView.Adapter adapter, LayoutInflater inflater, NestedSwipeRefreshLayout refreshLayout, boolean isShowEmpty) {
        mBaseWrapper = new HeaderAndFooterWrapper(adapter);
        mRefreshLayout2 = refreshLayout;

        createHeader2(inflater, refreshLayout);
        createFooter(inflater, refreshLayout);

        if (isShowEmpty) {
            createEmpty(inflater, refreshLayout);
        }
    }

    /**
     * Reloads the refresh drawable into the header animation view. Before a header is inflated it
     * does nothing.
     */
    public void updateAnim() {
        if (mSivAnim != null) {
            mSivAnim.updateAnim(mSivAnim.getContext().getResources().getDrawable(R.drawable.anim_refresh_d));
        }
    }

    /**
     * The spinner offset is read once and captured by the listener, so pull scaling is always
     * relative to the value read here.
     */
    private void createHeader(LayoutInflater inflater, ViewGroup root) {
        InflateAgent.beginInflate(inflater, R.layout.pull_to_refresh_head_anim_simple, root, false);
        mHeader = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));

        mTvTips = (TextView) ButterKnife.findById(mHeader,R.id.tv_tips);
        mSivAnim = (PullAnimView) ButterKnife.findById(mHeader,R.id.siv_anim);
        updateAnim();

        final int offset = mRefreshLayout.getResources().getDimensionPixelOffset(R.dimen.y_80_00);
        mRefreshLayout.setHeaderView(mHeader);
        mRefreshLayout.setSpinnerFinalOffset(offset);
        mRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();

                    // The header-only constructor never builds a footer, so mFooter can be null
                    // here.
                    if (mFooter != null) {
                        mFooter.setVisibility(View.GONE);
                    }

                    mTvTips.setText(RefreshTip.TIP_REFRESHING);
                    mSivAnim.startAnim();
                }
            }

            @Override
            public void onPullDistance(int distance) {
                // The float cast avoids integer division. With an offset of 160 px, a pull of 80
                // gives a scale of 0.5 rather than 0, and pulls past the offset give more than 1.
                mSivAnim.setScale((float)distance / offset);
            }

            @Override
            public void onPullEnable(boolean enabled) {

                // Acts only when the state flips. It stops any running animation and swaps the tip
                // between the release and pull texts.
                if (mIsRefreshEnable != enabled) {
                    mSivAnim.stopAnim();
                    mTvTips.setText(enabled ? RefreshTip.TIP_REFRESH : RefreshTip.TIP_PULL_REFRESH);
                    mIsRefreshEnable = enabled;
                }
            }
        });
    }

    /**
     * Mirror of createHeader for the nested layout. Its refresh callback does not null-check
     * mFooter, because both nested constructors build the footer.
     */
    private void createHeader2(LayoutInflater inflater, ViewGroup root) {
        InflateAgent.beginInflate(inflater, R.layout.pull_to_refresh_head_anim_simple, root, false);
        mHeader = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));

        mTvTips = (TextView) ButterKnife.findById(mHeader,R.id.tv_tips);
        mSivAnim = (PullAnimView) ButterKnife.findById(mHeader,R.id.siv_anim);
        updateAnim();

        final int offset = mRefreshLayout2.getResources().getDimensionPixelOffset(R.dimen.y_80_00);
        mRefreshLayout2.setHeaderView(mHeader);
        mRefreshLayout2.setSpinnerFinalOffset(offset);
        mRefreshLayout2.setOnPullRefreshListener(new SuperSwipeRefreshLayout2.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();

                    mFooter.setVisibility(View.GONE);
                    mTvTips.setText(RefreshTip.TIP_REFRESHING);
                    mSivAnim.startAnim();
                }
            }

            @Override
            public void onPullDistance(int distance) {
                mSivAnim.setScale((float)distance / offset);
            }

            @Override
            public void onPullEnable(boolean enabled) {

                if (mIsRefreshEnable != enabled) {
                    mSivAnim.stopAnim();
                    mTvTips.setText(enabled ? RefreshTip.TIP_REFRESH : RefreshTip.TIP_PULL_REFRESH);
                    mIsRefreshEnable = enabled;
                }
            }
        });
    }

    /**
     * Protected, so subclasses may replace it. showLoadMore, hideLoadMore and the empty-state
     * methods rely on mFooter and mTvFooter being assigned.
     */
    protected void createFooter(LayoutInflater inflater, ViewGroup root) {
        InflateAgent.beginInflate(inflater, R.layout.footer, root, false);
        mFooter = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        mTvFooter = (TextView) ButterKnife.findById(mFooter,R.id.tv_footer);
        mTvFooter.setText(RefreshTip.TIP_LOADING);
        mTvFooter.setVisibility(View.VISIBLE);

        mLoadMoreWrapper = new LoadMoreWrapper(mBaseWrapper);
        mLoadMoreWrapper.setLoadMoreView(mFooter);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The count comes from the header/footer wrapper, not the raw adapter, and a set
                // no-more flag blocks every request.
                if (mBaseWrapper.getItemCount() > 0 && !mIsNoMore && mOnLoadMoreListener != null) {
                    mOnLoadMoreListener.onLoadMoreRequested();
                }
            }
        });
    }

    private void createEmpty(LayoutInflater inflater, ViewGroup root) {
        InflateAgent.beginInflate(inflater, R.layout.layout_empty_img, root, false);
        mEmpty = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        mAivEmpty = (AImageView) ButterKnife.findById(mEmpty,R.id.aiv_empty);
        mTvEmpty = (TextView) ButterKnife.findById(mEmpty,R.id.tv_empty);

        // Appended as a footer of mBaseWrapper. Both of its children stay visible until a show or
        // hide method switches them.
        addFooterView(mEmpty);
    }

    /**
     * Returns 0 when only the header was built.
     */
    public int getHeaderCount() {
        return mBaseWrapper != null ? mBaseWrapper.getHeadersCount() : 0;
    }

    public RecyclerView.Adapter getWrapper() {
        return mLoadMoreWrapper;
    }

    public void addHeaderView(View view) {
        mBaseWrapper.addHeaderView(view);
    }

    public void addFooterView(View view) {
        mBaseWrapper.addFootView(view);
    }

    public void showLoadMore() {
        mIsNoMore = false;
        mFooter.setVisibility(View.VISIBLE);
        mTvFooter.setText(RefreshTip.TIP_LOADING);

        hideEmpty();
    }

    /**
     * Keeps the footer visible with the end-of-list text and clears any empty state.
     */
    public void hideLoadMore() {
        mIsNoMore = true;
        mFooter.setVisibility(View.VISIBLE);
        mTvFooter.setText(StringUtils.getStringData(tipNoMore));

        hideEmpty();
    }

    /**
     * Every empty variant sets the no-more flag. Only when the empty view exists does it hide the
     * footer and show one child.
     */
    public void showEmpty(int resId) {
        mIsNoMore = true;

        if (mEmpty != null) {
            mFooter.setVisibility(View.GONE);
            mAivEmpty.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
            mAivEmpty.setActualImageResource(resId);
        }
    }

    public void showEmpty(String imgUrl) {
        mIsNoMore = true;

        if (mEmpty != null) {
            mFooter.setVisibility(View.GONE);
            mAivEmpty.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
            mAivEmpty.setImageUrl(imgUrl, 600, 80, "png");
        }
    }

    /**
     * Shows the text child and hides the image child, the reverse of the image variants.
     */
    public void showTextEmpty(String res) {
        mIsNoMore = true;

        if (mEmpty != null) {
            mFooter.setVisibility(View.GONE);
            mAivEmpty.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
            mTvEmpty.setText(StringUtils.getStringData(res));
        }
    }

    /**
     * Shows the footer and hides both empty children, but only when the empty view was created.
     */
    public void hideEmpty() {
        if (mEmpty != null) {
            mFooter.setVisibility(View.VISIBLE);
            mAivEmpty.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.GONE);
        }
    }

    public void hideFooter() {
        if (mFooter != null) {
            mFooter.setVisibility(View.GONE);
        }
    }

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

    /**
     * Takes effect on the next hideLoadMore; text already shown in the footer is not changed.
     */
    public void setTipNoMore(String tip) {
        this.tipNoMore = tip;
    }
}
