/*
 * Shows ongoing and past activity topics in one pull-to-refresh list, with two tab labels to
 * switch between them. Each tab is fetched in offset-based batches through DataManager under
 * "search_activity". Only one request is in flight at a time, tracked by token. onRecvResult
 * merges each batch into list, caches it for 600 seconds under a key for its tab and hands it to
 * the adapter. A tab click reads that cache first and requests only when nothing comes back.
 * RadioManager play-state callbacks show a placeholder footer that is kept under non-empty
 * results.
 */
package org.velbevik.fragment;

import com.google.gson.Gson;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.adapter.ActivityAdapter;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.db.ACache;
import com.belnoro.android.base.bean.PlayListItem;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.entity.RadioTime;
import org.velbevik.entity.Topic;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.myview.MusicView;
import com.belnoro.android.base.view.SingleLayoutListView;

/**
 * 活动fragment
 */
@SuppressLint("InflateParams")
public class HuodongFragment extends BaseFragment implements View.OnClickListener,
		OnRecvResultListener, RadioManager.OnRadioChangedListener, InputMediaToggle.MediaResponse {
	/**
	 * 正在进行和过期的活动
	 */
	private SingleLayoutListView huodongList;

	/**
	 * 适配器
	 */
	private ActivityAdapter adapter;

	/**
	 * Inflated once in onCreateView and reused on every later view creation; cleared in onDestroy.
	 */
	private View mView;

	/**
	 * 建立网络连接
	 */
	private ResultToken token;

	/**
	 * 正在进行
	 */
	private TextView leftView;

	/**
	 * 过期
	 */
	private TextView rightView;

	/**
	 * 标识
	 */
	private static int ACTIVITY_ON = 0;

	/**
	 * Value of tag for the past tab; requests for it carry the extra "t" parameter, which
	 * onRecvResult uses to tell which tab a result belongs to.
	 */
	private static int ACTIVITY_PAST = 1;

	/**
	 * Set false when an ongoing-tab batch returns fewer than 20 items; getActivityList then
	 * refuses further offset requests for that tab until a fresh batch of 20 or more arrives.
	 */
	private boolean activityMore = true;

	/**
	 * Same paging flag as activityMore, for the past tab.
	 */
	private boolean pastMore = true;

	/**
	 * Selected tab, either ACTIVITY_ON or ACTIVITY_PAST; the refresh and load-more listeners read
	 * it when they fire, so they always page the tab currently shown.
	 */
	private int tag = 0;

	/**
	 * Spacer footer added under non-empty results; made visible when RadioManager has a current
	 * playlist item.
	 */
	private MusicView.PlaceHolderView placeHolderView;

	/**
	 * Items shown for the current tab: replaced by an offset-0 result, appended to by later pages,
	 * then cached whole.
	 */
	private ArrayList<Topic> list;

	/**
	 * Holds each tab's merged list under "activity_on" or "activity_past" for 600 seconds.
	 */
	private ACache mCache;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The adapter starts empty on the ongoing tab so it exists before initViews attaches it.
		adapter = new ActivityAdapter(getActivity(), new ArrayList<Topic>(),
				ACTIVITY_ON);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Listener registration, inflation and the first request run only on the first call; later
		// calls return the same view, which onDestroyView has detached from its old parent.
		if (mView == null) {
			// Removed again in onDestroy, matching the lifetime of the retained view.
			RadioManager.getInstance().addOnRadioChangedListener(this);
			mView = inflater.inflate(R.layout.fragment_huodong, container,
					false);
			setContextView(this, mView);
			tag = ACTIVITY_ON;
			mCache = ACache.get(getActivity());
			// 初始化控件
			initViews();
		}
		return mView;
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		leftView = (TextView) mView
				.findViewById(R.id.tv_fragment_huodong_newest_huodong);
		rightView = (TextView) mView
				.findViewById(R.id.tv_fragment_huodong_past_huodong);
		huodongList = (SingleLayoutListView) mView
				.findViewById(R.id.list_fragment_huodong);

		// 添加点击事件
		leftView.setOnClickListener(this);
		rightView.setOnClickListener(this);
		// 设置上下载入更多和滚动事件
		huodongList.setCanRefresh(true);
		huodongList.setCanLoadMore(true);
		huodongList.setAutoLoadMore(true);
		huodongList.setMoveToFirstItemAfterRefresh(true);

		placeHolderView = new MusicView.PlaceHolderView(getActivity());

		// First load of the ongoing tab at offset 0; token is still null here, so the request is
		// sent.
		getActivityList(tag, 0);

		huodongList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh restarts the current tab at offset 0; it is dropped if another request
				// is still pending.
				getActivityList(tag, 0);

			}
		});
		huodongList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {

				// The offset is the number of items already shown, e.g. after two full batches of
				// 20 the next request sends i=40.
				getActivityList(tag, adapter.getCount());
			}
		});

		huodongList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				try {
					Topic topic = (Topic) parent.getAdapter().getItem(position);
					if (topic != null) {
						// actType 0 opens the reply page, 1 opens the program home built from the
						// topic's fields, and any other value pushes an ExhibitionFragment for
						// gotoUrl.
						if (topic.actType == 0) {
							// The entity Topic becomes the other Topic type by a Gson round trip
							// through JSON, so fields with matching names are carried across.
							EnterCommunitytManager
									.enterCommunityReplyBasic(getActivity(),
											new Gson().fromJson(new Gson().toJson(topic), com.example.ajhttp.retrofit.module.topic.bean.Topic.class), topic.name, topic.imgPath,
											topic.programId);
						} else if (topic.actType == 1) {

							Program program = new Program();
							program.programId = topic.programId;
							program.programType = topic.programType;
							program.name = topic.name;
							program.imgPath = topic.imgPath;

							EnterCommunitytManager.enterCommunityHomeDirect(
									getActivity(), program);

						} else {
							ExhibitionFragment exhibitionFragment = new ExhibitionFragment();
							Bundle bundle = new Bundle();
							bundle.putString("link", topic.gotoUrl);
							// Requires the host activity to implement NavigateCallback; a failed
							// cast is caught and logged below.
							exhibitionFragment.setArguments(bundle);
							((NavigateCallback) getActivity()).pushFragment(
									exhibitionFragment,
									topic.actName == null ? "" : topic.actName);

						}

					}
				} catch (Exception e) {
					Log.w("HuodongFragment", "onItemClick failed", e);
				}

			}
		});
		huodongList.setAdapter(adapter);
		// Both tabs are allowed to page again after the views are rebuilt.
		activityMore = true;
		pastMore = true;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 正在进行的活动
		case R.id.tv_fragment_huodong_newest_huodong:
			tag = ACTIVITY_ON;
			// Cancelling the pending request keeps its result from landing in the newly chosen
			// tab, and clearing token lets getActivityList send at once.
			if (token != null) {
				token.cancel();
				token = null;
			}
			setSelectStyle(leftView);
			setUnSelectStyle(rightView);
			// Disabling the selected label means a repeat tap cannot reload the same tab.
			leftView.setEnabled(false);
			rightView.setEnabled(true);
			list = (ArrayList<Topic>) mCache.getAsObject("activity_on");
			// Nothing in the cache for this tab, so it is fetched from offset 0; otherwise the
			// cached list is shown with no request.
			if (list == null) {
				getActivityList(ACTIVITY_ON, 0);
			} else {
				if (list.size() > 0) {
					// The footer is added only once; onRecvResult uses the same check.
					if (huodongList.getFooterViewsCount() == 0) {
						huodongList.addFooterView(placeHolderView, null, false);
						// 当前是否有播放节目
						if (RadioManager.getInstance().getPlayListItem() != null) {
							placeHolderView.setVisibility(View.VISIBLE);
						} else {
							placeHolderView.setVisibility(View.GONE);
						}
					}
				} else {
					if (huodongList.getFooterViewsCount() > 0) {
						huodongList.removeFooterView(placeHolderView);
					}
				}
				adapter.setData(list, tag);
				// Scrolls back to the top, since the list content has just been swapped.
				huodongList.setSelection(0);
			}
			break;

		// 过期活动
		case R.id.tv_fragment_huodong_past_huodong:
			// Same steps as the ongoing branch, using the past tab's cache key.
			tag = ACTIVITY_PAST;
			if (token != null) {
				token.cancel();
				token = null;
			}
			setSelectStyle(rightView);
			setUnSelectStyle(leftView);
			rightView.setEnabled(false);
			leftView.setEnabled(true);
			list = (ArrayList<Topic>) mCache.getAsObject("activity_past");
			if (list == null) {
				getActivityList(ACTIVITY_PAST, 0);
			} else {
				if (list.size() > 0) {
					if (huodongList.getFooterViewsCount() == 0) {
						huodongList.addFooterView(placeHolderView, null, false);
						// 当前是否有播放节目
						if (RadioManager.getInstance().getPlayListItem() != null) {
							placeHolderView.setVisibility(View.VISIBLE);
						} else {
							placeHolderView.setVisibility(View.GONE);
						}
					}
				} else {
					if (huodongList.getFooterViewsCount() > 0) {
						huodongList.removeFooterView(placeHolderView);
					}
				}
				adapter.setData(list, tag);
				huodongList.setSelection(0);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 设置选中时样式
	 */
	private void setSelectStyle(TextView textView) {

		textView.setBackgroundResource(R.mipmap.activity_on);
		textView.setTextColor(getResources().getColor(R.color.messsage_background));
	}

	/**
	 * 设置未选中时样式
	 */

	private void setUnSelectStyle(TextView textView) {
		textView.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));
		textView.setTextColor(getResources().getColor(R.color.bottom_name_color));
	}

	@Override
	public void onDestroyView() {
		// Detaches the retained view from its old container so that onCreateView can return it
		// again.
		if (mView.getParent() != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		mView = null;
		RadioManager.getInstance().removeOnRadioChangedListener(this);
		if (token != null) {
			token.cancel();
			token = null;
		}
		super.onDestroy();
	}

	/**
	 * 获取当前节目列表会活动列表，已发出请求时返回true
	 */
	private boolean getActivityList(int tag, int index) {
		// Returns true only when a request was sent; returns false while one is pending or when
		// the tab has no more pages.
		boolean v = false;
		if (token == null) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			// The ongoing tab sends no "t"; the past tab sends t=overtime, and the response
			// handler keys on that presence.
			if (tag == ACTIVITY_PAST) {

				param.put("t", "overtime");
			}

			param.put("i", String.valueOf(index));
			// The no-more check applies only to later pages, so an offset-0 refresh is always sent
			// and can turn paging back on.
			if (index > 0) {
				if (tag == ACTIVITY_ON && !activityMore) {
					// Puts the list into the same end state that a short batch sets in
					// onRecvResult.
					huodongList.setEndState(5);
					return v;

				} else if (tag == ACTIVITY_PAST && !pastMore) {
					huodongList.setEndState(5);
					return v;

				}
			}

			token = DataManager.getInstance().getData("search_activity", this,
					param);
			v = true;
		}
		return v;
	}

	/**
	 * 获取接口
	 */
	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		// Results for cancelled or superseded requests no longer match token and are ignored.
		if (resultToken == token) {
			// Cleared first so that the next getActivityList call can send.
			token = null;
			huodongList.onRefreshComplete();
			if (result.getSuccess() && result.getData() != null) {
				ArrayList<Topic> data = (ArrayList<Topic>) result.getData();
				if (data != null && data.size() > 0) {
					if (huodongList.getFooterViewsCount() == 0) {
						huodongList.addFooterView(placeHolderView, null, false);
						// 当前是否有播放节目
						if (RadioManager.getInstance().getPlayListItem() != null) {
							placeHolderView.setVisibility(View.VISIBLE);
						} else {
							placeHolderView.setVisibility(View.GONE);
						}
					}
				} else {
					if (huodongList.getFooterViewsCount() > 0) {
						huodongList.removeFooterView(placeHolderView);
					}
				}
				if (data != null && data.size() == 0) {
					Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT)
							.show();
					huodongList.setEndState(5);

				}
				// The tab comes from the request's "t" parameter, not the current tag; e.g. a past
				// request returning 15 items sets pastMore false even if the user has since
				// switched tabs.
				if (data.size() < 20) {

					if (resultToken.getParametets().containsKey("t")) {
						pastMore = false;

					} else {
						activityMore = false;

					}

					huodongList.setEndState(5);
				} else {
					if (resultToken.getParametets().containsKey("t")) {
						pastMore = true;

					} else {
						activityMore = true;

					}

					huodongList.onLoadMoreComplete();
				}

				// Offset "0" means a refresh that replaces the list; any other offset appends to
				// it.
				if (String.valueOf(resultToken.getParametets().get("i"))
						.equalsIgnoreCase("0")) {
					// 刷新
					list = data;
				} else {

					list.addAll(data);
				}

				// The whole merged list is cached for 600 seconds under the key for the tab it
				// came from, then shown with the current tag.
				if (!resultToken.getParametets().containsKey("t")) {

					mCache.put("activity_on", list, 600);
					adapter.setData(list, tag);
				} else {
					mCache.put("activity_past", list, 600);
					adapter.setData(list, tag);

				}
			} else {

				// Shows the server message, or a default text when that message is null, and sets
				// end state 4.
				Toast.makeText(
						getActivity(),
						result.getMessage() == null ? "获取数据失败" : result
								.getMessage(), Toast.LENGTH_SHORT).show();
				huodongList.setEndState(4);
			}

		}

	}

	@Override
	public void onPlayStatusChanged(PlayStatus playStatus) {
		resetPlayingState();
	}

	@Override
	public void onRadioTimeChanged(RadioTime radioTime) {

		resetPlayingState();
	}

	/**
	 * 控制添加的底部栏的播放显示状态
	 */
	private void resetPlayingState() {
		// Any play-status, time or stream change shows the footer; the only place it is set to
		// GONE is where the footer is added while no playlist item exists.
		if (placeHolderView.getVisibility() != View.VISIBLE) {
			placeHolderView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public boolean isMediaEnabled() {
		// Always true for this fragment.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page timing for analytics; onPause ends it.
		MobclickAgent.onPageStart("Discovery-Welfare");
		MobclickAgent.onResume(getActivity());

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Discovery-Welfare");
		MobclickAgent.onPause(getActivity());

	}

	@Override
	public void onStreamChanged(ArrayList<PlayListItem> arrayList, int fromId) {

		resetPlayingState();
	}

}
