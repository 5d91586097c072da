/*
 * Shows a paged list of the user's topics, chosen by a filter from the fragment arguments, and
 * lets the user open a topic or toggle its reminder. Every load goes through getMyTopics with an
 * offset. Refresh, the error-view tap and an unread-toggle change ask for offset 0, which replaces
 * the list, while load-more asks for the current item count and appends. EventBus is registered in
 * onCreate and released in onDestroy so DeleteEvents can drop a topic. A media listener reapplies
 * the list's bottom padding from the player height.
 */
package com.belnoro.android.feature.mine.topic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.event.DeleteEvent;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.WebErrorView;
import com.belnoro.android.base.widget.refresh.OnLoadMoreListener;
import com.belnoro.android.base.widget.refresh.OnRefreshListener;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.index.model.MyPageModel;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;
import com.belnoro.android.support.http.AjCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.analysys.allgro.plugin.ASMProbeHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyTopicResultFragment extends BaseFragment implements DelegateTopic.OnMyTopicClickListener {

    /**
     * Page size, sent as the c parameter; after two full pages, load-more asks for offset 40.
     */
    public static final int DEFAULT_LOAD_COUNT = 20;

    private AutoRecyclerView recycleView;
    private WebErrorView topicResultEmptyTip;
    private ImageView topicEmptyImg;
    private ProgramTopicListAdapter adapter;
    private AjSwipeRefreshLayout refreshLayout;

    private MyPageModel myPageModel;
    private RecyclerWrapper mMultiWrapperHelper;

    /**
     * Stays 1 when no arguments are set; sent as f in list requests and as ttype in reminder
     * requests.
     */
    private int filter = 1;
    /**
     * Sent as s in list requests and changed only through reloadUnReadTopic.
     */
    private int seeUnRead = 0;

    public static MyTopicResultFragment newInstance(int filter) {
        MyTopicResultFragment fragment = new MyTopicResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("filter", filter);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            filter = getArguments().getInt("filter");
        }
        // Created before any view exists, because onSupportVisible and the load callbacks read its
        // data.
        adapter = new ProgramTopicListAdapter(mContext, this, filter);
        EventBus.getDefault().register(this);
        myPageModel = new MyPageModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.fragment_my_topic_result, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        recycleView = (AutoRecyclerView) mView.findViewById(R.id.recycle_view);
        refreshLayout = (AjSwipeRefreshLayout) mView.findViewById(R.id.refresh_layout);

        topicResultEmptyTip = (WebErrorView) mView.findViewById(R.id.topic_result_empty_tip);
        topicResultEmptyTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads from offset 0 on tap; any failure in the tracking call below is
                // swallowed, so the click handler still completes.
                ClickAgent.onClick(this, v);
                getMyTopics(0);
                try {
                    ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                } catch (Throwable e) {}
            }
        });
        topicEmptyImg = (ImageView) mView.findViewById(R.id.topic_empty_img);

        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        mMultiWrapperHelper = new RecyclerWrapper(adapter, inflater, refreshLayout);

        mMultiWrapperHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The offset is the number of items already held, so the next page starts right
                // after them.
                getMyTopics(adapter.getDatas().size());
            }
        });

        mMultiWrapperHelper.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMyTopics(0);
            }
        });
        recycleView.setAdapter(mMultiWrapperHelper.getWrapper());
        // Bottom padding of ScreenSize.playerHeight, reapplied whenever the play list changes.
        recycleView.setPadding(0,0,0, ScreenSize.playerHeight);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MediaManager.sharedInstance().addListener(this);
    }

    @Override
    public void onSupportVisible(boolean visible) {
        super.onSupportVisible(visible);
        if(visible) {
            // Only an empty list refreshes on becoming visible, so a filled list keeps its data.
            // An empty first page retries each time the fragment is shown again.
            if (adapter.getDatas().size() == 0) {
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void reloadUnReadTopic(int seeUnRead) {
        // A repeated value is ignored. Example: with seeUnRead 0, passing 1 reloads from offset 0,
        // and passing 1 again does nothing.
        if (seeUnRead == this.seeUnRead) {
            return;
        }
        this.seeUnRead = seeUnRead;
        getMyTopics(0);
    }

    private void getMyTopics(final int index) {
        // All four values are sent as strings.
        HashMap<String, Object> params = new HashMap<>();
        params.put("f",String.valueOf(filter));
        params.put("i",String.valueOf(index));
        params.put("c",String.valueOf(DEFAULT_LOAD_COUNT));
        params.put("s", String.valueOf(seeUnRead));
        myPageModel.getMyTopicList(params, new AjCallback<ArrayList<BrandTopic>>() {
            @Override
            public void onResponse(ArrayList<BrandTopic> topics) {
                super.onResponse(topics);
                refreshLayout.setRefreshing(false);
                topicResultEmptyTip.setVisibility(View.GONE);
                // Offset 0 means a fresh first page, so old items are cleared before the new ones
                // are added.
                if (index == 0){
                    adapter.removeAll();
                }
                if (topics.size() == 0) {
                    // An empty first page swaps the list for the empty image; an empty later page
                    // only hides load-more, marking the end of the list.
                    if(index == 0){
                        topicEmptyImg.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }else{
                        topicEmptyImg.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        mMultiWrapperHelper.hideLoadMore();
                    }
                }else  {
                    // Load-more stays shown after any non-empty page, even one shorter than
                    // DEFAULT_LOAD_COUNT; the following empty page hides it.
                    topicEmptyImg.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    mMultiWrapperHelper.showLoadMore();
                    adapter.addData(topics);
                }
                mMultiWrapperHelper.notifyDataSetChanged();
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                refreshLayout.setRefreshing(false);
                // A failed first page replaces the list with the error view, whose tap retries. A
                // failed later page keeps the list and shows load-more again for another try.
                if (index == 0) {
                    topicResultEmptyTip.showErrorImage();
                    topicEmptyImg.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    topicResultEmptyTip.setVisibility(View.GONE);
                    topicEmptyImg.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    mMultiWrapperHelper.showLoadMore();
                }
                ToastUtil.showToast(mContext, msg);
            }
        });
    }

    @Override
    public void didStatusChanged(MediaContext mediaContext) {
        super.didStatusChanged(mediaContext);

    }

    @Override
    public void didPlayListChanged(MediaContext mediaContext) {
        recycleView.setPadding(0,0,0, ScreenSize.playerHeight);
    }

    private void setRemind(final Topic topic) {
        final int remind;
        // Toggles the reminder: status 0 becomes 1, and any other value becomes 0.
        if (topic.getRemindStatus() == 0) {
            remind = 1;
        }else {
            remind = 0;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("t", topic.getTopicId());
        params.put("ttype", filter);
        params.put("f", remind);
        myPageModel.settingTopicRemind(params, new AjCallback() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                // The local topic changes only after the server accepts, so a failure leaves the
                // shown state unchanged.
                topic.setRemindStatus(remind);
                adapter.resetData(topic);
                mMultiWrapperHelper.notifyDataSetChanged();
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                ToastUtil.showToast(mContext, "操作失败");
            }
        });
    }

    @Override
    public void onTopicClick(Topic topic) {
        if (topic == null) {
            return;
        }
        // Ids are passed as strings; the route result is pushed only when it is a Fragment.
        Object object = ARouter.getInstance().build("/app/ParentTopicFragment")
                .withString("topicId", String.valueOf(topic.getTopicId()))
                .withString("phId", String.valueOf(topic.getPhId()))
                .withString("topicType", String.valueOf(topic.getTopicType())).navigation();
        if (object instanceof Fragment) {
            pushFragment((Fragment) object);
        }
    }

    @Override
    public void onToggleTopicClick(Topic topic) {
        setRemind(topic);
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Subscribe
    public void onEventMainThread(DeleteEvent deleteEvent) {
        if (ListUtil.exist(adapter.getDatas())) {
            List<Topic> datas = adapter.getDatas();
            // Removes only the first topic with the deleted id and notifies its index i; null
            // entries are skipped.
            for (int i = 0; i < datas.size(); i++) {
                Topic topic = datas.get(i);
                if (topic != null && topic.getTopicId() == deleteEvent.topicId) {
                    datas.remove(topic);
                    mMultiWrapperHelper.notifyItemRemoved(i);
                    break;
                }
            }
        }
    }
}
