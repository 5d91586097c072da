/*
 * A searchable, paged list of UI compare pictures with pull-to-refresh. init binds the views and
 * builds a CommonAdapter over mDatas. It wraps that adapter in a RecyclerWrapper together with the
 * refresh layout, and hands the wrapped adapter to the list. Refresh, load-more, search and item
 * taps are all forwarded to one ViewListener. The caller answers those requests by calling
 * updateData, which edits the shared mDatas list and asks the wrapper to redraw.
 */
package org.velbevik.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.main.model.bean.UICompareBean;

/**
 * @Description: UI截面,列表
 */
public class UICompareListView extends RelativeLayout {
    NestedSwipeRefreshLayout mRefreshLayout;
    AutoRecyclerView mArvList;
    EditText mEdtSearch;
    ImageView mIvSearch;
    private ViewListener mListener;
    private RecyclerWrapper mMultiWrapperHelper;
    /**
     * This same list instance is given to the adapter, so any change here followed by
     * notifyDataSetChanged shows up in the list.
     */
    private ArrayList<UICompareBean.Picture> mDatas;

    public UICompareListView(Context context) {
        super(context);
        init();
    }

    public UICompareListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UICompareListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundResource(R.color.white);
        View view = inflate(getContext(), R.layout.layout_uicompare_list, this);
        // Must run before the RecyclerWrapper and the list setup below, because both use the bound
        // fields.
        ButterKnife.bind(this, view);
        mDatas = new ArrayList<UICompareBean.Picture>();
        CommonAdapter<UICompareBean.Picture> adapter = new CommonAdapter<UICompareBean.Picture>(getContext(), R.layout.item_uicompare, mDatas) {
            @Override
            protected void convert(ViewHolder holder, UICompareBean.Picture item, int position) {
                ((AImageView) holder.getView(R.id.aiv_image)).setImageUrl(item.getUrl());
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setText(R.id.tv_update_time, item.getTopTime());
                // String concatenation prints a null version or null tags as the text "null".
                holder.setText(R.id.tv_other_info, "版本：" + item.getVersion() + ", 标签：" + item.getTags());
                holder.setText(R.id.tv_history, item.isHistory ? "最近历史" : "");
                // The listener is replaced on every bind and captures that row's item, so recycled
                // rows report the picture they currently show.
                holder.getConvertView().setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onSelectItem(item);
                    }
                    ClickTracker.trackViewOnClick(v);
                });
            }
        };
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
        mArvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list gets the wrapper's adapter rather than the CommonAdapter itself, which lets the
        // wrapper add its empty and load-more views.
        mArvList.setAdapter(mMultiWrapperHelper.getWrapper());
    }

    public void unbind() {
        ButterKnife.unbind(this);
    }

    public void setViewListener(ViewListener viewListener) {
        this.mListener = viewListener;
    }

    /**
     * Reached through the binder's debounced listener, and passes the search text as typed.
     */
    public void onClickSearch(View view) {
        if (mListener != null) {
            mListener.onClickSearch(mEdtSearch.getText().toString());
        }
    }

    public String getKeyword() {
        return mEdtSearch.getText().toString();
    }

    /**
     * Stops the refresh spinner. reset true replaces the data and false appends to it. The list
     * must not be null, because addAll throws on null. For example, 20 items with reset false plus
     * an empty page keeps 20 items and hides load-more. With reset true and an empty page, the
     * empty message is shown.
     */
    public void updateData(ArrayList<UICompareBean.Picture> list, boolean reset) {
        mRefreshLayout.setRefreshing(false);
        if (reset) {
            mDatas.clear();
        }
        mDatas.addAll(list);
        if (mDatas.size() == 0) {
            mMultiWrapperHelper.showTextEmpty("没有数据，再试一下吧～");
        } else {
            // Load-more stays visible only while the latest page was non-empty.
            toggleLoadMore(list.size() > 0);
        }
        mMultiWrapperHelper.notifyDataSetChanged();
    }

    public void toggleLoadMore(boolean show) {
        if (show) {
            mMultiWrapperHelper.showLoadMore();
        } else {
            mMultiWrapperHelper.hideLoadMore();
        }
    }

    public interface ViewListener {
        void onRefresh();

        void onLoadMoreRequested();

        void onClickSearch(String keyword);

        void onSelectItem(UICompareBean.Picture item);

    }
}
