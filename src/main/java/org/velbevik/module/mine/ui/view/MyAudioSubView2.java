/*
 * Shows a swipe-refreshable audio list or an empty or error image in its place, behaving the same
 * as MyAudioSubView1. Each constructor inflates the shared list layout and binds its views. The
 * caller sets an adapter, which is wrapped in a RecyclerWrapper for refresh and load-more, and
 * reports results through resetRefresh and resetEmpty. A tap on the state image passes the last
 * state code to the MyAudioListener.
 */
package org.velbevik.module.mine.ui.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;

import org.velbevik.R;
import org.velbevik.module.mine.ui.listener.MyAudioListener;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;
import org.velbevik.widget.refresh.RecyclerWrapper;

public class MyAudioSubView2 extends FrameLayout {

    @Bind(R.id.recycle_view)
    AutoRecyclerView recycleView;
    @Bind(R.id.refresh_layout)
    AjSwipeRefreshLayout refreshLayout;
    @Bind(R.id.iv_empty)
    ImageView ivEmpty;

    private LayoutInflater inflater;

    private RecyclerWrapper mRecyclerWrapper;

    private MyAudioListener listener;

    /**
     * Last code given to resetEmpty and returned by onEmptyClick: 0 shows the list, 1 the empty
     * image, 2 the error image.
     */
    private int mState;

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
    
    public void setListener(MyAudioListener value){
        listener = value;
    }

    /**
     * Inflation through InflateAgent must finish before ButterKnife.bind, since the bound ids come
     * from layout_my_audio_list.
     */
    private void init() {
        inflater = LayoutInflater.from(getContext());
        InflateAgent.beginInflate(inflater, R.layout.layout_my_audio_list, this);
        InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));

        ButterKnife.bind(this);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Must run before the refresh, load-more, resetRefresh and notifyDataSetChanged calls, which
     * dereference mRecyclerWrapper. The RecyclerView gets the wrapper's adapter rather than the
     * given one.
     */
    public void setAdapter(RecyclerView.Adapter adapter){
        mRecyclerWrapper = new RecyclerWrapper(adapter, inflater, refreshLayout);
        recycleView.setAdapter(mRecyclerWrapper.getWrapper());
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener){
        mRecyclerWrapper.setOnRefreshListener(onRefreshListener);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener){
        mRecyclerWrapper.setOnLoadMoreListener(loadMoreListener);
    }

    /**
     * Stops the refresh spinner, then shows the load-more item if isLoadMore is true and hides it
     * otherwise.
     */
    public void resetRefresh(boolean isLoadMore){
        refreshLayout.setRefreshing(false);
        if(isLoadMore) {
            mRecyclerWrapper.showLoadMore();
        } else {
            mRecyclerWrapper.hideLoadMore();
        }
    }

    /**
     * For example, resetEmpty(2) hides the list and shows the error image. A code such as 3
     * changes nothing on screen but is still stored in mState.
     */
    public void resetEmpty(int state){
        mState = state;
        if(state == 0){
            ivEmpty.setVisibility(GONE);
            refreshLayout.setVisibility(VISIBLE);
        } else if(state == 1) {
            ivEmpty.setVisibility(VISIBLE);
            ivEmpty.setImageResource(R.mipmap.my_audio_empty);
            refreshLayout.setVisibility(GONE);
        } else if(state == 2){
            ivEmpty.setVisibility(VISIBLE);
            ivEmpty.setImageResource(R.mipmap.my_audio_error);
            refreshLayout.setVisibility(GONE);
        }
    }

    public void notifyDataSetChanged(){
        mRecyclerWrapper.notifyDataSetChanged();
    }

    /**
     * Afterwards the bound fields are null, so any later call that touches them throws.
     */
    public void unBind() {
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.iv_empty)
    public void onViewClicked(View view) {
        // Only iv_empty is bound to this handler. The tap does nothing while no listener is set.
        switch (view.getId()) {
            case R.id.iv_empty: {
                if (listener != null) {
                    listener.onEmptyClick(mState);
                }
                break;
            }
        }
    }
}
