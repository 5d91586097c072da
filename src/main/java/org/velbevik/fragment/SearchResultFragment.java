/*
 * Shows the paged results of a text search, split into four tabs: all, live, most listened and
 * most fans. searchType picks the tab and maps to the request's "t" value: "", "live", "rank" or
 * "fans". Each tab keeps its own cached list, its own "more pages" flag and its own last-playing
 * program id, so switching tabs can show cached rows without a new request. Requests go through
 * getPrograms, which allows only one in flight at a time by holding its token in rt. onRecvResult
 * accepts only the reply for that token. Radio state callbacks then mark the row whose program is
 * playing.
 */
package org.velbevik.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.adapter.SearchResultAdapter2;
import org.velbevik.db.SearchTagsDatabase;
import org.velbevik.entity.CateBigSearch;
import com.belnoro.android.base.bean.PlayListItem;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.entity.RadioTime;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.myview.MusicView;
import com.belnoro.android.base.utils.CompatibleFunction;
import org.velbevik.utils.KeyBoard;
import com.belnoro.android.base.view.SingleLayoutListView;

public class SearchResultFragment extends Fragment implements OnRecvResultListener, RadioManager.OnRadioChangedListener, OnOpenListener, SingleLayoutListView.OnRefreshListener,
		SingleLayoutListView.OnLoadMoreListener, View.OnClickListener, AdapterView.OnItemClickListener, SingleLayoutListView.OnMyScrollListener {

	private View mView;
	private ArrayList<Program> data;

	/**
	 * Page size limit: a reply with fewer than 20 items marks the tab as having no more pages.
	 */
	private static final int loadProgramCount = 20;
	private SearchResultAdapter2 adapter;

	private TextView allView;
	private TextView liveView;
	private TextView rankView;
	private TextView fansView;
	/**
	 * Token of the one search request in flight, or null when none is. getPrograms sends nothing
	 * while this is set, and onRecvResult drops any reply whose token differs.
	 */
	private ResultToken rt;
	private SingleLayoutListView singleLayoutListView;
	// 全部，直播，最多收听，最多粉丝数
	private boolean allMore = true;
	private boolean liveMore = true;
	private boolean rankMore = true;
	private boolean fansMore = true;
	/**
	 * Per-tab program id last used to mark playing rows. Setting it to 0 makes resetPlayingState
	 * mark the rows again on its next call, unless the playing id is itself 0.
	 */
	private long allLastPlayingProgramId = 0;
	private long liveLastPlayingProgramId = 0;
	private long rankLastPlayingProgramId = 0;
	private long fansLastPlayingProgramId = 0;

	private String content; // 搜索内容
	/**
	 * 为了显示播放状态
	 */
	private MusicView.PlaceHolderView placeHolderView;

	private int searchType = 0; // 0搜索全部 1搜索直播中 2搜索最多人收听 3搜索最多人粉丝

	private ArrayList<CateBigSearch> allCateBigSearchs;
	private ArrayList<CateBigSearch> liveCateBigSearchs;
	private ArrayList<CateBigSearch> rankCateBigSearchs;
	private ArrayList<CateBigSearch> fansCateBigSearchs;

	/**
	 * When true, failed or empty searches also show a toast; the list end state is set either way.
	 */
	private boolean isLive = false;

	public void setLive(boolean isLive) {
		this.isLive = isLive;
	}

	/**
	 * Starts a new search on the current tab. It saves the text as a search tag with type 2 and
	 * empties all four caches, so other tabs fetch again when chosen. It then cancels any request
	 * in flight, because getPrograms would send nothing while rt is set.
	 */
	public void onSearch(String searchValue) {
		this.content = searchValue;
		SearchTagsDatabase.getinstance(getActivity()).addSearchTagSingle(content, 2);

		allCateBigSearchs.clear();
		liveCateBigSearchs.clear();
		rankCateBigSearchs.clear();
		fansCateBigSearchs.clear();

		String typeString;

		if (searchType == 0) {
			typeString = "";
		} else if (searchType == 1) {
			typeString = "live";
		} else if (searchType == 2) {
			typeString = "rank";
		} else if (searchType == 3) {
			typeString = "fans";
		} else {
			typeString = "";
		}
		// Cancelling first lets the page-0 request below go out even while an older reply is still
		// pending.
		cancleRt();
		reloadPrograms(0, typeString);
	}

	public SearchResultFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		adapter = new SearchResultAdapter2(getActivity(), 0);
		adapter.setEventListener(this);
		RadioManager.getInstance().addOnRadioChangedListener(this);
		// The search text comes from the fragment arguments under "searchValue", so the first
		// fetch from onCreateView uses it.
		content = (String) getArguments().getSerializable("searchValue");

		allCateBigSearchs = new ArrayList<CateBigSearch>();
		liveCateBigSearchs = new ArrayList<CateBigSearch>();
		rankCateBigSearchs = new ArrayList<CateBigSearch>();
		fansCateBigSearchs = new ArrayList<CateBigSearch>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view destruction, so setup and the first fetch happen
		// only on the first inflation. Later calls return the same view.
		if (mView == null) {
			mView = inflater.inflate(R.layout.new_search_result_activity2, container, false);
			initViews();
			getPrograms(0);
		}

		return mView;
	}

	private void initViews() {
		allView = (TextView) mView.findViewById(R.id.search_result_all);
		liveView = (TextView) mView.findViewById(R.id.search_result_live);
		rankView = (TextView) mView.findViewById(R.id.search_result_mostlisten);
		fansView = (TextView) mView.findViewById(R.id.search_result_mostfans);

		singleLayoutListView = (SingleLayoutListView) mView.findViewById(R.id.classification_listview);
		singleLayoutListView.setSelector(getResources().getDrawable(R.drawable.list_selector));
		singleLayoutListView.setVerticalScrollBarEnabled(false);
		singleLayoutListView.setOnMyScrolListener(this);
		singleLayoutListView.setOnRefreshListener(this);
		singleLayoutListView.setDividerHeight(0);
		singleLayoutListView.setAutoLoadMore(true);
		singleLayoutListView.setCanLoadMore(true);
		singleLayoutListView.setOnLoadListener(this);
		singleLayoutListView.setOnItemClickListener(this);
		singleLayoutListView.setMoveToFirstItemAfterRefresh(true);

		// The placeholder shows only when the radio already has a play list item.
		// resetPlayingState makes it visible once the playing id changes.
		placeHolderView = new MusicView.PlaceHolderView(getActivity());
		if (RadioManager.getInstance().getPlayListItem() == null) {
			placeHolderView.setVisibility(View.GONE);
		} else {
			placeHolderView.setVisibility(View.VISIBLE);
		}
		singleLayoutListView.setAdapter(adapter);
		// 根据type决定列表显示哪一个
		if (searchType == 0) {
			setViewAll();
		} else if (searchType == 1) {
			setViewLive();
		} else if (searchType == 2) {
			setViewRank();
		}

		allView.setOnClickListener(this);
		liveView.setOnClickListener(this);
		rankView.setOnClickListener(this);
		fansView.setOnClickListener(this);

		if (searchType == 0) {
			setViewAll();
		} else if (searchType == 1) {
			setViewLive();
		} else if (searchType == 2) {
			setViewRank();
		} else if (searchType == 3) {
			setViewFans();
		}

		// Each tab starts out allowed to load more, until a short page clears its flag in
		// onRecvResult.
		allMore = true;
		liveMore = true;
		rankMore = true;
		fansMore = true;
	}

	@Override
	public void onResume() {
		MobclickAgent.onPageStart("Search-result");
		MobclickAgent.onResume(getActivity());
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd("Search-result");
	}

	@Override
	public void onDestroyView() {
		// Detaches the kept view from its old parent so onCreateView can return it again without
		// it already having a parent.
		if (mView.getParent() != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Dropping the view and cancelling the pending request here means a late reply can no
		// longer match rt.
		mView = null;
		RadioManager.getInstance().removeOnRadioChangedListener(this);
		if (rt != null) {
			rt.cancel();
			rt = null;
		}
		super.onDestroy();
	}

	@Override
	public void onRecvResult(Result<?> result, ResultToken rt) {
		// A reply from a cancelled or replaced request fails this check and is ignored.
		if (rt == this.rt) {
			// Clearing the token first lets the next refresh or load-more send a request.
			this.rt = null;
			// A first page clears the adapter before the outcome is checked; a later page clears
			// it only when the page arrives, so a failed later page keeps the rows already shown.
			if (String.valueOf(rt.getParametets().get("page")).equals("0")) {
				adapter.removeAll();
			}
			singleLayoutListView.onRefreshComplete();
			MobclickAgent.onEvent(getActivity(), "search");
			// A failed request and a null payload both set end state 4. Rows already shown stay in
			// the adapter unless this was page 0.
			if (!result.getSuccess()) {
				if (isLive) {
					Toast.makeText(getActivity(), result.getMessage() == null ? "搜索失败" : result.getMessage(), Toast.LENGTH_SHORT).show();
				}
				singleLayoutListView.setEndState(4);
			} else if (((ArrayList<CateBigSearch>) result.getData()) == null) {
				if (isLive) {
					Toast.makeText(getActivity(), "搜索失败", Toast.LENGTH_SHORT).show();
				}
				singleLayoutListView.setEndState(4);
			} else {
				// The adapter is cleared on every successful page, because setData below passes in
				// the whole cached list for the tab, not just the new page.
				adapter.removeAll();
				if (((ArrayList<CateBigSearch>) result.getData()).size() == 0) {
					if (isLive) {
						Toast.makeText(getActivity(), "没有数据-_-", Toast.LENGTH_SHORT).show();
					}
					// An empty reply also counts as short, so end state 5 is set again by the
					// check below.
					singleLayoutListView.setEndState(5);
				}
				// Example: a 12-item reply clears the tab's more flag, and onLoadMore then shows
				// the end state without sending a request. A 20-item reply keeps the flag set and
				// finishes the load-more footer.
				if (((ArrayList<CateBigSearch>) result.getData()).size() < loadProgramCount) {
					// The tab comes from the request's "t" parameter, not from searchType, so a
					// reply updates the tab it was sent for. Any value other than "", "live" or
					// "rank" is treated as fans here.
					if (String.valueOf(rt.getParametets().get("t")).equalsIgnoreCase("")) {
						allMore = false;
					} else if (String.valueOf(rt.getParametets().get("t")).equalsIgnoreCase("live")) {
						liveMore = false;
					} else if (String.valueOf(rt.getParametets().get("t")).equalsIgnoreCase("rank")) {
						rankMore = false;
					} else {
						fansMore = false;
					}
					singleLayoutListView.setEndState(5);
				} else {
					if (String.valueOf(rt.getParametets().get("t")).equalsIgnoreCase("")) {
						allMore = true;
					} else if (String.valueOf(rt.getParametets().get("t")).equalsIgnoreCase("live")) {
						liveMore = true;
					} else if (String.valueOf(rt.getParametets().get("t")).equalsIgnoreCase("rank")) {
						rankMore = true;
					} else {
						fansMore = true;
					}
					singleLayoutListView.onLoadMoreComplete();
				}

				adapter.setSearchText(content == null ? "" : content);
				if (String.valueOf(rt.getParametets().get("t")).equals("")) {
					if (String.valueOf(rt.getParametets().get("page")).equals("0")) {
						// Page 0 replaces the cached list with the reply's own list. Later pages
						// are appended to the cache.
						allCateBigSearchs = (ArrayList<CateBigSearch>) result.getData();
					} else {
						allCateBigSearchs.addAll((ArrayList<CateBigSearch>) result.getData());
					}
					// Resetting the last-playing id makes resetPlayingState below mark the playing
					// row among the new rows.
					allLastPlayingProgramId = 0;
					adapter.setData(allCateBigSearchs);
				} else if (String.valueOf(rt.getParametets().get("t")).equals("live")) {
					if (String.valueOf(rt.getParametets().get("page")).equals("0")) {
						liveCateBigSearchs = (ArrayList<CateBigSearch>) result.getData();
					} else {
						liveCateBigSearchs.addAll((ArrayList<CateBigSearch>) result.getData());
					}
					liveLastPlayingProgramId = 0;
					adapter.setData(liveCateBigSearchs);
				} else if (String.valueOf(rt.getParametets().get("t")).equals("rank")) {
					if (String.valueOf(rt.getParametets().get("page")).equals("0")) {
						rankCateBigSearchs = (ArrayList<CateBigSearch>) result.getData();
					} else {
						rankCateBigSearchs.addAll((ArrayList<CateBigSearch>) result.getData());
					}
					rankLastPlayingProgramId = 0;
					adapter.setData(rankCateBigSearchs);
				} else if (String.valueOf(rt.getParametets().get("t")).equals("fans")) {
					if (String.valueOf(rt.getParametets().get("page")).equals("0")) {
						fansCateBigSearchs = (ArrayList<CateBigSearch>) result.getData();
					} else {
						fansCateBigSearchs.addAll((ArrayList<CateBigSearch>) result.getData());
					}

					fansLastPlayingProgramId = 0;
					adapter.setData(fansCateBigSearchs);
				}
				resetPlayingState();
			}
		}
	}

	/**
	 * Whether a request goes out depends only on getPrograms and rt. The type argument is not read
	 * here.
	 */
	private void reloadPrograms(int start, String type) {
		if (!getPrograms(start)) {

		}
	}

	/**
	 * @return 是否发起了请求
	 */
	private boolean getPrograms(int start) {
		boolean result = false;
		// Returns false and sends nothing while an earlier request is pending, so repeated refresh
		// or scroll events do not stack requests.
		if (rt == null) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("q", content);
			// Maps searchType to the same "t" values that onSearch and onLoadMore use; unknown
			// types fall back to "".
			param.put("t", searchType == 0 ? "" : searchType == 1 ? "live" : searchType == 2 ? "rank" : searchType == 3 ? "fans" : "");
			param.put("page", start);

			rt = DataManager.getInstance().getData("search", this, param);

			// Only a first-page request scrolls the list back to the top.
			if (start == 0) {
				singleLayoutListView.setSelection(0);
			}
			singleLayoutListView.pull2RefreshManually(false);
			result = true;
		}
		return result;
	}

	public void setPlayingProgram() {
		// Marks the playing row again only when data is non-null.
		if (data != null) {
			resetPlayingState();
		}
	}

	@Override
	public void onPlayStatusChanged(PlayStatus playStatus) {
		resetPlayingState();
	}

	@Override
	public void onRadioTimeChanged(RadioTime time) {
	}

	/**
	 * Marks the row of the playing program on the current tab, and redraws only rows whose mark
	 * changes. Nothing happens while the playing id equals the tab's last stored id. Any exception
	 * is caught and ignored.
	 */
	private void resetPlayingState() {
		try {
			long id = RadioManager.getInstance().getPlayingProgramId();
			long myId = 0;
			if (searchType == 0) {
				myId = allLastPlayingProgramId;
			} else if (searchType == 1) {
				myId = liveLastPlayingProgramId;
			} else if (searchType == 2) {
				myId = rankLastPlayingProgramId;
			} else {
				myId = fansLastPlayingProgramId;
			}
			String playType = RadioManager.getInstance().getmType();
			if (id != myId) {
				// With a null play type or the type "t", the id becomes -1, so no row matches
				// unless its programId is -1.
				if (playType == null || playType.equalsIgnoreCase("t")) {
					id = -1;
				}
				if (searchType == 0) {
					allLastPlayingProgramId = id;
				} else if (searchType == 1) {
					liveLastPlayingProgramId = id;
				} else if (searchType == 2) {
					rankLastPlayingProgramId = id;
				} else if (searchType == 3) {
					fansLastPlayingProgramId = id;
				}
				placeHolderView.setVisibility(View.VISIBLE);
				ArrayList<Integer> positionList = new ArrayList<Integer>();
				// Positions are collected first and then refreshed, and only rows whose isPlaying
				// value flipped are redrawn. Example: if program 7 stops and program 9 starts,
				// only those two rows refresh.
				for (int i = 0; i < adapter.getCount(); i++) {
					if (adapter.getItem(i) instanceof CateBigSearch) {
						CateBigSearch p = (CateBigSearch) adapter.getItem(i);
						boolean newState = p.programId == id;
						if (p.isPlaying != newState) {
							positionList.add(i);
						}
						p.isPlaying = newState;
					}
				}
				for (int i : positionList) {
					adapter.refreshItem(i);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onOpen(OpenEvent event) {
		// Only event type 1 is handled: it toggles playback of the program carried in the event.
		switch (event.getType()) {
		case 1:
			RadioManager.getInstance().toggleProgram(((Program) event.getData()).programId);
			break;
		}
	}

	@Override
	public void onRefresh() {
		// A pull to refresh asks for page 0 of the current tab, unless a request is already
		// pending.
		getPrograms(0);
	}

	@Override
	public void onLoadMore() {

		String typeString;
		if (searchType == 0) {
			typeString = "";
		} else if (searchType == 1) {
			typeString = "live";
		} else if (searchType == 2) {
			typeString = "rank";
		} else if (searchType == 3) {
			typeString = "fans";
		} else {
			typeString = "";
		}

		if (typeString.equals("") && !allMore) {
			singleLayoutListView.setEndState(5);
		} else if (typeString.equals("live") && !liveMore) {
			singleLayoutListView.setEndState(5);
		} else if (typeString.equals("rank") && !rankMore) {
			singleLayoutListView.setEndState(5);
		} else if (typeString.equals("fans") && !fansMore) {
			singleLayoutListView.setEndState(5);
		} else {
			// The page index is the row count divided by 20. Example: 40 rows load page 2, and an
			// empty list loads page 0.
			reloadPrograms(adapter.getCount() == 0 ? 0 : adapter.getCount() / loadProgramCount, typeString);
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		if (v == allView) {
			setAll();
		} else if (v == liveView) {
			setLive();
		} else if (v == rankView) {
			setrank();
		} else if (v == fansView) {
			setFans();
		}
	}

	/**
	 * Highlights the fans tab and dims the other three; setViewAll, setViewLive and setViewRank do
	 * the same for their own tab.
	 */
	public void setViewFans() {
		CompatibleFunction.setBackground(allView, null);
		CompatibleFunction.setBackground(liveView, null);
		CompatibleFunction.setBackground(rankView, null);
		CompatibleFunction.setBackground(fansView, getResources().getDrawable(R.mipmap.activity_on));

		allView.setTextColor(getResources().getColor(R.color.text_hint_color));
		liveView.setTextColor(getResources().getColor(R.color.text_hint_color));
		rankView.setTextColor(getResources().getColor(R.color.text_hint_color));
		fansView.setTextColor(getResources().getColor(R.color.messsage_background));

	}

	/**
	 * Switching to a tab cancels any request in flight, because its reply would carry the old
	 * tab's "t" value. With an empty cache it fetches page 0. With a cached list it shows the
	 * cache, scrolls to the top and marks the playing row. setAll, setLive and setrank follow the
	 * same steps for their tabs.
	 */
	public void setFans() {
		if (searchType != 3) {
			cancleRt();
			searchType = 3;
			setViewFans();
			if (fansCateBigSearchs.size() == 0) {// 如果没有数据，现在请求数据
				getPrograms(0);
			} else {
				// 更新视图
				singleLayoutListView.onRefreshComplete();
				adapter.setData(fansCateBigSearchs);
				// The stored id is reset only while something is playing, so resetPlayingState
				// marks the rows again for the cached list.
				if (RadioManager.getInstance().getPlayingProgramId() != 0) {
					fansLastPlayingProgramId = 0;
				}
				resetPlayingState();
				singleLayoutListView.setSelection(0);
			}
		}
	}

	@SuppressLint("NewApi")
	public void setViewAll() {
		CompatibleFunction.setBackground(allView, getResources().getDrawable(R.mipmap.activity_on));
		CompatibleFunction.setBackground(liveView, null);
		CompatibleFunction.setBackground(rankView, null);
		CompatibleFunction.setBackground(fansView, null);

		allView.setTextColor(getResources().getColor(R.color.messsage_background));
		liveView.setTextColor(getResources().getColor(R.color.text_hint_color));
		rankView.setTextColor(getResources().getColor(R.color.text_hint_color));
		fansView.setTextColor(getResources().getColor(R.color.text_hint_color));

	}

	public void setAll() {
		if (searchType != 0) {
			cancleRt();
			searchType = 0;
			setViewAll();
			if (allCateBigSearchs.size() == 0) {// 如果没有数据，现在请求数据
				getPrograms(0);
			} else {
				// 更新视图
				singleLayoutListView.onRefreshComplete();
				adapter.setData(allCateBigSearchs);
				if (RadioManager.getInstance().getPlayingProgramId() != 0) {
					allLastPlayingProgramId = 0;
				}
				resetPlayingState();
				singleLayoutListView.setSelection(0);
			}
		}
	}

	@SuppressLint("NewApi")
	public void setViewLive() {
		CompatibleFunction.setBackground(allView, null);
		CompatibleFunction.setBackground(liveView, getResources().getDrawable(R.mipmap.activity_on));
		CompatibleFunction.setBackground(rankView, null);
		CompatibleFunction.setBackground(fansView, null);


		allView.setTextColor(getResources().getColor(R.color.text_hint_color));
		liveView.setTextColor(getResources().getColor(R.color.messsage_background));
		rankView.setTextColor(getResources().getColor(R.color.text_hint_color));
		fansView.setTextColor(getResources().getColor(R.color.text_hint_color));
	}

	public void setLive() {
		if (searchType != 1) {
			cancleRt();
			searchType = 1;
			setViewLive();
			if (liveCateBigSearchs.size() == 0) {// 如果没有数据，现在请求数据
				getPrograms(0);
			} else {
				// 更新视图
				singleLayoutListView.onRefreshComplete();
				adapter.setData(liveCateBigSearchs);
				if (RadioManager.getInstance().getPlayingProgramId() != 0) {
					liveLastPlayingProgramId = 0;
				}
				resetPlayingState();
				singleLayoutListView.setSelection(0);
			}
		}
	}

	@SuppressLint("NewApi")
	public void setViewRank() {
		CompatibleFunction.setBackground(allView, null);
		CompatibleFunction.setBackground(liveView, null);
		CompatibleFunction.setBackground(rankView, getResources().getDrawable(R.mipmap.activity_on));
		CompatibleFunction.setBackground(fansView, null);


		allView.setTextColor(getResources().getColor(R.color.text_hint_color));
		liveView.setTextColor(getResources().getColor(R.color.text_hint_color));
		rankView.setTextColor(getResources().getColor(R.color.messsage_background));
		fansView.setTextColor(getResources().getColor(R.color.text_hint_color));

	}

	public void setrank() {
		if (searchType != 2) {
			cancleRt();
			searchType = 2;
			setViewRank();
			if (rankCateBigSearchs.size() == 0) {// 如果没有数据，现在请求数据
				getPrograms(0);
			} else {
				// 更新视图
				singleLayoutListView.onRefreshComplete();
				adapter.setData(rankCateBigSearchs);
				if (RadioManager.getInstance().getPlayingProgramId() != 0) {
					rankLastPlayingProgramId = 0;
				}
				resetPlayingState();
				singleLayoutListView.setSelection(0);

			}

		}
	}

	/**
	 * Cancels the pending request and clears rt, so a late reply is ignored and getPrograms may
	 * send again.
	 */
	public void cancleRt() {
		if (rt != null) {
			rt.cancel();
			rt = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
		// The clicked row is read as a Program, and non-null rows open the community home for it.
		// Any exception thrown on the way is caught and ignored.
		try {
			Program p = ((Program) listView.getAdapter().getItem(position));
			if (p != null) {
				EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), p);
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Callback for reporting a chosen position together with its Program.
	 */
	public interface OnHeadlineSelectedListener {
		public void onArticleSelected(int position, Program programs);
	}

	@Override
	public void onScrolling(AbsListView view, int scrollState) {
		// Any scroll of the result list closes the soft keyboard.
		KeyBoard.closKeyBoard(getActivity(), mView);

	}

	@Override
	public void onScrollStop(AbsListView pView, int pScrollState) {
	}

	@Override
	public void onStreamChanged(ArrayList<PlayListItem> streams, int type) {
		// 播放列表改变时刷新播放状态
		setPlayingProgram();
	}
}
