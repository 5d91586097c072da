/*
 * Shows a paged list of Topic items loaded through DataManager's "search_activity" request, with
 * pull-to-refresh, automatic load-more and a retry tap on the error view. The token field allows
 * only one request at a time. getActivityList sets it, and onRecvResult accepts only the matching
 * result, clears it, then replaces or appends adapter data. While the fragment is resumed, a
 * Handler message reposts itself every second and rewrites the countdown text on visible rows. A
 * row click opens a community reply, a program community or an ExhibitionFragment, depending on
 * the topic's act type.
 */
package org.velbevik.module.discovery.ui;

import com.google.gson.Gson;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.entity.Program;
import org.velbevik.entity.Topic;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.OnTotalCallBack;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.discovery.ui.adapter.NewFuliResultAdapter;
import org.velbevik.myview.MusicView;
import org.velbevik.myview.WebErrorView;
import org.velbevik.utils.TimeUtils;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.SingleLayoutListView;

@SuppressLint("InflateParams")
public class FuliResultFragment extends BaseFragment implements
		OnRecvResultListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private SingleLayoutListView listView;
	private MusicView.PlaceHolderView placeHolderView;
	private WebErrorView emptyTipView;

	/**
	 * Non-null while a request is pending. getActivityList refuses to start another, onRecvResult
	 * ignores results for any other token, and onDestroy cancels it.
	 */
	private ResultToken token;

	private NewFuliResultAdapter adapter;

	/**
	 * Kept across onDestroyView, so a recreated view reuses the same inflated layout, list and
	 * adapter instead of loading again.
	 */
	private View mView;
	/**
	 * Read from the "type" argument. A value of 1 asks for the "overtime" list, and those
	 * responses skip the total callback.
	 */
	private int type;

	/**
	 * Only gates the toasts shown for empty or failed results.
	 */
	private boolean isLive = false;

	private static final int MIAO_SHAO_TIME = 1;
	private int statisticsTime = 5 * 60;

	/**
	 * Each MIAO_SHAO_TIME message runs doMiaoShaTime and then reposts itself 1000 ms later, so the
	 * loop runs until clearMessage removes the pending message. The catch keeps one failed pass
	 * from ending the loop.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case MIAO_SHAO_TIME:
				try {
					doMiaoShaTime();
				} catch (Exception e) {
					e.printStackTrace();
				}

				handler.sendEmptyMessageDelayed(MIAO_SHAO_TIME, 1000);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Walks the visible child views. Child i holds adapter item i + firstVisible - headerCount;
	 * for example, with first visible 3 and one header, child 0 is item 2. Only rows whose holder
	 * shows the miao-sha layout, and whose topic has act type 1 or 2 with both begin and end set,
	 * get new countdown and hint text.
	 */
	private void doMiaoShaTime() {
		if (listView == null || listView.getVisibility() != View.VISIBLE)
			return;

		int startPosition = listView.getFirstVisiblePosition(); // 获取第一条可见的listitem
		int endPosition = listView.getLastVisiblePosition(); // 获取最后一条可见的listitem
		int headViewCount = listView.getHeaderViewsCount(); // 加上头view

		// i 为可见子 view 的下标，对应的数据位置为 i + startPosition 再去掉 HeaderView 的数量
		for (int i = 0; i <= endPosition - startPosition; i++) {

			// The visible range can exceed the attached children, so indexes past getChildCount
			// are skipped.
			if (i >= 0 && i <= listView.getChildCount() - 1) {

				// Views without a holder tag, such as the footer placeholder, are skipped.
				if (listView.getChildAt(i) == null || (listView.getChildAt(i) != null && listView.getChildAt(i).getTag(R.id.convertview) == null)) {
					continue;
				}

				if (((NewFuliResultAdapter.ViewHolder) listView.getChildAt(i).getTag(R.id.convertview)).newFuliMiaoShaLayout
						.getVisibility() == View.VISIBLE) {
					Topic topic = (Topic) adapter.getItem(i + startPosition - headViewCount);
					if ((topic.getActType() == 1 || topic
							.getActType() == 2)
							&& topic.getActivity_begin() != null
							&& topic.getActivity_end() != null) {

						TextView textView = ((NewFuliResultAdapter.ViewHolder) listView.getChildAt(i).getTag(R.id.convertview)).newFuliMiaoShaLastTime;
						TextView textViewHint = ((NewFuliResultAdapter.ViewHolder) listView.getChildAt(i).getTag(R.id.convertview)).newFuliMiaoShaLastTimeHint;

						String begin = String.valueOf(topic.getActivity_begin());
						String end = String.valueOf(topic.getActivity_end());

						textView.setText(TimeUtils.theNewLastTimeCount(begin, end));
						textViewHint.setText(TimeUtils.theNewLastTimeHint(begin, end));
					}
				}
			}
		}
	}

	/**
	 * Removing any pending tick before each start keeps a single loop running instead of stacking
	 * extra one-second chains.
	 */
	private void clearMessage() {
		if (handler.hasMessages(MIAO_SHAO_TIME))
			handler.removeMessages(MIAO_SHAO_TIME);
	}

	/**
	 * 设置直播状态
	 * 
	 * @param isLive
	 */
	public void setLive(boolean isLive) {
		this.isLive = isLive;
	}

	/**
	 * 设置活动数量监听
	 * 
	 * @param onTotalCallBack
	 */
	public void setListener(OnTotalCallBack onTotalCallBack) {
		mOnTotalCallBack = onTotalCallBack;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		adapter = new NewFuliResultAdapter(getActivity());
		// The fragment must be created with an arguments bundle, because getInt is called on it
		// directly.
		Bundle bundle = getArguments();
		type = bundle.getInt("type", 0);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		if (mView == null) {
			mView = inflater.inflate(R.layout.fuli_result_layout, container, false);

			initViews();

			getActivityList(0);

		}
		return mView;
	}

	private void initViews() {
		listView = (SingleLayoutListView) mView.findViewById(R.id.fuli_result_list);
		emptyTipView = (WebErrorView) mView.findViewById(R.id.fuli_result_empty_tip);
		emptyTipView.setOnClickListener(this);

		listView.setCanRefresh(true);// 设置可以刷新
		listView.setCanLoadMore(true);// 设置可以加载更多
		listView.setAutoLoadMore(true);
		listView.setMoveToFirstItemAfterRefresh(true);
		placeHolderView = new MusicView.PlaceHolderView(getActivity());
		// The placeholder is added as a non-selectable footer, so clicks on it are not handled as
		// item clicks.
		listView.addFooterView(placeHolderView, null, false);
		listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getActivityList(0);
			}
		});

		listView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The offset "i" is the number of items already shown, so 20 loaded rows request
				// from 20 onward.
				getActivityList(adapter.getCount());
			}
		});

		listView.setOnItemClickListener(this);

		listView.setAdapter(adapter);
	}

	@Override
	public void onDestroyView() {
		// Stops the ticks and detaches the cached view from its old parent so onCreateView can
		// return it again.
		clearMessage();
		if (mView.getParent() != null)
			((ViewGroup) mView.getParent()).removeView(mView);

		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Drops the cached view and cancels the pending request so no result is delivered after
		// destruction.
		mView = null;

		if (token != null) {
			token.cancel();
			token = null;
		}

		super.onDestroy();
	}

	/**
	 * Returns false when a request is already pending. flag is sent as the "i" offset, with 0
	 * meaning a fresh first page.
	 */
	private boolean getActivityList(int flag) {
		if (token != null)
			return false;

		HashMap<String, Object> param = new HashMap<String, Object>();
		if (type == 1) {
			param.put("t", "overtime"); // 历史活动
		}
		param.put("i", String.valueOf(flag));
		token = DataManager.getInstance().getData("search_activity", this, param);
		return true;
	}

	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		try {
			if (resultToken == token) {
				// The request parameters are read from the token before it is cleared below.
				int flag = Integer.parseInt(String.valueOf(token.getParametets().get("i")));
				boolean isPastReqeust = false;
				if (token.getParametets().containsKey("t")) {
					isPastReqeust = true;

				}
				String _tip = String.valueOf(token.getParametets().get("t"));
				// Clearing the token first lets refresh or load-more start the next request even
				// if the handling below throws.
				token = null;

				listView.onRefreshComplete();
				if (result.getSuccess() && result.getData() != null) {
					emptyTipView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					if (!isPastReqeust) {
						// 不为历史活动请求
						int _total = -1;
						try {
							// If the meta total is missing or not an Integer, the callback
							// receives -1.
							_total = (Integer) (result.getMeta().get("total"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (mOnTotalCallBack != null)
							mOnTotalCallBack.onTotalCallBack(_total);
					}
					ArrayList<Topic> topics = (ArrayList<Topic>) result.getData();
					if (topics != null && topics.size() == 0) {
						if (isLive) {
							ToastUtil.showToast(getActivity(), "没有数据");
						}

						listView.setEndState(5);
					}
					// A page of fewer than 20 items is treated as the last: 13 items sets end
					// state 5, while 20 completes load-more so another page can be asked for.
					if (topics.size() < 20)
						listView.setEndState(5);
					else
						listView.onLoadMoreComplete();

					// An offset of "0" is a refresh, so old rows are dropped; any other offset
					// appends.
					if (String.valueOf(resultToken.getParametets().get("i")).equalsIgnoreCase("0"))
						adapter.removeAll();
					adapter.addData(topics);
					// Restarting the tick gives freshly added rows countdown text at once.
					clearMessage();
					handler.sendEmptyMessage(MIAO_SHAO_TIME);
				} else {
					if (isLive) {
						ToastUtil.showToast(getActivity(), result.hasMessage() ? result.getMessage() : "获取福利列表失败");
					}

					// If the first page fails, the list is replaced by the error image, and
					// tapping it retries through onClick. A failed later page keeps the rows
					// already shown.
					if (flag == 0) {
						emptyTipView.showErrorImage();
						listView.setVisibility(View.GONE);
					} else {
						emptyTipView.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
					listView.setEndState(4);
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
	public void onResume() {
		super.onResume();

		// Together with onPause, this runs the countdown loop only while the fragment is resumed.
		clearMessage();
		handler.sendEmptyMessage(MIAO_SHAO_TIME);

	}

	@Override
	public void onPause() {
		super.onPause();
		clearMessage();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		try {
			// The item comes from the list's own adapter, so the position already counts header
			// rows. Null items are ignored.
			Topic topic = (Topic) parent.getAdapter().getItem(position);
			if (null != topic) {
				if (topic.getActType() == 0) {// 社区帖子
					// The Gson round trip converts the entity Topic into the other Topic class by
					// matching JSON field names.
					EnterCommunitytManager.enterCommunityReplyBasic(getActivity(), new Gson().fromJson(new Gson().toJson(topic), com.example.ajhttp.retrofit.module.topic.bean.Topic.class), topic.getName(), topic.getImgPath(), topic.getProgramId());
				} else if (topic.getActType() == 1) {// 节目社区
					Program program = new Program();
					program.programId = topic.getProgramId();
					program.programType = topic.getProgramType();
					program.name = topic.getName();
					program.imgPath = topic.getImgPath();
					EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), new Gson().fromJson(new Gson().toJson(program), com.example.ajhttp.retrofit.module.program.bean.Program.class));
				} else {// 活动
					// Every act type other than 0 and 1 opens its goto URL in an
					// ExhibitionFragment, titled with the act name or empty.
					ExhibitionFragment activity = new ExhibitionFragment();
					Bundle bundle = new Bundle();
					bundle.putString("link", topic.getGotoUrl());
					activity.setArguments(bundle);
					((NavigateCallback) getActivity()).pushFragment(activity, topic.getActName() == null ? "" : topic.getActName());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private OnTotalCallBack mOnTotalCallBack;

	@Override
	public void onClick(View v) {
		if (v == emptyTipView) {
			getActivityList(0);
		}
	}

}
