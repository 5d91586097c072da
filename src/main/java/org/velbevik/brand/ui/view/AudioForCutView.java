/*
 * White list screen for audio items. It inflates its layout into itself, binds its toolbar, list,
 * refresh layout and empty picture, and routes the toolbar's back button to a ViewListener.
 * setAdapter wraps the given adapter in a RecyclerWrapper that handles refresh and load-more.
 * setAdapter must be called before the refresh, load-more and notify methods, since they all use
 * that wrapper. resetEmpty switches between the list and an empty or error picture.
 */
package org.velbevik.brand.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.localbean.LocalAudioItem;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.base.widget.refresh.OnLoadMoreListener;
import com.belnoro.android.base.widget.refresh.OnRefreshListener;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;

public class AudioForCutView extends RelativeLayout {
    /**
     * This and the next three fields are package-private rather than private so the binder in this
     * package can assign them.
     */
    CustomToolBar customBar;


    AutoRecyclerView recycleView;
    AjSwipeRefreshLayout refreshLayout;
    ImageView ivEmpty;
    private LayoutInflater inflater;
    private ViewListener listener;
    private RecyclerWrapper mRecyclerWrapper;


    public AudioForCutView(Context context) {
        super(context);
        init();
    }

    public AudioForCutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioForCutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public void setListener(ViewListener listener) {
        this.listener = listener;
    }

    /**
     * Called by every constructor. The layout must be inflated before ButterKnife.bind so that the
     * ids it looks up exist as children.
     */
    private void init() {
        setBackgroundColor(Color.WHITE);
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_audio_for_cut_list, this);

        ButterKnife.bind(this);

        customBar.setLeftListener(v -> {
            // With no listener set, a back click is still tracked but does nothing else.
            if (listener != null) {
                listener.onBack();
            }

            ClickTracker.trackViewOnClick(v);
        });
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Calling this again replaces the wrapper, so listeners set on an earlier wrapper do not carry
     * over.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerWrapper = new RecyclerWrapper(adapter, inflater, refreshLayout);
        recycleView.setAdapter(mRecyclerWrapper.getWrapper());
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mRecyclerWrapper.setOnRefreshListener(onRefreshListener);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mRecyclerWrapper.setOnLoadMoreListener(onLoadMoreListener);
    }

    /**
     * Stops the refresh spinner. Passing true shows the wrapper's load-more footer, and false
     * hides it.
     */
    public void resetRefresh(boolean isNoMore) {
        refreshLayout.setRefreshing(false);
        if (isNoMore) {
            mRecyclerWrapper.showLoadMore();
        } else {
            mRecyclerWrapper.hideLoadMore();
        }
    }

    /**
     * 0 shows the list, 1 the empty picture and 2 the error picture. Any other value leaves both
     * views as they are.
     */
    public void resetEmpty(int status) {
        if (status == 0) {
            ivEmpty.setVisibility(GONE);
            refreshLayout.setVisibility(VISIBLE);
        } else if (status == 1) {
            ivEmpty.setVisibility(VISIBLE);
            refreshLayout.setVisibility(GONE);
            ivEmpty.setImageResource(R.mipmap.pic_default_empty);
        } else if (status == 2) {
            ivEmpty.setVisibility(VISIBLE);
            refreshLayout.setVisibility(GONE);
            ivEmpty.setImageResource(R.mipmap.pic_default_error);
        }
    }

    public void notifyDataSetChanged() {
        mRecyclerWrapper.notifyDataSetChanged();
    }

    /**
     * Clears the bound fields, so methods that use those views must not be called afterwards.
     */
    public void unBind() {
        ButterKnife.unbind(this);
    }

    /**
     * Within this class, only onBack is invoked, from the toolbar's left button.
     */
    public interface ViewListener {
        void onClickItem(LocalAudioItem item, int position);

        void onClickPlay(LocalAudioItem item, int position);

        void onBack();

    }

}
