/*
 * Paged list of Topic items with pull-to-refresh and load-more, held in a RecyclerWrapper that
 * also shows the empty text. Refresh and load-more gestures go out through ViewListener. The host
 * answers with notifyDataSetChanged or notifyFailure, which update the adapter, the load-more
 * footer and the empty state. After unbind, mRefreshLayout is null, and the update methods that
 * check it do nothing.
 */
package org.velbevik.radiostation.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.WebErrorView;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.support.frame.utils.ScreenSize;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.radiostation.ui.adapter.piclive.PicListAdapter;

public class PicLiveListView extends LinearLayout {

    WebErrorView emptyTextTip;
    NestedSwipeRefreshLayout mRefreshLayout;
    AutoRecyclerView autoRecy;

    private ViewListener mListener;

    private PicListAdapter adapter;

    private RecyclerWrapper mMultiWrapperHelper;

    public PicLiveListView(Context context, ViewListener listener) {
        super(context);

        init(listener);
    }

    private void init(ViewListener listener) {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(Color.WHITE);
        // Binding must come before anything below touches autoRecy or mRefreshLayout, which stay
        // null until then.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.layout_classify_detail_list, this));

        this.mListener = listener;

        // The listener is stored first because the adapter receives it when constructed.
        adapter = new PicListAdapter(getContext(), mListener);

        autoRecy.setHasFixedSize(true);
        autoRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        mMultiWrapperHelper = new RecyclerWrapper(adapter, LayoutInflater.from(getContext()), mRefreshLayout);
        mMultiWrapperHelper.setOnRefreshListener(() -> {
            if (mListener != null) {
                mListener.onRefresh();
            }
        });
        mMultiWrapperHelper.setOnLoadMoreListener(() -> {
            if (mListener != null) {
                mListener.onLoadMoreRequested();
            }
        });
        // The recycler shows the wrapper's adapter, not the raw one, so the refresh, load-more and
        // empty views render around the items.
        autoRecy.setAdapter(mMultiWrapperHelper.getWrapper());
    }

    public void unbind() {
        ButterKnife.unbind(this);
    }

    public void changePadding() {
        // Adds bottom padding of ScreenSize.playerHeight so the last rows can scroll clear of that
        // height.
        autoRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);
    }

    /**
     * datas must be non-null. With isRefresh the items are replaced; otherwise they are appended.
     */
    public void notifyDataSetChanged(ArrayList<Topic> datas, boolean isRefresh) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
            if (isRefresh) {
                adapter.setData(datas, isRefresh);
            } else {
                adapter.addData(datas);
            }

            // An empty adapter shows the empty text. Otherwise an empty page means no more pages:
            // appending 0 items to 20 hides the footer, while appending 10 keeps it.
            if (adapter.getDatas() == null || adapter.getDatas().size() == 0) {
                mMultiWrapperHelper.showTextEmpty("当前无独家直播");
            } else {
                if (datas.size() == 0) {
                    mMultiWrapperHelper.hideLoadMore();
                } else {
                    mMultiWrapperHelper.showLoadMore();
                }
            }
            mMultiWrapperHelper.notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged() {
        if (mRefreshLayout != null) {
            mMultiWrapperHelper.notifyDataSetChanged();
        }
    }

    /**
     * The empty text is requested even when items are already loaded.
     */
    public void notifyFailure() {
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.setRefreshing(false);
        mMultiWrapperHelper.showTextEmpty("当前无独家直播");
        mMultiWrapperHelper.notifyDataSetChanged();
    }

    /**
     * Tapping the empty tip starts a refresh.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.empty_text_tip) {
            refresh();
        }
    }

    public RecyclerWrapper getRecyclerWrapper() {
        return mMultiWrapperHelper;
    }

    public void refresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    public int getCount() {
        if (adapter == null) {
            return 0;
        }
        return adapter.getSimpleDataCount();
    }

    /**
     * Callbacks from the list: item taps, program taps by id, and the two paging requests.
     */
    public interface ViewListener {
        void onClickItem(Topic phInfo);

        void onClickItemProgram(long programId);

        void onRefresh();

        void onLoadMoreRequested();
    }
}
