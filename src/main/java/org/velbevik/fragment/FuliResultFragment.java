/*
 * Shows a paged, pull-to-refresh list of Topic entries fetched through DataManager's
 * "search_activity" request. Each request passes the list offset as "i" and, for type 1, adds a
 * "t" filter. At most one request is in flight, tracked by token; onRecvResult accepts only the
 * reply matching it, clears it, then replaces or appends adapter data and sets the list's end
 * state. After each successful load and on resume, the handler ticks once a second to refresh
 * countdown texts in visible rows, and pause and view teardown stop it. Item taps open a community
 * page, a program home or an exhibition page, chosen by actType.
 */
package org.velbevik.fragment;

import com.google.gson.Gson;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.adapter.NewFuliResultAdapter;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.entity.Topic;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.OnTotalCallBack;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.myview.MusicView;
import org.velbevik.utils.TimeUtils;
import com.belnoro.android.base.view.SingleLayoutListView;

@SuppressLint("InflateParams")
public class FuliResultFragment extends Fragment implements
		OnRecvResultListener, InputMediaToggle.MediaResponse, AdapterView.OnItemClickListener,
		View.OnClickListener {

	private NewFuliResultAdapter adapter;
	/**
	 * Handle of the pending request. While it is non-null, getActivityList refuses new loads until
	 * the matching reply clears it or onDestroy cancels it.
	 */
	private ResultToken token;
	/**
	 * Kept across view recreation so the inflated list and its data survive a return from the back
	 * stack; onDestroyView only detaches it from its parent.
	 */
	private View mView;
	private SingleLayoutListView listView;

	private ImageView emptyTipView;
	
	/**
	 * Read from the "type" argument. A value of 1 adds the "t" filter to every request, and any
	 * other value sends none.
	 */
	private int type;
	// 当前是否是直播页面
	private boolean isLive = false;
	/**
	 * Message code for the one-second countdown tick.
	 */
	private static final int MIAO_SHAO_TIME = 1;
	private int statisticsTime = 300;
	
	private MusicView.PlaceHolderView placeHolderView;
	
	/**
	 * Receives the meta "total" after each successful request made without the "t" filter, or -1
	 * when that value can't be read.
	 */
	private OnTotalCallBack mOnTotalCallBack;
	
	public void setLive(boolean isLive) {
		this.isLive = isLive;
	}
	
	public void setListener(OnTotalCallBack onTotalCallBack) {
		this.mOnTotalCallBack = onTotalCallBack;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new NewFuliResultAdapter(getActivity());
		// getArguments() must be non-null here, so whoever creates the fragment has to set its
		// arguments before it is added.
		type = this.getArguments().getInt("type", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and the first page requested only once; later calls return the
		// cached view without reloading.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fuli_result_layout, container, false);
			initViews();
			getActivityList(0);
		} 
		return mView;
	}

	private void initViews() {
		listView = (SingleLayoutListView) mView.findViewById(R.id.fuli_result_list);
		emptyTipView= (ImageView) mView.findViewById(R.id.fuli_result_empty_tip);
		emptyTipView.setOnClickListener(this);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(true);
		listView.setMoveToFirstItemAfterRefresh(true);
		placeHolderView = new MusicView.PlaceHolderView(getActivity());
		// The footer is added to the list, not to the adapter, so it is not counted by
		// adapter.getCount(), which load-more uses as its offset.
		listView.addFooterView(placeHolderView, null, false);
		listView
				.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

					@Override
					public void onRefresh() {

						getActivityList(0);
					}
				});

		listView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// The next page starts at the number of items already loaded; for example, 20
				// loaded rows request offset 20. The call is ignored while a load is still
				// pending.
				getActivityList(adapter.getCount());

			}
		});
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);

	}

	@Override
	public void onDestroyView() {
		this.clearMessage();
		// Detaching the cached view lets onCreateView hand it to a new container without a "child
		// already has a parent" error.
		if (mView.getParent() != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		mView = null;
		if (token != null) {
			token.cancel();
			token = null;
		}
		super.onDestroy();
	}

	/**
	 * Returns false without sending anything when a request is already pending, so a refresh made
	 * during a load-more is dropped rather than queued.
	 */
	private boolean getActivityList(int offset) {

		if (token != null) {
			return false;
		}
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		if (type == 1) {
			// 表示获取已结束的活动列表
			parameters.put("t", "overtime");
		}
		// The offset travels as a String, and onRecvResult reads it back from the token's
		// parameters.
		parameters.put("i", String.valueOf(offset));
		token = DataManager.getInstance().getData("search_activity",
				FuliResultFragment.this, parameters);
		return true;
	}

	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		try {

			// Replies for any other token are ignored, so a reply that arrives after the token was
			// dropped has no effect.
			if (resultToken == token) {
				int offset = Integer.parseInt(String.valueOf(token
						.getParametets().get("i")));
				// 根据参数中是否含有t来判断是否请求的已结束的数据
				boolean isPastRequest = false;
				if (token.getParametets().containsKey("t")) {
					isPastRequest = true;
				}
				String type_result = String.valueOf(token.getParametets().get(
						"t"));

				// The token is cleared before the views are touched, so the next refresh or
				// load-more can start even if the code below throws.
				token = null;
				listView.onRefreshComplete();
				if (result.getSuccess() && result.getData() != null) {
					emptyTipView.setVisibility(View.GONE);
					this.listView.setVisibility(View.VISIBLE);
					if(!isPastRequest) {
						int total = -1;
						try {
							// A missing or non-Integer "total" throws here and leaves total at -1,
							// which is still passed to the callback.
							total = (Integer) result.getMeta().get("total");
						} catch(Exception e) {
							e.printStackTrace();
						}
						if(mOnTotalCallBack != null) {
							mOnTotalCallBack.onTotalCallBack(total);
						}
					}

					ArrayList<Topic> list = (ArrayList<Topic>) result.getData();
					if (list != null && list.size() == 0) {
						if(this.isLive) {
							Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
						}
						this.listView.setEndState(5);
					}
					// A batch of under 20 items, including an empty one, sets end state 5. A batch
					// of 20 or more only ends the current load-more.
					if (list.size() < 20) {
						this.listView.setEndState(5);
					} else {
						this.listView.onLoadMoreComplete();
					}

					// Offset "0" comes from the first load, a refresh or a tap on the empty tip,
					// and it replaces the whole list; any other offset appends to it.
					if (String.valueOf(resultToken.getParametets().get("i"))
							.equalsIgnoreCase("0")) {
						adapter.removeAll();
					}

					adapter.addData(list);
					// Restarting the tick right after new data updates the countdowns at once and
					// keeps a single one-second chain running.
					clearMessage();
					handler.sendEmptyMessage(MIAO_SHAO_TIME);
				} else {
					if(this.isLive) {
						Toast.makeText(
								getActivity(),
								result.getMessage() == null ? "获取福利列表失败" : result
										.getMessage(), Toast.LENGTH_SHORT).show();
					}
					// A failed first page hides the list and shows the tappable empty tip, which
					// retries from offset 0. A failed later page keeps the already loaded list
					// visible.
					if (offset == 0) {
						emptyTipView.setVisibility(View.VISIBLE);
						this.listView.setVisibility(View.GONE);
					}else {
						emptyTipView.setVisibility(View.GONE);
						this.listView.setVisibility(View.VISIBLE);
					}

					this.listView.setEndState(4);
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

	/**
	 * Each MIAO_SHAO_TIME message refreshes the countdowns and posts the next one a second later,
	 * so the chain runs until clearMessage removes the pending message. An exception during the
	 * refresh is printed and the chain continues.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MIAO_SHAO_TIME:
				try {
					doMiaoShaTime();
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessageDelayed(MIAO_SHAO_TIME, 1000L);
				break;

			default:
				break;
			}
		};
	};
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Removing any pending tick first keeps only one chain alive when onResume follows a data
		// load.
		clearMessage();
		handler.sendEmptyMessage(MIAO_SHAO_TIME);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		clearMessage();
	}
	
	private void clearMessage() {
		if(handler.hasMessages(MIAO_SHAO_TIME)) {
			handler.removeMessages(MIAO_SHAO_TIME);
		}
	}
	
	/**
	 * Rewrites the time text and hint of each visible row whose newFuliMiaoShaLayout is shown. It
	 * does so only for actType 1 or 2 with both activity_begin and activity_end set; rows off
	 * screen are not touched.
	 */
	private void doMiaoShaTime() {
		if(listView != null && listView.getVisibility() == View.VISIBLE) {
			final int startPosition = listView.getFirstVisiblePosition();
			final int endPosition = listView.getLastVisiblePosition();
			final int headViewCount = listView.getHeaderViewsCount();
			// count is one less than the number of visible rows, so the inclusive loop visits
			// children 0 to count, and any index past getChildCount is skipped.
			int count = endPosition - startPosition;
			for(int i = 0; i <= count; i++) {
				if(i < 0 || i > listView.getChildCount() - 1) {
					continue;
				}
				if(listView.getChildAt(i) != null && listView.getChildAt(i).getTag(R.id.convertview) != null) {
					final boolean isMiaoSha = ((NewFuliResultAdapter.ViewHolder)listView.getChildAt(i).getTag(R.id.convertview)).newFuliMiaoShaLayout.getVisibility() == View.VISIBLE;
					if(isMiaoSha) {
						// Child index i maps to adapter position i + first visible position -
						// header count; for example, first visible 5 with one header makes child 0
						// adapter item 4.
						Topic topic = (Topic) adapter.getItem(i + startPosition - headViewCount);
						if(topic.actType == 1 || topic.actType == 2) {
							if(topic.activity_begin != null && topic.activity_end != null) {
								TextView fuliMiaoshaLastTime = ((NewFuliResultAdapter.ViewHolder)listView.getChildAt(i).getTag(R.id.convertview)).newFuliMiaoShaLastTime;
								TextView fuliMiaoshaLastTimeHint = ((NewFuliResultAdapter.ViewHolder)listView.getChildAt(i).getTag(R.id.convertview)).newFuliMiaoShaLastTimeHint;
								String timeBegin = String.valueOf(topic.activity_begin);
								String timeEnd = String.valueOf(topic.activity_end);
								fuliMiaoshaLastTime.setText(TimeUtils.theNewLastTimeCount(timeBegin, timeEnd));
								fuliMiaoshaLastTimeHint.setText(TimeUtils.theNewLastTimeHint(timeBegin, timeEnd));
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// parent.getAdapter() is the list's own adapter, so position needs no header offset
			// here, unlike in doMiaoShaTime. Any exception, including a non-Topic item, is
			// silently swallowed.
			Topic topic = (Topic) parent.getAdapter().getItem(position);
			if(topic != null) {
				if (topic.actType == 0) {
					// The Gson round trip copies the fields with matching names from the entity
					// Topic into the network module's Topic bean, which is the type the entry
					// method takes.
					EnterCommunitytManager.enterCommunityReplyBasic(
							getActivity(), new Gson().fromJson(new Gson().toJson(topic), com.example.ajhttp.retrofit.module.topic.bean.Topic.class), topic.name, topic.imgPath,
							topic.programId);
				} else if (topic.actType == 1) {
					Program program = new Program();
					program.programId = topic.programId;
					program.programType = topic.programType;
					program.name = topic.name;
					program.imgPath = topic.imgPath;
					EnterCommunitytManager.enterCommunityHomeDirect(getActivity(),
							program);
				} else {
					// Any actType other than 0 and 1 opens gotoUrl in an ExhibitionFragment pushed
					// by the hosting activity, which must implement NavigateCallback. A null
					// actName becomes an empty title.
					ExhibitionFragment fragment = new ExhibitionFragment();
					Bundle bundle = new Bundle();
					bundle.putString("link", topic.gotoUrl);
					fragment.setArguments(bundle);
					((NavigateCallback) getActivity()).pushFragment(fragment, topic.actName == null ? "" : topic.actName);
				}
			}
		} catch (Exception e) {
		}
		
	}

	@Override
	public void onClick(View v) {
		if(v == emptyTipView) {
			getActivityList(0);
		}
	}
}
