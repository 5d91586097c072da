/*
 * Hosts a frequency page made of a header view and a refreshable list inside a nested,
 * force-scrolling container. After inflation, action bindings are set up and child views are
 * looked up. initList then builds the adapter, sends its refresh and load-more events and the
 * list's scroll events to one ViewListener, and hands that same listener to the header. Callers
 * then push data through setHeaderInfo, notifyList and the notify methods. initList must run
 * before notifyList or unbind, because both use the adapter without a null check.
 */
package org.velbevik.module.frequency.ui.view;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.example.ajhttp.retrofit.module.frequency.bean.FrequencyTop;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.framework.view.helper.ActionHelper;
import org.velbevik.framework.view.nested.NestedLinkForceView;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import org.velbevik.framework.view.scale.ScaleLayout;
import org.velbevik.module.frequency.model.bean.LcTopic;
import org.velbevik.module.frequency.ui.adapter.FrequencyAdapter;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;

public class FrequencyView extends NestedLinkForceView {
    private NestedSwipeRefreshLayout mRefreshLayout;
    private AutoRecyclerView mAutoRecy;
    /**
     * Created in initList and null until then, so the guarded notify methods do nothing before it.
     */
    private FrequencyAdapter mAdapter;

    protected FrequencyHeaderView mFrequencyHeaderView;

    private ViewListener mListener;

    /**
     * Pinned copy of the list's title, shown only once the in-list title has scrolled up under the
     * header's navigation bar.
     */
    public TextView mTvFrequencyTitle;

    public FrequencyView(final Context ctx) {
        this(ctx, null, 0);
    }

