/*
 * Shows a full-screen ranking dialog whose list is filled page by page from the "get_gift_list"
 * request, keyed by type and phid from the creation arguments. Pull-to-refresh and a tap on the
 * empty/error tip request page 0, and load-more derives the next page from how many rows the
 * adapter already holds. At most one request is in flight, tracked by the token field; getRankList
 * ignores calls while it is set, and onRecvResult acts only on a reply whose token matches it,
 * then clears it. A reply for page 0 replaces the adapter's rows, and any later page appends. The
 * dialog cannot be cancelled by touch or back, only by the close icon.
 */
package org.velbevik.module.community.ui;

import android.app.Dialog;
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
import org.velbevik.module.community.model.bean.GiftBeanDetail;
import org.velbevik.module.community.model.bean.GiftMoneyBean;
import org.velbevik.module.community.ui.adapter.RankingAdapter;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import org.velbevik.myview.WebErrorView;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.SingleLayoutListView;

public class RewardListFragment extends BaseDialogFragment implements
		OnRecvResultListener, SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener, View.OnClickListener {

	/**
	 * Appended to the award name for the dialog title.
	 */
	private static final String RANK_DETAIL_NAME = "贡献榜";

	/**
	 * Inflated layout kept across view re-creation, so onCreateView builds and wires it only once.
	 */
	private View mView;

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

	private LiveRoomSkin mSkin;

	private RankingAdapter rankingAdapter;

	private long phid;
	private int type;
	private String awardName;

	/**
	 * Handle of the pending request; non-null means a load is in flight and further loads are
	 * dropped.
	 */
	private ResultToken token;

	/**
	 * Passes the values through arguments so onCreate can read them back after the fragment is
	 * re-created.
	 */
	public static RewardListFragment newInstance(int type, long phid, String awardName) {
		RewardListFragment rewardListFragment = new RewardListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putLong("phid", phid);
		bundle.putString("awardName", awardName);
		rewardListFragment.setArguments(bundle);
		return rewardListFragment;
	}
	
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.fullscreendialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// The fragment-level flag is set too, since the fragment's setting is applied to the
		// dialog and would otherwise override the dialog's own.
		setCancelable(false);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return dialog;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getArguments().getInt("type");
		phid = getArguments().getLong("phid");
		// Defaults to an empty string so a missing name gives a title of just the suffix, not
		// "null".
		awardName = getArguments().getString("awardName", "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		if (mView == null) {
			//为了统计插入
			InflateAgent.beginInflate(inflater, R.layout.gift_rank_detail_layout, container, false);
			mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(
					InflateAgent.popResource(),
					InflateAgent.popRoot(),
					InflateAgent.popAttachToRoot()));
			mView.setBackgroundResource(ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault().getBgResId());
			// Binding must precede the listener and text setup below, which use the bound fields.
			ButterKnife.bind(this, mView);

			// Loads the skin before the adapter and the text colours below read mSkin.
			initSkin();

			rankingAdapter = new RankingAdapter(getActivity(), type, mSkin);
			rankingList.setOnRefreshListener(this);
			rankingList.setOnLoadListener(this);

			rankingList.setAutoLoadMore(true);
			rankingList.setAdapter(rankingAdapter);
			rankingList.setFootViewTextColor(mSkin.getDialogTextColor());
			rankingList.setRefreshHeadViewTextColor(mSkin.getDialogTextColor());
			rankClose.setOnClickListener(this);
			rankingEmptyTip.setOnClickListener(this);
			awardNameView.setText(awardName + RANK_DETAIL_NAME);
		}
		return mView;
	}

	@Override
	public void onDestroyView() {
		// The retained mView may still be attached to its old container; it is detached so the
		// next onCreateView can return it to a new parent.
		if (mView.getParent() != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}

		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any pending request so no reply is delivered to a destroyed fragment.
		if (token != null) {
			token.cancel();
			token = null;
		}
	}

	private void initSkin() {
		mSkin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
	}

	@Override
	public void onClick(View v) {
		ClickAgent.onClick(this, v);
		switch (v.getId()) {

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

	/**
	 * Every parameter is captured at request time; onRecvResult later reads "page" back from the
	 * token to know which page came back.
	 */
	private void getRankList(int pageNumber) {
		if (token == null) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("giftType", type);
			params.put("page", pageNumber);
			params.put("phId", phid);
			token = DataManager.getInstance().getData("get_gift_list",
					RewardListFragment.this, params);
		}
	}

	@Override
	public void onRecvResult(@NonNull Result<?> result, @NonNull ResultToken token) {
		// Replies for stale or cancelled tokens are ignored.
		if (token == this.token) {
			// Read before the token field is cleared on the next line.
			int paramerPage = Integer.parseInt(String.valueOf(this.token
					.getParametets().get("page")));

			this.token = null;
			this.rankingList.onRefreshComplete();

			if (result.getSuccess() && result.getData() != null) {
				this.rankingEmptyTip.setVisibility(View.GONE);
				this.rankingList.setVisibility(View.VISIBLE);
				GiftMoneyBean giftMoneyBean = (GiftMoneyBean) result.getData();
				ArrayList<GiftBeanDetail> list = giftMoneyBean.list;
				// When type is 0 the total has no unit; otherwise the "朵" suffix is appended, e.g.
				// 350 becomes "350朵".
				this.rankTotal.setText(giftMoneyBean.totalAmount + (type == 0 ? "" : "朵"));
				if (list != null && list.size() == 0) {
					ToastUtil.showToast(getActivity(), "没有数据");
					this.rankingList.setEndState(5);
				}
				// a page holds 20 entries; fewer means there is nothing more to load
				if (list == null || list.size() < 20) {
					this.rankingList
							.setEndState(5);
				} else {
					this.rankingList.onLoadMoreComplete();
				}
				// Page 0 is a refresh, so old rows are removed before the new ones are added.
				if (paramerPage == 0) {
					this.rankingAdapter.removeAll();
				}
				if (list != null) {
					this.rankingAdapter.addData(list);
				}

			} else {
				ToastUtil.showToast(getActivity(),
						result.hasMessage() ? result.getMessage() : "获取数据失败");
				// Only a failed first page switches to the error view; a failed later page keeps
				// the rows already shown.
				if (paramerPage == 0) {
					this.rankingEmptyTip.showErrorImage();
					this.rankingList.setVisibility(View.GONE);
				} else {
					this.rankingEmptyTip.setVisibility(View.GONE);
					this.rankingList.setVisibility(View.VISIBLE);
				}
				this.rankingList.setEndState(
						4);
			}
		}
	}

	@Override
	public void onRefresh() {
		getRankList(0);
	}

	/**
	 * Next page index from the row count at 20 per page: 0 rows gives page 0, 1 to 19 rows give
	 * page 1, and otherwise the count is divided by 20 and rounded up, so 40 rows give page 2 and
	 * 45 give page 3.
	 */
	@Override
	public void onLoadMore() {
		int sumPage;
		if (this.rankingAdapter.getCount() == 0) {
			sumPage = 0;
		} else {
			if (this.rankingAdapter.getCount() / 20 == 0) {
				sumPage = 1;
			} else {
				sumPage = this.rankingAdapter.getCount() / 20
						+ (this.rankingAdapter.getCount() % 20 == 0 ? 0 : 1);
			}
		}
		getRankList(sumPage);
	}
}
