/*
 * Lists the user's topics in a pull-to-refresh, auto-load-more list and fetches pages of 20
 * through DataManager with filter, start-index, count and unread-flag parameters. Only one request
 * runs at a time: its ResultToken is held in rt, getMyTopics refuses to start another while rt is
 * set, and onRecvResult ignores any reply whose token is not rt. A reply for index 0 replaces the
 * adapter's contents and later pages append to them. The inflated layout is kept when the view is
 * recreated, and a progress bar is added if a request is still in flight. Tapping an item pushes
 * an audio or topic detail fragment through the host context's NavigateCallback.
 */
package org.velbevik.module.mine.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvofen.ajframe.utils.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.entity.Topic;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.audiolibrary.ui.MyAudioDetailFragment;
import org.velbevik.module.mine.ui.adapter.ProgramTopicListAdapterV2;
import org.velbevik.myview.MusicView;
import org.velbevik.myview.WebErrorView;
import org.velbevik.utils.ToastUtil;
import org.velbevik.widget.MyProgressBarView;
import com.belnoro.android.base.view.SingleLayoutListView;

public class MyTopicResultFragmentV2 extends BaseFragment implements
		OnRecvResultListener, AdapterView.OnItemClickListener {

	@Bind(R.id.topics_result_empty_tip)
	WebErrorView emptyTipView;

	private RelativeLayout view;
	@Bind(R.id.topics_result_list)
	SingleLayoutListView listView;
	private ProgramTopicListAdapterV2 adapter;

	private ResultToken rt;
	private int mType = -1;
	private int filter = 1;

	private final int loadCount = 20;
	private MyProgressBarView myProgressBarView;
	private int seeUnRead = 0;

	/**
	 * The filter chooses the adapter variant and the "f" request parameter; the type is passed on
	 * to the detail fragments.
	 */
	public static MyTopicResultFragmentV2 newInstance(int filter, int type) {
		MyTopicResultFragmentV2 myTopicListFragment = new MyTopicResultFragmentV2();
		Bundle bundle = new Bundle();
		bundle.putInt("filter", filter);
		bundle.putInt("type", type);
		myTopicListFragment.setArguments(bundle);
		return myTopicListFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		// getArguments() must be non-null, so instances are expected to come from newInstance.
		filter = getArguments().getInt("filter");
		mType = getArguments().getInt("type");
		adapter = new ProgramTopicListAdapterV2(mContext, filter);
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout survives onDestroyView, so a recreated view reuses the same inflated layout,
		// bindings and listeners instead of inflating again.
		if (view == null) {
			view = (RelativeLayout) inflater.inflate(
					R.layout.topics_result_layoutv2, container, false);
			ButterKnife.bind(this, view);

			listView.setAutoLoadMore(true);
			listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					reloadMyTopics();
				}
			});
			listView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					loadMoreMyTopics();
				}
			});
			listView.setOnItemClickListener(this);
			MusicView.PlaceHolderView placeHolderView = new MusicView.PlaceHolderView(
					mContext);
			listView.addFooterView(placeHolderView, null, false);
			listView.setAdapter(adapter);
		}
		if(rt != null)
		{
			// a request is still running, show the progress bar
			myProgressBarView = new MyProgressBarView(mContext);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			view.addView(myProgressBarView, layoutParams);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume asks for the first page; if a request is still outstanding, getMyTopics
		// returns false and nothing is sent.
		getMyTopics(0, loadCount);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Detaching the kept layout from its old parent lets onCreateView return it again for a
		// new container.
		if(myProgressBarView != null && myProgressBarView.getParent() != null  )
			((ViewGroup)myProgressBarView.getParent()).removeView(myProgressBarView);
		if (view.getParent() != null)
			((ViewGroup)view.getParent()).removeView(view);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		ButterKnife.unbind(this);
		view = null;
		super.onDestroy();
	}

	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		// A token that was cleared or replaced no longer matches, so its late reply is dropped
		// here.
		if (resultToken == rt) {
			int index = Integer.parseInt(String.valueOf(rt.getParametets().get(
					"i")));
			// Clearing rt first frees getMyTopics for the next request, even when the list view is
			// already gone.
			rt = null;

			if(view != null && myProgressBarView != null)
				view.removeView(myProgressBarView);

			if (listView == null) {
				return;
			}
			listView.onRefreshComplete();
			if (result.getSuccess() && result.getData() != null) {
				emptyTipView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// A request sent with "i" = "0" (refresh or resume) clears the list; "20" or
				// higher appends.
				boolean firstPage = ((String) resultToken.getParametets().get(
						"i")).equalsIgnoreCase("0");
				if (firstPage)
					adapter.removeAll();
				@SuppressWarnings("unchecked")
				ArrayList<Topic> topics = (ArrayList<Topic>) result.getData();
				if (topics != null && topics.size() == 0) {
					if(isSelect)
					ToastUtil.showToast(getActivity(), "没有数据");
					// no more data
					listView.setEndState(5);
				}


				// With loadCount 20, a page of 13 topics sets end state 5, so no further pages
				// load; a full page of 20 completes the load and allows another.
				if (topics.size() < loadCount) {
					listView.setEndState(5);
				} else {
					listView.onLoadMoreComplete();
				}
				adapter.addData(topics);
			} else {
				// Toasts appear only while resetSelect(true) is in effect.
				if(isSelect)
				ToastUtil.showToast(result.hasMessage() ? result.getMessage() : "获取信息失败");
				// A first-page failure shows the error image; tapping it calls onClick, which
				// reloads. A later-page failure keeps the loaded list visible.
				if (index == 0) {
					emptyTipView.showErrorImage();
					listView.setVisibility(View.GONE);
				} else {
					emptyTipView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}

				// loading failed
				listView.setEndState(4);
			}
		}
	}

    private boolean isSelect;

	public void resetSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * A repeated value does nothing; a new one is sent as "s" and restarts from page 0.
	 */
	public void reloadUnReadTopicp(int seeUnRead) {
		if(seeUnRead != this.seeUnRead) {
			this.seeUnRead = seeUnRead;
			// Drop any outstanding request so its reply for the old filter is ignored.
			rt = null;
			reloadMyTopics();
		}
	}
	
	private void reloadMyTopics() {
		getMyTopics(0, loadCount);
	}

	private void loadMoreMyTopics() {
		// The next start index is the adapter's item count, e.g. 40 items loaded gives index 40,
		// count 20.
		getMyTopics(adapter.getCount(), loadCount);
	}

	/**
	 * All parameters go out as strings; the reply arrives in onRecvResult, matched by the returned
	 * token.
	 */
	private boolean getMyTopics(int index, int count) {
		if (rt != null) {
			return false;
		} else {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("f", String.valueOf(filter));
			param.put("i", String.valueOf(index));
			param.put("c", String.valueOf(count));
			param.put("s", String.valueOf(seeUnRead));
			rt = DataManager.getInstance().getData("get_my_topic_list", this,
					param);
			return true;
		}
	}

    @OnClick(R.id.topics_result_empty_tip)
    public void onClick() {
        reloadMyTopics();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// A null item skips navigation.
		Topic topic = (Topic) parent.getAdapter().getItem(position);
		if (topic != null) {
			// The audio detail receives 1 when the topic is unread and mType is 1, 2 when it is
			// unread with any other type, and 0 when it is read.
			boolean isUnRead = (topic.getUnread() > 0);
			if (topic.isAudioTopic()) {
				((NavigateCallback) mContext).pushFragment(MyAudioDetailFragment.newInstance(NumberUtil.stringToLong(topic.getPhId()),
                        topic.getTopicId(), topic.getTopicTypeData(), isUnRead? (mType == 1 ? 1 : 2) : 0), "MyAudioDetailFragment");
			} else {
				((NavigateCallback) mContext).pushFragment(MyTopicDetailFragment
						.newInstance(topic.getTopicId(), mType, isUnRead),
						"MyTopicDetailFragment");
			}
		}
	}
}
