/*
 * Shows a full-screen dialog that lists the contributors for one award, fetched page by page from
 * the "get_award_detail_list" request. The dialog is built from arguments set in newInstance. Its
 * view is inflated, bound and styled once, then reused if the view is recreated. A pull to
 * refresh, a tap on the error view, and the auto load-more at the list end all go through
 * getRankList. getRankList sends at most one request at a time, tracked by the token field.
 * onRecvResult matches the reply to that token, reads back which page it asked for, and then
 * either replaces or appends the rows or shows the error state.
 */
package org.velbevik.module.community.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.dialogs.BaseDialogFragment;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.community.model.bean.AwardDetail;
import org.velbevik.module.community.model.bean.AwardDetailBean;
import org.velbevik.module.community.ui.adapter.GiftDetailRankAdapter;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import org.velbevik.myview.WebErrorView;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.SingleLayoutListView;

public class GiftRankDetailFragment extends BaseDialogFragment implements OnRecvResultListener, SingleLayoutListView.OnRefreshListener, View.OnClickListener, SingleLayoutListView.OnLoadMoreListener {
    @Bind(R.id.ranking_empty_tip)
    WebErrorView rankingEmptyTip;
    @Bind(R.id.ranking_list)
    SingleLayoutListView rankingList;
    @Bind(R.id.rank_total)
    TextView rankTotal;
    @Bind(R.id.ranking_close)
    ImageView rankClose;
    @Bind(R.id.award_name)
    TextView awardNameView;
    @Bind(R.id.line1)
    View line1;
    @Bind(R.id.line2)
    View line2;
    @Bind(R.id.tv_1)
    TextView tv1;

    /**
     * The request in flight, or null when none is pending. getRankList starts nothing while it is
     * set, and onRecvResult ignores any reply whose token differs.
     */
    private ResultToken token;
    private long phid;
    private GiftDetailRankAdapter adapter;
    private View mView;

    /**
     * Fixed suffix appended to awardName to form the dialog title.
     */
    private static final String RANK_DETAIL_NAME = "贡献榜";
    private long awardId;
    private String awardName;
    private LiveRoomSkin mSkin;

    /**
     * The values go into the arguments Bundle so they survive recreation of the fragment; onCreate
     * reads them back.
     */
    public static GiftRankDetailFragment newInstance(long phid, long awardId, String awardName) {
        GiftRankDetailFragment fragment = new GiftRankDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("phid", phid);
        bundle.putLong("awardId", awardId);
        bundle.putString("awardName", awardName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is neither cancelable nor closed by outside touches, so the close button's
        // dismiss() is the only way out that the code provides.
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
        awardName = getArguments().getString("awardName", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // mView is kept across view destruction, so inflation, binding and list setup run once per
        // fragment instance, and the adapter keeps its rows.
        if(mView == null){
            InflateAgent.beginInflate(inflater, R.layout.gift_rank_detail_layout, container, false);
            mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));

            ButterKnife.bind(this, mView);
            // initSkin must run after binding because it styles bound views and mView, and before
            // the adapter and list colours, which read mSkin.
            initSkin();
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

        }

        // Binding again on every call restores the fields that onDestroyView's unbind cleared when
        // the cached view is reused.
        ButterKnife.bind(this, mView);

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first page is fetched only while the adapter is empty, so a reused view keeps its
        // rows without asking again.
        if (adapter.getCount() == 0) {
            getRankList(0);
        }

    }

    @Override
    public void onDestroyView() {
        // The cached view is detached from its old parent so it can be attached to a new container
        // later.
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Cancelling the pending request keeps its reply from reaching a destroyed fragment;
        // clearing the field matches the no-request state.
        if (token != null) {
            token.cancel();
            token = null;
        }
    }

