/*
 * Wraps a pull-to-refresh list in a ViewGroup that also owns an empty-state view and a load-more
 * footer, and reports list events to one SmallListViewEventListener. The list calls back into this
 * class for refresh, scroll and item clicks. This class turns those calls into onRefresh, onMore
 * and header-adjusted onItemClick. Clicks on the empty view become onReload. The footer is a
 * LinearLayout whose single child is the active more view, and that view's more state decides
 * whether scrolling near the end fires onMore.
 */
package org.velbevik.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.EventListener;

import org.velbevik.framework.view.SmallHeadPullRefreshListView;
import org.velbevik.framework.view.ViewLayout;

public class SmallHeadListView extends ViewGroup implements View.OnClickListener,
        SmallHeadPullRefreshListView.OnRefreshListener2, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

    /**
     * Refresh state codes, passed unchanged to the pull-refresh list by setRefreshState.
     */
    public static final int REFRESH_STATE_REFRESH_UNAVAILABLE = -1;
    public static final int REFRESH_STATE_REFRESH_COMPLETE = 0;
    public static final int REFRESH_STATE_ON_REFRESH = 1;
    public static final int REFRESH_STATE_READY_FOR_REFRESH = 2;

    /**
     * More state codes for the footer view; only MORE_STATE_NORMAL lets onScroll fire onMore.
     */
    public static final int MORE_STATE_NONE = 0;
    public static final int MORE_STATE_NORMAL = 1;
    public static final int MORE_STATE_LOADING = 2;
    public static final int MORE_STATE_NO_MORE = 3;
    public static final int MORE_STATE_ERROR = 4;
    public static final int MORE_STATE_SEARCH_NO_MORE = 5;

    /**
     * Empty state codes; each one selects one of the four emptyTip strings in setEmptyState and
     * setEmptyTip.
     */
    public static final int EMPTY_STATE_NONE = 0;
    public static final int EMPTY_STATE_NORMAL = 1;
    public static final int EMPTY_STATE_LOADING = 2;
    public static final int EMPTY_STATE_ERROR = 3;

    public SmallHeadPullRefreshListView listView;
    public EmptyView emptyView;
    /**
     * moreView is whichever footer view is active, while standardMoreView keeps the built-in one
     * after setCustomMoreView replaces it.
     */
    public BaseMoreView moreView, customMoreView;
    public MoreView standardMoreView;
    /**
     * Added to the list as a footer once, in the constructor; the more view is added to and
     * removed from this container, so toggling more never changes the list's footers.
     */
    public LinearLayout moreViewContainer;
    private SmallListViewEventListener listener;
    /**
     * The list's own scroll listener is this class, which passes every call on to this outer
     * listener after its own check.
     */
    private AbsListView.OnScrollListener onScrollListener;

    /**
     * The list and the empty view are both measured and placed with this one layout, so they share
     * the same bounds.
     */
    private ViewLayout standardLayout = ViewLayout
            .createViewLayoutWithBoundsLT(640, 1136, 640,
                    1136, 0, 0, ViewLayout.FILL);

    /**
     * Latch set when onScroll fires onMore and cleared only when scrolling leaves the trigger
     * zone, so one entry into the zone gives at most one onMore.
     */
    private boolean onMoreEvent = false;

    /**
     * Number of rows before the end of the list where the onMore trigger zone starts; see
     * onScroll.
     */
    private int morePosition = 5;

    /**
     * All three constructors build the same children in the same order: first the hidden empty
     * view, then the list with this class as its refresh, scroll and item-click listener, then the
     * footer container holding the standard more view.
     */
    public SmallHeadListView(Context context, int small, View... headPull) {
        super(context);

        emptyView = new EmptyView(context);
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(this);
        addView(emptyView);

        listView = new SmallHeadPullRefreshListView(context, -1, headPull);
        // AdapterView shows the empty view in place of the list whenever the adapter is empty.
        listView.setEmptyView(emptyView);
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        addView(listView);

        moreViewContainer = new LinearLayout(context);
        // The click listener is set on the container itself, so a click anywhere on the footer
        // reaches onClick and calls onMore.
        moreViewContainer.setOnClickListener(this);
        listView.addFooterView(moreViewContainer);

        moreView = standardMoreView = new MoreView(context);
        moreViewContainer.addView(moreView);
    }

    public SmallHeadListView(Context context, View... headPull) {
        super(context);

        emptyView = new EmptyView(context);
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(this);
        addView(emptyView);

        listView = new SmallHeadPullRefreshListView(context, -1, headPull);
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
     * Builds the list with refresh switched on or off from the start, instead of passing header
     * views to it.
     */
    public SmallHeadListView(Context context, boolean isRefreshEnable, View headPull) {
        super(context);

        emptyView = new EmptyView(context);
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(this);
        addView(emptyView);

        listView = new SmallHeadPullRefreshListView(context, isRefreshEnable);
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
     * Returns the inner list, for ListView calls that this class does not wrap.
     */
    public SmallHeadPullRefreshListView getPullRefreshListView(){
        if(listView != null){
            return listView;
        }else{
            return null;
        }
    }

    /**
     * Swaps in a custom footer view and carries over the current more state, so the footer shows
     * the same stage. Passing the view that is already set does nothing. The container is cleared
     * first, and the new view is added only while more is enabled, matching setMoreEnable.
     */
    public void setCustomMoreView(BaseMoreView customMoreView) {
        if (this.customMoreView != customMoreView) {
            int moreState = moreView == null ? EMPTY_STATE_NONE : moreView
                    .getMoreState();
            this.customMoreView = customMoreView;
            moreView = this.customMoreView;
            moreView.setMoreState(moreState);
            moreViewContainer.removeAllViews();
            if (moreEnable)
                moreViewContainer.addView(moreView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Marks this view and the list as needing a new measure and layout on the next pass after
        // attaching.
        forceLayout();
        listView.forceLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes of the specs are read; their modes are ignored.
        final int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        final int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        standardLayout.scaleToBounds(measuredWidth, measuredHeight);

        standardLayout.measureView(listView);
        standardLayout.measureView(emptyView);

        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only the two direct children are placed here; the footer and the more view belong to the
        // list, which lays them out.
        standardLayout.layoutView(listView);
        standardLayout.layoutView(emptyView);
    }

    public void setAdapter(ListAdapter adapter){
        listView.setAdapter(adapter);
    }

    /**
     * Smaller values make onMore fire closer to the end; with 0, the last row, footers included,
     * must come into view.
     */
    public void setMorePosition(int morePosition){
        this.morePosition = morePosition;
    }

    public void setListener(SmallListViewEventListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the tip for one empty state. If that state is the one showing, the tip is applied
     * again so the visible text changes at once. An unknown type stores nothing but still
     * reapplies when it equals the current state.
     */
    public void setEmptyTip(int type, String tip) {
        switch (type) {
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
        if (emptyState == type)
            setEmptyState(type);
    }

    /**
     * Goes to the more view that is active now; a view swapped in later by setCustomMoreView does
     * not receive this tip.
     */
    public void setMoreTip(int type, String tip) {
        moreView.setMoreTip(type, tip);
    }

    /**
     * The state is recorded even when it matches no case; then the empty view keeps its previous
     * tip.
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

    public void setMoreState(int state) {
        moreView.setMoreState(state);
    }

    public void setRefreshState(int state){
        listView.setRefreshState(state);
    }

    public void setRefreshEnable(boolean enable) {
        listView.setRefreshEnable(enable);
    }

    /**
     * Tracks whether moreView sits in the footer container, so setMoreEnable adds or removes it
     * only on a real change; adding a view that already has a parent throws.
     */
    private boolean moreEnable = true;

    public void setMoreEnable(boolean enable) {
        if (enable && !moreEnable) {
            moreViewContainer.addView(moreView);
        } else if (!enable && moreEnable) {
            moreViewContainer.removeView(moreView);
        }
        moreEnable = enable;
    }

    private boolean emptyEnable = true;

    /**
     * The empty view is hidden in both branches. Once it is detached from the list, nothing else
     * would hide it, and once reattached the list decides again when to show it.
     */
    public void setEmptyEnable(boolean enable) {
        if (enable != emptyEnable){
            emptyEnable = enable;
            if (emptyEnable) {
                emptyView.setVisibility(View.GONE);
                listView.setEmptyView(emptyView);
            } else {
                emptyView.setVisibility(View.GONE);
                listView.setEmptyView(null);
            }
        }
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void addHeaderView(View view) {
        listView.addHeaderView(view);
    }

    public void addHeaderView(View view, Object data, boolean isSelectable) {
        listView.addHeaderView(view, data, isSelectable);
    }

    public void addFooterView(View view) {
        listView.addFooterView(view);
    }

    public void addFooterView(View view, Object data, boolean isSelectable) {
        listView.addFooterView(view, data, isSelectable);
    }

    /**
     * Default tips, shown by setEmptyState until setEmptyTip replaces them.
     */
    private String emptyTipNone = "";
    private String emptyTipNormal = "没有数据";
    private String emptyTipLoading = "正在加载，请稍后";
    private String emptyTipError = "加载失败，点击重试";
    private int emptyState = EMPTY_STATE_NONE;

    /**
     * Turns list positions into item indexes. The list's adapter count includes headers and
     * footers. With 2 headers, 1 footer and a count of 13, that leaves 10 items: position 2
     * reports index 0, position 11 reports index 9, and position 12, the footer, reports nothing.
     * Positions below the header count are dropped too.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int headerCount = ((android.widget.ListView)parent).getHeaderViewsCount();
        int itemCount = ((android.widget.ListView)parent).getAdapter().getCount() - headerCount
                - ((android.widget.ListView)parent).getFooterViewsCount();

        if (position >= headerCount && position - headerCount < itemCount && listener != null) {
            listener.onItemClick(this, parent, view, position - headerCount, id);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    /**
     * A click on the empty view asks for a reload, and a click on the footer asks for more;
     * without a listener nothing happens.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (v == emptyView) {
                listener.onReload(this);
            } else if (v == moreView || v == moreViewContainer){
                listener.onMore(this);
            }
        }
    }

    /**
     * Decides whether to fire onMore. isOver needs at least one row beyond headers and footers,
     * and the last visible row must fall within morePosition of the end. For example, with 30
     * rows, morePosition 5, first row 20 and 6 visible, 26 >= 25, so it is over. The latch and the
     * NORMAL state then allow only one call until the state changes or the user scrolls back out.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        int headerCount = ((android.widget.ListView)view).getHeaderViewsCount();
        // Despite its name, this holds the footer count.
        int itemCount = ((android.widget.ListView)view).getFooterViewsCount();

        boolean isOver = totalItemCount > (headerCount + itemCount) && firstVisibleItem
                + visibleItemCount >= totalItemCount - morePosition;
        if (!isOver)
            onMoreEvent = false;

        if (moreView.getMoreState() == MORE_STATE_NORMAL && !onMoreEvent && isOver) {
            onMoreEvent = true;
            if (listener != null) {
                listener.onMore(this);
            }
        }

        // The outer listener gets every scroll, whether or not onMore fired.
        if (onScrollListener != null)
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null)
            onScrollListener.onScrollStateChanged(view, scrollState);
    }

    public void setDividerHeight(int height) {
        listView.setDividerHeight(height);
    }

    public void setDividerNull() {
        listView.setDivider(null);
    }

    public void setNullBackgroundColor(){
        listView.setBackgroundColor(8);
    }

    /**
     * A pull-to-refresh from the list is reported with this wrapper as the view.
     */
    @Override
    public void onRefresh(SmallHeadPullRefreshListView view) {
        if (listener != null)
            listener.onRefresh(this);
    }

    /**
     * Callbacks this wrapper reports to; each passes the SmallHeadListView as the view, so one
     * listener can serve several lists.
     */
    public static interface SmallListViewEventListener extends EventListener {

        public void onReload(View view);

        public void onRefresh(View view);

        public void onMore(View view);

        /**
         * position is already reduced by the header count, and parent2 is the inner list.
         */
        public void onItemClick(SmallHeadListView parent, AdapterView<?> parent2, View view, int position, long id);

        public void onItemLongClick(SmallHeadListView parent, AdapterView<?> parent2, View view, int position, long id);

    }
}
