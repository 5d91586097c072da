/*
 * Shows a full-screen dialog that cannot be cancelled and lists gift reward rankings for one id,
 * loaded page by page. newInstance packs the type, id and award name into arguments, and onCreate
 * reads them back. onCreateView binds the views, applies the live room skin, wires the refresh,
 * load-more and click listeners, then requests page 0. Every fetch goes through getRankList, whose
 * callback either resets or appends the adapter's data and sets the list's footer state. Refresh
 * and the retry tip restart at page 0, load-more derives the next page from the adapter's row
 * count, and pending calls are cancelled when the view is destroyed.
 */
package org.velbevik.liveroom.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.view.SingleLayoutListView;
import com.belnoro.android.base.view.WebErrorView;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.LiveRoomCall;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;
import org.velbevik.liveroom.ui.adapter.RankingAdapter;
import org.velbevik.newliveroom.bean.GiftBeanDetail;
import org.velbevik.newliveroom.bean.GiftMoneyBean;

/**
 * 打赏排名列表(赠送)
 * type 表示币的类型
 */
public class RewardListFragment extends BaseDialogFragment implements SingleLayoutListView.OnRefreshListener
    , SingleLayoutListView.OnLoadMoreListener, View.OnClickListener {
    WebErrorView rankingEmptyTip;
    SingleLayoutListView rankingList;
    TextView rankTotal;
    ImageView rankClose;
    TextView awardNameView;
    /**
     * Tracks the requests started here so that onDestroyView can cancel all of them together.
     */
    private LiveRoomCall liveRoomCall;
    private RankingAdapter rankingAdapter;
    /**
     * Coin type from newInstance; it is sent as giftType, and when it is 0 the total is shown
     * without a unit suffix.
     */
    private int type;
    private LiveRoomSkin mSkin;
    /**
     * Id sent as phId with every page request.
     */
    private long phid;




    /**
     * Both cancel flags are off, so only the close button or a dismiss call from code ends the
     * dialog; the window is stretched to fill the screen.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.fullscreendialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    public static RewardListFragment newInstance(int type, long phid, String awardName) {
        RewardListFragment rewardListFragment = new RewardListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("phid", phid);
        bundle.putString("awardName", awardName);
        rewardListFragment.setArguments(bundle);

        return rewardListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is used without a null check, so the fragment must be created through
        // newInstance. A missing awardName falls back to an empty string.
        type = getArguments().getInt("type");
        phid = getArguments().getLong("phid");
        awardName = getArguments().getString("awardName", "");
        liveRoomCall = new LiveRoomCall();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.gift_rank_detail_layout, container, false);
        mView.setBackgroundResource(ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault().getBgResId());
        // Binding must come before any use of the view fields below, which stay null until then.
        ButterKnife.bind(this, mView);
        initSkin();
        // The adapter is built after initSkin because it receives mSkin.
        rankingAdapter = new RankingAdapter(getActivity(), type, mSkin);
        rankingList.setOnRefreshListener(this);
        rankingList.setOnLoadListener(this);
        rankingList.setAutoLoadMore(true);
        rankingList.setAdapter(rankingAdapter);
        rankingList.setFootViewTextColor(mSkin.getDialogTextColor());
        rankingList.setRefreshHeadViewTextColor(mSkin.getDialogTextColor());
        rankClose.setOnClickListener(this);
        rankingEmptyTip.setOnClickListener(this);
        // The header shows the award name followed by the fixed contribution-list suffix.
        awardNameView.setText(awardName + RANK_DETAIL_NAME);
        getRankList(0);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All requests started through liveRoomCall are cancelled when the view goes away, because
        // their callbacks update the list and tip views.
        liveRoomCall.cancelAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initSkin() {
        mSkin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
    }

    @Override
    public void onClick(View v) {
        // The close button dismisses the dialog, and the error tip acts as a retry that reloads
        // from page 0; any click is tracked afterwards.
        switch (v.getId()) {
            case R.id.ranking_close:
                this.dismiss();
                break;
            case R.id.ranking_empty_tip:
                getRankList(0);
                break;
        }
        ClickTracker.trackViewOnClick(v);
    }

    /**
     * page is final so the callback can tell a first page from a later one. A first page replaces
     * the data and shows the error image on failure; a later page appends and keeps the list
     * visible.
     */
    private void getRankList(final int page) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("giftType", type);
        params.put("page", page);
        params.put("phId", phid);
        liveRoomCall.getGiftList(params, new AjCallback<GiftMoneyBean>() {

            @Override
            public void onResponse(GiftMoneyBean bean) {
                super.onResponse(bean);
                rankingList.onRefreshComplete();
                rankingEmptyTip.setVisibility(View.GONE);
                rankingList.setVisibility(View.VISIBLE);
                ArrayList<GiftBeanDetail> list = bean.getList();
                rankTotal.setText("" + bean.getTotalAmount() + (type == 0 ? "" : "朵"));
                // An empty but non-null list shows a "no data" toast; a null list skips the toast
                // but still ends paging below.
                if (list != null && list.size() == 0) {
                    ToastUtil.showToast(getActivity(), "没有数据");
                    rankingList.setEndState(5);
                }
                // A page shorter than 20 rows is treated as the last one. For example, 13 rows set
                // end state 5, while a full 20 rows only complete the load-more.
                if (list == null || list.size() < 20) {
                    rankingList.setEndState(5);
                } else {
                    rankingList.onLoadMoreComplete();
                }
                // Page 0 clears the old rows before its list is added, so a refresh replaces the
                // rows while later pages append.
                if (page == 0) {
                    rankingAdapter.removeAll();
                }
                if (list != null) {
                    rankingAdapter.addData(list);
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                rankingList.onRefreshComplete();
                ToastUtil.showToast(mContext, TextUtils.isEmpty(msg) ? "获取数据失败" : msg);
                // A failed first page has nothing to show, so the list is hidden behind the error
                // image, which doubles as the retry button. A failed later page keeps the rows
                // already loaded.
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
        // Derives the next page from the row count at 20 rows per page. 0 rows give page 0 and 1
        // to 19 rows give page 1. From 20 rows up, the count is divided by 20 and rounded up: 40
        // gives 2, and 45 gives 2 + 1 = 3.
        int page;
        if (rankingAdapter.getCount() == 0) {
            page = 0;
        } else if (rankingAdapter.getCount() / 20 == 0) {
            page = 1;
        } else {
            page = rankingAdapter.getCount() / 20;
            int temp = rankingAdapter.getCount() % 20;
            if (temp == 0) {
                page += 0;
            } else {
                page += 1;
            }
        }
        getRankList(page);
    }

    private static final String RANK_DETAIL_NAME = "贡献榜";
    private String awardName;
}