    private void initSkin(){
        mSkin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();

        // LayerDrawable draws its layers in array order, so the skin's background is painted over
        // a white base.
        Drawable[] drawables = new Drawable[] {
                getResources().getDrawable(R.color.white),
                getResources().getDrawable(mSkin.getBgResId()),
        };

        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        mView.setBackgroundDrawable(layerDrawable);

        awardNameView.setTextColor(mSkin.getDialogTextColor());
        tv1.setTextColor(mSkin.getDialogTextColor());
        line1.setBackgroundColor(mSkin.getDialogLineColor());
        line2.setBackgroundColor(mSkin.getDialogLineColor());
        rankClose.setImageResource(mSkin.getLrDetailCloseResName());
    }


    /**
     * If a request is already pending, this call is dropped without queuing. For example, a
     * load-more during a refresh asks for nothing.
     */
    private void getRankList(int page) {
        if (token == null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("phId", phid);
            params.put("awardId", awardId);
            params.put("page", page);
            token = DataManager.getInstance().getData("get_award_detail_list", this, params);
        }
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        // Replies for a cancelled or superseded request are ignored.
        if (resultToken != token) {
            return;
        }

        // The page is taken from the token's own parameters, so the reply is tied to the page that
        // was asked for. It goes through String because the map stores it as an Object.
        int pageIndex = Integer.parseInt(String.valueOf(token.getParametets().get("page")));
        // Cleared before anything else so that the next getRankList call can start a request.
        token = null;

        rankingList.onRefreshComplete();

        if (result.getSuccess() && result.getData() != null) {
            rankingEmptyTip.setVisibility(View.GONE);
            rankingList.setVisibility(View.VISIBLE);
            AwardDetail awardDetail = (AwardDetail) result.getData();
            rankTotal.setText(awardDetail.getTotal());
            ArrayList<AwardDetailBean> data = awardDetail.getList();
            // An empty page shows a toast; the size check below then also sets end state 5,
            // because 0 is under 20.
            if (data != null && data.size() == 0) {
                ToastUtil.showToast(getActivity(), "没有数据");
                rankingList.setEndState(5);
            }
            // a page shorter than 20 items means there is nothing more to load
            if (data == null || data.size() < 20) {
                rankingList.setEndState(5);
            } else {
                rankingList.onLoadMoreComplete();
            }
            // Page 0 comes from a refresh, a retry or the first load, so it replaces the rows; any
            // other page is appended.
            if (pageIndex == 0) {
                adapter.removeAll();
            }
            adapter.addData(data);
        } else {
            ToastUtil.showToast(getActivity(), result.hasMessage() ? result.getMessage() : "获取数据失败");

            // A failed first page hides the list behind the error view. A failed later page keeps
            // the rows already shown.
            if (pageIndex == 0) {
                rankingEmptyTip.showErrorImage();
                rankingList.setVisibility(View.GONE);
            } else {
                rankingEmptyTip.setVisibility(View.GONE);
                rankingList.setVisibility(View.VISIBLE);
            }

            rankingList.setEndState(4);
        }
    }

    @Override
    public void onRefresh() {
        getRankList(0);
    }


    @Override
    public void onClick(View v) {
        // ClickAgent is given the click before it is handled.
        ClickAgent.onClick(this, v);
        switch (v.getId()) {
            // Tapping the error view retries from page 0.
            case R.id.ranking_empty_tip:
                getRankList(0);
                break;

            case R.id.ranking_close:
                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // The next page is derived from the row count at 20 rows per page. With 0 rows it is page
        // 0; with 1 to 19 rows, page 1; with 20 rows, 20/20 = 1; with 40 rows, 2; with 45 rows,
        // 45/20 = 2 plus 1 for the remainder 5, giving 3.
        int loadPage = 0;
        if(adapter.getCount() == 0){
            loadPage = 0;
        }else if(adapter.getCount() / 20 == 0){
            loadPage = 1;
        }else{
            loadPage = (adapter.getCount() / 20) + (adapter.getCount() % 20 == 0 ? 0 : 1);
        }

        getRankList(loadPage);
    }
}
