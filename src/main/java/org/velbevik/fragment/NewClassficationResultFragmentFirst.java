/*
 * Shows a paged list of category search results with four sort tabs (filter values 0 to 3), a
 * horizontal row of category names and a search box. Each tab keeps its own result list, has-more
 * flag and last-marked playing program id, so switching tabs either redisplays the cached list or
 * fetches page 0. getPrograms sends one "search_program_new" request at a time through DataManager
 * and keeps its token in rt. onRecvResult accepts only that token, routes the data by the echoed
 * filter and page parameters, then calls resetPlayingState. RadioManager playback callbacks rerun
 * resetPlayingState so the row whose programId matches the playing program is flagged.
 */
package org.velbevik.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.adapter.ClassificationResultAdapter;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.db.ACache;
import org.velbevik.db.SearchTagsDatabase;
import org.velbevik.entity.CateBigSearch;
import com.belnoro.android.base.bean.PlayListItem;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.entity.RadioTime;
import org.velbevik.entity.ScategoryItem;
import org.velbevik.entity.SearchTag;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.event.PushClickData;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.myview.MusicView;
import com.belnoro.android.base.utils.CompatibleFunction;
import org.velbevik.utils.KeyBoard;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.base.view.SingleLayoutListView;

public class NewClassficationResultFragmentFirst extends Fragment implements
		OnRecvResultListener, RadioManager.OnRadioChangedListener, OnOpenListener,
		SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener,
		View.OnClickListener, AdapterView.OnItemClickListener,
		InputMediaToggle.MediaResponse, SingleLayoutListView.OnMyScrollListener {
	private TextView allView;
	private TextView liveView;
	private TextView rankView;
	private TextView fansView;
	private SingleLayoutListView singleLayoutListView;
	/**
	 * Per-tab has-more flags, set by onRecvResult from whether a page held at least
	 * loadProgramCount items and checked by onLoadMore before asking for another page.
	 */
	private boolean allMore = true, liveMore = true, rankMore = true,
			fansMore = true;
	/**
	 * Per-tab id last used to flag the playing row; resetPlayingState rescans rows only when the
	 * playing id differs from it, so setting it to 0 forces a rescan while something plays.
	 */
	private long allLastPlayingProgramId = 0;
	private long liveLastPlayingProgramId = 0;
	private long rankLastPlayingProgramId = 0;
	private long fansLastPlayingProgramId = 0;
	/**
	 * Page size: a response with fewer items ends paging for that tab, and onLoadMore divides the
	 * row count by it to pick the next page.
	 */
	private static final int loadProgramCount = 20;
	private MusicView.PlaceHolderView placeHolderView;
	private ClassificationResultAdapter adapter;
	private View mView;
	/**
	 * Token of the request in flight; while it is non-null getPrograms sends nothing, and it is
	 * cleared on receipt, by cancleRt and in onDestroy.
	 */
	private ResultToken rt;
	private ImageView backImageView;
	private ImageView searchIconImageView;
	/**
	 * Values 0 to 3 select the all, live, most-listened and most-fans tabs and are sent as the
	 * "filter" request parameter; the starting value comes from the arguments.
	 */
	private int searchType = 0; // 数据加载的方式（排序样式）
	/**
	 * Cached tag whose type is -1; getName searches its nested category lists.
	 */
	private SearchTag searchTag;
	/**
	 * Per-tab result lists; a page-0 response replaces the list object itself and later pages are
	 * appended to it.
	 */
	private ArrayList<CateBigSearch> allCateBigSearchs;
	private ArrayList<CateBigSearch> liveCateBigSearchs;
	private ArrayList<CateBigSearch> rankCateBigSearchs;
	private ArrayList<CateBigSearch> fansCateBigSearchs;
	private HashMap<String, String> um_map;// 友盟数据量统计的数据存储

	// 通过参数传入的分类
	private ArrayList<ScategoryItem> cates;
	/**
	 * Selected category name, sent as "catName" with every request; a tap on the category row
	 * replaces it.
	 */
	private String catName;
	private LinearLayout horizontalLinearLayout;
	private ACache aCache;
	/**
	 * Loaded from the "newClassification" cache entry when present, otherwise left empty.
	 */
	private ArrayList<SearchTag> searchTags;
	private ImageView searchmageView;
	/**
	 * Any non-empty text here is sent as the "q" parameter of each request.
	 */
	private EditText searchView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Everything after this line runs in one try block with an empty catch, so an exception
		// leaves the remaining fields unset, for example the four result lists stay null.
		aCache = ACache.get(getActivity());
		try {
			adapter = new ClassificationResultAdapter(getActivity(), 1);
			adapter.setEventListener(this);
			cates = (ArrayList<ScategoryItem>) getArguments()
					.getSerializable("cates");
			catName = getArguments().getString("catName", "");
			searchType = getArguments().getInt("searchType");
			searchTags = new ArrayList<SearchTag>();
			// When several cached tags have type -1, the later match overwrites the earlier one,
			// so the last one wins.
			if (aCache.getAsObject("newClassification") != null) {
				searchTags = (ArrayList<SearchTag>) aCache
						.getAsObject("newClassification");
				for (int i = 0; i < searchTags.size(); i++) {
					if (searchTags.get(i).type == -1)
						searchTag = searchTags.get(i);
				}
			}
			// Registered here and removed in onDestroy, so playback changes reach
			// onPlayStatusChanged for the fragment's whole life.
			RadioManager.getInstance().addOnRadioChangedListener(this);
			allCateBigSearchs = new ArrayList<CateBigSearch>();
			liveCateBigSearchs = new ArrayList<CateBigSearch>();
			rankCateBigSearchs = new ArrayList<CateBigSearch>();
			fansCateBigSearchs = new ArrayList<CateBigSearch>();
		} catch (Exception e) {

		}

	}

	/**
	 * Walks searchTag's groups and their category lists and returns the name of the first category
	 * whose id equals scatId; with no match, or if searchTag is null and the access throws, it
	 * returns an empty string.
	 */
	public String getName(long scatId) {
		String s = "";
		try {
			for (int i = 0; i < searchTag.list.size(); i++) {
				for (int j = 0; j < searchTag.list.get(i).scategory_list.size(); j++) {
					if (scatId == searchTag.list.get(i).scategory_list.get(j).id) {
						return searchTag.list.get(i).scategory_list.get(j).name;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onDestroyView and reused, so initViews and the first
		// page-0 fetch run only the first time; onDestroy drops it.
		if (mView == null) {
			try {
				mView = inflater.inflate(R.layout.new_search_result_activity_first,
						container, false);
				initViews();
				getPrograms(0);
			} catch (Exception e) {

			}
		}
		return mView;
	}

	private void initViews() {
		allView = (TextView) mView.findViewById(R.id.search_result_all);
		liveView = (TextView) mView.findViewById(R.id.search_result_live);
		rankView = (TextView) mView
				.findViewById(R.id.search_result_mostlisten);
		fansView = (TextView) mView.findViewById(R.id.search_result_mostfans);
		singleLayoutListView = (SingleLayoutListView) mView
				.findViewById(R.id.classification_listview);
		singleLayoutListView.setSelector(getResources().getDrawable(
				R.drawable.list_selector));
		singleLayoutListView.setVerticalScrollBarEnabled(false);
		singleLayoutListView.setOnRefreshListener(this);
		singleLayoutListView.setOnMyScrolListener(this);
		singleLayoutListView.setAutoLoadMore(true);
		singleLayoutListView.setDividerHeight(0); // 隐藏分割线
		singleLayoutListView.setCanLoadMore(true);
		singleLayoutListView.setOnLoadListener(this);
		singleLayoutListView.setOnItemClickListener(this);
		singleLayoutListView.setMoveToFirstItemAfterRefresh(true);
		placeHolderView = new MusicView.PlaceHolderView(getActivity());
		// The placeholder footer is added as non-selectable and starts hidden when nothing is in
		// the play list; resetPlayingState makes it visible once it rescans rows.
		singleLayoutListView.addFooterView(placeHolderView, null, false);
		if (RadioManager.getInstance().getPlayListItem() == null)
			placeHolderView.setVisibility(View.GONE);
		else
			placeHolderView.setVisibility(View.VISIBLE);

		singleLayoutListView.setAdapter(adapter);

		allView.setOnClickListener(this);
		liveView.setOnClickListener(this);
		rankView.setOnClickListener(this);
		fansView.setOnClickListener(this);

		// Highlights the tab matching the starting searchType; a value outside 0 to 3 leaves every
		// tab unhighlighted.
		if (searchType == 0) {
			setViewAll(); //  设置全部
		} else if (searchType == 1) {
			setViewLive(); // 设置直播
		} else if (searchType == 2) {
			setViewRank(); // 设置最多收听
		} else if (searchType == 3) {
			setViewFans(); // 设置最多粉丝
		}
		searchmageView = (ImageView) mView
				.findViewById(R.id.search_home_search_image3);
		searchmageView.setOnClickListener(this);
		searchView = (EditText) mView
				.findViewById(R.id.classification_home_search);
		backImageView = (ImageView) mView
				.findViewById(R.id.classification_home_back);
		backImageView.setOnClickListener(this);
		searchIconImageView = (ImageView) mView.findViewById(R.id.classification_home_imageview);
		// Triggers on the IME search action or an Enter key. Blank or whitespace-only text shows a
		// toast and returns false so the editor handles the key itself. Otherwise the query is
		// reported and saved as a search tag of type 2, the keyboard closes, any pending request
		// is cancelled and all tab lists are emptied before page 0 is fetched. Only the trim check
		// ignores whitespace; the untrimmed text is what getPrograms sends.
		searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if (searchView.getText().toString().trim().equals("")) {
						Toast.makeText(getActivity(), "请输入搜索内容",
								Toast.LENGTH_SHORT).show();
					} else {
						PushClickData.pushDataSearchValue("Discovery",
								searchView.getText().toString());
						SearchTagsDatabase.getinstance(getActivity())
								.addSearchTagSingle(
										searchView.getText().toString(), 2);
						KeyBoard.closKeyBoard(getActivity(), searchView);
						cancleRt();
						clearData();
						getPrograms(0);
						return true;
					}
				}
				return false;
			}
		});
		// Only afterTextChanged does work: it shows the search icon while the box is empty and
		// hides it otherwise.
		searchView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().equalsIgnoreCase(""))
					searchIconImageView.setVisibility(View.VISIBLE);
				else
					searchIconImageView.setVisibility(View.GONE);
			}
		});
		horizontalLinearLayout = (LinearLayout) mView
				.findViewById(R.id.classification_linearlayout);
		// Builds the category row after catName and cates are known from the arguments.
		exitScrollItem();

		// Every tab starts out allowed to load more pages.
		allMore = true;
		liveMore = true;
		rankMore = true;
		fansMore = true;
	}

	/**
	 * Empties all four tab lists so each tab switch after a new query or category refetches page
	 * 0, because the setAll-style methods fetch only when the list is empty.
	 */
	public void clearData() {
		try {
			if (allCateBigSearchs != null)
				allCateBigSearchs.clear();
			if (liveCateBigSearchs != null)
				liveCateBigSearchs.clear();
			if (rankCateBigSearchs != null)
				rankCateBigSearchs.clear();
			if (fansCateBigSearchs != null)
				fansCateBigSearchs.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moves the category whose name matches catName, ignoring case, to the front of cates; if
	 * several match, the last one is used. Example: cates [A, B, C] with catName "c" gives index 2
	 * and becomes [C, A, B]. When the match is already first, or nothing matches, the order stays
	 * as it is.
	 */
	private void resetScrollItem() {
		if (catName != null && cates != null && cates.size() != 0) {
			int index = 0;
			ScategoryItem scategoryItem = null;
			for (int i = 0; i < cates.size(); i++) {
				if (catName.equalsIgnoreCase(cates.get(i).name)) {
					index = i;
					scategoryItem = cates.get(i);
				}
			}
			if (index == 0 || scategoryItem == null)
				return;
			else {
				cates.remove(index);
				cates.add(0, scategoryItem);
			}
		}
	}

	/**
	 * Rebuilds the horizontal category row: it clears the old children, puts the selected category
	 * first, then adds one TextView per category, with the one matching catName in orange.
	 * Exceptions are swallowed, so a failure leaves the row partly built.
	 */
	private void exitScrollItem() {
		try {
			horizontalLinearLayout.removeAllViews();
			if (cates == null || cates.size() == 0)
				return;
			resetScrollItem();
			for (int i = 0; i < cates.size(); i++) {
				TextView textView = new TextView(getActivity());
				textView.setText(cates.get(i).name);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.text_size_15));
				textView.setIncludeFontPadding(false);
				if (catName != null
						&& (cates.get(i).name != null && cates.get(i).name
								.equalsIgnoreCase(catName)))
					textView.setTextColor(getResources().getColor(
							R.color.orange)); // 设置选中项的高亮字体
				else
					textView.setTextColor(getResources().getColor(
							R.color.more_view_headview));

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.gravity = Gravity.CENTER;
				// Margins scale with the screen; for example a ScreenSize.scale of 1.5 gives (int)
				// 30.0, so 30 px on each side.
				layoutParams.leftMargin = (int) (20.0 * ScreenSize.scale);
				layoutParams.rightMargin = (int) (20.0 * ScreenSize.scale);
				final String nameString = cates.get(i).name;
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Every child is a TextView added by this method, so the casts hold. The
						// tapped name turns orange, becomes catName and the rest revert to the
						// normal color; then the pending request is cancelled, the lists are
						// cleared and page 0 of the current tab is fetched.
						for (int j = 0; j < horizontalLinearLayout
								.getChildCount(); j++) {
							if (nameString
									.equalsIgnoreCase(((TextView) horizontalLinearLayout
											.getChildAt(j)).getText()
											.toString())) {
								catName = nameString;
								((TextView) horizontalLinearLayout
										.getChildAt(j)).setTextColor(getResources()
										.getColor(R.color.orange)); // 设置高亮字体
							} else {
								((TextView) horizontalLinearLayout
										.getChildAt(j))
										.setTextColor(getResources().getColor(
												R.color.more_view_headview)); // 设置普通字体
							}
						}
						cancleRt();
						clearData();
						getPrograms(0);
					}
				});
				horizontalLinearLayout.addView(textView, layoutParams);
			}
		} catch (Exception e) {

		}

	}

	@Override
	public void onResume() {
		// Page tracking starts here and ends in onPause, so the two always come in pairs under the
		// same page name.
		MobclickAgent.onPageStart("Category-Result");
		MobclickAgent.onResume(getActivity());
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd("Category-Result");
	}

	@Override
	public void onDestroyView() {
		// The cached view is detached from its old parent here, since Android refuses to add a
		// view that still has a parent when onCreateView returns it again.
		if (mView != null && mView.getParent() != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}

		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Dropping the cached view, unregistering from RadioManager and cancelling the pending
		// request means no callback reaches the fragment after it is destroyed.
		mView = null;
		RadioManager.getInstance().removeOnRadioChangedListener(this);

		if (rt != null) {
			rt.cancel();
			rt = null;
		}
		super.onDestroy();
	}

	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		try {
			// Any result whose token is not the current rt was cancelled or replaced and is
			// ignored.
			if (resultToken == rt) {
				// Clearing rt first lets the next getPrograms call send again, whatever the
				// outcome below.
				rt = null;
				singleLayoutListView.onRefreshComplete();
				// These analytics events go out for every accepted response, successful or not.
				um_map = new HashMap<String, String>();
				um_map.put("from-where", "category-results");
				MobclickAgent.onEvent(getActivity(), "Will-Enter-Program",
						um_map);
				MobclickAgent.onEvent(getActivity(), "Will-Play", um_map);
				// On failure the server message, or a default text, is shown and the list gets end
				// state 4; the stored data stays as it was.
				if (result.getSuccess() == false) {
					Toast.makeText(
							getActivity(),
							result.getMessage() == null ? "获取分类结果失败"
									: result.getMessage(), Toast.LENGTH_SHORT)
							.show();
					singleLayoutListView.setEndState(4);
				} else {
					// Null data only shows a toast; no list, flag or end state changes.
					if (result.getData() == null) {
						Toast.makeText(getActivity(), "获取分类结果失败",
								Toast.LENGTH_SHORT).show();
					} else {
						try {
							// The tab is chosen from the echoed "filter" parameter, with any value
							// other than 0, 1 or 2 counted as fans. Example: filter "1" returning
							// 12 items sets liveMore to false and end state 5, while 20 or more
							// keep liveMore true and finish the load-more indicator.
							if (((ArrayList<CateBigSearch>) result.getData())
									.size() >= loadProgramCount) {
								if (String.valueOf(resultToken.getParametets()
										.get("filter")).equalsIgnoreCase("0"))
									allMore = true;
								else if (String.valueOf(
										resultToken.getParametets().get(
												"filter")).equalsIgnoreCase(
										"1"))
									liveMore = true;
								else if (String.valueOf(
										resultToken.getParametets().get(
												"filter")).equalsIgnoreCase(
										"2"))
									rankMore = true;
								else
									fansMore = true;
								singleLayoutListView.onLoadMoreComplete();
							} else {
								if (String.valueOf(resultToken.getParametets()
										.get("filter")).equalsIgnoreCase("0"))
									allMore = false;
								else if (String.valueOf(
										resultToken.getParametets().get(
												"filter")).equalsIgnoreCase(
										"1"))
									liveMore = false;
								else if (String.valueOf(
										resultToken.getParametets().get(
												"filter")).equalsIgnoreCase(
										"2"))
									rankMore = false;
								else
									fansMore = false;
								singleLayoutListView.setEndState(5);
							}
							// Page "0" replaces the tab's list with the response list and any
							// other page appends to it. The tab's last-playing id is reset to 0 so
							// the resetPlayingState call below flags rows in the new data.
							if (String.valueOf(
									resultToken.getParametets().get("filter")).equals("0")) {
								if (String.valueOf(resultToken.getParametets().get("page")).equals("0"))
									allCateBigSearchs = (ArrayList<CateBigSearch>) result.getData();
								else
									allCateBigSearchs.addAll((ArrayList<CateBigSearch>) result.getData());
								allLastPlayingProgramId = 0;
								adapter.setData(allCateBigSearchs);
							} else if (String.valueOf(
									resultToken.getParametets().get("filter")).equals("1")) {
								if (String.valueOf(resultToken.getParametets().get("page")).equals("0"))
									liveCateBigSearchs = (ArrayList<CateBigSearch>) result.getData();
								else
									liveCateBigSearchs.addAll((ArrayList<CateBigSearch>) result.getData());
								liveLastPlayingProgramId = 0;
								adapter.setData(liveCateBigSearchs);
							} else if (String.valueOf(
									resultToken.getParametets().get("filter")).equals("2")) {
								if (String.valueOf(resultToken.getParametets().get("page")).equals("0"))
									rankCateBigSearchs = (ArrayList<CateBigSearch>) result.getData();
								else
									rankCateBigSearchs.addAll((ArrayList<CateBigSearch>) result.getData());
								rankLastPlayingProgramId = 0;
								adapter.setData(rankCateBigSearchs);
							} else if (String.valueOf(
									resultToken.getParametets().get("filter")).equals("3")) {
								if (String.valueOf(resultToken.getParametets().get("page")).equals("0"))
									fansCateBigSearchs = (ArrayList<CateBigSearch>) result.getData();
								else
									fansCateBigSearchs.addAll((ArrayList<CateBigSearch>) result.getData());
								fansLastPlayingProgramId = 0;
								adapter.setData(fansCateBigSearchs);
							}
							resetPlayingState();
						} catch (Exception e) {
							Toast.makeText(getActivity(), "获取分类结果失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				}

			}
		} catch (Exception e) {

		}

	}

	private void reloadPrograms(int page, String typeString) {
		if (!getPrograms(page)) {
		}
	}

	/**
	 * Returns true only when no request was pending, even if building or sending it threw.
	 * Example: searchType 2, page 3, catName "X" and an empty box send {filter: "2", page: "3",
	 * catName: "X"}; the reply comes back through onRecvResult. Page 0 also scrolls the list to
	 * the top first.
	 */
	private boolean getPrograms(int page) {
		boolean more = false;
		if (rt == null) {
			try {
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("filter", String.valueOf(searchType));
				param.put("page", String.valueOf(page));
				param.put("catName", catName);
				if (searchView.getText().toString() != null
						&& !searchView.getText().toString().equals(""))
					param.put("q", searchView.getText().toString());
				if (page == 0)
					singleLayoutListView.setSelection(0);
				rt = DataManager.getInstance().getData("search_program_new",
						this, param);
				singleLayoutListView.pull2RefreshManually(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			more = true;
		}
		return more;
	}

	/**
	 * Skips the rescan while the adapter has no rows.
	 */
	public void setPlayingProgram() {
		if (adapter.getCount() != 0) {
			resetPlayingState();
		}
	}

	@Override
	public void onPlayStatusChanged(PlayStatus playStatus) {
		resetPlayingState();
	}

	@Override
	public void onRadioTimeChanged(RadioTime radioTime) {
	}

	/**
	 * Compares the playing program id with the current tab's remembered id and does nothing if
	 * they match, so repeated callbacks for the same program cost little. Otherwise, when the play
	 * type is null or "t", -1 is used as the id to match. The id is recorded for the tab, each
	 * row's isPlaying is set to whether its programId equals it, and only rows whose flag changed
	 * are refreshed. Example: rows with programIds 5, 7, 9, where 7 was flagged and 9 now plays,
	 * refresh positions 1 and 2.
	 */
	private void resetPlayingState() {
		try {
			long id = RadioManager.getInstance().getPlayingProgramId();
			long myId = 0;
			if (searchType == 0)
				myId = allLastPlayingProgramId;
			else if (searchType == 1)
				myId = liveLastPlayingProgramId;
			else if (searchType == 2)
				myId = rankLastPlayingProgramId;
			else
				myId = fansLastPlayingProgramId;
			String playType = RadioManager.getInstance().getmType();
			if (id != myId) {
				if (playType == null || playType.equalsIgnoreCase("t"))
					id = -1;
				if (searchType == 0)
					allLastPlayingProgramId = id;
				else if (searchType == 1)
					liveLastPlayingProgramId = id;
				else if (searchType == 2)
					rankLastPlayingProgramId = id;
				else if (searchType == 3)
					fansLastPlayingProgramId = id;
				placeHolderView.setVisibility(View.VISIBLE);
				ArrayList<Integer> positionList = new ArrayList<Integer>();
				for (int i = 0; i < adapter.getCount(); i++) {
					if (adapter.getItem(i) instanceof CateBigSearch) {
						CateBigSearch p = (CateBigSearch) adapter.getItem(i);
						boolean z = (p.programId == id);
						if (p.isPlaying != z)
							positionList.add(i);
						p.isPlaying = z;
					}
				}
				for (int i : positionList) {
					adapter.refreshItem(i);
				}
			}

		} catch (Exception e) {

		}

	}

	/**
	 * Type 1 events carrying a Program toggle that program's playback in RadioManager; other event
	 * types are ignored. The adapter sends these because onCreate set this fragment as its event
	 * listener.
	 */
	@Override
	public void onOpen(OpenEvent event) {
		try {
			switch (event.getType()) {
			case 1:
				if (event.getData() != null
						&& event.getData() instanceof Program) {
					RadioManager.getInstance().toggleProgram(
							((Program) event.getData()).programId);
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pull-to-refresh reloads page 0 of the current tab and is ignored while a request is pending.
	 */
	@Override
	public void onRefresh() {
		getPrograms(0);
	}

	/**
	 * If the current tab has no more pages, the list only gets end state 5. Otherwise the page is
	 * the row count divided by loadProgramCount, with 0 rows giving page 0 and 1 to 19 rows giving
	 * page 1. Example: 40 or 45 rows both give page 2 through integer division.
	 */
	@Override
	public void onLoadMore() {
		try {
			String typeString = "";
			if (searchType == 0)
				typeString = "";
			else if (searchType == 1)
				typeString = "live";
			else if (searchType == 2)
				typeString = "rank";
			else if (searchType == 3)
				typeString = "fans";
			if (typeString.equals("") && !allMore)
				singleLayoutListView.setEndState(5);
			else if (typeString.equals("live") && !liveMore)
				singleLayoutListView.setEndState(5);
			else if (typeString.equals("rank") && !rankMore)
				singleLayoutListView.setEndState(5);
			else if (typeString.equals("fans") && !fansMore)
				singleLayoutListView.setEndState(5);
			else {
				int loadPage;
				if (adapter.getCount() == 0) {
					loadPage = 0;
				} else {
					if (adapter.getCount() / loadProgramCount == 0)
						loadPage = 1;
					else
						loadPage = adapter.getCount() / loadProgramCount;
				}
				reloadPrograms(loadPage, typeString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tab views switch the sort, the back image pops this fragment through the activity's
	 * NavigateCallback, and the search image runs the same search steps as the keyboard action.
	 * Exceptions, including a cast failure on the activity, are printed and swallowed.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		try {
			if (v == allView) {
				setAll();
			} else if (v == liveView) {
				setLive();
			} else if (v == rankView) {
				setrank();
			} else if (v == fansView) {
				setFans();
			} else if (v == backImageView) {
				((NavigateCallback) getActivity()).popFragment();
			} else if (v == searchmageView) {
				if (searchView.getText().toString().trim().equals("")) {
					Toast.makeText(getActivity(), "请输入搜索内容",
							Toast.LENGTH_SHORT).show();
				} else {
					PushClickData.pushDataSearchValue("Discovery", searchView
							.getText().toString());
					SearchTagsDatabase.getinstance(getActivity())
							.addSearchTagSingle(
									searchView.getText().toString(), 2);
					KeyBoard.closKeyBoard(getActivity(), searchView);
					cancleRt();
					clearData();
					getPrograms(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks the all tab as selected with the activity_on background and messsage_background text
	 * color, and clears the other three to no background and the hint color; the other setView
	 * methods do the same for their own tab.
	 */
	public void setViewAll() {
		try {
			CompatibleFunction.setBackground(allView, getResources()
					.getDrawable(R.mipmap.activity_on));
			CompatibleFunction.setBackground(liveView, null);
			CompatibleFunction.setBackground(rankView, null);
			CompatibleFunction.setBackground(fansView, null);
			allView.setTextColor(getResources().getColor(
					R.color.messsage_background));
			liveView.setTextColor(getResources().getColor(
					R.color.text_hint_color));
			rankView.setTextColor(getResources().getColor(
					R.color.text_hint_color));
			fansView.setTextColor(getResources().getColor(
					R.color.text_hint_color));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when the all tab is already selected. Otherwise it cancels the pending request,
	 * switches searchType and highlights the tab. An empty cached list fetches page 0; a non-empty
	 * one is shown at once, and the remembered playing id is reset when a program is playing so
	 * the rows get their flags again.
	 */
	public void setAll() {
		try {
			if (searchType != 0) {
				cancleRt();
				searchType = 0;
				setViewAll();
				if (allCateBigSearchs.size() == 0)
					getPrograms(0);
				else {
					singleLayoutListView.onRefreshComplete();
					adapter.setData(allCateBigSearchs);
					if (RadioManager.getInstance().getPlayingProgramId() != 0)
						allLastPlayingProgramId = 0;
					resetPlayingState();
					singleLayoutListView.setSelection(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	public void setViewLive() {
		try {
			CompatibleFunction.setBackground(allView, null);
			CompatibleFunction.setBackground(liveView, getResources()
					.getDrawable(R.mipmap.activity_on));
			CompatibleFunction.setBackground(rankView, null);
			CompatibleFunction.setBackground(fansView, null);
			allView.setTextColor(getResources()
					.getColor(R.color.text_hint_color));
			liveView.setTextColor(getResources().getColor(
					R.color.messsage_background));
			rankView.setTextColor(getResources()
					.getColor(R.color.text_hint_color));
			fansView.setTextColor(getResources()
					.getColor(R.color.text_hint_color));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as setAll for the live tab, but with no try block, so an exception here reaches
	 * onClick's catch instead.
	 */
	public void setLive() {
		if (searchType != 1) {
			cancleRt();
			searchType = 1;
			setViewLive();
			if (liveCateBigSearchs.size() == 0)
				getPrograms(0);
			else {
				singleLayoutListView.onRefreshComplete();
				adapter.setData(liveCateBigSearchs);
				if (RadioManager.getInstance().getPlayingProgramId() != 0)
					liveLastPlayingProgramId = 0;
				resetPlayingState();
				singleLayoutListView.setSelection(0);
			}
		}
	}

	public void setViewRank() {
		try {
			CompatibleFunction.setBackground(allView, null);
			CompatibleFunction.setBackground(liveView, null);
			CompatibleFunction.setBackground(rankView, getResources()
					.getDrawable(R.mipmap.activity_on));
			CompatibleFunction.setBackground(fansView, null);
			allView.setTextColor(getResources()
					.getColor(R.color.text_hint_color));
			liveView.setTextColor(getResources()
					.getColor(R.color.text_hint_color));
			rankView.setTextColor(getResources().getColor(
					R.color.messsage_background));
			fansView.setTextColor(getResources()
					.getColor(R.color.text_hint_color));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as setAll for the most-listened tab.
	 */
	public void setrank() {
		try {
			if (searchType != 2) {
				cancleRt();
				searchType = 2;
				setViewRank();
				if (rankCateBigSearchs.size() == 0)
					getPrograms(0);
				else {
					singleLayoutListView.onRefreshComplete();
					adapter.setData(rankCateBigSearchs);
					if (RadioManager.getInstance().getPlayingProgramId() != 0)
						rankLastPlayingProgramId = 0;
					resetPlayingState();
					singleLayoutListView.setSelection(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setViewFans() {
		try {
			CompatibleFunction.setBackground(allView, null);
			CompatibleFunction.setBackground(liveView, null);
			CompatibleFunction.setBackground(rankView, null);
			CompatibleFunction.setBackground(fansView, getResources()
					.getDrawable(R.mipmap.activity_on));
			allView.setTextColor(getResources()
					.getColor(R.color.text_hint_color));
			liveView.setTextColor(getResources()
					.getColor(R.color.text_hint_color));
			rankView.setTextColor(getResources()
					.getColor(R.color.text_hint_color));
			fansView.setTextColor(getResources().getColor(
					R.color.messsage_background));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as setAll for the most-fans tab.
	 */
	public void setFans() {
		try {
			if (searchType != 3) {
				cancleRt();
				searchType = 3;
				setViewFans();
				if (fansCateBigSearchs.size() == 0)
					getPrograms(0);
				else {
					singleLayoutListView.onRefreshComplete();
					adapter.setData(fansCateBigSearchs);
					if (RadioManager.getInstance().getPlayingProgramId() != 0)
						fansLastPlayingProgramId = 0;
					resetPlayingState();
					singleLayoutListView.setSelection(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * After this, any late reply for the old token fails the token check in onRecvResult, and
	 * getPrograms may send a new request.
	 */
	public void cancleRt() {
		if (rt != null) {
			rt.cancel();
			rt = null;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Opens the community home for the clicked row's program; a null item does nothing and
			// a failed cast is swallowed.
			Program program = (Program) parent.getAdapter().getItem(position);
			if (program != null) {
				EnterCommunitytManager.enterCommunityHomeDirect(getActivity(),
						program);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public boolean isMediaEnabled() {
		return true;
	}

	/**
	 * Rechecks the playing row whenever the play list or its position changes.
	 */
	@Override
	public void onStreamChanged(ArrayList<PlayListItem> list, int position) {
		setPlayingProgram();
	}

	@Override
	public void onScrolling(AbsListView view, int scrollState) {
		// Hides the soft keyboard as soon as the list starts scrolling.
		KeyBoard.closKeyBoard(getActivity(), mView);
	}

	@Override
	public void onScrollStop(AbsListView pView, int pScrollState) {
	}
}
