/*
 * Shows a refreshable, paged list of live shows with a toolbar and an error view. The view is
 * inflated and wired once and kept in mView across view destruction, while the adapter created in
 * onCreate keeps the data. getLiveList fetches a page of 20 whose body is a list of groups.
 * getList flattens the first two groups; on a refresh it records the size of the first group in
 * livingSize and inserts a title marker before the second. Load-more turns the number of non-title
 * items, minus livingSize, back into a page number.
 */
package org.velbevik.module.program;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.radiolive.bean.LiveShowListBean;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.program.adapter.LiveShowMoreAdapter;
import org.velbevik.myview.CustomToolBar;
import org.velbevik.myview.WebErrorView;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;
import org.velbevik.widget.refresh.RecyclerWrapper;

import retrofit2.Call;

/**
 * 更多图文直播界面
 */

@SuppressLint("InflateParams")
public class LiveShowMoreFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    @Bind(R.id.custom_bar)
    CustomToolBar customBar;
    @Bind(R.id.liveshow_result_empty_tip)
    WebErrorView liveshowResultEmptyTip;
    @Bind(R.id.auto_recy)
    AutoRecyclerView autoRecy;
    @Bind(R.id.refresh_layout)
    AjSwipeRefreshLayout refreshLayout;
    /**
     * Created in onCreate so that loaded data outlives the view.
     */
    private LiveShowMoreAdapter adapter;

    private RecyclerWrapper mRecyclerWrapper;

    //正在直播的条目数
    private int livingSize;
    /**
     * The single request in flight; starting a new request or reaching onDestroy cancels it.
     */
    private Call getLiveShowCall;

    public static LiveShowMoreFragment newInstance() {
        return new LiveShowMoreFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new LiveShowMoreAdapter(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // Inflation, binding and listener setup run only while mView is null; a later call reuses
        // the kept view unchanged.
        if (mView == null) {
            InflateAgent.beginInflate(inflater, R.layout.live_show_more_layout, container, false);
            mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
            ButterKnife.bind(this, mView);
            customBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
                @Override
                public void OnLeftClick() {
                    ((NavigateCallback) mContext).popFragment();
                }
            }).setTitle("图文直播");
            //刷新和加载更多
            mRecyclerWrapper = new RecyclerWrapper(adapter, LayoutInflater.from(getContext()), refreshLayout, true);
            // The recycler shows the wrapper's adapter rather than the plain one, and load-more
            // and refresh are reported through the wrapper.
            autoRecy.setLayoutManager(new LinearLayoutManager(getContext()));
            autoRecy.setAdapter(mRecyclerWrapper.getWrapper());
            mRecyclerWrapper.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Example: 3 living items, one title and 25 others give 28 non-title items,
                    // minus 3 leaves 25. Since 25 is not a multiple of 20, page 25/20+1 = 2 is
                    // requested. With exactly 20 others, page 1 is requested. With none, page 0 is
                    // requested, and its response replaces the list as a refresh would.
                    int size = 0;
                    for (int i = 0;i < adapter.getDatas().size();i++){
                        if (!adapter.getDatas().get(i).isTitleType()){
                            size++;
                        }
                    }
                    size = size - livingSize;
                    getLiveList(size % 20 == 0 ? size / 20 : size / 20 + 1);
                }
            });
            mRecyclerWrapper.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshLiveList();
                }
            });

        }

        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads only when the adapter holds nothing, so a recreated view keeps its earlier data.
        if (adapter.getDatas().size() == 0){
            refreshLiveList();
        }
    }

    @Override
    public void onDestroyView() {
        // The kept view is detached from its old parent so it can be returned and added to a new
        // container next time.
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        // Unbinding waits until onDestroy because the bound views live as long as mView.
        ButterKnife.unbind(this);
        mView = null;
        if (getLiveShowCall != null){
            getLiveShowCall.cancel();
            getLiveShowCall = null;
        }
        super.onDestroy();
    }

    /**
     * 下拉刷新页面
     */
    private void refreshLiveList() {
        getLiveList(0);
    }


    /**
     * pageNum 0 means a refresh: its response replaces the data and its failure hides the list.
     * Any other page appends.
     */
    private void getLiveList(final int pageNum) {
        if (getLiveShowCall != null){
            getLiveShowCall.cancel();
        }
        // The page size 20 here must match the divisor in the load-more handler.
        getLiveShowCall = AjRetrofit.getInstance().createNewProgramService().getLiveShowHistoryList(pageNum, 20, new AjCallback<ArrayList<ArrayList<LiveShowListBean>>>() {
            @Override
            public void onResponse(ArrayList<ArrayList<LiveShowListBean>> liveShowListBeen) {
                // autoRecy is null after onDestroy unbinds, so a late response is ignored.
                if (autoRecy != null) {
                    liveshowResultEmptyTip.setVisibility(View.GONE);
                    autoRecy.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    // The load-more footer is hidden when no group in the response has items, and
                    // shown otherwise.
                    if (isDataEmpty(liveShowListBeen)) {
                        mRecyclerWrapper.hideLoadMore();
                    } else {
                        mRecyclerWrapper.showLoadMore();
                    }

                    if (pageNum == 0) {
                        refreshLayout.setRefreshing(false);
                        adapter.setData(getList(true,liveShowListBeen));
                    } else {
                        adapter.addData(getList(false,liveShowListBeen));
                    }
                    mRecyclerWrapper.notifyDataSetChanged();
                }


            }

            @Override
            public void onError(String code, String mssg) {
                // On failure the refresh indicator stops and load-more stays available. Only a
                // failed first page swaps the list for the error image, which retries through
                // onViewClicked when clicked.
                if (autoRecy != null){
                    refreshLayout.setRefreshing(false);
                    mRecyclerWrapper.showLoadMore();
                    if (pageNum == 0) {
                        autoRecy.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.GONE);
                        liveshowResultEmptyTip.showErrorImage();
                    }
                    ToastUtil.showToast(mssg);
                }
            }
        });

    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    //图文直播条目
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Null items are ignored; otherwise the item's link opens in an ExhibitionFragment.
        LiveShowListBean item = (LiveShowListBean) parent.getAdapter().getItem(position);
        if (item != null) {
            Fragment mFragment = ExhibitionFragment.newInstance(item.getLink());
            pushFragment(mFragment, "");
        }
    }

    @OnClick(R.id.liveshow_result_empty_tip)
    public void onViewClicked() {
        refreshLiveList();
    }

    /**
     * 判断数据是否为空
     */

    private boolean isDataEmpty(ArrayList<ArrayList<LiveShowListBean>> arrayLiveShow) {
        // Returns true for null, for an empty outer list, or when every group is null or empty.
        // Example: [[], null] gives true, while [[], [a]] gives false.
        boolean result = true;
        if (arrayLiveShow != null && arrayLiveShow.size() != 0) {
            for (int i = 0; i < arrayLiveShow.size(); i++) {
                if (arrayLiveShow.get(i) != null &&
                        arrayLiveShow.get(i).size() > 0) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Groups past the second are dropped. Example with isPull true and groups [a, b] and [c]:
     * livingSize becomes 2 and the result is a, b, title marker, c. With isPull false the result
     * is a, b, c and livingSize keeps its value. A null response gives an empty list.
     */
    private ArrayList<LiveShowListBean> getList(boolean isPull,ArrayList<ArrayList<LiveShowListBean>> arrayLiveShow) {
        int lenth;
        ArrayList<LiveShowListBean> data;
        if (arrayLiveShow == null){
            data = new ArrayList<>();
        }else {
            if (arrayLiveShow.size() <= 2) {
                lenth = arrayLiveShow.size();
            } else {
                lenth = 2;
            }
            data = new ArrayList<>();

            for (int i = 0;i < lenth;i++){
                if (i == 0 && isPull){
                    // A null first group counts as zero living items.
                    livingSize = arrayLiveShow.get(i) == null ? 0 : arrayLiveShow.get(i).size();
                }
                if (i == 1 && isPull){
                    // The marker is added whenever a second group exists, even if that group is
                    // null or empty.
                    LiveShowListBean liveShowListBean = new LiveShowListBean();
                    liveShowListBean.setTitleType(true);
                    data.add(liveShowListBean);
                }
                if (arrayLiveShow.get(i) != null) {
                    data.addAll(arrayLiveShow.get(i));
                }
            }
        }
        return data;
    }
}
