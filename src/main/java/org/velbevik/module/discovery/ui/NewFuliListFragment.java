/*
 * Shows the "福利通知" list of activity topics from the "search_my_activity" data source. When nothing
 * comes back, it shows an empty-state panel whose hint depends on the favorCount passed to
 * newInstance. The fragment inflates its view once and reuses it, and it acts as the list's
 * refresh, load-more and item-click listener; refresh and load-more both request pages through
 * getFulis. It keeps a single pending ResultToken in rt and treats "i"="0" as a refresh that
 * replaces the adapter rows. Tapping a row opens a community or exhibition page by activity type,
 * and types 0 and 4 also record the activity id through IsReadFuli in the ACache.
 */
package org.velbevik.module.discovery.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.CommonTitleBaseFragment;
import org.velbevik.db.ACache;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.discovery.ui.adapter.NewFuliAdapter;
import org.velbevik.myview.MusicView;
import org.velbevik.utils.IsReadFuli;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.SingleLayoutListView;

public class NewFuliListFragment extends CommonTitleBaseFragment implements OnRecvResultListener,
        SingleLayoutListView.OnRefreshListener, AdapterView.OnItemClickListener,
        SingleLayoutListView.OnLoadMoreListener {

    private View mView;
    private static String TITLE = "福利通知";
    private SingleLayoutListView singleLayoutListView;
    private NewFuliAdapter adapter;

    /**
     * Handle of the pending request. While it is non-null, getFulis starts nothing new; onDestroy
     * cancels it.
     */
    private ResultToken rt;
    /**
     * Used only to choose the empty-state hint: 0 asks the user to follow programs, and any other
     * value says the followed programs have no offers yet.
     */
    private int favorCount = 0;

    private LinearLayout noGiftLayout;
    private TextView noGiftHint;

    private MusicView.PlaceHolderView placeHolderView;

    /**
     * Shared cache handed to IsReadFuli.addData when a row of type 0 or 4 is tapped.
     */
    private ACache cache;

    public NewFuliListFragment() {

    }

    public static NewFuliListFragment newInstance(int favorCount) {
        NewFuliListFragment fragment = new NewFuliListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("favorCount", favorCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cache = ACache.get(getActivity());
        adapter = new NewFuliAdapter(getActivity());
        // When the fragment was not built through newInstance, getArguments() is null. The
        // exception is only printed and favorCount stays 0, which selects the "follow programs"
        // hint.
        try {
            favorCount = getArguments().getInt("favorCount");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // The background, title and list are set up only on the first inflation, because later
        // calls return the same view.
        if (mView == null) {
            InflateAgent.beginInflate(inflater, R.layout.new_fulilist_layout, container, false);
            mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
            mView.setBackgroundColor(getResources().getColor(R.color.color_light_background));
            setTitleLayout(TITLE, mView);
            initViews();
            // Requests the first page right after the list is wired, so getFulis finds
            // singleLayoutListView already set.
            getFulis(0);
        }
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    private void initViews() {
        singleLayoutListView = mView.findViewById(R.id.new_fuli_lists);
        singleLayoutListView
                .setSelector(getResources().getDrawable(R.drawable.list_selector));
        singleLayoutListView.setVerticalScrollBarEnabled(false);
        singleLayoutListView.setOnRefreshListener(this);
        singleLayoutListView.setAutoLoadMore(true);
        singleLayoutListView.setOnLoadListener(this);
        singleLayoutListView.setOnItemClickListener(this);
        singleLayoutListView.setDividerHeight(0);
        singleLayoutListView.setMoveToFirstItemAfterRefresh(true);
        singleLayoutListView.setAdapter(adapter);

        placeHolderView = new MusicView.PlaceHolderView(getActivity());
        singleLayoutListView.addFooterView(placeHolderView, null, false);

        noGiftLayout = mView.findViewById(R.id.no_gift_layout);
        noGiftHint = mView.findViewById(R.id.no_gift_hint);

        // The placeholder footer is shown only when RadioManager has a current play list item.
        // This is checked once, when the view is built.
        if (RadioManager.getInstance().getPlayListItem() == null) {
            placeHolderView.setVisibility(View.GONE);
        } else {
            placeHolderView.setVisibility(View.VISIBLE);
        }
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }


    public void onDestroyView() {
        // The reused mView must leave its old parent before onCreateView hands it out again.
        if (mView.getParent() != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            parent.removeView(mView);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mView = null;
        // Cancelling here stops a late result from touching the views after the fragment is gone.
        if (rt != null) {
            rt.cancel();
            rt = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        // Only the result of the request held in rt is applied; results for other tokens are
        // dropped.
        if (resultToken == rt) {
            rt = null;
            // Both the refresh indicator and the load-more indicator are stopped, whether the
            // request succeeded or failed.
            if (singleLayoutListView != null) {
                singleLayoutListView.onRefreshComplete();
                singleLayoutListView.onLoadMoreComplete();
            }
            if (result.getSuccess() && result.getData() != null) {
                singleLayoutListView.setVisibility(View.VISIBLE);
                noGiftLayout.setVisibility(View.GONE);

                // The cast holds because getFulis always stores "i" as a String.
                boolean isFirstPage = ((String) resultToken.getParametets().get("i"))
                        .equalsIgnoreCase("0");
                // An empty first page swaps the list for the no-gift panel and its hint. An empty
                // later page keeps the rows and only shows the "无更多内容" toast.
                if (((ArrayList<Topic>) result.getData()).size() == 0) {
                    if (isFirstPage) {
                        singleLayoutListView.setVisibility(View.GONE);
                        noGiftLayout.setVisibility(View.VISIBLE);
                        if (favorCount == 0) {
                            noGiftHint.setText("您还没有关注节目,无法将福利通知到您!\n赶紧去关注节目吧!");
                        } else {
                            noGiftHint.setText("您关注的节目还没有福利哦!");
                        }
                        ToastUtil.showToast(getActivity(), "没有数据");
                    } else {
                        ToastUtil.showToast(getActivity(), "无更多内容");
                    }
                }
                if (singleLayoutListView != null) {
                    singleLayoutListView.onLoadMoreComplete();
                }
                // A first-page result clears the old rows before the new ones are appended, so a
                // refresh replaces the list.
                if (isFirstPage) {
                    adapter.removeAll();
                }
                adapter.addData((ArrayList<Topic>) result.getData());

            } else {
                // A failure on any page hides the list and shows the panel, even if earlier pages
                // had loaded. The server message is used when present, otherwise "请求失败~~".
                singleLayoutListView.setVisibility(View.GONE);
                noGiftLayout.setVisibility(View.VISIBLE);
                noGiftHint.setText(result.hasMessage() ? result.getMessage() : "请求失败~~");
                ToastUtil.showToast(getActivity(), result.hasMessage() ? result.getMessage()
                        : "请求失败~~");
            }
        }
    }

    /**
     * Returns true only when a new request was started. It sends "i" as a string offset and "c"=20
     * as the page size.
     */
    private boolean getFulis(int i) {
        boolean flag = false;
        if (rt == null) {
            flag = true;
            singleLayoutListView.pull2RefreshManually(false);
            HashMap<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("i", String.valueOf(i));
            parameters.put("c", 20);
            rt = DataManager.getInstance().getData("search_my_activity", this,
                    parameters);
        }
        return flag;
    }

    @Override
    public void onRefresh() {
        // Always reloads from offset 0. If a request is already pending, the refresh is ignored.
        getFulis(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The item is looked up through the clicked list's adapter; a null item, such as the
            // footer, does nothing.
            Topic topic = (Topic) parent.getAdapter().getItem(position);
            if (topic != null) {
                if(topic.getActType()==0){
                    // Activity type 0 marks the activity id as read before opening the community
                    // reply page.
                    IsReadFuli.addData(topic.getActId(),cache);
                    EnterCommunitytManager.enterCommunityReplyBasic(getActivity(),
                            topic, topic.getName(), topic.getImgPath(), topic.getProgramId());
                }else if(topic.getActType()==1){
                    // Activity type 1 builds a Program from the topic's id, type and name, then
                    // opens that program's community home.
                    Program program = new Program();
                    program.programId = topic.getProgramId();
                    program.programType = topic.getProgramType();
                    program.name=topic.getName();
                    EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), program);
                }else if(topic.getActType()==2){
                    // Activity type 2 opens the topic's goto URL without marking it read. Type 4
                    // also marks it read first, and any other type does nothing.
                    pushFragment(ExhibitionFragment.newInstance(topic.getGotoUrl()),topic.getName());
                }else if(topic.getActType()==4){
                    IsReadFuli.addData(topic.getActId(),cache);
                    pushFragment(ExhibitionFragment.newInstance(topic.getGotoUrl()),topic.getName());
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
    public void onLoadMore() {
        // Offset equals rows already loaded, e.g. 20 rows asks for "i"=20; the loading footer is
        // reset right away when the request was refused.
        if (!getFulis(adapter.getCount()) && singleLayoutListView != null) {
            singleLayoutListView.onLoadMoreComplete();
        }
    }
}
