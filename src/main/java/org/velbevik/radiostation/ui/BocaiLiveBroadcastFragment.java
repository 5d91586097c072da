/*
 * Shows a two-column, paged grid of BoCaiBeanV1 items loaded through
 * RadioStationModel.getHistoryBocaiList, 20 items per page. Pull-to-refresh and the error view
 * reload page 0, and load-more asks for the page that follows what arrayList already holds. Each
 * response either replaces or extends the adapter's data, mirrors it into arrayList, and decides
 * whether load-more stays available. MediaManager status changes redraw the list so the playing
 * state is shown again.
 */
package org.velbevik.radiostation.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.WebErrorView;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.radiostation.model.RadioStationModel;
import org.velbevik.radiostation.model.bean.BoCaiBeanV1;
import org.velbevik.radiostation.ui.adapter.live.BoCaiItemDecoration;
import org.velbevik.radiostation.ui.adapter.live.BocaiLiveBroadcastAdapter;

public class BocaiLiveBroadcastFragment extends BaseFragment {
    /**
     * Kept in step with the adapter's contents; it is read only to work out the next page number.
     */
    private ArrayList<BoCaiBeanV1> arrayList;
    AutoRecyclerView recy;
    AjSwipeRefreshLayout refreshLayout;
    BocaiLiveBroadcastAdapter adapter;
    WebErrorView webErrorView;

    private RecyclerWrapper mMultiWrapperHelper;

    private RadioStationModel model;


    public static BocaiLiveBroadcastFragment newInstance() {
        return new BocaiLiveBroadcastFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arrayList = new ArrayList<>();
        // mContext must already be set by the base class here, since the adapter is built before
        // any view exists.
        adapter = new BocaiLiveBroadcastAdapter(mContext);
        model = new RadioStationModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_bocai_live_broadcast, null);
        // Binding has to come before initViews, which uses recy, refreshLayout and webErrorView
        // right away.
        ButterKnife.bind(this, mView);
        initViews();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load through the refresh listener set in initViews, which requests page
        // 0.
        refreshLayout.autoRefresh();
        // Registers this fragment so that didStatusChanged runs when playback status changes.
        MediaManager.sharedInstance().addListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are cancelled before ButterKnife nulls the fields that their callbacks
        // write to.
        model.cancelAll();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAll();
    }

    @Override
    public void didStatusChanged(MediaContext context) {
        resetPlayingState();
    }

    private void initViews() {

        // Retrying from the error view always starts over at page 0.
        webErrorView.setOnClickListener(view -> {
            getBocaiLiveData(0);
            ClickTracker.trackViewOnClick(view);
        });

        //用于固定recycle的高度
        recy.setHasFixedSize(true);
        recy.setLayoutManager(new GridLayoutManager(mContext, 2));
        mMultiWrapperHelper = new RecyclerWrapper(adapter, LayoutInflater.from(mContext), refreshLayout);

        mMultiWrapperHelper.setOnRefreshListener(() -> {
            getBocaiLiveData(0);
        });
        mMultiWrapperHelper.setOnLoadMoreListener(() -> {
            // Works out the page index from the item count, with 20 items per page: 40 items give
            // 40/20 + 0 = 2, and 45 items give 2 + 1 = 3.
            getBocaiLiveData(arrayList.size() / 20 + (arrayList.size() % 20 == 0 ? 0 : 1));
        });
        recy.setAdapter(mMultiWrapperHelper.getWrapper());
        recy.addItemDecoration(new BoCaiItemDecoration());
    }


    /**
     * page 0 means a fresh load that replaces the list, and any other page appends to it; only a
     * failed page 0 swaps the list for the error image.
     */
    private void getBocaiLiveData(final int page) {
        model.getHistoryBocaiList(page, new AjCallback<ArrayList<BoCaiBeanV1>>() {
            @Override
            public void onResponse(ArrayList<BoCaiBeanV1> data) {
                super.onResponse(data);
                refreshLayout.setRefreshing(false);
                // A null body on a later page leaves the current list as it is; only the refresh
                // spinner stops.
                if (data == null) {
                    if (page == 0) {
                        webErrorView.showErrorImage();
                        refreshLayout.setVisibility(View.GONE);
                    }
                } else {
                    webErrorView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    if (page == 0) {
                        // arrayList is cleared along with the adapter's reset, so the page count
                        // in the load-more listener starts again from the new data.
                        arrayList.clear();
                        adapter.setData(data);
                    } else {
                        adapter.addData(data);
                    }
                    arrayList.addAll(data);
                    // A full page of 20 means more may exist; a short page ends paging until the
                    // next refresh.
                    if (data.size() >= 20) {
                        mMultiWrapperHelper.showLoadMore();
                    } else {
                        mMultiWrapperHelper.hideLoadMore();
                    }
                    mMultiWrapperHelper.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                if (page == 0) {
                    webErrorView.showErrorImage();
                    refreshLayout.setVisibility(View.GONE);
                }
                refreshLayout.setRefreshing(false);
                ToastUtil.showToast(mContext, msg);
            }
        });
    }

    /**
     * Re-binding every row is enough to show the new playing state, because the adapter reads it
     * when rows are bound.
     */
    private void resetPlayingState() {
        mMultiWrapperHelper.notifyDataSetChanged();
    }

}
