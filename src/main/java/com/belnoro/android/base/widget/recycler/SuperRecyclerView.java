/*
 * A list container that wraps a SwipeRefreshLayout and a RecyclerView, inflated from a
 * configurable layout, together with ViewStub placeholders for loading, load-more, default, empty,
 * failed and network-invalid panels. An integer status held in mStatus decides which of those
 * panels is visible: setStatus applies each status directly, and the public setStatusXxx helpers
 * post that call onto the RecyclerView's message queue. A scroll listener tracks the scroll
 * direction and asks the registered PullListener for more data near the end of the list, while the
 * swipe gesture reports a refresh to the same listener. The constructor reads attributes, inflates
 * the views and wires the listeners, in that order. The position helper used by scrolling and
 * load-more exists only once the view has been attached to a window.
 */
package com.belnoro.android.base.widget.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnoro.android.base.R;

public class SuperRecyclerView extends FrameLayout {
   
    public static final int STATUS_DEFAULT          = -1;                           /** 默认初始状态, 未进行任何加载 */
    public static final int STATUS_LOADING          = 0;                            /** 加载列表数据 */
    public static final int STATUS_REFRESH          = 1;                            /** 下拉刷新数据 */
    public static final int STATUS_LOADING_MORE     = 2;                            /** 加载更多数据 */
    public static final int STATUS_COMPLETE         = 10;                           /** 成功加载 */
    public static final int STATUS_COMPLETE_BUT_EMPTY= 13;                          /** 成功加载但数据为空 */
    public static final int STATUS_LOAD_FAILED      = 500;                          /** 加载失败 */
    public static final int STATUS_NETWORK_INVALID  = 404;     /** 网络不可用 */
    public static final int STATUS_NETWORK_INVALID_INVISIBLE  = 405;             /** 网络不可用,但控件不可见*/
    public static final int STATUS_NETWORK_INVALID_VISIBLE  = 406;             /** 网络不可用,控件恢复可见*/

    private Context mContext;

    private OnLayoutInflateListener mLayoutListener;
    private View.OnClickListener mDefaultViewClickedListener;
    private View.OnClickListener mNetworkInvalidClickedListener;
    private View.OnClickListener mDataEmptyClickedListener;
    private View.OnClickListener mLoadFailedClickedListener;

    /**
     * First visible adapter position seen on the previous onScrolled call; the next callback
     * compares against it to decide the scroll direction.
     */
    private int mPrevFirstVisibleItem = 0;
    /**
     * Null means no baseline has been recorded since the last scroll-state change. The first
     * onScrolled after that only records a position and never triggers load-more.
     */
    private ScrollDirection mCurScrollingDirection;
    /**
     * Number of items before the last one at which load-more starts. With 20 items and offset 2,
     * the last visible position must reach 17; with offset 0 it must reach 19.
     */
    private int mLoadMoreOffset = 2;
    private PullListener mPullListener;
    private OnStatusChangeListener mOnStatusChangeListener;

    private SwipeRefreshLayout mPtrLayout;
    private RecyclerView mRecyclerView;
    private View mRoot;

    private RecyclerView.Adapter mAdapter;
    private RecyclerViewPositionHelper mRecyclerViewHelper;
    private ViewStub mStubLoading, mStubEmpty, mStubDefault,
            mStubFailed, mStubNetwork, mStubLoadMore;
    private View mViewLoading, mViewEmpty, mViewDefault,
            mViewFailed, mViewNetwork, mViewLoadMore, mViewNetworkContent;
    private int mLoadingResId, mEmptyResId, mDefaultResId, mFailedResId,
            mNetworkResId, mNetworkContentResId, mLoadMoreResId, mMainLayoutResId, mScrollbarStyle;
    /**
     * Load-more is off until isLoadMoreEnabled(true) is called, so the scroll listener never calls
     * onLoadMore by default.
     */
    private boolean mIsLoadMoreEnabled = false;
    private boolean mIsPullRefreshEnable = true;
    private int mLoadMoreMarginBottom;

    /**
     * Starts equal to STATUS_DEFAULT, but no panel is changed until setStatus actually runs.
     */
    private int mStatus = -1;

