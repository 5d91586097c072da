/*
 * Wraps a pull-to-refresh list together with an empty view and a footer "more" view, and turns the
 * list's callbacks into calls on one ListViewEventListener. A pull-to-refresh becomes onRefresh, a
 * tap on the empty view becomes onReload, and a tap on the footer becomes onMore. A scroll that
 * reaches within morePosition rows of the end also fires onMore, but only while the more view is
 * in MORE_STATE_NORMAL; the onMoreEvent latch lets it fire once per approach to the end. Item
 * clicks are reported with header rows subtracted. Measurement and layout go through a ViewLayout
 * scaled to the group's own size.
 */
package org.velbevik.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.EventListener;

import org.velbevik.framework.view.PullRefreshListView;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.widget.EmptyView;

/**
 * 带下拉刷新及更多操作的ListView的封装
 */
public class ListView extends ViewGroup implements View.OnClickListener,
        org.velbevik.framework.view.PullRefreshListView.OnRefreshListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Refresh states; setRefreshState passes them to the inner list unchanged.
     */
    public static final int REFRESH_STATE_REFRESH_UNAVAILABLE = -1;
    public static final int REFRESH_STATE_REFRESH_COMPLETE = 0;
    public static final int REFRESH_STATE_ON_REFRESH = 1;
    public static final int REFRESH_STATE_READY_FOR_REFRESH = 2;

    /**
     * More-view states; onScroll checks only MORE_STATE_NORMAL, so any other state stops
     * scroll-triggered loading.
     */
    public static final int MORE_STATE_NONE = 0;
    public static final int MORE_STATE_NORMAL = 1;
    public static final int MORE_STATE_LOADING = 2;
    public static final int MORE_STATE_NO_MORE = 3;
    public static final int MORE_STATE_ERROR = 4;
    public static final int MORE_STATE_SEARCH_NO_MORE = 5;

    /**
     * Empty states; each one selects which of the four tip strings the empty view shows.
     */
    public static final int EMPTY_STATE_NONE = 0;
    public static final int EMPTY_STATE_NORMAL = 1;
    public static final int EMPTY_STATE_LOADING = 2;
    public static final int EMPTY_STATE_ERROR = 3;

    public PullRefreshListView listView;
    public MoreView standardMoreView;
    public BaseMoreView customMoreView;
    /**
     * The more view currently in use, either standardMoreView or customMoreView; every more-state
     * and more-tip call goes to it.
     */
    public BaseMoreView moreView;
    public EmptyView emptyView;
    public LinearLayout moreViewContainer;

    private OnScrollListener onScrollListener;
    private ListViewEventListener listener;
    /**
     * Reference bounds with FILL; they are scaled to the measured size, so the list and the empty
     * view both cover the whole group.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(640, 1136, 640, 1136, 0, 0, ViewLayout.FILL);
    /**
     * Set when a scroll fires onMore and cleared once the scroll leaves the trigger zone, so one
     * approach to the end fires onMore only once.
     */
    private boolean onMoreEvent = false;

    /**
     * Number of rows before the end (header and footer rows included) at which loading more
     * starts; with 30 rows in total and 5 here, it triggers once first+visible >= 25.
     */
    private int morePosition = 5;

    private String emptyTipNone = "";

    private String emptyTipNormal = "没有数据";

    private String emptyTipLoading = "正在加载，请稍后";

    private String emptyTipError = "加载失败，点击重试";

    /**
     * Remembered so that setEmptyTip can refresh the shown text when the tip for the current state
     * is replaced.
     */
    private int emptyState = EMPTY_STATE_NONE;
    /**
     * Tracks whether moreView is currently a child of moreViewContainer; setMoreEnable and
     * setCustomMoreView keep the two in step.
     */
    private boolean moreEnable = true;
    private boolean emptyEnable = true;

    /**
     * The empty view is registered as the list's empty view, so the list shows or hides it
     * depending on whether the adapter is empty. The footer container is added here, before any
     * setAdapter call, and a tap on it routes to onMore.
     */
    public ListView(Context context) {
        super(context);
        emptyView = new EmptyView(context);
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(this);
        addView(emptyView);
        listView = new PullRefreshListView(context);
        listView.setEmptyView(emptyView);
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        addView(listView);
        moreViewContainer = new LinearLayout(context);
        moreViewContainer.setOnClickListener(this);
        listView.addFooterView(moreViewContainer);
        moreView = standardMoreView = new MoreView(context);
        moreViewContainer.addView(moreView);
    }

    /**
     * Same setup as the single-argument constructor, except that ishead is passed on to
     * PullRefreshListView.
     */
    public ListView(Context context, boolean ishead) {
        super(context);
        emptyView = new EmptyView(context);
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(this);
        addView(emptyView);
        listView = new PullRefreshListView(context, ishead);
        listView.setEmptyView(emptyView);
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        addView(listView);
        moreViewContainer = new LinearLayout(context);
        moreViewContainer.setOnClickListener(this);
        listView.addFooterView(moreViewContainer);
        moreView = standardMoreView = new MoreView(context);
        moreViewContainer.addView(moreView);
    }

    public PullRefreshListView getPullRefreshListView() {

        if (listView != null) {
            return listView;
        }

        return null;
    }

    /**
     * Carries the current more state over to the new view; with no current view it uses 0, which
     * is MORE_STATE_NONE. The container is emptied in any case, but the new view is attached only
     * while more is enabled. Passing the same instance again does nothing.
     */
    public void setCustomMoreView(BaseMoreView moreView) {
        if (customMoreView != moreView) {
            int moreState = this.moreView == null ? 0 : this.moreView.getMoreState();
            customMoreView = moreView;
            this.moreView = moreView;
            this.moreView.setMoreState(moreState);
            moreViewContainer.removeAllViews();
            if (moreEnable) {
                moreViewContainer.addView(this.moreView);
            }
        }
    }

    /**
     * Forces a fresh measure and layout of this group and of the inner list when the group is
     * attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        forceLayout();
        listView.forceLayout();
    }

    /**
     * Only the sizes are used, not the spec modes. The more view is not measured here because it
     * lives inside the list as a footer.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        standardLayout.scaleToBounds(width, height);
        standardLayout.measureView(listView);
        standardLayout.measureView(emptyView);
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    /**
     * Both children share the same bounds; the list's empty-view handling decides which of them is
     * visible.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        standardLayout.layoutView(listView);
        standardLayout.layoutView(emptyView);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setMorePosition(int morePosition) {
        this.morePosition = morePosition;
    }

    public void setListener(ListViewEventListener listener) {
        this.listener = listener;
    }

    /**
     * An unknown state stores nothing. If the state is the one now shown, the new tip is applied
     * at once through setEmptyState.
     */
    public void setEmptyTip(int state, String tip) {
        switch (state) {
            case EMPTY_STATE_NONE:
                emptyTipNone = tip;
                break;
            case EMPTY_STATE_NORMAL:
                emptyTipNormal = tip;
                break;
            case EMPTY_STATE_LOADING:
                emptyTipLoading = tip;
                break;
            case EMPTY_STATE_ERROR:
                emptyTipError = tip;
                break;
        }
        if (emptyState == state) {
            setEmptyState(state);
        }
    }

    /**
     * The tip goes to whichever more view is current; setCustomMoreView carries over only the
     * state, not the tips.
     */
    public void setMoreTip(int state, String tip) {
        moreView.setMoreTip(state, tip);
    }

    /**
     * Changes only the tip text; visibility stays with the list's empty-view handling.
     */
    public void setEmptyState(int state) {
        emptyState = state;
        switch (emptyState) {
            case EMPTY_STATE_NONE:
                emptyView.setTip(emptyTipNone);
                break;
            case EMPTY_STATE_NORMAL:
                emptyView.setTip(emptyTipNormal);
                break;
            case EMPTY_STATE_LOADING:
                emptyView.setTip(emptyTipLoading);
                break;
            case EMPTY_STATE_ERROR:
                emptyView.setTip(emptyTipError);
                break;
        }
    }

    /**
     * Setting MORE_STATE_NORMAL re-arms scroll-triggered loading in onScroll.
     */
    public void setMoreState(int state) {
        moreView.setMoreState(state);
    }

    public void setUpdateTime(String time) {
        listView.setUpdateTime(time);
    }

    public void setUpdateTime(long time) {
        listView.setUpdateTime(time);
    }

    public void setRefreshState(int state) {
        listView.setRefreshState(state);
    }

    public void setRefreshEnable(boolean Refreshable) {
        listView.setRefreshEnable(Refreshable);
    }

    /**
     * The view is added or removed only when the flag actually changes, so it is never added
     * twice.
     */
    public void setMoreEnable(boolean moreEnable) {
        if (moreEnable && !this.moreEnable) {
            moreViewContainer.addView(moreView);
        } else if (!moreEnable && this.moreEnable) {
            moreViewContainer.removeView(moreView);
        }
        this.moreEnable = moreEnable;
    }

    public void setEmptyEnable(boolean emptyEnable) {
        // Enabling attaches the empty view to the list again; disabling hides it and detaches it
        // from the list.
        if (emptyEnable != this.emptyEnable) {
            this.emptyEnable = emptyEnable;
            if (this.emptyEnable) {
                emptyView.setVisibility(View.GONE);
                listView.setEmptyView(emptyView);
            } else {
                emptyView.setVisibility(View.GONE);
                listView.setEmptyView(null);
            }
        }
    }

    /**
     * Stores a secondary listener. The inner list keeps this object as its scroll listener and
     * forwards each event after the load-more check.
     */
    public void setOnScrollListener(OnScrollListener l) {
        this.onScrollListener = l;
    }

    public void addHeaderView(View v) {
        listView.addHeaderView(v);
    }

    public void addHeaderView(View v, Object data, boolean isSelectable) {
        listView.addHeaderView(v, data, isSelectable);
    }

    public void addFooterView(View v) {
        listView.addFooterView(v);
    }

    public void addFooterView(View v, Object data, boolean isSelectable) {
        listView.addFooterView(v, data, isSelectable);
    }

    /**
     * Converts the adapter position into a data index. The parent's adapter count includes headers
     * and footers. With 1 header, a count of 12 and 1 footer, totalItem is 10: position 0 (the
     * header) is dropped, position 11 becomes 10 and is dropped as the footer, and position 5 is
     * reported as 4.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int headerViews = ((android.widget.ListView) parent).getHeaderViewsCount();
        int totalItem = ((android.widget.ListView) parent).getAdapter().getCount() - headerViews
                - ((android.widget.ListView) parent).getFooterViewsCount();
        if (position >= headerViews) {
            position -= headerViews;
            if (position < totalItem && listener != null) {
                listener.onItemClick(this, parent, view, position, id);
            }
        }
    }

    /**
     * Returns false so the long press is not consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        return false;
    }

    /**
     * Clicks are ignored while no listener is set.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (v == emptyView) {
                listener.onReload(this);
            } else if (v == moreView || v == moreViewContainer) {
                listener.onMore(this);
            }
        }
    }

    /**
     * The trigger needs at least one row beyond the header and footer counts. With 1 header, 1
     * footer, 22 rows in total and morePosition 5, firstVisible 14 plus 3 visible gives 17 >= 17,
     * so onMore fires if the state is NORMAL and the latch is clear. Scrolling back to 16 clears
     * the latch.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int headerViewCount = ((android.widget.ListView) view).getHeaderViewsCount();
        int footerViewCount = ((android.widget.ListView) view).getFooterViewsCount();
        boolean isMore = totalItemCount > headerViewCount + footerViewCount && firstVisibleItem + visibleItemCount >= totalItemCount - morePosition;
        if (!isMore) {
            onMoreEvent = false;
        }
        if (moreView.getMoreState() == MORE_STATE_NORMAL && !onMoreEvent && isMore) {
            onMoreEvent = true;
            if (listener != null) {
                listener.onMore(this);
            }
        }
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Forwards the refresh with this wrapper as the source.
     */
    @Override
    public void onRefresh(PullRefreshListView view) {
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void setDividerHeight(int dividerHeight) {
        listView.setDividerHeight(dividerHeight);
    }

    public void setDividerNull() {
        listView.setDivider(null);
    }

    public void setNullBackgroundColor() {
        listView.setBackgroundColor(8);
    }


    /**
     * Callbacks for the wrapper; the position given to onItemClick is already a data index.
     */
    public interface ListViewEventListener extends EventListener {
        public void onItemClick(ListView listView, AdapterView<?> parent, View view, int position, long id);

        public void onItemLongClick(ListView listView, AdapterView<?> parent, View view, int position, long id);

        public void onMore(View v);

        public void onRefresh(View v);

        public void onReload(View v);
    }

}
