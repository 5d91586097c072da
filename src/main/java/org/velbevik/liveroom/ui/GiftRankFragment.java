/*
 * Shows a live room's awards in one refreshable list with load-more turned off, and opens a
 * GiftRankDetailFragment dialog for the award the user taps. The room id comes from the arguments
 * set in newInstance. getRankList fetches the whole list, and it is called when the view is first
 * created, on pull-to-refresh and from onClick, which the view binder attaches to the error view.
 * Each successful response replaces the adapter's data.
 */
package org.velbevik.liveroom.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseFragment;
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
import org.velbevik.liveroom.ui.adapter.GiftRankAdapter;
import org.velbevik.newliveroom.bean.AwardBean;
import org.velbevik.newliveroom.bean.AwardList;

public class GiftRankFragment extends BaseFragment implements SingleLayoutListView.OnRefreshListener, AdapterView.OnItemClickListener {

    WebErrorView rankingEmptyTip;
    SingleLayoutListView rankingList;

    private GiftRankAdapter adapter;

    private LiveRoomCall liveRoomCall;
    private LiveRoomSkin mSkin;
    private long phid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments phid stays 0, and that value is what gets sent and passed on to the
        // detail dialog.
        if (getArguments() != null) {
            phid = getArguments().getLong("phid");
        }
        liveRoomCall = new LiveRoomCall();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_gift_rank, container, false);
        ButterKnife.bind(this, mView);
        initSkin();
        adapter = new GiftRankAdapter(getActivity(), mSkin);
        rankingList.setOnRefreshListener(this);
        // The whole list arrives in one response, so load-more is turned off and only
        // pull-to-refresh reloads it.
        rankingList.setCanLoadMore(false);
        rankingList.setAdapter(adapter);
        rankingList.setOnItemClickListener(this);
        rankingList.setFootViewTextColor(mSkin.getDialogTextColor());
        rankingList.setRefreshHeadViewTextColor(mSkin.getDialogTextColor());
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (adapter.getCount() == 0) {
            getRankList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        liveRoomCall.cancelAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static GiftRankFragment newInstance(long phid) {
        GiftRankFragment fragment = new GiftRankFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("phid", phid);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initSkin() {
        mSkin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
    }

    /**
     * This is public because the view binder calls it when the error view is tapped.
     */
    public void onClick() {
        getRankList();
    }

    private void getRankList() {
        HashMap<String, Object> args = new HashMap<>();
        args.put("phId", phid);
        liveRoomCall.getAwardList(args, new AjCallback<AwardList>() {
            @Override
            public void onResponse(AwardList t) {
                super.onResponse(t);
                rankingList.onRefreshComplete();
                rankingEmptyTip.setVisibility(View.GONE);
                rankingList.setVisibility(View.VISIBLE);
                // A null list skips the toast and is handed to setData unchanged; an empty list
                // shows the toast and then clears the rows through setData.
                ArrayList<AwardBean> list = t.getList();
                if(list != null && list.size() == 0) {
                    ToastUtil.showToast(GiftRankFragment.this.getActivity(), "没有数据");
                }
                adapter.setData(list);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                super.onError(errCode, errMsg);
                rankingList.onRefreshComplete();
                ToastUtil.showToast(getActivity(), TextUtils.isEmpty(errMsg) ? "获取数据失败" : errMsg);
                // Any failure swaps the list for the error view, and a tap on that view retries
                // through onClick.
                rankingEmptyTip.showErrorImage();
                rankingList.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRefresh() {
        getRankList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the list view's own adapter, using the position the list view
        // reports. If the item is null, no dialog opens, but the click is still tracked.
        AwardBean bean = (AwardBean)(parent.getAdapter().getItem(position));
        if(bean == null) {
            ClickTracker.trackListView(parent,view,position);
            return;
        }
        // Award type is passed before award id to match the parameter order of newInstance. The
        // dialog is shown with an empty tag, and state loss is allowed.
        GiftRankDetailFragment.newInstance(phid, bean.getAwardType() , bean.getAwardId(), bean.getAwardName())
                              .showAllowingStateLoss(getFragmentManager(), "");
        ClickTracker.trackListView(parent,view,position);
    }
}
