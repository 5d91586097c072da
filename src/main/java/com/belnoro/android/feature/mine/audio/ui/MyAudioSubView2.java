/*
 * A frame view holding a refreshable list, a toolbar and a placeholder image that replaces the
 * list when there is no data or an error. init finds the views in the shared sub view layout and
 * sets the list layout. Refresh and load-more only work after setAdapter, because that method
 * creates the wrapper used by the listener setters, resetRefresh and notifyDataSetChanged.
 * resetEmpty records the status, and a placeholder tap reports that status to the listener so the
 * owner can react to each state.
 */
package com.belnoro.android.feature.mine.audio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.base.widget.refresh.OnLoadMoreListener;
import com.belnoro.android.base.widget.refresh.OnRefreshListener;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;
import com.quick.qt.analytics.autotrack.ClickTracker;

public class MyAudioSubView2 extends FrameLayout {
    /**
     * Public so that the owner can set up the toolbar directly. It is looked up in the same layout
     * as the list.
     */
    public CustomToolBar customToolBar;
    private AutoRecyclerView recycleView;

    private AjSwipeRefreshLayout refreshLayout;
    private RecyclerWrapper mRecyclerWrapper;
    private LayoutInflater inflater;
    private ImageView ivEmpty;
    /**
     * Last status given to resetEmpty (0 for the list, 1 for empty, 2 for error). It starts at 0
     * and is passed to onEmptyClick.
     */
    private int mState;

    private MyAudioListener listener;

    public void setListener(MyAudioListener listener) {
        this.listener = listener;
    }

    public MyAudioSubView2(Context context) {
        super(context);
        init();
    }

    public MyAudioSubView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyAudioSubView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(getContext());
        // Inflating with this view as the root attaches the layout's children directly to this
        // frame.
        View view = inflater.inflate(R.layout.layout_my_audio_sub_view, this);
        recycleView = (AutoRecyclerView) view.findViewById(R.id.recycle_view);
        refreshLayout = (AjSwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        customToolBar = (CustomToolBar) view.findViewById(R.id.custom_bar);
        ivEmpty = (ImageView) view.findViewById(R.id.iv_empty);
        // A placeholder tap forwards the current state. With no listener set, the tap is only
        // tracked.
        ivEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEmptyClick(mState);
                }
                ClickTracker.trackViewOnClick(v);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recycleView.setLayoutManager(linearLayoutManager);
    }

    //设置adapter
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Calling this again builds a new wrapper, so refresh and load-more listeners must be set
        // again afterwards.
        mRecyclerWrapper = new RecyclerWrapper(adapter, inflater, refreshLayout);
        recycleView.setAdapter(mRecyclerWrapper.getWrapper());
    }

    //设置刷新回调
    public void setOnRefreshListener(OnRefreshListener listener) {
        // Needs setAdapter first, because until then mRecyclerWrapper is null.
        mRecyclerWrapper.setOnRefreshListener(listener);
    }

    //设置加载更多的回调
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mRecyclerWrapper.setOnLoadMoreListener(listener);
    }

    //状态重置
    public void resetRefresh(boolean hasMore) {
        refreshLayout.setRefreshing(false);
        // Ends the refresh spinner and shows the load-more footer only when the caller expects
        // more pages.
        if (hasMore) {
            mRecyclerWrapper.showLoadMore();
        } else {
            mRecyclerWrapper.hideLoadMore();
        }
    }

    //0 显示列表，1 空数据，2 出错
    public void resetEmpty(int status) {
        // Any other value is stored and reported on tap but changes no visibility.
        mState = status;
        if (status == 0) {
            ivEmpty.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            ivEmpty.setVisibility(View.VISIBLE);
            ivEmpty.setImageResource(R.mipmap.pic_default_empty);
            refreshLayout.setVisibility(View.GONE);
        } else if (status == 2) {
            ivEmpty.setVisibility(View.VISIBLE);
            ivEmpty.setImageResource(R.mipmap.pic_default_error);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    public void notifyDataSetChanged() {
        // Goes through the wrapper because the recycler holds the wrapped adapter, so setAdapter
        // must come first.
        mRecyclerWrapper.notifyDataSetChanged();
    }
}
