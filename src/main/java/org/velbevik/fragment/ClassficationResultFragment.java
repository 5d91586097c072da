/*
 * Shows paged search results for the query in the "searchValue" argument and lets the user open,
 * play, follow or unfollow each program. onCreate requests page 0 through DataManager's "search"
 * request. onRecvResult compares the returned token with rt or favoriteRt to tell search replies
 * from follow replies. getPrograms refuses while rt is set, so only one search is pending at a
 * time. The list view is built once and reused when the view is recreated, and its scroll position
 * is saved on detach and restored on attach. RadioManager playback events go to resetPlayingState,
 * which flags the playing row and refreshes only rows whose flag changed.
 */
package org.velbevik.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.adapter.SearchResultAdapter;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.ImageUrlHelper;
import org.velbevik.entity.Program;
import org.velbevik.entity.RadioTime;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.myview.HomeListView;
import org.velbevik.utils.KeyBoard;
import org.velbevik.widget.ListView;
import org.velbevik.view.MyProgressBarView;

/*
 * 分类搜索结果的类
 */

public class ClassficationResultFragment extends Fragment implements
		ListView.ListViewEventListener, OnRecvResultListener,
		RadioManager.OnRadioChangedListener, OnOpenListener {

	/**
	 * Read from the arguments in onCreate and sent as "q" with every page request.
	 */
	private String content;// this is the search content
	/**
	 * rt is non-null only while a search is pending. favoriteRt holds the latest follow request,
	 * so a reply to a request it has replaced matches neither token and is ignored.
	 */
	private ResultToken rt, favoriteRt; // loadProgram
	private HomeListView searchResultListView;
	private RelativeLayout relativeLayout;

	/**
	 * Collects every loaded page; cleared when a page-0 reply arrives.
	 */
	private ArrayList<Program> data;
	/**
	 * Reused for every follow event; only "name" is set, and it is overwritten each time.
	 */
	private HashMap<String, String> um_map;
	/**
	 * Page size: a reply shorter than this ends paging, and the loaded count divided by it gives
	 * the next page index.
	 */
	private static final int loadProgramCount = 20;
	SearchResultAdapter adapter;
	/**
	 * Updated after every successful search reply; false stops onMore from requesting.
	 */
	private boolean isMore = true; // 是否更多点击
	private MyProgressBarView myProgressBarView;
	/***
	 * listview跳转回原始位置的时候使用到
	 */
	private int index;
	/**
	 * Pixel offset of the first visible row, saved together with index.
	 */
	private int top;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// True is returned only for the search item, which pushes SearchTagsFragment.
		boolean result = true;
		Fragment fra;
		switch (item.getItemId()) {
		case R.id.menu_search_topic:
			fra = new SearchTagsFragment();
			((NavigateCallback) getActivity()).pushFragment(fra, "搜索");
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The same id is used as group and item id, and onOptionsItemSelected matches on that item
		// id.
		MenuItem searchMenu2 = menu.add(R.id.menu_search_topic,
				R.id.menu_search_topic, 0, "搜索");
		searchMenu2.setIcon(R.drawable.btn_search_w);
		MenuItemCompat.setShowAsAction(searchMenu2,
				MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	public static interface OnHeadlineSelectedListener {
		void onArticleSelected(int position, Program program);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resetting lastPlayingProgramId here lets the first resetPlayingState call mark rows
		// unless the playing id is also 0.
		data = new ArrayList<Program>();
		lastPlayingProgramId = 0;
		adapter = new SearchResultAdapter(getActivity());
		adapter.setEventListener(this);
		// Registered here and removed in onDestroy, so playback events arrive even while the view
		// is gone.
		RadioManager.getInstance().addOnRadioChangedListener(this);

		Bundle arguments = getArguments();
		// Arguments must be set before the fragment is created; the query never changes
		// afterwards.
		content = arguments.getString("searchValue");
		setHasOptionsMenu(true);
		um_map = new HashMap<String, String>();
		// The request starts before any view exists; reloadPrograms skips the list-state updates
		// while relativeLayout is null.
		reloadPrograms(0);/* 刷新 */
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// relativeLayout is null on first creation and after onDestroy; otherwise the existing
		// layout and list are reused.
		if (relativeLayout == null) {
			relativeLayout = (RelativeLayout) inflater.inflate(
					R.layout.relativielayout, container, false);

			searchResultListView = new HomeListView(getActivity()) {
				@Override
				protected void onAttachedToWindow() {
					// super is called first, as in onDetachedFromWindow below.
					super.onAttachedToWindow();
					// Restores the position saved on detach when the list returns to the screen.
					if (searchResultListView.listView != null) {
						searchResultListView.listView.setSelectionFromTop(index,
								top);
					}
				}

				@Override
				protected void onDetachedFromWindow() {
					super.onDetachedFromWindow();
					if (searchResultListView.listView != null) {
						// Records the first visible position and its child's offset before the
						// view leaves, for example when another fragment is pushed.
						index = searchResultListView.listView
								.getFirstVisiblePosition();
						View v = searchResultListView.listView.getChildAt(0);
						// An empty list has no child, so the offset falls back to 0.
						top = (v == null) ? 0 : v.getTop();
					}
				}
			};
			searchResultListView.setRefreshEnable(false);
			searchResultListView.setMoreEnable(true);
		}
		searchResultListView.setListener(this);
		searchResultListView.setAdapter(adapter);
		searchResultListView.setDividerNull();
		searchResultListView.setDividerHeight(2);
		// onDestroyView removes all children, so adding the list again here never duplicates it.
		relativeLayout.addView(searchResultListView);
		// A pending search gets a centred progress view, which onRecvResult removes when the reply
		// comes.
		if (rt != null) {
			myProgressBarView = new MyProgressBarView(getActivity());
			RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			reLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			relativeLayout.addView(myProgressBarView, reLayoutParams);
		}
		searchResultListView.listView.setSelectionFromTop(index, top);
		return relativeLayout;
	}

	public void onResume() {
		// 友盟添加
		MobclickAgent.onPageStart("SearchResultScreen");
		// 友盟添加结束
		if (relativeLayout != null) {
			// Redraws rows whose follow or playing flags changed while the fragment was hidden.
			adapter.notifyDataSetChanged();
		}
		MobclickAgent.onResume(getActivity());
		super.onResume();
	}

	/** *Umeng****************/
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		// 友盟添加
		MobclickAgent.onPageEnd("SearchResultScreen");
		// 友盟添加结束
	}

	public void onDestroyView() {
		// Children are removed and the layout is detached from its parent, so the kept layout can
		// be placed in a new container next time.
		relativeLayout.removeAllViews();
		if ((ViewGroup) relativeLayout.getParent() != null) {
			((ViewGroup) relativeLayout.getParent())
					.removeView(relativeLayout);
		}
		super.onDestroyView();
	}

	public void onDestroy() {
		RadioManager.getInstance().removeOnRadioChangedListener(this);
		// After this, replies skip view work, and the next onCreateView builds a fresh layout.
		relativeLayout = null;
		super.onDestroy();
	}

	@Override
	public void onRefresh(View v) {
		reloadPrograms(0);
	}

	@Override
	public void onMore(View v) {
		if (isMore) {
			// Example: 40 loaded rows give 40 / 20 = 2, so page index 2 is requested next; pages
			// count from 0.
			reloadPrograms(adapter.getCount() == 0 ? 0 : adapter.getCount()
					/ loadProgramCount);
		}
	}

	@Override
	public void onReload(View v) {
		reloadPrograms(0);/* 重新加载 */
	}

	@Override
	public void onItemClick(ListView l, AdapterView<?> parent, View view,
			int pos, long id) {
		if (l == searchResultListView) {
			Object object = adapter.getItem(pos);
			// Items that are not a Program are ignored.
			if (object instanceof Program) {
				// 应该跳转到相关界面
				openCommunity((Program) object);
			}
		}
	}

	@Override
	public void onItemLongClick(ListView l, AdapterView<?> parent, View view,
			int pos, long id) {
	}

	/* 根据结果判断数据是否收到 */
	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {

		if (resultToken == rt) {
			// 数据返回后，进行处理刷新ui
			rt = null;
			MobclickAgent.onEvent(getActivity(), "search");
			if (relativeLayout != null && myProgressBarView != null) {
				relativeLayout.removeView(myProgressBarView);
			}
			if (relativeLayout != null) {
				searchResultListView.setRefreshState(0);
			}
			// On failure only the tip changes; rows already shown are kept.
			if (result.getSuccess() == false) { // 错误处理
				if (relativeLayout != null) {
					searchResultListView.emptyView.setTip(getResources()
							.getString(R.string.request_error));
				}
			} else {
				// 数据请求成功判断是否为空
				if (String.valueOf(resultToken.getParametets().get("page"))
						.equals("0")) {
					data.clear();
					adapter.removeAll();
					adapter.notifyDataSetInvalidated();
				}
				KeyBoard.closKeyBoard(getActivity(), relativeLayout);
				if (((ArrayList<Program>) result.getData()).size() < loadProgramCount) {
					isMore = false;
				} else {
					isMore = true;
				}
				data.addAll((ArrayList<Program>) result.getData());
				// 强制下设置播放状态
				lastPlayingProgramId = 0;
				// The empty tip appears only when nothing is loaded at all; an empty later page
				// leaves the existing rows.
				if (((ArrayList<Program>) result.getData()).size() == 0
						&& adapter.getCount() == 0) {
					if (relativeLayout != null) {
						searchResultListView.emptyView.setTip(getResources()
								.getString(R.string.search_null));
					}
				} else {
					if (relativeLayout != null) {
						searchResultListView.setUpdateTime(new Date().getTime());
						searchResultListView
								.setMoreState(((ArrayList<Program>) result
										.getData()).size() == loadProgramCount ? 1
										: 5);
					}
					// Avatar addresses are rebuilt for every accumulated row, including earlier
					// pages.
					for (int i = 0; i < data.size(); i++) {
						data.get(i).avatar = ImageUrlHelper.buildImageUrl(
								"program", data.get(i).programId, 180);
					}
					adapter.setData(data);
					resetPlayingState();
				}
			}
		} else if (resultToken == favoriteRt) {
			// Follow reply: the flag was already flipped in toggleFavorite, so only failure needs
			// work.
			favoriteRt = null;
			if (result.getSuccess() == false) {
				Program failed = (Program) resultToken.getParametets().get("po");
				// Rollback example: "f" = "0" means an unfollow was tried, so isFavorited becomes
				// true again; for "1" it becomes false.
				failed.isFavorited = "0".equals(resultToken.getParametets().get("f"));
				adapter.notifyDataSetChanged();
				Toast.makeText(
						getActivity(),
						resultToken.getParametets().get("f").equals("0") ? "取消关注失败"
								: "关注失败", Toast.LENGTH_SHORT).show();
				// 如果没有登录，弹出登录页面
				if (result.getCode().equalsIgnoreCase("1005")) {
					Fragment fragment = new LoginFragment();
					((NavigateCallback) getActivity()).pushFragment(fragment,
							"登录");
				}
			} else {
				Program program = (Program) resultToken.getParametets().get(
						"po");
				um_map.put("name", program.name);
				MobclickAgent.onEvent(getActivity(),
						resultToken.getParametets().get("f").equals("0") ? "unfollow"
								: "follow", um_map);
				Toast.makeText(
						getActivity(),
						resultToken.getParametets().get("f").equals("0") ? "取消关注成功"
								: "关注成功", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/* 加载数据 */
	private void reloadPrograms(int page) {
		// The list shows its loading state only when a request actually started.
		if (getPrograms(page)) {
			if (relativeLayout != null) {
				searchResultListView.setEmptyState(2);
				searchResultListView.setMoreState(2);
			}
		}
	}

	/* 获取数据 */
	private boolean getPrograms(int page) {
		// A call made during a pending search is dropped, not queued.
		if (rt != null)
			return false;
		HashMap<String, Object> param = new HashMap<String, Object>();

		param.put("q", content);
		// Stored as an Integer; onRecvResult reads it back through String.valueOf.
		param.put("page", page);
		rt = DataManager.getInstance().getData("search", this, param);
		return true;
	}

	@Override
	public void onStreamChanged(java.util.ArrayList<com.belnoro.android.base.bean.PlayListItem> playListItems, int position) {
		// The stream arguments are unused; the playing id is read again from RadioManager.
		setPlayingProgram(null);
	}

	public void setPlayingProgram(Program program) {
		if (data != null)
			resetPlayingState();
	}

	@Override
	public void onPlayStatusChanged(PlayStatus playStatus) {
		resetPlayingState();
	}

	/**
	 * Program id last applied to the rows; used to skip work when playback has not moved.
	 */
	private long lastPlayingProgramId;

	@Override
	public void onRadioTimeChanged(RadioTime radioTime) {
	}

	private void resetPlayingState() {
		boolean isPlaying;
		long playingProgramId = RadioManager.getInstance()
				.getPlayingProgramId();
		// Repeated status events for the same program leave rows untouched.
		if (playingProgramId == lastPlayingProgramId) {
			return;
		}

		lastPlayingProgramId = playingProgramId;

		// Example: rows A (id 5, playing) and B (id 9); when id 9 starts playing, both flags flip
		// and positions 0 and 1 are refreshed.
		ArrayList<Integer> refreshItems = new ArrayList<Integer>();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i) instanceof Program) {
				Program program = data.get(i);
				isPlaying = program.programId == lastPlayingProgramId;
				if (program.isPlaying != isPlaying) {
					refreshItems.add(i);
				}
				program.isPlaying = isPlaying;
			}
		}
		// Only rows whose flag changed are redrawn, not the whole list.
		for (int i : refreshItems) {
			adapter.refreshItem(i);
		}
	}

	@Override
	public void onOpen(OpenEvent event) {
		// Type 0 opens the program's community page, 1 toggles its playback, and 2 follows it at
		// once or asks before unfollowing.
		switch (event.getType()) {
		case 0:
			openCommunity((Program) event.getData());
			break;
		case 1:
			RadioManager.getInstance().toggleProgram(((Program) event.getData()).programId);
			break;
		case 2:
			if (((Program) event.getData()).isFavorited) {
				createDialog((Program) event.getData());
			} else {
				toggleFavorite((Program) event.getData());
			}
			break;
		default:
			break;
		}
	}

	private void openCommunity(Program program) {
		CommunityHomeListFragment communityHomeListFragment = new CommunityHomeListFragment();
		Bundle bundle = new Bundle();
		// Program must be Serializable for putSerializable; its name becomes the pushed page's
		// title.
		bundle.putSerializable("program", program);
		communityHomeListFragment.setArguments(bundle);
		((NavigateCallback) getActivity()).pushFragment(
				communityHomeListFragment, program.name);
	}

	public void createDialog(final Program program) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				getActivity());
		TextView textView = (TextView) LayoutInflater.from(getActivity())
				.inflate(R.layout.dialog_textview, null);
		// The custom title view is inflated from a layout and gets no text here.
		builder.setCustomTitle(textView);
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Only the confirm button changes the follow state; cancel just closes the
						// dialog.
						toggleFavorite(program);
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		android.app.AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void toggleFavorite(Program program) {
		// The flag is flipped before the request, so the row shows the new state at once; "f"
		// sends 1 to follow and 0 to unfollow. On failure onRecvResult sets the flag back.
		program.isFavorited = !program.isFavorited;

		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("po", program);
		param.put("f", program.isFavorited ? "1" : "0");
		// Replaces any earlier pending follow token, so only this request's reply is handled.
		favoriteRt = DataManager.getInstance().getData("favorite_program",
				this, param);
		int i = 0;
		int t = data.size();
		// Searches data for the row with the same id, because the Program passed in may not be the
		// listed instance; refreshes only if found.
		for (; i < t && data.get(i).programId != program.programId; i++)
			;
		if (i < t) {
			adapter.refreshItem(i);
		}
	}
}
