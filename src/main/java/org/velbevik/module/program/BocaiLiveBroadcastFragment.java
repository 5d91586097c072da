/*
 * Shows a paged list of Bocai history entries with pull-to-refresh, load-more and an error view
 * that retries on tap. onCreate creates the adapter and registers for radio changes; onCreateView
 * inflates and binds the views, initViews wires the list to a RecyclerWrapper, and onViewCreated
 * starts a refresh. getBocaiLiveData keeps one request at a time in call, replacing the adapter
 * data for page 0 and appending it for later pages, while arrayList counts the history entries
 * loaded so far to pick the next page. Play-status and stream changes from the radio only re-bind
 * the list.
 */
package org.velbevik.module.program;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.newprogram.bean.BocaiHistory;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.program.adapter.BocaiLiveBroadcastAdapter;
import org.velbevik.myview.WebErrorView;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;
import org.velbevik.widget.refresh.RecyclerWrapper;

import retrofit2.Call;

/* 波菜直播 */
public class BocaiLiveBroadcastFragment extends BaseFragment implements RadioManager.OnRadioChangedListener {
    @Bind(R.id.recy)
    AutoRecyclerView recy;
    @Bind(R.id.refresh_layout)
    AjSwipeRefreshLayout refreshLayout;
    @Bind(R.id.error_back)
    WebErrorView webErrorView;

    BocaiLiveBroadcastAdapter adapter;
    private RecyclerWrapper mMultiWrapperHelper;
    /**
     * History entries from every page loaded since the last page-0 response; only its size is
     * read, to compute the next page index.
     */
    private ArrayList<Topic> arrayList;
    /**
     * The request in flight, if any; it is cancelled when a new request starts and when the view
     * or the fragment is destroyed.
     */
    private Call call;

    public static BocaiLiveBroadcastFragment newInstance() {
        return new BocaiLiveBroadcastFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arrayList = new ArrayList<>();
        adapter = new BocaiLiveBroadcastAdapter(mContext);
        // The listener is added here and removed in onDestroy.
        RadioManager.getInstance().addOnRadioChangedListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The four pushes and the matching pops after inflation pass the same fragment, inflater,
        // container and state to FragmentAgent.onCreateView, whose result is the view returned to
        // the framework.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        InflateAgent.beginInflate(inflater, R.layout.bocai_live_broadcast_layout, null);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        // Binding has to come before initViews, which uses recy, refreshLayout and webErrorView.
        ButterKnife.bind(this, mView);
        initViews();
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled before ButterKnife.unbind nulls the views that the request's callbacks write
        // to.
        if (call != null) {
            call.cancel();
            call = null;
        }
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    private void initViews() {
        webErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // A retry always reloads from page 0.
                getBocaiLiveData(0);
            }
        });
        recy.setHasFixedSize(true);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        // The wrapper drives both pull-to-refresh and load-more on refreshLayout and wraps the
        // adapter, so recy is given the wrapper's adapter, not the bare one.
        mMultiWrapperHelper = new RecyclerWrapper(adapter, LayoutInflater.from(mContext), refreshLayout);
        mMultiWrapperHelper.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBocaiLiveData(0);
            }
        });
        mMultiWrapperHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page index is the number of full or partial pages already held: 40 entries
                // give 2, and 45 give 45 / 20 + 1 = 3.
                int index = arrayList.size() / 20 + (arrayList.size() % 20 == 0 ? 0 : 1);
                getBocaiLiveData(index);
            }
        });
        recy.setAdapter(mMultiWrapperHelper.getWrapper());
    }


    private void getBocaiLiveData(final int index) {
        // Only one request is kept; starting a new one cancels the previous one.
        if (call != null)
            call.cancel();
        call = AjRetrofit.getInstance().createNewProgramService().getHistoryBocaiList(index, 20, new AjCallback<BocaiHistory>() {
            @Override
            public void onResponse(BocaiHistory bocaiHistory, HashMap<String, Object> backArgs) {
                super.onResponse(bocaiHistory, backArgs);
                refreshLayout.setRefreshing(false);
                // A null body on page 0 swaps the list for the error view; on later pages it only
                // stops the refresh indicator.
                if (bocaiHistory == null) {
                    if (index == 0) {
                        webErrorView.showErrorImage();
                        refreshLayout.setVisibility(View.GONE);
                    }
                }else {
                    webErrorView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    if (index == 0) {
                        // Page 0 clears the counting list and replaces the adapter data, later
                        // pages append, and both add their history entries to arrayList.
                        arrayList.clear();
                        adapter.setData(bocaiHistory.getData(true));
                    } else {
                        adapter.addData(bocaiHistory.getData(false));
                    }
                    arrayList.addAll(bocaiHistory.getHistory());
                    // A page with at least 20 history entries, the requested page size, leaves
                    // load-more shown because another page may follow; a shorter page hides it.
                    if (bocaiHistory.getHistory().size() >= 20) {
                        mMultiWrapperHelper.showLoadMore();
                    } else {
                        mMultiWrapperHelper.hideLoadMore();
                    }
                    mMultiWrapperHelper.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String requestId, Object backArgs, String errorDes) {
                super.onError(requestId, backArgs, errorDes);
                // Only a failed first page hides the list; a failure while loading more keeps what
                // is shown, and in every case the indicator stops and the error text appears in a
                // toast.
                if (index == 0) {
                    webErrorView.showErrorImage();
                    refreshLayout.setVisibility(View.GONE);
                }
                refreshLayout.setRefreshing(false);
                ToastUtil.showToast(mContext, errorDes);
                
            }
        });
    }

    @Override
    public void onPlayStatusChanged(PlayStatus status) {
        // 以下播放状态变化时刷新列表的播放标记
        switch (status.getState()) {
            // Only these states re-bind the list; any other state is ignored.
            case 0:
            case 1:
            case 2:
            case 4097:
            case 4113:
            case 8192:
                resetPlayingState();
                break;
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> lists, int position) {
        resetPlayingState();
    }

    private void resetPlayingState() {
        // Re-binds all rows through the wrapper; no data is fetched again.
        mMultiWrapperHelper.notifyDataSetChanged();
    }

}
