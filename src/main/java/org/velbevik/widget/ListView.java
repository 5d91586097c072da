/*
 * Wraps a PullRefreshListView in a ViewGroup together with an EmptyView and a footer that holds a
 * load-more view, and turns their raw events into calls on one ListViewEventListener. The
 * constructor makes this wrapper the list's refresh, scroll and item-click listener and the click
 * listener of the empty view and the footer container. Pull-to-refresh, a tap on the empty view, a
 * tap on the footer and scrolling near the end therefore reach onRefresh, onReload and onMore.
 * Load-more and empty states are plain int codes: the more view keeps its own state, which
 * onScroll reads to decide whether to fire onMore, while setEmptyState picks the empty tip from
 * four stored strings.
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

import org.velbevik.callback.ObservableScrollCallBack;
import org.velbevik.framework.view.PullRefreshListView;
import org.velbevik.framework.view.ViewLayout;

/**
 * The child views report their events straight back to this class through the interfaces it
 * implements; onItemLongClick only returns false.
 */
public class ListView extends ViewGroup implements View.OnClickListener, PullRefreshListView.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    public PullRefreshListView listView;
    public LinearLayout moreViewContainer;
    public MoreView standardMoreView;
    public BaseMoreView customMoreView;
    /**
     * The more view in current use: the standard one until setCustomMoreView swaps in another.
     * onScroll, onClick, setMoreTip and setMoreState all act on this reference.
     */
    public BaseMoreView moreView;
    public EmptyView emptyView;
    /**
     * One box for both the list and the empty view: onMeasure scales it to the incoming size and
     * onLayout places both children from it, so the two overlap exactly.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(640, 1136, 640, 1136, 0, 0, ViewLayout.FILL);
    private ListViewEventListener listener;
    private AbsListView.OnScrollListener onScrollListener;
    /**
     * Latch that keeps onMore from firing on every scroll callback while the list stays in the
     * bottom zone; it is cleared as soon as the zone is left.
     */
    private boolean onMoreEvent = false;
    /**
     * Number of rows before the end where the bottom zone starts. With the default 5 and 40 total
     * rows, onMore can fire once firstVisibleItem plus visibleItemCount reaches 35.
     */
    private int morePosition = 5;
    /**
     * Load-more codes shared with the more views; only MORE_STATE_NORMAL lets onScroll trigger
     * onMore.
     */
    public static final int MORE_STATE_NONE = 0;
    public static final int MORE_STATE_NORMAL = 1;
    public static final int MORE_STATE_LOADING = 2;
    public static final int MORE_STATE_NO_MORE = 3;
    public static final int MORE_STATE_ERROR = 4;
    public static final int MORE_STATE_SEARCH_NO_MORE = 5;

    /**
     * Tip text for each empty state, keyed by the EMPTY_STATE codes below; setEmptyTip replaces
     * one and setEmptyState shows one.
     */
    private String emptyTipNone = "";
    private String emptyTipNormal = "没有数据";
    private String emptyTipLoading = "正在加载，请稍后";
    private String emptyTipError = "加载失败，点击重试";

    public static final int  EMPTY_STATE_NONE = 0;
    public static final int  EMPTY_STATE_NORMAL = 1;
    public static final int  EMPTY_STATE_LOADING = 2;
    public static final int  EMPTY_STATE_ERROR = 3;

    /**
     * Passed unchanged to the inner list by setRefreshState.
     */
    public static final int REFRESH_STATE_REFRESH_COMPLETE = 0;
    public static final int REFRESH_STATE_ON_REFRESH = 1;
    public static final int REFRESH_STATE_READY_FOR_REFRESH = 2;
    public static final int REFRESH_STATE_REFRESH_UNAVAILABLE = -1;

    /**
     * Last code given to setEmptyState; setEmptyTip compares against it so that changing the
     * visible tip takes effect at once.
     */
    private int emptyState = EMPTY_STATE_NONE;
    /**
     * moreEnable records whether moreView is inside the footer container, so the view is never
     * added or removed twice.
     */
    private boolean moreEnable = true, emptyEnable = true;


    public PullRefreshListView getPullRefreshListView() {
        if (listView != null) {
            return listView;
        }else {
            return null;
        }
    }

    /**
     * The empty view is added before the list, so the list draws above it when both are visible.
     * setEmptyView hands the empty view's visibility to the list, which switches it from the
     * adapter contents.
     */
    public ListView(Context context, boolean ishead, boolean isTopHeadAdd, View topHeadView) {
        super(context);

        emptyView = new EmptyView(context);
        emptyView.setVisibility(GONE);
        emptyView.setOnClickListener(this);
        addView(emptyView);

        listView = new PullRefreshListView(context, ishead, isTopHeadAdd, topHeadView);
        listView.setEmptyView(emptyView);
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        addView(listView);


        // The footer is a container rather than the more view itself, so setCustomMoreView and
        // setMoreEnable can swap or drop the more view without changing the list's footers. The
        // container is clickable, so taps on it reach onClick.
        moreViewContainer = new LinearLayout(context);
        moreViewContainer.setOnClickListener(this);
        listView.addFooterView(moreViewContainer);
        // moreView and standardMoreView start as the same object.
        moreView = standardMoreView = new MoreView(context);
        moreViewContainer.addView(moreView);
    }

    public ListView(Context context){
        this(context, true, false, null);
    }
    public ListView(Context context, View topHeadView){
        this(context, true, true, topHeadView);
    }
    public ListView(Context context, boolean ishead){
        this(context, ishead, false, null);
    }

    /**
     * The current load-more state is carried over: it is read from the old view (0,
     * MORE_STATE_NONE, if there is none) and applied to the new view before the container is
     * rebuilt. The new view is inserted only while more is enabled, which keeps moreEnable true to
     * the container. Passing the view already set does nothing.
     */
    public void setCustomMoreView(BaseMoreView customMoreView) {
        if (this.customMoreView != customMoreView) {
            int moreState = moreView == null ? 0 : moreView.getMoreState();
            this.customMoreView = customMoreView;
            moreView = this.customMoreView;
            moreView.setMoreState(moreState);
            moreViewContainer.removeAllViews();
            if (moreEnable) {
                moreViewContainer.addView(moreView);
            }
        }
    }

    /**
     * Marks both the wrapper and the inner list for a full measure and layout on the next pass
     * after attaching.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        forceLayout();
        listView.forceLayout();
    }

    /**
     * Only the sizes of the specs are used, not their modes. The layout is scaled to them, both
     * children are measured from it, and the wrapper takes the layout's resulting size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSpec = View.MeasureSpec.getSize(heightMeasureSpec);
        standardLayout.scaleToBounds(widthSpec, heightSpec);
        standardLayout.measureView(listView);
        standardLayout.measureView(emptyView);
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    /**
     * Ignores l, t, r and b. Positions come from standardLayout as it was scaled in the last
     * onMeasure.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        standardLayout.layoutView(listView);
        standardLayout.layoutView(emptyView);
    }

    public void setAdapter(ListAdapter adapter){
        listView.setAdapter(adapter);
    }

    /**
     * Larger values trigger onMore earlier. With 0 it fires only when the last row, the footer
     * included, is visible.
     */
    public void setMorePosition(int morePosition) {
        this.morePosition = morePosition;
    }

    public void setListener(ListViewEventListener listener) {
        this.listener = listener;
    }

    /**
     * An unknown code changes no text. If the code is the one currently shown, setEmptyState is
     * run again so the new text appears at once.
     */
    public void setEmptyTip(int emptyState, String tip) {
        switch (emptyState){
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
        if (this.emptyState == emptyState) {
            setEmptyState(emptyState);
        }
    }

    /**
     * Goes to the current moreView, so a tip set before setCustomMoreView stays on the old view.
     */
    public void setMoreTip(int moreState, String tip) {
        moreView.setMoreTip(moreState, tip);
    }

    /**
     * Changes only the text; the list still decides visibility. An unknown code is stored but
     * leaves the current text in place.
     */
    public void setEmptyState(int emptyState) {
        this.emptyState = emptyState;
        switch (this.emptyState){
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
     * Only MORE_STATE_NORMAL lets onScroll call onMore, so any other state pauses automatic
     * loading.
     */
    public void setMoreState(int moreState) {
        moreView.setMoreState(moreState);
    }

    public void setUpdateTime(String time) {
        listView.setUpdateTime(time);
    }

    public void setUpdateTime(long updateTime) {
        listView.setUpdateTime(updateTime);
    }

    public void setRefreshState(int refreshState) {
        listView.setRefreshState(refreshState);
    }

    public void setRefreshEnable(boolean enable) {
        listView.setRefreshEnable(enable);
    }

    /**
     * Acts only on a real change, so repeated calls never add moreView to the container twice,
     * which a ViewGroup would reject. The footer container itself stays in the list either way.
     */
    public void setMoreEnable(boolean enable) {
        if (enable && !moreEnable) {
            moreViewContainer.addView(moreView);
        }else if (!enable && moreEnable) {
            moreViewContainer.removeView(moreView);
        }
        moreEnable = enable;
    }

    /**
     * Enabling links the empty view to the list again so it shows for an empty list; disabling
     * hides it and unlinks it from the list.
     */
    public void setEmptyEnable(boolean enable) {
        if (enable != emptyEnable) {
            emptyEnable = enable;
            if (emptyEnable) {
                emptyView.setVisibility(GONE);
                listView.setEmptyView(emptyView);
            }else {
                emptyView.setVisibility(GONE);
                listView.setEmptyView(null);
            }
        }
    }

    /**
     * Stored instead of set on the list, because the list's own scroll listener is this wrapper.
     * onScroll and onScrollStateChanged forward to it after their own work.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Headers and footers go straight to the inner list. Each one shifts row positions, which
     * onItemClick and onScroll correct for.
     */
    public void addHeaderView(View view){
        listView.addHeaderView(view);
    }
    public void addHeaderView(View view, Object o, boolean isReselectable){
        listView.addHeaderView(view, o, isReselectable);
    }
    public void addFooterView(View view){
        listView.addFooterView(view);
    }
    public void addFooterView(View view, Object o, boolean isReselectable){
        listView.addFooterView(view, o, isReselectable);
    }

    /**
     * Turns the raw list position into a data index by removing headers, and drops clicks on
     * headers and footers, the more container included. Example: 2 headers, 1 footer and an
     * adapter count of 13 give 10 items. Position 5 becomes 3 and is reported. Position 1 is a
     * header and is ignored. Position 12 becomes 10, which is not below 10, so it is ignored too.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int headViewCount = ((android.widget.ListView)parent).getHeaderViewsCount();
        int itemCount = ((android.widget.ListView)parent).getAdapter().getCount() - headViewCount - ((android.widget.ListView)parent).getFooterViewsCount();
        if (position >= headViewCount) {
            position = position - headViewCount;
            if (position < itemCount && listener != null) {
                listener.onItemClick(this, parent, view, position, id);
            }
        }
    }

    /**
     * A tap on the empty view asks for a reload, and a tap on the more view or its container asks
     * for more. Clicks on other views, or with no listener set, are ignored.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (v == emptyView) {
                listener.onReload(this);
            }else if (v == moreView || v == moreViewContainer) {
                listener.onMore(this);
            }
        }
    }

    /**
     * The bottom zone needs more rows than headers plus footers, so a list with no data rows never
     * triggers loading. Example: 1 header, 1 footer, 22 total rows and morePosition 5.
     * firstVisibleItem 10 with 8 visible gives 18 >= 17, so onBottom is true. onMore fires once if
     * the state is NORMAL, and the latch holds until the sum drops below 17 again.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int headerViewCount = ((android.widget.ListView)view).getHeaderViewsCount();
        int footerViewCount = ((android.widget.ListView)view).getFooterViewsCount();
        boolean onBottom = totalItemCount > headerViewCount + footerViewCount && firstVisibleItem+ visibleItemCount >= totalItemCount - morePosition;
        if (!onBottom) {
            onMoreEvent = false;
        }
        if (moreView.getMoreState() == MORE_STATE_NORMAL && !onMoreEvent && onBottom) {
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
     * A pull-to-refresh is reported with this wrapper as the source view.
     */
    @Override
    public void onRefresh(PullRefreshListView container) {
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    public void setDividerHeight(int height){
        this.listView.setDividerHeight(height);
    }
    public void setDividerNull(){
        this.listView.setDivider(null);
    }
    public void setNullBackgroundColor(){
        this.listView.setBackgroundColor(8);
    }

    public void setObservableCallback(ObservableScrollCallBack callback, int height){
        listView.setObservableScrollCallBack(callback, height);
    }

    /**
     * Each callback gets this wrapper as its source. onItemClick positions already have the header
     * rows removed.
     */
    public interface ListViewEventListener extends EventListener {
        public void onRefresh(View v);
        public void onMore(View v);
        public void onItemClick(ListView container, AdapterView<?> parent, View view, int position, long id);
        public void onItemLongClick(ListView container, AdapterView<?> parent, View view, int position, long id);
        public void onReload(View v);
    }
}
