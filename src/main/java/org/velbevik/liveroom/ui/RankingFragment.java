/*
 * One page of the gift ranking: a pull-to-refresh list with auto load-more, fed by
 * LiveRoomCall.getGiftList with the ranking type and phid from the arguments bundle. Refreshing
 * and tapping the error tip reload page 0. Load more works out the next page from how many rows
 * the adapter already holds, at 20 rows per page. A response for page 0 replaces the adapter
 * contents and later pages append; onCreate reads both arguments unconditionally, so the fragment
 * must be created through newInstance.
 */
package org.velbevik.liveroom.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.view.SingleLayoutListView;
import com.belnoro.android.base.view.WebErrorView;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.LiveRoomCall;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;
import org.velbevik.liveroom.ui.adapter.RankingAdapter;
import org.velbevik.newliveroom.bean.GiftBeanDetail;
import org.velbevik.newliveroom.bean.GiftMoneyBean;

public class RankingFragment extends BaseFragment implements SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener {


    TextView tvTotal;
    TextView rankTotal;
    WebErrorView rankingEmptyTip;
    SingleLayoutListView rankingList;

    private RankingAdapter rankingAdapter;
    private LiveRoomCall liveRoomCall;
    private int type;
    private long phid;
    private LiveRoomSkin mSkin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
        phid = getArguments().getLong("phid");
        liveRoomCall = new LiveRoomCall();
    }

    public static RankingFragment newInstance(int type, Long phid) {
        RankingFragment rankingFragment = new RankingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("phid", phid);
        rankingFragment.setArguments(bundle);
        return rankingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_ranking_result, container, false);
        ButterKnife.bind(this, mView);
        initSkin();
        // The adapter takes the type and the skin, so initSkin must run before it is created.
        rankingAdapter = new RankingAdapter(getActivity(), type,mSkin);
        rankingList.setOnRefreshListener(this);
        rankingList.setOnLoadListener(this);
        rankingList.setAutoLoadMore(true);
        rankingList.setAdapter(rankingAdapter);
        rankingList.setFootViewTextColor(mSkin.getDialogTextColor());
        rankingList.setRefreshHeadViewTextColor(mSkin.getDialogTextColor());

        // Every view creation starts over from the first page.
        getRankList(0);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels outstanding list requests as the views they update are released.
        liveRoomCall.cancelAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onClick() {
        getRankList(0);
    }

    private void initSkin() {
        mSkin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
        tvTotal.setTextColor(mSkin.getDialogTextColor());
    }

    private void getRankList(final int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("giftType", type);
        params.put("page", page);
        params.put("phId", phid);
        liveRoomCall.getGiftList(params, new AjCallback<GiftMoneyBean>() {

            @Override
            public void onResponse(GiftMoneyBean data) {
                super.onResponse(data);
                rankingList.onRefreshComplete();
                rankingEmptyTip.setVisibility(View.GONE);
                rankingList.setVisibility(View.VISIBLE);
                ArrayList<GiftBeanDetail> list = data.getList();
                // A non-zero type puts the unit suffix 朵 after the total; type 0 shows the bare
                // amount.
                rankTotal.setText(data.getTotalAmount() + (type == 0 ? "" : "朵"));
                if (!ListUtil.exist(list)) {
                    ToastUtil.showToast(getActivity(), "没有数据");
                    rankingList.setEndState(5);
                }
                // A page of under 20 rows is treated as the last and sets end state 5. A full page
                // of 20 lets auto load-more ask for the next one.
                if (ListUtil.size(list) < 20) {
                    rankingList.setEndState(5);
                } else {
                    rankingList.onLoadMoreComplete();
                }
                // Page 0 clears old rows first, so a refresh replaces rows rather than repeating
                // them. addData runs even when the list is empty or null.
                if (page == 0) {
                    rankingAdapter.removeAll();
                }
                rankingAdapter.addData(list);
            }

            @Override
            public void onError(String errorNo, String errorMsg) {
                super.onError(errorNo, errorMsg);
                rankingList.onRefreshComplete();
                ToastUtil.showToast(mContext, TextUtils.isEmpty(errorMsg) ? "获取数据失败" : errorMsg);
                // A failed first page hides the list and shows the error tip, which can be tapped
                // to retry. A failed later page keeps the rows already loaded on screen.
                if (page == 0) {
                    rankingEmptyTip.showErrorImage();
                    rankingList.setVisibility(View.GONE);
                } else {
                    rankingEmptyTip.setVisibility(View.GONE);
                    rankingList.setVisibility(View.VISIBLE);
                }
                rankingList.setEndState(4);
            }
        });
    }

    @Override
    public void onRefresh() {
        getRankList(0);
    }

    @Override
    public void onLoadMore() {
        // Example: 0 rows asks for page 0; 1 to 19 rows keeps page 1; 40 rows gives 40/20 = 2 with
        // no remainder, so page 2; 45 rows gives 2 + 1 = 3.
        int page = 1;
        if (rankingAdapter.getCount() == 0) {
            page = 0;
        } else if (rankingAdapter.getCount() / 20 != 0) {
            page = rankingAdapter.getCount() / 20 + (rankingAdapter.getCount() % 20 == 0 ? 0 : 1);
        }
        getRankList(page);
    }
}