    public FrequencyView(final Context ctx, final AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public FrequencyView(final Context ctx, final AttributeSet attrs, final int defStyle) {
        super(ctx, attrs, defStyle);
    }

    protected void initViews() {
        setBackgroundColor(Color.WHITE);

        // headerView is inherited; raising it keeps the header drawn above the scrolling content.
        bringChildToFront((View) headerView);

        // Built here, so onMeasure relies on the view having been inflated from XML, since that is
        // the path that calls initViews.
        paddingSC = ScaleLayout.ScaleCalc.createViewLayoutWithBoundsLT(1080, 0, 1080, 0, 0, 0,
                ScaleLayout.ScaleCalc.WIDTH_SCALE | ScaleLayout.ScaleCalc.FLOAT_TOP
        );

        mFrequencyHeaderView = (FrequencyHeaderView) findViewById(R.id.layout_frequency_header);

        mRefreshLayout = (NestedSwipeRefreshLayout) contentView.findViewById(R.id.refresh_layout);

        mAutoRecy = (AutoRecyclerView) contentView.findViewById(R.id.auto_recy);

        mTvFrequencyTitle = (TextView) findViewById(R.id.tv_frequency_title);
    }

    private ScaleLayout.ScaleCalc paddingSC;

    /**
     * The listener is stored before the anonymous callbacks below read it, and it is also passed
     * to the header at the end.
     */
    public void initList(ArrayList<LcTopic> list, ViewListener listener, FrequencyAdapter.AdapterListener adapterListener) {
        mListener = listener;

        mAdapter = new FrequencyAdapter(getContext(), list, mRefreshLayout, adapterListener);

        mAdapter.getRecyclerWrapper().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (null != mListener)
                    mListener.onLoadMoreRequested();
            }
        });

        mAdapter.getRecyclerWrapper().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (null != mListener)
                    mListener.onRefresh();
            }
        });

        mAutoRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        // The recycler gets the adapter's wrapper rather than the adapter itself, so refresh and
        // load-more go through the wrapper.
        mAutoRecy.setAdapter(mAdapter.getRecyclerWrapper().getWrapper());

        mAutoRecy.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the list moved toward later items, which dismisses the
                // header's new-items notice.
                if (dy > 0) {
                    mFrequencyHeaderView.hideNewList();
                }
                View v = mAdapter.getTvFrequencyTitle();
                if (null != v) {
                    int[] location = new int[2];
                    v.getLocationInWindow(location);
                    // Compares the in-list title's window y with the title height plus the nav bar
                    // height. For example, a nav bar of 150 and a title of 60 give a threshold of
                    // 210, so the pinned title shows at y 200 and hides at y 300.
                    boolean isShow = v.getHeight() + mFrequencyHeaderView.navigationView.getHeight() >= location[1];
                    mTvFrequencyTitle.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
                }
                if (null != mListener) {
                    mListener.onScrolled();
                }
            }
        });
        mFrequencyHeaderView.setViewListener(mListener);
    }

    public void unbind() {
        mFrequencyHeaderView.unbind();
        mAdapter.unbind();
    }

    /**
     * Actions are bound against layout_frequency before initViews, which needs the inflated
     * children.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();

        ActionHelper helper = ActionHelper.getActionHelper(this);

        helper.bindActions(this, R.layout.layout_frequency);

        initViews();
    }

    @ActionHelper.ActionHelperAnnotation.ClickActionAnnotation(
            action = "onPullHeader")
    public void onPullHeader(ActionHelper.ActionInfo info) {
        // Acts only when the container is at or above its top; further down, the click does
        // nothing.
        if (getScrollY() <= 0) {
            mFrequencyHeaderView.resetScrollRange(true);

            updateScrollRange();

            // At exactly zero the view is scrolled one pixel past the top and flung in the
            // negative direction; when already past the top, it is flung in the positive
            // direction.
            if (getScrollY() == 0) {
                scrollBy(0, -1);
                forceFling(-1);
            } else {
                forceFling(1);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasure = MeasureSpec.getSize(widthMeasureSpec);
        int heightMeasure = MeasureSpec.getSize(heightMeasureSpec);
        // The scale calc is refit to the measured size before each super measure, so the child
        // margin follows the current size.
        paddingSC.scaleToBounds(widthMeasure, heightMeasure);

        setChildMargin(paddingSC.height)
        ;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 改变播放按钮状态
    public void changePlay(boolean isPlaying) {
        if (null != mFrequencyHeaderView) {
            mFrequencyHeaderView.changePlay(isPlaying);
        }
    }

    /**
     * A null frequencyTop is ignored; the channel info, play state and favorite flag all come from
     * it.
     */
    public void setHeaderInfo(FrequencyTop frequencyTop, boolean isPlay) {
        if (null != frequencyTop && null != mFrequencyHeaderView) {
            mFrequencyHeaderView.setHeaderInfo(frequencyTop.getChannelInfo(), isPlay, frequencyTop.isFavorited());
        }
    }

    /**
     * Zero or negative counts are ignored, so an empty update never opens the notice.
     */
    public void showNewList(int newlistCount, int pos) {
        if (newlistCount > 0) {
            if (null != mFrequencyHeaderView) {
                mFrequencyHeaderView.showNewList(newlistCount, pos);
            }
        }
    }

    public void scrollTo(int pos) {
        if (null != mAutoRecy)
            mAutoRecy.smoothScrollToPosition(pos);
    }

    /**
     * Ends the refresh spinner, then hides load-more only when a refresh, not a load-more,
     * returned no items. For example, a refresh with size 0 hides it, while a load-more with size
     * 0 keeps it shown.
     */
    public void notifyList(boolean isLoadMore, int size) {
        mRefreshLayout.setRefreshing(false);
        if (size <= 0 && !isLoadMore) {
            mAdapter.getRecyclerWrapper().hideLoadMore();
        } else {
            mAdapter.getRecyclerWrapper().showLoadMore();
        }
        mAdapter.getRecyclerWrapper().notifyDataSetChanged();
    }

    public void notifyFailure() {
        if (null != mRefreshLayout)
            mRefreshLayout.setRefreshing(false);
    }

    /**
     * Refreshes every item whose topic has no video.
     */
    public void notifyDataSetChanged() {
        if (null != mAdapter) {
            for (int i = 0; i < mAdapter.getDatas().size(); i++) {
                LcTopic topic = mAdapter.getDatas().get(i);
                // Null entries and entries without an inner topic are skipped, as are those with
                // video.
                if (null != topic && null != topic.getTopic() && !topic.getTopic().hasVideo())
                    mAdapter.getRecyclerWrapper().notifyItemChanged(i);
            }
        }
    }

    public void notifyItemChanged(int pos) {
        if (null != mAdapter)
            mAdapter.getRecyclerWrapper().notifyItemChanged(pos);
    }

    /**
     * Callbacks for header clicks, list scrolling, refresh and load-more. FrequencyHeaderView
     * receives the same instance, so its clicks arrive here too.
     */
    public interface ViewListener {

        void onClickPlay();

        void onClickNewList(int itemId);

        void onScrolled();

        void onClickMore();

        void onClickBack();

        void onClickFavorite(boolean isFavorite);

        void onRefresh();

        void onLoadMoreRequested();
    }
}
