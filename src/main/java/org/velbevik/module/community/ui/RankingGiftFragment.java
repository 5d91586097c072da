/*
 * Shows a paged gift ranking for one host, always requesting giftType 1 through "get_gift_list".
 * Rows are kept in giftList, created in onCreate, and shown by an anonymous CommonAdapter that
 * every onCreateView builds again after inflating and binding the layout, then page 0 is
 * requested. Only one request runs at a time, tracked by token. onRecvResult handles just the
 * matching reply, clears or extends giftList by page, notifies the adapter and sets the paging or
 * error state. Refresh and the error-tip click reload page 0, and load-more asks for the page
 * after the rows already held.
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
import com.belnoro.android.support.frame.utils.L;
import com.dalvofen.ajframe.view.AImageView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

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
import org.velbevik.myview.WebErrorView;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.SingleLayoutListView;

public class RankingGiftFragment extends BaseFragment implements OnRecvResultListener,
        SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener {

    @Bind(R.id.ranking_empty_tip)
    WebErrorView               rankingEmptyTip;
    @Bind(R.id.ranking_list)
    SingleLayoutListView       rankingListView;
    @Bind(R.id.rank_total)
    TextView                   rankTotal;
    /**
     * Wraps giftList itself, so edits to the list appear once notifyDataSetChanged is called.
     */
    private CommonAdapter<GiftBeanDetail> giftAdapter;
    /**
     * Created in onCreate, so it outlives each view; a re-created view gets a new adapter over the
     * same rows.
     */
    private ArrayList<GiftBeanDetail>     giftList;
    /**
     * Pending request or null; getRankList starts nothing while it is set.
     */
    private ResultToken token;
    private long        phid;
    /**
     * putLong unboxes phid, so passing null throws NullPointerException.
     */
    public static RankingGiftFragment newInstance(Long phid) {
        RankingGiftFragment rankingGiftFragment = new RankingGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("phid", phid);
        rankingGiftFragment.setArguments(bundle);
        return rankingGiftFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phid = getArguments().getLong("phid");
        L.d("hcia", "phid:" + phid);
        giftList = new ArrayList<GiftBeanDetail>();
    }

    private View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // Unlike a cached view, the layout is inflated, bound and wired again on every call, and
        // page 0 is requested each time.
        InflateAgent.beginInflate(inflater, R.layout.ranking_result_gift_layout, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        ButterKnife.bind(this, mView);
        rankingListView.setOnRefreshListener(this);
        rankingListView.setOnLoadListener(this);
        rankingListView.setAutoLoadMore(true);
        giftAdapter = new CommonAdapter<GiftBeanDetail>(getContext(), R.layout.ranking_detail_gift_item, giftList) {

            @Override
            protected void convert(ViewHolder viewHolder, GiftBeanDetail item, final int position) {
                // A giftAmount of 12 shows as "12朵"; a null username shows as empty text.
                viewHolder.setText(R.id.ranking_item_number, item.giftAmount + "朵");
                String username = item.username == null ? "" : item.username;
                viewHolder.setText(R.id.rank_item_name, username);
                AImageView roundImageView = (AImageView) viewHolder.getView(R.id.rank_item_image);
                roundImageView.setImageUrl(item.uimgPath, 159, 70, "jpg");
                AImageView gradeImageView = (AImageView) viewHolder.getView(R.id.rank_item_grade);
                gradeImageView.setImageUrl(item.rankimgPath, 120, 70, "jpg");
            }
        };
        rankingListView.setAdapter(giftAdapter);
        // Sent only if no earlier request is still pending; a successful reply clears giftList
        // before adding rows.
        getRankList(0);
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @OnClick(R.id.ranking_empty_tip)
    public void onClick() {
        getRankList(0);
    }

    private void getRankList(int page) {
        if (token == null) {
            HashMap<String, Object> param = new HashMap<>();
            // Gift type is always 1 here, unlike the type taken from arguments elsewhere.
            param.put("giftType", 1);
            param.put("page", page);
            param.put("phId", phid);
            token = DataManager.getInstance().getData("get_gift_list", this, param);
        }
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if (resultToken == token) {
            // The page is read back from the request's parameters before token is cleared, for
            // example Integer 3 to "3" to 3.
            int index = Integer.parseInt(String.valueOf(token.getParametets().get("page")));
            // Cleared before the UI updates, so a refresh triggered meanwhile can issue a new
            // request.
            token = null;
            rankingListView.onRefreshComplete();
            if (result.getSuccess() && result.getData() != null) {
                rankingEmptyTip.setVisibility(View.GONE);
                rankingListView.setVisibility(View.VISIBLE);
                GiftMoneyBean giftMoneyBean = (GiftMoneyBean) result.getData();
                ArrayList<GiftBeanDetail> data = giftMoneyBean.list;
                // Page 0 replaces the rows and later pages append; the adapter is notified once
                // after both steps.
                if (index == 0) {
                    giftList.clear();
                }
                if (data != null) {
                    giftList.addAll(data);
                }
                giftAdapter.notifyDataSetChanged();

                if (data != null && data.size() == 0) {
                    ToastUtil.showToast(getActivity(), "没有数据");
                    rankingListView.setEndState(5);
                }

                // fewer than a full page (20) means there is nothing more to load
                if (data == null || data.size() < 20) {
                    rankingListView.setEndState(5);
                } else {
                    rankingListView.onLoadMoreComplete();
                }
            } else {
                ToastUtil.showToast(getActivity(), result.hasMessage() ? result.getMessage() : "获取数据失败");
                // A failed first page hides the list and shows the error image; a failed later
                // page keeps the existing rows visible.
                if (index == 0) {
                    rankingEmptyTip.showErrorImage();
                    rankingListView.setVisibility(View.GONE);
                } else {
                    rankingEmptyTip.setVisibility(View.GONE);
                    rankingListView.setVisibility(View.VISIBLE);
                }

                rankingListView.setEndState(4);
            }
        }

    }

    @Override
    public void onRefresh() {
        getRankList(0);
    }

    @Override
    public void onLoadMore() {
        // Next page equals ceil(rows / 20): 0 rows gives 0, 1 to 20 give 1, 40 gives 2, and 41
        // gives 3 (41 / 20 = 2 plus 1 for the remainder).
        int loadPage = 0;
        if (giftAdapter.getCount() == 0) {
            loadPage = 0;
        } else if (giftAdapter.getCount() / 20 == 0) {
            loadPage = 1;
        } else {
            int count = giftAdapter.getCount() / 20 + (giftAdapter.getCount() % 20 == 0 ? 0 : 1);
            loadPage = count;
        }
        getRankList(loadPage);
    }
    /**
     * The pending token is cancelled here, so no reply arrives after destroy.
     */
    @Override
    public void onDestroy() {
        if (token != null) {
            token.cancel();
            token = null;
        }
        super.onDestroy();
        L.d("hcia", "onDestroy:");
    }
}
