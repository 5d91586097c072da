/*
 * Lists live programs for the selected location in a vertical, pageable list, loaded through
 * RadioStationModel.getProgramLive 20 at a time. currentPage holds the next page to ask for:
 * refresh resets it to 0, and each non-empty response moves it to the server's reported page plus
 * one. Page 0 results replace the adapter's data and later pages are appended; an empty first page
 * shows ivEmpty instead. Playback status changes from MediaManager trigger a full redraw of the
 * list.
 */
package org.velbevik.radiostation.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.location.LocationInfoManager;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.bean.Result;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.radiostation.model.RadioStationModel;
import org.velbevik.radiostation.ui.adapter.live.CommonLiveBroadcastAdapter;
import org.velbevik.search.model.bean.CateBigSearch;

public class CommonLiveFragment extends BaseFragment {
    AutoRecyclerView autoRecy;
    AjSwipeRefreshLayout refreshLayout;
    ImageView ivEmpty;

    private RecyclerWrapper mMultiWrapperHelper;
    /**
     * Next page to request; it only advances when the response meta carries currentPage.
     */
    private int currentPage = 0;
    private CommonLiveBroadcastAdapter adapter;
    private RadioStationModel model;


    public static CommonLiveFragment newInstance() {
        return new CommonLiveFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new CommonLiveBroadcastAdapter(mContext);
        model = new RadioStationModel();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding and initViews need the inflated view, and initViews registers the refresh
        // listener that the auto-refresh in onViewCreated depends on.
        mView = inflater.inflate(R.layout.common_live_broadcast_layout, container, false);
        ButterKnife.bind(this, mView);
        initViews();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout.autoRefresh();
        MediaManager.sharedInstance().addListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests are cancelled before unbind so that no callback lands on nulled views.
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

        autoRecy.setHasFixedSize(true);
        autoRecy.setLayoutManager(new LinearLayoutManager(mContext));
        refreshLayout.autoRefresh();

        mMultiWrapperHelper = new RecyclerWrapper(adapter, LayoutInflater.from(mContext), refreshLayout);
        mMultiWrapperHelper.setOnRefreshListener(() -> {
            // A refresh must restart at page 0 so that onResponse replaces the list instead of
            // appending to it.
            currentPage = 0;
            getProgramLive();
        });
        mMultiWrapperHelper.setOnLoadMoreListener(() -> {
            // Load-more reuses currentPage, which the previous response already advanced.
            getProgramLive();
        });
        autoRecy.setAdapter(mMultiWrapperHelper.getWrapper());
    }

    private void getProgramLive() {
        // Asks for page currentPage with a page size of 20 at the selected location's position.
        model.getProgramLive(currentPage, 20, LocationInfoManager.getInstance().getSelectLocation().getPosition(), new AjCallback<ArrayList<CateBigSearch>>() {
            @Override
            public void onResponse(Result<ArrayList<CateBigSearch>> result) {
                super.onResponse(result);
                ArrayList<CateBigSearch> data = result.getData();
                refreshLayout.setRefreshing(false);
                // Every response first resets to the list view, and the branches below may bring
                // the empty image back.
                refreshLayout.setVisibility(View.VISIBLE);
                ivEmpty.setVisibility(View.GONE);
                // An empty first page shows the empty image, while an empty later page only hides
                // load-more; any non-empty page, even a short one, keeps load-more on.
                if (data.size() == 0) {
                    if (currentPage == 0) {
                        ivEmpty.setVisibility(View.VISIBLE);
                    } else {
                        //没有更多数据
                        mMultiWrapperHelper.hideLoadMore();
                    }
                } else {
                    mMultiWrapperHelper.showLoadMore();
                }
                // This check uses the page that was just requested, because currentPage is
                // advanced only further down.
                if (currentPage == 0) {
                    adapter.setData(data);
                } else {
                    adapter.addData(data);
                }
                if (ListUtil.exist(data)) {
                    // With meta currentPage "0" the next request is page 1. Without that key
                    // currentPage stays the same, so load-more asks for the same page again.
                    if (result.getMeta() != null && result.getMeta().containsKey("currentPage")) {
                        String value = String.valueOf(result.getMeta().get("currentPage"));
                        currentPage = NumberUtil.stringToInt(value) + 1;
                    }
                }
                mMultiWrapperHelper.notifyDataSetChanged();
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                refreshLayout.setRefreshing(false);
                // Falls back to a fixed failure message when the server gives none.
                String text = TextUtils.isEmpty(msg) ? "获取数据失败" : msg;
                ToastUtil.showToast(getActivity(), text);
                // A failed first page hides the list. A failed later page keeps what is already
                // shown.
                if (currentPage == 0) {
                    refreshLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void resetPlayingState() {
        mMultiWrapperHelper.notifyDataSetChanged();
    }

    /**
     * Returns true to tell the base class that this fragment takes part in media handling.
     */
    @Override
    public boolean isMediaEnabled() {
        return true;
    }
}
