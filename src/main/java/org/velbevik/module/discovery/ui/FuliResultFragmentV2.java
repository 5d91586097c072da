/*
 * Shows a paged list of activity topics fetched from the "search_activity" data source, adding an
 * "overtime" filter when type is 1. onCreateView inflates the layout only once and keeps it, then
 * initViews wires pull-to-refresh, load-more and the empty-tip retry tap, all of which go through
 * getActivityList. At most one request is pending at a time: token is set when a request starts
 * and cleared in onRecvResult, and only a result carrying that same token is applied. A result for
 * offset 0 replaces the adapter rows, and any other offset appends to them. Tapping a row opens a
 * community page or an exhibition page, chosen by the topic's activity type.
 */
package org.velbevik.module.discovery.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.entity.MyEventBean;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.discovery.ui.adapter.NewFuliResultAdapterV2;
import org.velbevik.myview.MusicView;
import org.velbevik.myview.WebErrorView;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.SingleLayoutListView;
import org.greenrobot.eventbus.EventBus;

@SuppressLint("InflateParams")
public class FuliResultFragmentV2 extends BaseFragment implements OnRecvResultListener,
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Kept across onCreateView calls so the inflated layout and its loaded rows outlive the
     * fragment's view; onDestroyView only detaches it from its parent, and onDestroy drops it.
     */
    private View mView;
    /**
     * 是否展示提示语
     */
    private boolean isLive = false;
    private SingleLayoutListView listView;
    private NewFuliResultAdapterV2 adapter;

    /**
     * Handle of the pending request. While it is non-null, getActivityList starts nothing new;
     * onDestroy cancels it.
     */
    private ResultToken token;

    private WebErrorView emptyTipView;
    private MusicView.PlaceHolderView placeHolderView;

    /**
     * 0 当前活动 1 过去活动
     */
    private int type;

    public FuliResultFragmentV2() {

    }

    /**
     * The type goes into the arguments so it survives recreation of the fragment; onCreate reads
     * it back with a default of 0.
     */
    public static FuliResultFragmentV2 newInstance(int type) {
        FuliResultFragmentV2 fragment = new FuliResultFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created with the fragment rather than with the view, so it lives as long
        // as the reused mView does.
        adapter = new NewFuliResultAdapterV2(getActivity());
        // getArguments() is non-null only when the fragment was built through newInstance; with
        // the bare constructor this line throws.
        type = getArguments().getInt("type", 0);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // These four pushes feed FragmentAgent's stacks and are popped in the same order in the
        // return below, so they must stay paired.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // Only the first call inflates, wires the list and requests the first page; later calls
        // return the same view with its rows intact.
        if (mView == null) {
            InflateAgent.beginInflate(inflater, R.layout.fuli_result_layoutv2, container, false);
            mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
            initViews();
            getActivityList(0);
        }
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroyView() {
        // The same mView is handed out again on the next onCreateView, and a view that still has a
        // parent cannot be added to a new container.
        if (mView.getParent() != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            parent.removeView(mView);
        }
        super.onDestroyView();
    }

    public void onDestroy() {
        mView = null;
        // Cancelling here stops a late result from reaching listView and adapter after the
        // fragment is gone.
        if (token != null) {
            token.cancel();
            token = null;
        }
        super.onDestroy();
    }

    public void setLive(boolean isLive) {
        this.isLive = isLive;
    }

    private void initViews() {
        listView = mView.findViewById(R.id.fuli_result_list);
        emptyTipView = mView.findViewById(R.id.fuli_result_empty_tip);
        emptyTipView.setOnClickListener(this);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        listView.setMoveToFirstItemAfterRefresh(true);

        placeHolderView = new MusicView.PlaceHolderView(getActivity());
        // The footer is added as not selectable, so taps on the placeholder are not handled as row
        // clicks.
        listView.addFooterView(placeHolderView, null, false);

        listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getActivityList(0);
            }
        });
        listView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is the number of rows already shown, so with 40 rows the request asks
                // for "i"=40. If a request is already pending, the call is dropped.
                getActivityList(adapter.getCount());
            }
        });
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * Returns true only when it started a new request. It sends "i" as a string offset and "c"=20
     * as the page size, plus "t"="overtime" when type is 1.
     */
    private boolean getActivityList(int i) {
        boolean flag = false;
        if (token == null) {
            flag = true;
            HashMap<String, Object> parameters = new HashMap<>();
            if (type == 1) {
                parameters.put("t", "overtime");
            }
            parameters.put("i", String.valueOf(i));
            parameters.put("c", 20);
            token = DataManager.getInstance().getData("search_activity", this,
                    parameters);
        }
        return flag;
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        try {
            // Results for any other token are ignored, so a response that arrives after a newer
            // request has replaced it changes nothing.
            if (resultToken == token) {
                // The offset is read before token is cleared on the next line, because token is
                // the only reference to the request's parameters here.
                int pos = Integer.parseInt(String.valueOf(token.getParametets().get("i")));
                token = null;
                listView.onRefreshComplete();
                if (result.getSuccess() && result.getData() != null) {
                    emptyTipView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    if (result.getMeta() != null) {
                        HashMap<String, Object> d = result.getMeta();
                        // A non-null "link" in the meta is posted on the default EventBus as a
                        // MyEventBean with code 5.
                        if (d.containsKey("link") && d.get("link") != null) {
                            EventBus.getDefault().post(new MyEventBean(5, String.valueOf(d.get("link"))));
                        }
                    }
                    ArrayList<Topic> topics = (ArrayList<Topic>) result.getData();
                    // An empty page ends the list with end state 5 and shows a toast only when
                    // isLive is set.
                    if (topics != null && topics.size() == 0) {
                        if (isLive) {
                            ToastUtil.showToast(getActivity(), "没有数据");
                        }
                        listView.setEndState(5);
                    }
                    // A short page means there is nothing more to load. For example, 13 rows gives
                    // end state 5, while exactly 20 rows calls onLoadMoreComplete so the next page
                    // can be requested.
                    if (topics.size() < 20) {
                        listView.setEndState(5);
                    } else {
                        listView.onLoadMoreComplete();
                    }
                    // An offset of "0" means a refresh or the first load, so the old rows are
                    // cleared before the new ones are added.
                    if (String.valueOf(resultToken.getParametets().get("i")).equalsIgnoreCase("0")) {
                        adapter.removeAll();
                    }
                    adapter.addData((ArrayList<Topic>) result.getData());
                } else {
                    if (isLive) {
                        ToastUtil.showToast(getActivity(), result.hasMessage() ? result.getMessage() : "获取福利列表失败");
                    }
                    // A failure on the first page replaces the list with the error image. On later
                    // pages the rows already loaded stay visible, and both cases set end state 4.
                    if (pos == 0) {
                        emptyTipView.showErrorImage();
                        listView.setVisibility(View.GONE);
                    } else {
                        emptyTipView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    listView.setEndState(4);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The item is fetched through the list's own adapter, using the clicked position; a
            // null item, such as the footer, is skipped.
            Topic topic = (Topic) parent.getAdapter().getItem(position);
            if (topic != null) {
                //圈子福利
                if (topic.getActType() == 0) {
                    // Activity type 0 opens the community reply page, passing the topic's name,
                    // image and program id.
                    EnterCommunitytManager.enterCommunityReplyBasic(getActivity(),
                            topic, topic.getName(), topic.getImgPath(), topic.getProgramId());
                } else if (topic.getActType() == 1) {
                    // Activity type 1 builds a Program from the topic's id, type, name and image,
                    // then opens that program's community home.
                    Program program = new Program();
                    program.programId = topic.getProgramId();
                    program.programType = topic.getProgramType();
                    program.name = topic.getName();
                    program.imgPath = topic.getImgPath();
                    EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), program);
                } else {
                    //运营链接福利，普通福利
                    pushFragment(ExhibitionFragment.newInstance(topic.getGotoUrl()), topic.getActName() == null ? "" : topic.getActName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is first passed to ClickAgent. Only a tap on the empty-tip view reloads, and
        // it always starts from offset 0.
        ClickAgent.onClick(this, v);
        if (v == emptyTipView) {
            getActivityList(0);
        }
    }
}
