/*
 * Shows a full-screen dialog that lists contributors for one award in a live room, loading them
 * from the server page by page. newInstance packs the award's identity into the arguments and
 * onCreate reads it back; onCreateView binds the views, applies the current skin and wires up the
 * list, and onViewCreated requests page 0. All loading goes through getRankList, which is called
 * by pull-to-refresh, by a tap on the error view and by load-more. Its callback replaces the rows
 * for page 0 and appends them for any later page.
 */
package org.velbevik.liveroom.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import org.velbevik.liveroom.ui.adapter.GiftDetailRankAdapter;
import org.velbevik.newliveroom.bean.AwardDetail;
import org.velbevik.newliveroom.bean.AwardDetailBean;

public class GiftRankDetailFragment extends BaseDialogFragment implements SingleLayoutListView.OnRefreshListener,
        View.OnClickListener, SingleLayoutListView.OnLoadMoreListener{

    WebErrorView rankingEmptyTip;
    SingleLayoutListView rankingList;
    TextView rankTotal;
    ImageView rankClose;
    TextView awardNameView;
    View line1;
    View line2;
    TextView tv1;

    private GiftDetailRankAdapter adapter;

    private LiveRoomCall liveRoomCall;

    private long phid;
    private long awardId;
    private long awardType;
    private String awardName;

    private LiveRoomSkin mSkin;
    /**
     * Appended to the award name to form the dialog title.
     */
    private static final String RANK_DETAIL_NAME = "贡献榜";

    /**
     * The parameters run phid, awardType, awardId, awardName, so award type comes before award id
     * and callers must keep the two longs in that order.
     */
    public static GiftRankDetailFragment newInstance(long phid, long awardType, long awardId, String awardName) {
        GiftRankDetailFragment fragment = new GiftRankDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("phid", phid);
        bundle.putLong("awardId", awardId);
        bundle.putLong("awardType", awardType);
        bundle.putString("awardName", awardName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Touching outside the dialog and pressing back do nothing, so the close button's
        // dismiss() is how the user leaves it.
        Dialog dialog = new Dialog(getActivity(), R.style.fullscreendialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phid = getArguments().getLong("phid");
        awardId = getArguments().getLong("awardId");
        awardType = getArguments().getLong("awardType");
        // When the award name is absent or null it becomes an empty string, so the title shows
        // only the suffix.
        awardName = getArguments().getString("awardName", "");
        liveRoomCall = new LiveRoomCall();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView must be assigned and the views bound before initSkin runs, because initSkin sets
        // mView's background and colours the bound views.
        mView = inflater.inflate(R.layout.gift_rank_detail_layout, container, false);
        ButterKnife.bind(this, mView);
        initSkin();
        // The adapter takes mSkin, so it can only be built after initSkin has set it.
        adapter = new GiftDetailRankAdapter(getActivity(), mSkin);
        rankingList.setOnRefreshListener(this);
        rankingList.setOnLoadListener(this);
        rankingList.setAutoLoadMore(true);
        rankingList.setAdapter(adapter);
        rankingList.setFootViewTextColor(mSkin.getDialogTextColor());
        rankingList.setRefreshHeadViewTextColor(mSkin.getDialogTextColor());

        rankClose.setOnClickListener(this);
        rankingEmptyTip.setOnClickListener(this);
        awardNameView.setText(awardName + RANK_DETAIL_NAME);

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created anew in onCreateView, so each new view starts empty and fetches
        // page 0.
        if (adapter.getCount() == 0) {
            getRankList(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests made through liveRoomCall are cancelled together with the view.
        liveRoomCall.cancelAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }


    private void initSkin() {
        mSkin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
        // 多层背景
        Drawable[] array = new Drawable[2];
        // The white layer sits under the skin background, so any transparent area of the skin
        // image shows white.
        array[0] = getResources().getDrawable(R.color.white);
        array[1] = getResources().getDrawable(mSkin.getBgResId());
        LayerDrawable la = new LayerDrawable(array);
        mView.setBackgroundDrawable(la);
        // 文本图标
        awardNameView.setTextColor(mSkin.getDialogTextColor());
        tv1.setTextColor(mSkin.getDialogTextColor());
        line1.setBackgroundColor(mSkin.getDialogLineColor());
        line2.setBackgroundColor(mSkin.getDialogLineColor());
        rankClose.setImageResource(mSkin.getLrDetailCloseResName());
    }

    private void getRankList(final int page) {
        HashMap<String, Object> args = new HashMap<>();
        // The request uses the key "phId", while the argument bundle stores it under "phid".
        args.put("phId", phid);
        args.put("awardId", awardId);
        args.put("awardType", awardType);
        args.put("page", page);
        liveRoomCall.getAwardDetailList(args, new AjCallback<AwardDetail>() {
            @Override
            public void onResponse(AwardDetail t) {
                super.onResponse(t);
                // The refresh header is closed on both success and error.
                rankingList.onRefreshComplete();
                rankingEmptyTip.setVisibility(View.GONE);
                rankingList.setVisibility(View.VISIBLE);
                rankTotal.setText(t.getTotal());

                ArrayList<AwardDetailBean> list = t.getList();
                // A page with fewer than 20 rows is treated as the last one and puts the list in
                // end state 5, and an empty page also shows a toast. A page of 20 or more rows
                // only completes the load-more, so the next page can still be requested.
                if(list.size() == 0) {
                    ToastUtil.showToast(GiftRankDetailFragment.this.getActivity(), "没有数据");
                    rankingList.setEndState(5);
                } else if (list.size() < 20) {
                    rankingList.setEndState(5);
                } else {
                    rankingList.onLoadMoreComplete();
                }

                // Page 0 comes from the first load, a refresh or a retry, so it replaces the
                // existing rows; every other page is appended to them.
                if(page == 0) {
                    adapter.removeAll();
                }
                adapter.addData(list);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                super.onError(errCode, errMsg);
                rankingList.onRefreshComplete();
                ToastUtil.showToast(getActivity(), TextUtils.isEmpty(errMsg) ? "获取数据失败" : errMsg);
                // A failed first page swaps the list for the error view, which can be tapped to
                // retry. A failed later page keeps the rows already shown.
                if(page == 0) {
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
    public void onClick(View view) {
        // ranking_close dismisses the dialog and ranking_empty_tip retries page 0; every click
        // that reaches this listener is then reported to ClickTracker.
        int id = view.getId();
        if (id == R.id.ranking_close) {
            dismiss();
        } else if (id == R.id.ranking_empty_tip) {
            getRankList(0);
        }
        ClickTracker.trackViewOnClick(view);
    }

    @Override
    public void onLoadMore() {
        // The next page is worked out from the rows held, at 20 rows per page. With 40 rows, 40/20
        // = 2 with no remainder, so page 2 is requested. With 45 rows, 45/20 = 2 and the remainder
        // of 5 adds one, so page 3 is requested.
        int page = 0;
        if (adapter.getCount() == 0) {
            page = 0;
        } else {
            page = adapter.getCount() / 20;
            if (adapter.getCount() % 20 != 0) {
                page++;
            }
        }
        getRankList(page);
    }
}
