/*
 * Shows a list of CateBigSearch results under four scene tabs and passes refresh, paging and tab
 * changes to a ViewListener. init binds the layout, wraps ClassifyDetailListAdapter in a
 * RecyclerWrapper that handles pull-to-refresh and load-more, and highlights the tab for
 * searchType. Each refresh or load-more request goes to the listener with the current searchType,
 * and the caller answers through notifyDataSetChanged or notifyFailure. A tab click changes
 * searchType, moves the highlight and starts a refresh. After unbind, the null mRefreshLayout
 * turns the update methods into no-ops.
 */
package org.velbevik.module.program.view;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.entity.CateBigSearch;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import org.velbevik.module.program.adapter.ClassifyDetailListAdapter;
import org.velbevik.myview.WebErrorView;
import com.belnoro.android.base.utils.CompatibleFunction;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;
import org.velbevik.widget.refresh.RecyclerWrapper;

public class ClassifyListView extends LinearLayout {
    @Bind(R.id.scene_all)
    TextView sceneAll;
    @Bind(R.id.scene_live)
    TextView sceneLive;
    @Bind(R.id.scene_listen)
    TextView sceneListen;
    @Bind(R.id.scene_fans)
    TextView sceneFans;
    @Bind(R.id.empty_text_tip)
    WebErrorView emptyTextTip;
    @Bind(R.id.refresh_layout)
    NestedSwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.auto_recy)
    AutoRecyclerView autoRecy;


    /**
     * Holds the list items. notifyDataSetChanged either replaces or appends its data, and its size
     * drives the page number for load-more.
     */
    private ClassifyDetailListAdapter adapter;
    private RecyclerWrapper mMultiWrapperHelper;

    private ViewListener mListener;
    /**
     * Selected tab: 0 scene_all, 1 scene_live, 2 scene_listen (set by setRank), 3 scene_fans. It
     * is sent with every refresh and load-more request.
     */
    private int searchType = 0;

    /**
     * The owner loads data and reports it back through notifyDataSetChanged or notifyFailure. The
     * same instance is also handed to the adapter.
     */
    public interface ViewListener {
        void onRefresh(int _searchType);

        void onLoadMoreRequested(int _searchType, int page);


        void onClickItem(CateBigSearch cateBigSearch);

        void onClickPlay(CateBigSearch cateBigSearch);
    }

    public ClassifyListView(Context context, ViewListener listener) {
        super(context);
        init(listener);
    }

    /**
     * The retry tip reloads the current tab. A tab click reloads only when it selects a tab other
     * than the current one.
     */
    @OnClick({R.id.scene_all, R.id.scene_live, R.id.scene_listen, R.id.scene_fans, R.id.empty_text_tip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.scene_all:
                setAll();
                break;
            case R.id.scene_live:
                setLive();
                break;
            case R.id.scene_listen:
                setRank();
                break;
            case R.id.scene_fans:
                setFans();
                break;
            case R.id.empty_text_tip:
                refresh();
                break;
        }
    }


    private void init(ViewListener listener) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Inflating with this as root attaches the layout to this view. Binding must come before
        // any use of the @Bind fields below.
        View view = inflate(getContext(), R.layout.layout_category_detail_list, this);
        ButterKnife.bind(this, view);

        mListener = listener;

        adapter = new ClassifyDetailListAdapter(getContext(), mListener);

        autoRecy.setHasFixedSize(true);
        autoRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        // The recycler shows the wrapper's adapter, not the raw one, so list changes are pushed
        // through mMultiWrapperHelper.notifyDataSetChanged.
        mMultiWrapperHelper = new RecyclerWrapper(adapter, LayoutInflater.from(getContext()), mRefreshLayout, true);

        mMultiWrapperHelper.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh(searchType);
                }
            }
        });

        mMultiWrapperHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (mListener != null) {
                    // number of pages already loaded, rounding up a partial page
                    int page = adapter.getDatas().size() / 20 + (adapter.getDatas().size() % 20 == 0 ? 0 : 1);
                    // With 40 items loaded, page is 40 / 20 = 2; with 45 it is 2 + 1 = 3. The page
                    // size of 20 matches the full-page check in notifyDataSetChanged.
                    mListener.onLoadMoreRequested(searchType, page);
                }
            }
        });

        autoRecy.setAdapter(mMultiWrapperHelper.getWrapper());

        // searchType still holds its initial 0 here, so the All tab is the one highlighted at
        // construction.
        switch (searchType) {
            case 0:
                setViewAll();
                break;
            case 1:
                setViewLive();
                break;
            case 2:
                setViewRank();
                break;
            case 3:
                setViewFans();
                break;
        }
    }

    public void unbind() {
        ButterKnife.unbind(this);
    }

    public void changePadding() {
        // Top and side padding are reset to 0; only the bottom gets ScreenSize.playerHeight.
        autoRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);
    }

    public void notifyDataSetChanged(ArrayList<CateBigSearch> dataList, boolean isRefresh) {
        // mRefreshLayout is null once unbind has run, so data that arrives after that is dropped.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
            if (isRefresh) {
                adapter.setData(dataList);
            } else {
                adapter.addData(dataList);
            }

            // This checks all of the adapter's data, not just the page just received. An empty
            // later page therefore keeps the rows already loaded.
            if (adapter.getDatas() == null || adapter.getDatas().size() == 0) {
                mMultiWrapperHelper.showTextEmpty("没有分类记录，再试一下吧～");
            } else {
                // A full page of 20 means more may follow, so load-more stays on. A page of 13,
                // for example, hides it as the last page.
                if (dataList.size() == 20) {
                    mMultiWrapperHelper.showLoadMore();
                } else {
                    mMultiWrapperHelper.hideLoadMore();
                }
            }
            mMultiWrapperHelper.notifyDataSetChanged();
        }
    }

    public void setKey(String key){
        // The key is forwarded only while the view is bound and the adapter exists.
        if (mRefreshLayout != null && adapter != null) {
            adapter.setKey(key);
        }
    }

    public void notifyDataSetChanged() {
        if (mRefreshLayout != null) {
            mMultiWrapperHelper.notifyDataSetChanged();
        }
    }

    public void notifyFailure() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);

            // The empty message appears only when nothing is loaded, so a failed load-more leaves
            // the earlier rows on screen.
            if (adapter.getDatas() == null || adapter.getDatas().size() == 0) {
                mMultiWrapperHelper.showTextEmpty("没有分类记录，再试一下吧～");
            }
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

    private void setViewAll() {
        // Only the selected tab gets the live_broad_cast_tab_back drawable, and the other three
        // are cleared. Each setView method repeats this for its own tab.
        CompatibleFunction.setBackground(sceneAll, getResources().getDrawable(R.drawable.live_broad_cast_tab_back));
        CompatibleFunction.setBackground(sceneLive, null);
        CompatibleFunction.setBackground(sceneListen, null);
        CompatibleFunction.setBackground(sceneFans, null);
    }

    private void setAll() {
        // searchType is updated before refresh(), so any onRefresh callback from the listener in
        // init reports the new tab.
        if (searchType != 0) {
            searchType = 0;
            setViewAll();
            refresh();
        }
    }

    private void setViewLive() {
        CompatibleFunction.setBackground(sceneAll, null);
        CompatibleFunction.setBackground(sceneLive, getResources().getDrawable(R.drawable.live_broad_cast_tab_back));
        CompatibleFunction.setBackground(sceneListen, null);
        CompatibleFunction.setBackground(sceneFans, null);
    }

    private void setLive() {
        if (searchType != 1) {
            searchType = 1;
            setViewLive();
            refresh();
        }
    }


    private void setViewRank() {
        CompatibleFunction.setBackground(sceneAll, null);
        CompatibleFunction.setBackground(sceneLive, null);
        CompatibleFunction.setBackground(sceneListen, getResources().getDrawable(R.drawable.live_broad_cast_tab_back));
        CompatibleFunction.setBackground(sceneFans, null);
    }

    private void setRank() {
        if (searchType != 2) {
            searchType = 2;
            setViewRank();
            refresh();
        }
    }

    private void setViewFans() {
        CompatibleFunction.setBackground(sceneAll, null);
        CompatibleFunction.setBackground(sceneLive, null);
        CompatibleFunction.setBackground(sceneListen, null);
        CompatibleFunction.setBackground(sceneFans, getResources().getDrawable(R.drawable.live_broad_cast_tab_back));
    }

    private void setFans() {
        if (searchType != 3) {
            searchType = 3;
            setViewFans();
            refresh();
        }
    }
}
