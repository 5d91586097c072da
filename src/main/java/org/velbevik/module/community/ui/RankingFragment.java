/*
 * Shows a paged ranking list fetched with the "get_gift_list" request, filtered by the gift type
 * and host id given to newInstance. onCreateView inflates and binds the layout only once, keeps it
 * in mView, and asks for page 0. Refresh and the empty-tip click also ask for page 0, while
 * load-more derives the next page from the adapter's row count. Only one request runs at a time,
 * tracked by token, and onRecvResult handles only the reply for that token before clearing it.
 */
package org.velbevik.module.community.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.community.model.bean.GiftBeanDetail;
import org.velbevik.module.community.model.bean.GiftMoneyBean;
import org.velbevik.module.community.ui.adapter.RankingAdapter;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import org.velbevik.myview.WebErrorView;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.SingleLayoutListView;

public class RankingFragment extends BaseFragment implements OnRecvResultListener,
        SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener {

    @Bind(R.id.ranking_empty_tip)
    WebErrorView     rankingEmptyTip;
    @Bind(R.id.ranking_list)
    SingleLayoutListView rankingList;
    @Bind(R.id.tv_total)
    TextView     tvTotal;
    @Bind(R.id.rank_total)
    TextView     rankTotal;
    /**
     * Built once together with mView, so rows already loaded survive view recreation.
     */
    private RankingAdapter rankingAdapter;
    /**
     * Sent as giftType and handed to the adapter; when it is 0 the total is shown without a unit
     * suffix.
     */
    private int            type;
    /**
     * Pending request or null; while set, getRankList starts nothing and onRecvResult accepts only
     * the reply carrying this exact token.
     */
    private ResultToken    token;
    // 主播Id
    private long           phid;

    /**
     * putLong unboxes phid, so a null argument throws NullPointerException; onCreate reads both
     * values back, so instances must come from here.
     */
    public static RankingFragment newInstance(int type, Long phid) {
        RankingFragment rankingFragment = new RankingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("phid", phid);
        rankingFragment.setArguments(bundle);
        return rankingFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
        phid = getArguments().getLong("phid");
    }

    private LiveRoomSkin mSkin;
    /**
     * Cached root view; while it is non-null, onCreateView skips inflation, binding, adapter setup
     * and the first request.
     */
    private View         mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each value pushed here is popped back in the same order in the return statement, so
        // every push needs its matching pop.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        if (mView == null) {
            InflateAgent.beginInflate(inflater, R.layout.ranking_result_layout, container, false);
            mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
            ButterKnife.bind(this, mView);
            // Must run before the adapter is built, since the adapter and the list text colors
            // both read mSkin.
            initSkin();
            rankingAdapter = new RankingAdapter(getActivity(), type, mSkin);
            rankingList.setOnRefreshListener(this);
            rankingList.setOnLoadListener(this);
            rankingList.setAutoLoadMore(true);
            rankingList.setAdapter(rankingAdapter);
            rankingList.setFootViewTextColor(mSkin.getDialogTextColor());
            rankingList.setRefreshHeadViewTextColor(mSkin.getDialogTextColor());
            getRankList(0);
        }
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }
    @Override
    public void onDestroyView() {
        // mView outlives the destroyed view, so it is detached from its old parent here; Android
        // refuses to add a view that still has a parent to the next container.
        if (mView.getParent() != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            parent.removeView(mView);
        }
        super.onDestroyView();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only final destruction cancels the pending request, because onDestroyView keeps the view
        // and adapter for reuse.
        if (token != null) {
            token.cancel();
            token = null;
        }
    }

    @OnClick(R.id.ranking_empty_tip)
    public void onClick() {
        getRankList(0);
    }

    private void initSkin() {
        ILiveRoomImpl instance = ILiveRoomImpl.getInstance();
        mSkin = instance.getLiveRoomSkinWithDefault();
        tvTotal.setTextColor(mSkin.getDialogTextColor());
    }

    /**
     * Does nothing while a request is pending, so repeated refresh or load-more calls fold into
     * the running one; the page travels in the parameters and is read back in onRecvResult.
     */
    private void getRankList(int page) {
        if (token == null) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("giftType", type);
            param.put("page", page);
            param.put("phId", phid);
            token = DataManager.getInstance().getData("get_gift_list", this, param);
        }
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if (resultToken == token) {
            // The page comes from the request's own parameters; the map holds Object, so an
            // Integer 2 becomes "2" and then 2. It must be read before token is cleared.
            int index = Integer.parseInt(String.valueOf(token.getParametets().get("page")));
            // Cleared before the UI updates, so a refresh or load-more fired during this handling
            // can start a new request.
            token = null;
            rankingList.onRefreshComplete();
            if (result.getSuccess() && result.getData() != null) {
                rankingEmptyTip.setVisibility(View.GONE);
                rankingList.setVisibility(View.VISIBLE);
                GiftMoneyBean giftMoneyBean = (GiftMoneyBean) result.getData();
                ArrayList<GiftBeanDetail> data = giftMoneyBean.list;
                // For type 0 a total of 350 shows as "350"; for any other type it shows as "350朵".
                rankTotal.setText(giftMoneyBean.totalAmount + (type == 0 ? "" : "朵"));

                if (data != null && data.size() == 0) {
                    ToastUtil.showToast(getActivity(), "没有数据");
                    rankingList.setEndState(5);
                }

                // fewer than a full page (20) means there is nothing more to load
                if (data == null || data.size() < 20) {
                    rankingList.setEndState(5);
                } else {
                    rankingList.onLoadMoreComplete();
                }
                // Page 0 replaces the adapter's rows and other pages append, so refresh and retry
                // start over.
                if (index == 0) {
                    rankingAdapter.removeAll();
                }
                if (data != null) {
                    rankingAdapter.addData(data);
                }
            } else {
                ToastUtil.showToast(getActivity(), result.hasMessage() ? result.getMessage() : "获取数据失败");
                // A failed first page hides the list behind the error image; a failed later page
                // keeps the rows already shown.
                if (index == 0) {
                    rankingEmptyTip.showErrorImage();
                    rankingList.setVisibility(View.GONE);
                } else {
                    rankingEmptyTip.setVisibility(View.GONE);
                    rankingList.setVisibility(View.VISIBLE);
                }

                rankingList.setEndState(4);
            }
        }

    }

    @Override
    public void onRefresh() {
        getRankList(0);
    }

    @Override
    public void onLoadMore() {
        // Next page equals ceil(rows / 20): 0 rows gives 0, 1 to 20 give 1, 40 gives 2, and 45
        // gives 3 (45 / 20 = 2 plus 1 for the remainder).
        int loadPage = 0;
        if (rankingAdapter.getCount() == 0) {
            loadPage = 0;
        } else if (rankingAdapter.getCount() / 20 == 0) {
            loadPage = 1;
        } else {
            int count = rankingAdapter.getCount() / 20 + (rankingAdapter.getCount() % 20 == 0 ? 0 : 1);
            loadPage = count;
        }
        getRankList(loadPage);
    }
}
