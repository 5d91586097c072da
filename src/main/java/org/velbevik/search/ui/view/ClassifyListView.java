/*
 * Shows a white vertical list of CateBigSearch entries with pull-to-refresh and load-more. The
 * constructor binds views and wraps ClassifyDetailListAdapter in a RecyclerWrapper, which drives
 * the refresh layout and the load-more footer. Refresh and load-more requests go to the
 * ViewListener. The caller answers with notifyDataSetChanged(list, isRefresh) or notifyFailure.
 * Tapping the empty/error view starts a new refresh.
 */
package org.velbevik.search.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.WebErrorView;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.support.frame.utils.ScreenSize;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.search.model.bean.CateBigSearch;
import org.velbevik.search.ui.adapter.ClassifyDetailListAdapter;

public class ClassifyListView extends LinearLayout {

    private ViewListener mListener;
    private ClassifyDetailListAdapter adapter;
    private RecyclerWrapper mMultiWrapperHelper;

    WebErrorView emptyTextTip;

    NestedSwipeRefreshLayout mRefreshLayout;

    AutoRecyclerView autoRecy;


    public ClassifyListView(Context context, ViewListener viewListener) {
        super(context);
        init(viewListener);
    }

    private void init(ViewListener viewListener) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        ButterKnife.bind(this, inflate(getContext(), R.layout.layout_classify_detail_list, this));

        mListener = viewListener;
        // The adapter receives the same listener passed to the constructor.
        adapter = new ClassifyDetailListAdapter(getContext(), mListener);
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
        // The recycler shows the wrapper's adapter, not the raw one, so redraws go through
        // mMultiWrapperHelper.notifyDataSetChanged.
        autoRecy.setAdapter(mMultiWrapperHelper.getWrapper());
    }

    public void unbind() {
        ButterKnife.unbind(this);
    }

    public void changePadding() {
        // Bottom padding of ScreenSize.playerHeight px, so the last rows can scroll past that
        // strip.
        autoRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);
    }

    public void notifyDataSetChanged(ArrayList<CateBigSearch> list, boolean isRefresh) {
        // unbind nulls mRefreshLayout, so this and the methods below do nothing after unbinding.
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.setRefreshing(false);
        // A refresh replaces the rows. A later page is appended.
        if (isRefresh) {
            adapter.setData(list,isRefresh);
        } else {
            adapter.addData(list);
        }
        // A page with no rows after existing data hides load-more. A page with rows keeps it
        // shown. No rows at all shows the empty text. Example: 20 rows loaded, next page returns
        // 0, so load-more is hidden.
        if (adapter.getDatas() != null && adapter.getDatas().size() != 0) {
            if (list.size() == 0) {
                mMultiWrapperHelper.hideLoadMore();
            }else{
                mMultiWrapperHelper.showLoadMore();
            }
        } else {
            mMultiWrapperHelper.showTextEmpty("没有分类记录，再试一下吧～");
        }
        mMultiWrapperHelper.notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (mRefreshLayout == null) {
            return;
        }
        mMultiWrapperHelper.notifyDataSetChanged();
    }

    /**
     * Stops the spinner and shows the same text used for an empty result.
     */
    public void notifyFailure() {
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.setRefreshing(false);
        mMultiWrapperHelper.showTextEmpty("没有分类记录，再试一下吧～");
        mMultiWrapperHelper.notifyDataSetChanged();
    }

    public RecyclerWrapper getRecyclerWrapper() {
        return mMultiWrapperHelper;
    }

    /**
     * Also triggered by tapping the empty/error view.
     */
    public void refresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    public void scrollToTop() {
        if (autoRecy != null) {
            ((LinearLayoutManager) autoRecy.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * Counts the adapter's data list. It returns 0 only when the adapter is unset.
     */
    public int getCount() {
        if (adapter == null) {
            return 0;
        }
        return adapter.getDatas().size();
    }

    /**
     * Receives pull-to-refresh and load-more requests from the wrapper, and item and play events
     * for a CateBigSearch entry.
     */
    public interface ViewListener {
        void onRefresh();
        void onLoadMoreRequested();
        void onClickItem(CateBigSearch cateBig);
        void onClickPlay(CateBigSearch cateBig);
    }

    /**
     * Called by the ViewBinder's debounced listener. Only the empty-tip id is handled, by
     * refreshing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.empty_text_tip:
                refresh();
                break;
        }
    }
}