    public SuperRecyclerView(Context context) {
        this(context, null);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: initView needs the resource ids read by initAttrs, and init wires listeners
     * onto mPtrLayout and mRecyclerView, which only initView creates.
     */
    public SuperRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        initAttrs(attrs);
        initView();
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The helper is rebuilt on every attach. Code that calls mRecyclerViewHelper, such as the
        // scroll listener, requestLoadingMoreIfNeeded and the findXxx methods, therefore needs the
        // view to have been attached at least once.
        mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(mRecyclerView);
    }

    protected void initAttrs(AttributeSet attrs) {
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.SuperRecyclerView);
        try {
            // Only the main layout, load-more layout, loading layout and network content id have
            // built-in defaults. A resource id of 0 for the default, empty, failed or network
            // layout means that panel is not configured, and its lazy init method then returns
            // false.
            mMainLayoutResId = a.getResourceId(R.styleable.SuperRecyclerView_mainLayoutId, R.layout.layout_super_recyclerview);
            mDefaultResId = a.getResourceId(R.styleable.SuperRecyclerView_layout_default, 0);
            mEmptyResId = a.getResourceId(R.styleable.SuperRecyclerView_layout_empty, 0);
            mFailedResId = a.getResourceId(R.styleable.SuperRecyclerView_layout_failed, 0);
            mNetworkResId = a.getResourceId(R.styleable.SuperRecyclerView_layout_invalid_network, 0);
            mNetworkContentResId = a.getResourceId(R.styleable.SuperRecyclerView_layout_invalid_network_content_id, R.id.srv_empty_panel_content);
            mLoadMoreResId = a.getResourceId(R.styleable.SuperRecyclerView_layout_loading_more, R.layout.layout_list_loading_more);
            mLoadingResId = a.getResourceId(R.styleable.SuperRecyclerView_layout_loading, R.layout.layout_list_loading);
            // -1 is a sentinel meaning leave the RecyclerView's own scrollbar style untouched (see
            // initView).
            mScrollbarStyle = a.getInt(R.styleable.SuperRecyclerView_scrollbarStyle, -1);
            mLoadMoreMarginBottom = a.getDimensionPixelOffset(R.styleable.SuperRecyclerView_layout_loading_more_margin_bottom, 0);
        } finally {
            a.recycle();
        }
    }

    private void initView() {
        //预览视图编辑返回
        if (isInEditMode()) {
            return;
        }
        //C_Layout_SuperRecyclerview layout>layout_super_recyclerview
        mRoot = LayoutInflater.from(mContext).inflate(mMainLayoutResId, this);
        mPtrLayout = (SwipeRefreshLayout) mRoot.findViewById(R.id.ptr_layout);
        mRecyclerView = (RecyclerView) mRoot.findViewById(android.R.id.list);

        if (mScrollbarStyle != -1) {
            mRecyclerView.setScrollBarStyle(mScrollbarStyle);
        }

        //C_Layout_SuperRecyclerview layout>layout_list_loading
        mStubLoading = (ViewStub) mRoot.findViewById(android.R.id.progress);
        // The stub is inflated at once when a loading layout is set. Calling setVisibility on an
        // inflated ViewStub is forwarded to the inflated view, so the following GONE hides
        // mViewLoading; every setStatus branch then keeps it GONE.
        mStubLoading.setLayoutResource(mLoadingResId);
        if (mLoadingResId != 0) {
            mViewLoading = mStubLoading.inflate();
        }
        mStubLoading.setVisibility(View.GONE);

        //C_Layout_SuperRecyclerview layout>layout_list_loading_more
        mStubLoadMore = (ViewStub) mRoot.findViewById(R.id.more_progress);
        mStubLoadMore.setLayoutResource(mLoadMoreResId);
        if (mLoadMoreResId != 0) {
            mViewLoadMore = mStubLoadMore.inflate();
        }
        //设置默认加载更多的view的底部边距
        if (mLoadMoreMarginBottom > 0 && (mViewLoadMore.getLayoutParams() instanceof MarginLayoutParams)) {
            MarginLayoutParams lp = (MarginLayoutParams) mViewLoadMore.getLayoutParams();
            lp.setMargins(0, 0, 0, mLoadMoreMarginBottom);
            mViewLoadMore.setLayoutParams(lp);
        }
        // The load-more view starts hidden; only the STATUS_LOADING_MORE branch of setStatus makes
        // it visible.
        mStubLoadMore.setVisibility(View.GONE);
    }

    /**
     * inflate default view
     *
     * @return
     */
    private boolean initDefaultLayout() {
        // Lazily inflates the default panel on first use and reports it once to the layout
        // listener. Returns false only when no default layout id was configured, so callers use
        // the result to decide whether mViewDefault may be touched. Later calls return true
        // without inflating again.
        if (mViewDefault == null) {
            if (mDefaultResId == 0) {
                return false;
            }
            mStubDefault = (ViewStub) mRoot.findViewById(R.id.default_view);
            mStubDefault.setLayoutResource(mDefaultResId);
            mViewDefault = mStubDefault.inflate();
            if (null != mLayoutListener) {
                mLayoutListener.onDefaultLayoutInflate(this, mViewDefault);
            }
        }
        return true;
    }

    private boolean initEmptyLayout() {
        if (mViewEmpty == null) {
            if (mEmptyResId == 0) {
                return false;
            }
            mStubEmpty = (ViewStub) mRoot.findViewById(R.id.empty);
            mStubEmpty.setLayoutResource(mEmptyResId);
            mViewEmpty = mStubEmpty.inflate();
            // The empty panel is inflated hidden. setStatus shows it through startShowAnim only in
            // the complete states, once it has been inflated.
            mStubEmpty.setVisibility(View.GONE);
            if (null != mLayoutListener) {
                mLayoutListener.onEmptyLayoutInflate(this, mViewEmpty);
            }
        }
        return true;
    }

    private boolean initFailedLayout() {
        if (mViewFailed == null) {
            if (mFailedResId == 0) {
                return false;
            }
            mStubFailed = (ViewStub) mRoot.findViewById(R.id.failed);
            mStubFailed.setLayoutResource(mFailedResId);
            mViewFailed = mStubFailed.inflate();
            // A failed-click listener set before the panel existed is attached here, because
            // setLoadFailedClickedListener can bind only to an already inflated view.
            if (mLoadFailedClickedListener != null)
                mViewFailed.setOnClickListener(mLoadFailedClickedListener);
            mStubFailed.setVisibility(View.GONE);
            if (null != mLayoutListener) {
                mLayoutListener.onFailedLayoutInflate(this, mViewFailed);
            }
        }
        return true;
    }

    private boolean initNetworkInvalidLayout() {
        if (mViewNetwork == null) {
            if (mNetworkResId == 0) {
                return false;
            }

            mStubNetwork = (ViewStub) mRoot.findViewById(R.id.invalid_network);
            mStubNetwork.setLayoutResource(mNetworkResId);
            mViewNetwork = mStubNetwork.inflate();
            // The content child is looked up by id inside the network panel. It may be absent, and
            // in that case the delayed-visibility statuses leave the panel unchanged.
            if (mViewNetwork != null && mNetworkContentResId != 0) {
                mViewNetworkContent = mViewNetwork.findViewById(mNetworkContentResId);
            }
            mStubNetwork.setVisibility(View.GONE);

            if (null != mLayoutListener) {
                mLayoutListener.onNetworkInvalidLayoutInflate(this, mViewNetwork);
            }
        }
        return true;
    }

    private void init() {
        this.setClipToPadding(false);
        this.setClipToPadding(false);

        mPtrLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe changes status and notifies the listener only when a PullListener is
                // registered and pull refresh is enabled through setPullRefreshEnable; otherwise
                // the callback does nothing here.
                if (null != mPullListener && mIsPullRefreshEnable) {
                    setStatus(STATUS_REFRESH);
                    mPullListener.onRefresh();
                }
            }
        });

        /* 取消列表item更新变化时的动画 */
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            //当前滚动状态改变时调用
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Resetting the direction on every state change makes the next onScrolled take a
                // fresh baseline, so the direction is compared only within a single drag or fling.
                mCurScrollingDirection = null;
                if (null != mPullListener) {
                    mPullListener.onScrollStateChanged(recyclerView, newState);
                }
                recyclerView.getLayoutManager().getItemCount();
            }

            //滚动时调用
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (null != mPullListener) {
                    mPullListener.onScrolled(dx, dy);
                }

                // The first callback after a reset records the baseline as SAME; UP can be
                // reported from the second callback onward.
                if (mCurScrollingDirection == null) {
                    mCurScrollingDirection = ScrollDirection.SAME;
                    mPrevFirstVisibleItem = mRecyclerViewHelper.findFirstVisibleItemPosition();
                } else {
                    int firstVisibleItem = mRecyclerViewHelper.findFirstVisibleItemPosition();

                    // UP here means the first visible position grew, that is, the list moved
                    // toward later items. Only that direction asks for more data.
                    if (firstVisibleItem > mPrevFirstVisibleItem) {
                        //向上滑动
                        mCurScrollingDirection = ScrollDirection.UP;
                    } else if (firstVisibleItem < mPrevFirstVisibleItem) {
                        //向下滑动
                        mCurScrollingDirection = ScrollDirection.DOWN;
                    } else {
                        mCurScrollingDirection = ScrollDirection.SAME;
                    }
                    mPrevFirstVisibleItem = firstVisibleItem;
                }
                if (mCurScrollingDirection == ScrollDirection.UP) {
                    requestLoadingMoreIfNeeded();
                }
            }

        });
    }

    public void requestLoadingMoreIfNeeded() {
        // Three early exits: load-more disabled, a status other than the two complete states (see
        // isLoading), or no PullListener. hasLoadedAllItems is asked only after these checks pass.
        if (!mIsLoadMoreEnabled) {
            return;
        }
        if(isLoading()){
            return;
        }
        if (null != mPullListener) {
            //是否全部加载
            if(mPullListener.hasLoadedAllItems()){
                return;
            }
            int itemCount = mRecyclerViewHelper.getItemCount();
            int firstVisibleItem = mRecyclerViewHelper.findFirstVisibleItemPosition();
            int lastVisibleItem = mRecyclerViewHelper.findLastVisibleItemPosition();
            // Worked example: itemCount 20, first visible 10, last visible 17 gives visibleItems 7
            // and lastItemPosition 17. With the default offset 2 the threshold is 20 - 1 - 2 = 17,
            // and 17 reaches it, so loading starts.
            int visibleItems = Math.abs(lastVisibleItem - firstVisibleItem);
            int lastItemPosition = firstVisibleItem + visibleItems;
            int threshold = itemCount - 1 - mLoadMoreOffset;
            if(lastItemPosition < threshold){
                return;
            }
            // The status is switched before onLoadMore, so isLoading returns true and further
            // scroll events cannot start a second request. Calls stop until the caller moves the
            // status back to a complete state.
            setStatus(STATUS_LOADING_MORE);
            mPullListener.onLoadMore();
        }
    }

    /**
     * 设置默认状态
     */
    public void setStatusDefault() {
        if (getRecyclerView() == null)
            return;

        // View.post queues the status change on the UI thread's message queue, so these setters
        // can be called from other threads and run after work already queued. Nothing happens if
        // the RecyclerView was never created.
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                setStatus(STATUS_DEFAULT);
            }
        });
    }

    /**
     * 设置加载状态
     */
    public void setStatusLoading() {
        if (getRecyclerView() == null)
            return;

        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                setStatus(STATUS_LOADING);
            }
        });
    }

    /**
     * 设置完成状态
     */
    public void setStatusComplete() {
        if (getRecyclerView() == null)
            return;

        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                // Empty or not is decided when the posted task runs, from mAdapter's item count at
                // that moment, not when setStatusComplete is called.
                if (isEmpty()) {
                    setStatus(STATUS_COMPLETE_BUT_EMPTY);
                } else {
                    setStatus(STATUS_COMPLETE);
                }
            }
        });
    }

    /**
     * 确保重置值
     */
    public void setOnLoadFailedReset() {
        // Hides the failed and loading panels directly, without changing mStatus or notifying the
        // status listener.
        if (mViewFailed != null)
            this.mViewFailed.setVisibility(View.GONE);
        if (mViewLoading != null)
            this.mViewLoading.setVisibility(View.GONE);
    }

    /**
     * 设置网络不可用状态
     */
    public void setStatusInvalidNetwork() {
        setStatusInvalidNetwork(null);
    }

    public void setStatusInvalidNetwork(final Runnable callback) {
        if (getRecyclerView() == null)
            return;

        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                // The callback runs on the UI thread just before the status switch, in the same
                // posted task.
                if (callback != null) {
                    callback.run();
                }
                setStatus(STATUS_NETWORK_INVALID);
            }
        });
    }

    /**
     * 设置如果网络无效，则延时并显示, 0.2s 之内刷新有效就直接变成内容
     */
    public void setStatusInvalidNetworkDelay() {
        if (getRecyclerView() == null)
            return;

        // Acts only while the network-invalid panel is the active state; any other status returns
        // without doing anything.
        if (mStatus != STATUS_NETWORK_INVALID && mStatus != STATUS_NETWORK_INVALID_VISIBLE) {
            return;
        }

        // INVISIBLE keeps the content's space in the layout while it is hidden. This call runs
        // synchronously, unlike the posted setters.
        setStatus(STATUS_NETWORK_INVALID_INVISIBLE);
        getRecyclerView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If a refresh succeeded within the 200 ms delay, mStatus has moved on (for
                // example to STATUS_COMPLETE), and the content stays hidden rather than flashing
                // back.
                if (mStatus != STATUS_NETWORK_INVALID_INVISIBLE) {
                    return;
                }
                setStatus(STATUS_NETWORK_INVALID_VISIBLE);
            }
        }, 200);
    }

    /**
     * 设置加载失败状态
     */
    public void setStatusLoadFailed() {
        if (getRecyclerView() == null)
            return;

        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                setStatus(STATUS_LOAD_FAILED);
            }
        });
    }

    /**
     * 设置刷新状态
     */
    public void setStatusRefresh() {
        setStatusRefresh(null);
    }

    public void setStatusRefresh(final Runnable callback) {
        if (getRecyclerView() == null)
            return;

        // Scrolls to the top first; the REFRESH status, which shows the spinner, is applied in the
        // posted task after the callback.
        getRecyclerView().smoothScrollToPosition(0);
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.run();
                }
                setStatus(STATUS_REFRESH);
            }
        });
    }

    /**
     * swipe_refresh_layout设置颜色(多个)
     * @param ids 颜色
     */
    public void setColorSchemeResources(int... ids) {
        mPtrLayout.setColorSchemeResources(ids);
    }

    /**
     * swiperefresh 设置是否开启下拉操作(默认true)
     * @param bool true/false
     */
    public void setSwipeRefreshEnable(boolean bool) {
        // Only enables or disables the gesture. Unlike setPullRefreshEnable, it leaves
        // mIsPullRefreshEnable unchanged, so the refresh callback's own check is not affected.
        mPtrLayout.setEnabled(bool);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void registerPullListener(PullListener pullListener) {
        mPullListener = pullListener;
    }

    public void unregisterPullListener() {
        mPullListener = null;
    }

    public void registerOnStatusChangeListener(OnStatusChangeListener onStatusChangeListener) {
        mOnStatusChangeListener = onStatusChangeListener;
    }

    public void unRegisterOnStatusChangeListener() {
        mOnStatusChangeListener = null;
    }

    /**
     * No range check is made. A larger offset starts load-more earlier, and a negative one
     * requires scrolling past the last item index.
     */
    public void setLoadMoreOffset(int loadMoreOffset) {
        mLoadMoreOffset = loadMoreOffset;
    }

    /**
     * 默认关闭
     * @param enable
     */
    public void isLoadMoreEnabled(boolean enable){
        mIsLoadMoreEnabled = enable;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mRecyclerView.setLayoutManager(layout);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    /**
     * isEmpty reads mAdapter only, so an adapter set directly on getRecyclerView() bypasses it and
     * the list counts as empty.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        getRecyclerView().setAdapter(adapter);
    }

    /**
     * 开始加载数据
     */
    public void load() {
        // Without a registered PullListener, load does nothing, not even the loading status.
        if (mPullListener != null) {
            setStatusLoading();
            if (getRecyclerView() != null) {
                // onEnter runs 600 ms after the loading status is posted. The listener is checked
                // again because it may have been unregistered in the meantime.
                getRecyclerView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPullListener != null)
                            mPullListener.onEnter();
                    }
                }, 600);
            }
        }
    }

    /**
     * 设置RecyclerView Item Space
     * @param space
     */
    public void setSpaceItemHeight(int space) {
        if (mRecyclerView != null) {
            // Each call adds another decoration, so calling it twice stacks two spacings.
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(space));
        }
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Stores the status and then sets panel visibilities synchronously on the calling thread. A
     * value matching no case only updates mStatus and still notifies the listener. Most branches
     * dereference mViewLoading and mViewLoadMore directly, so the loading and load-more layouts
     * must have been inflated.
     */
    public void setStatus(int status) {
        mStatus = status;
        switch (status) {
            case STATUS_DEFAULT:
                // Shows the default panel when one is configured, hides the list and the swipe
                // container, and stops the spinner.
                if (initDefaultLayout())
                    this.mViewDefault.setVisibility(View.VISIBLE);
                mViewLoading.setVisibility(View.GONE);
                mPtrLayout.setVisibility(View.GONE);
                mPtrLayout.setRefreshing(false);
                mRecyclerView.setVisibility(View.GONE);
                if (mViewEmpty != null)
                    mViewEmpty.setVisibility(View.GONE);
                if (mViewFailed != null)
                    mViewFailed.setVisibility(View.GONE);
                if (mViewNetwork != null)
                    mViewNetwork.setVisibility(View.GONE);
                mViewLoadMore.setVisibility(View.GONE);
                break;
            case STATUS_LOADING:
                if (initDefaultLayout())
                    this.mViewDefault.setVisibility(View.VISIBLE);
                mViewLoading.setVisibility(View.GONE);
                mPtrLayout.setVisibility(View.VISIBLE);
                // Initial loading uses the swipe spinner rather than mViewLoading, which stays
                // GONE. The list stays hidden behind the default panel if one exists.
                mPtrLayout.setRefreshing(true);
                mRecyclerView.setVisibility(View.GONE);
                if (mViewEmpty != null)
                    mViewEmpty.setVisibility(View.GONE);
                if (mViewFailed != null)
                    mViewFailed.setVisibility(View.GONE);
                if (mViewNetwork != null)
                    mViewNetwork.setVisibility(View.GONE);
                mViewLoadMore.setVisibility(View.GONE);
                break;

            case STATUS_REFRESH:
                // Refresh leaves the RecyclerView's visibility as it was, so existing items stay
                // on screen under the spinner.
                if (mViewDefault != null)
                    mViewDefault.setVisibility(View.GONE);
                mViewLoading.setVisibility(View.GONE);
                mPtrLayout.setVisibility(View.VISIBLE);
                mPtrLayout.setRefreshing(true);
                if (mViewEmpty != null)
                    mViewEmpty.setVisibility(View.GONE);
                if (mViewFailed != null)
                    mViewFailed.setVisibility(View.GONE);
                if (mViewNetwork != null)
                    mViewNetwork.setVisibility(View.GONE);
                mViewLoadMore.setVisibility(View.GONE);
                break;

            // Only the load-more footer is shown, and the swipe spinner is turned off so the two
            // indicators never appear together.
            case STATUS_LOADING_MORE:
                if (mViewDefault != null)
                    mViewDefault.setVisibility(View.GONE);
                mViewLoading.setVisibility(View.GONE);
                mPtrLayout.setVisibility(View.VISIBLE);
                mPtrLayout.setRefreshing(false);
                if (mViewEmpty != null)
                    mViewEmpty.setVisibility(View.GONE);
                if (mViewFailed != null)
                    mViewFailed.setVisibility(View.GONE);
                if (mViewNetwork != null)
                    mViewNetwork.setVisibility(View.GONE);
                mViewLoadMore.setVisibility(View.VISIBLE);
                break;

            case STATUS_COMPLETE:
                // The default panel is dismissed only when it is currently visible. Its callback
                // runs synchronously and reveals the list, because startDismissAnim plays no
                // animation.
                if (mViewDefault != null) {
                    if (mViewDefault.getVisibility() == View.VISIBLE) {
                        startDismissAnim(mViewDefault, new Runnable() {
                            @Override
                            public void run() {
                                mRecyclerView.setVisibility(View.VISIBLE);
                                mPtrLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
                mViewLoading.setVisibility(View.GONE);
                mViewLoadMore.setVisibility(View.GONE);
                // The adapter is checked again here. STATUS_COMPLETE with zero items still shows
                // the empty panel when an empty layout is configured, just as
                // STATUS_COMPLETE_BUT_EMPTY does.
                if (isEmpty()) {
                    if (initEmptyLayout())
                    {
                        startShowAnim(mViewEmpty, null);
                    }

                } else {
                    if (mViewEmpty != null && mViewEmpty.getVisibility() == View.VISIBLE) {
                        startDismissAnim(mViewEmpty, new Runnable() {
                            @Override
                            public void run() {
                                mRecyclerView.setVisibility(View.VISIBLE);
                                mPtrLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mPtrLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (mViewFailed != null)
                    mViewFailed.setVisibility(View.GONE);
                if (mViewNetwork != null)
                    mViewNetwork.setVisibility(View.GONE);
                mPtrLayout.setRefreshing(false);
                break;

            case STATUS_COMPLETE_BUT_EMPTY:
                if (mViewDefault != null) {
                    if (mViewDefault.getVisibility() == View.VISIBLE) {
                        startDismissAnim(mViewDefault, new Runnable() {
                            @Override
                            public void run() {
                                mRecyclerView.setVisibility(View.VISIBLE);
                                mPtrLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
                mViewLoading.setVisibility(View.GONE);
                mViewLoadMore.setVisibility(View.GONE);
                // On first use the empty panel is inflated and then shown; afterwards the existing
                // view is simply made visible.
                if (mViewEmpty == null) {
                    if (initEmptyLayout())
                    {
                        startShowAnim(mViewEmpty, null);
                    }
                } else {
                    startShowAnim(mViewEmpty, null);
                }
                if (mViewFailed != null)
                    mViewFailed.setVisibility(View.GONE);
                if (mViewNetwork != null)
                    mViewNetwork.setVisibility(View.GONE);
                mPtrLayout.setRefreshing(false);
                break;

            case STATUS_NETWORK_INVALID:
                if (mViewDefault != null)
                    mViewDefault.setVisibility(View.GONE);
                mViewLoading.setVisibility(View.GONE);
                mPtrLayout.setVisibility(View.GONE);
                mPtrLayout.setRefreshing(false);
                if (mViewEmpty != null)
                    mViewEmpty.setVisibility(View.GONE);
                if (mViewFailed != null)
                    mViewFailed.setVisibility(View.GONE);
                // The network panel is preferred. When no network layout is configured, the failed
                // panel stands in; with neither configured, only the other panels are hidden.
                if (initNetworkInvalidLayout()) {
                    mViewNetwork.setVisibility(View.VISIBLE);
                    if (mViewNetworkContent != null)
                        mViewNetworkContent.setVisibility(View.VISIBLE);
                } else if (initFailedLayout()) {
                    mViewFailed.setVisibility(View.VISIBLE);
                }

                mViewLoadMore.setVisibility(View.GONE);
                break;

            // Hides only the inner content and keeps the panel itself, so the delayed re-show in
            // setStatusInvalidNetworkDelay has nothing else to restore.
            case STATUS_NETWORK_INVALID_INVISIBLE:
                if (mViewNetworkContent != null)
                    mViewNetworkContent.setVisibility(View.INVISIBLE);
                break;

            case STATUS_NETWORK_INVALID_VISIBLE:
                // initNetworkInvalidLayout may inflate the panel here if it does not exist yet,
                // but only its content child is made visible.
                if (initNetworkInvalidLayout()) {
                    if (mViewNetworkContent != null)
                        mViewNetworkContent.setVisibility(View.VISIBLE);
                }
                break;

            case STATUS_LOAD_FAILED:
                if (mViewDefault != null)
                    mViewDefault.setVisibility(View.GONE);
                mViewLoading.setVisibility(View.GONE);
                mPtrLayout.setVisibility(View.GONE);
                mPtrLayout.setRefreshing(false);
                if (mViewEmpty != null)
                    mViewEmpty.setVisibility(View.GONE);
                // The failed panel appears only when a failed layout is configured; otherwise no
                // error view is shown and the swipe container stays hidden.
                if (initFailedLayout()) {
                    mViewFailed.setVisibility(View.VISIBLE);
                }
                
                if (mViewNetwork != null)
                    mViewNetwork.setVisibility(View.GONE);
                mViewLoadMore.setVisibility(View.GONE);
                break;
        }
        // The listener is notified after the visibilities have changed, for every status value,
        // including repeats of the current one.
        if (null != mOnStatusChangeListener) {
            mOnStatusChangeListener.onStatusChange(status);
        }
    }

    /**
     * RecyclerView 是否为空
     */
    public boolean isEmpty() {
        // A null adapter counts as empty, as does an item count of zero or less.
        return mAdapter == null || mAdapter.getItemCount() <= 0;
    }

    public boolean isLoading() {
        // Every status except the two complete states counts as loading, including DEFAULT,
        // LOAD_FAILED and the network states, so load-more can fire only after a complete status.
        return mStatus != STATUS_COMPLETE_BUT_EMPTY && mStatus != STATUS_COMPLETE;
    }

    /**
     * 获取列表辅助类
     */
    public RecyclerViewPositionHelper getHelper() {
        return mRecyclerViewHelper;
    }

    /**
     * 获取默认布局View
     *
     * @return View
     */
    public View getDefaultLayout() {
        return mViewDefault;
    }

    /**
     * 获取空数据布局View
     *
     * @return View
     */
    public View getEmptyLayout() {
        return mViewEmpty;
    }

    /**
     * 获取加载失败(重试)布局View
     *
     * @return View
     */
    public View getFailedLayout() {
        return mViewFailed;
    }

    /**
     * 获取断网布局View
     *
     * @return View
     */
    public View getNoNetLayout() {
        return mViewNetwork;
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        mRecyclerView.setItemAnimator(animator);
    }

    public OnClickListener getDefaultViewClickedListener() {
        return mDefaultViewClickedListener;
    }

    public void setDefaultViewClickedListener(OnClickListener onClickListener) {
        mDefaultViewClickedListener = onClickListener;
        // Binds at once only when the panel exists and the listener is not null; otherwise the
        // listener is just stored.
        if (mViewDefault != null && onClickListener != null) {
            mViewDefault.setOnClickListener(onClickListener);
        }
    }

    public OnClickListener getNetworkInvalidClickedListener() {
        return mNetworkInvalidClickedListener;
    }

    public void setNetworkInvalidClickedListener(OnClickListener listener) {
        this.mNetworkInvalidClickedListener = listener;
        // A child with id bt_empty receives the click when it is present, otherwise the whole
        // panel does. A null listener is passed through too, which clears the binding on an
        // existing panel.
        if (mViewNetwork != null) {
            View view = mViewNetwork.findViewById(R.id.bt_empty);
            if (view != null) {
                view.setOnClickListener(this.mNetworkInvalidClickedListener);
            } else {
                mViewNetwork.setOnClickListener(this.mNetworkInvalidClickedListener);
            }
        }

    }

    public OnClickListener getDataEmptyClickedListener() {
        return mDataEmptyClickedListener;
    }

    public void setDataEmptyClickedListener(OnClickListener onClickListener) {
        mDataEmptyClickedListener = onClickListener;
        if (mViewEmpty != null && onClickListener != null) {
            mViewEmpty.setOnClickListener(onClickListener);
        }
    }

    public OnClickListener getLoadFailedClickedListener() {
        return mLoadFailedClickedListener;
    }

    public void setLoadFailedClickedListener(OnClickListener onClickListener) {
        mLoadFailedClickedListener = onClickListener;
        if (mViewFailed != null && onClickListener != null) {
            mViewFailed.setOnClickListener(onClickListener);
        }
    }

    public void smoothScrollToPosition(int position) {
        mRecyclerView.smoothScrollToPosition(position);
    }

    public int findFirstVisibleItemPosition() {
        return mRecyclerViewHelper.findFirstVisibleItemPosition();
    }

    public int findLastCompletelyVisibleItemPosition() {
        return mRecyclerViewHelper.findLastCompletelyVisibleItemPosition();
    }

    private void startShowAnim(final View view, final Runnable runnable) {
        if (view == null)
            return;
        // No animation is played: the view is shown and the runnable runs synchronously, before
        // the caller continues.
        view.setVisibility(View.VISIBLE);
        if (runnable != null)
            runnable.run();
    }

    private void startDismissAnim(final View view, final Runnable runnable) {
        if (view == null)
            return;
        view.setVisibility(View.GONE);
        if (runnable != null)
            runnable.run();
    }

    public void setPullRefreshEnable(boolean enable) {
        // Sets both the flag that the refresh callback checks and the swipe gesture itself.
        mIsPullRefreshEnable = enable;
        mPtrLayout.setEnabled(enable);
    }

    public boolean isRecyclerScrollable() {
        // Requires a LinearLayoutManager or a subclass of it; another manager type makes this cast
        // throw ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // With 10 items, a last fully visible position of 9 gives 9 < 9, which is false, so the
        // list is not scrollable; a position of 6 gives true. A missing manager or adapter also
        // gives false.
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
       /* 如果Item总数大于最后一个可见Item的ID时，视为Item布满可见区域 */
        return layoutManager != null && adapter != null && layoutManager.findLastCompletelyVisibleItemPosition() < adapter.getItemCount() - 1;
    }

    public void setLayoutInflateListener(OnLayoutInflateListener listener){
        mLayoutListener = listener;
    }
}
