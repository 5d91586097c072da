/*
 * Shows a list of a room's awards, fetched in a single "get_award_list" request keyed by the room
 * id from the arguments. A tap on an award opens GiftRankDetailFragment as a dialog for that
 * award. The view is inflated and set up once and then reused across view recreation. The list has
 * refresh but no load-more. A pull to refresh and a tap on the error view both call getRankList.
 * getRankList keeps at most one request pending through the token field, which onRecvResult checks
 * before updating the list.
 */
package org.velbevik.module.community.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.community.model.bean.AwardBean;
import org.velbevik.module.community.model.bean.AwardList;
import org.velbevik.module.community.ui.adapter.GiftRankAdapter;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import org.velbevik.myview.WebErrorView;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.SingleLayoutListView;

public class GiftRankFragment extends BaseFragment implements OnRecvResultListener, SingleLayoutListView.OnRefreshListener, AdapterView.OnItemClickListener {
    @Bind(R.id.ranking_empty_tip)
    WebErrorView rankingEmptyTip;
    @Bind(R.id.ranking_list)
    SingleLayoutListView rankingList;

    /**
     * The pending request, or null. It gates getRankList and filters the replies that reach
     * onRecvResult.
     */
    private ResultToken token;
    private long phid;
    private GiftRankAdapter adapter;
    private LiveRoomSkin mSkin;
    private View mView;

    public static GiftRankFragment newInstance(long phid) {
        GiftRankFragment fragment = new GiftRankFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("phid", phid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        phid = getArguments().getLong("phid");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The four onCreateView arguments are pushed onto FragmentAgent's stacks here and popped
        // in the same order in the return statement. There they are handed with mView to
        // FragmentAgent.onCreateView, whose result becomes the fragment's view.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // The cached view means inflation, binding and adapter setup happen only on the first
        // onCreateView.
        if(mView == null){
            InflateAgent.beginInflate(inflater, R.layout.gift_rank_layout, container, false);
            mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));

            ButterKnife.bind(this, mView);
            initSkin();
            adapter = new GiftRankAdapter(getActivity(), mSkin);
            rankingList.setOnRefreshListener(this);
            // The whole list arrives in one reply, so load-more is switched off.
            rankingList.setCanLoadMore(false);
            rankingList.setAdapter(adapter);
            rankingList.setOnItemClickListener(this);
            rankingList.setFootViewTextColor(mSkin.getDialogTextColor());
            rankingList.setRefreshHeadViewTextColor(mSkin.getDialogTextColor());
        }

        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(), FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(), FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list is fetched only when the adapter has no rows yet.
        if (adapter.getCount() == 0) {
            getRankList();
        }
    }

    @Override
    public void onDestroyView() {
        // The cached view is detached so a later onCreateView can return it into a new container.
        // Unlike the detail dialog, the fields are not unbound here and keep pointing at that
        // view.
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if (token != null) {
            token.cancel();
            token = null;
        }
    }


    /**
     * Only stores the skin; the adapter and list colours read it right after.
     */
    private void initSkin(){
        mSkin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();

    }

    /**
     * The binder wires this to the error view through a debouncing listener, so a tap retries the
     * fetch.
     */
    @OnClick(R.id.ranking_empty_tip)
    public void onClick() {
        getRankList();
    }


    /**
     * While a request is pending, further calls do nothing.
     */
    private void getRankList() {
        if (token == null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("phId", phid);
            token = DataManager.getInstance().getData("get_award_list", this, params);
        }
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        // Replies for cancelled or older requests are dropped.
        if (resultToken != token) {
            return;
        }

        token = null;

        rankingList.onRefreshComplete();
        if (result.getSuccess() && result.getData() != null) {
            rankingEmptyTip.setVisibility(View.GONE);
            rankingList.setVisibility(View.VISIBLE);
            AwardList awardList = (AwardList) result.getData();
            ArrayList<AwardBean> data = awardList.getList();
            if (data != null && data.size() == 0) {
                //空列表信息提示
                ToastUtil.showToast(getActivity(), "没有数据");
            }
            // The whole list goes to the adapter in one call because there is no paging.
            adapter.setData(data);
        } else {
            ToastUtil.showToast(getActivity(), result.hasMessage() ? result.getMessage() : "获取数据失败");
            // On failure the list is always hidden behind the error view, even if earlier rows
            // were loaded.
            rankingEmptyTip.showErrorImage();
            rankingList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        getRankList();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The item is read through the AdapterView's own adapter, so position is resolved against
        // the adapter the list actually uses; a null item opens nothing.
        AwardBean item = (AwardBean) adapterView.getAdapter().getItem(position);
        if (item != null) {
            // The award id string is turned into a long with NumberUtil.stringToLong, and the
            // dialog is shown with an empty tag.
            GiftRankDetailFragment.newInstance(phid, NumberUtil.stringToLong(item.getAwardId())
                    , item.getAwardName()).show(getFragmentManager(), "");
        }
    }

}
