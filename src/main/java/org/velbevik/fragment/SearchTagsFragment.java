/*
 * Shows the search entry screen: a search box above a list that mixes recent-search history with
 * tag groups requested from DataManager under get_local_Classification_list. onCreateView builds
 * the layout once and fills the list from the result the request token already holds. onRecvResult
 * refreshes the list and stores the groups in SearchTagsDatabase when the request answers. Typing
 * a query, or picking a history entry or tag from the list, opens a SearchResultHomeFragment with
 * that text as its searchValue. The initial load, the retry and history clearing all share the
 * localRt token, and only results for the current token are handled.
 */
package org.velbevik.fragment;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.velbevik.R;
import org.velbevik.adapter.HomeAdapter;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.db.SearchTagsDatabase;
import org.velbevik.entity.LocalSearch;
import org.velbevik.entity.SearchTitleEntity;
import org.velbevik.entity.Tag;
import org.velbevik.entity.TagGroup;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.event.PushClickData;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.myview.HomeListView;
import org.velbevik.utils.KeyBoard;
import org.velbevik.utils.ToastUtil;
import org.velbevik.widget.EmptyView;
import org.velbevik.widget.MyProgressBarView;

@TargetApi(11)
public class SearchTagsFragment extends Fragment implements View.OnClickListener, OnRecvResultListener, OnOpenListener{
	
	/**
	 * Renders the flat list built by getTagsFromTagGroup and sends list events back through
	 * onOpen.
	 */
	private HomeAdapter homeAdapter;
	private RelativeLayout relativeLayout;
	private EmptyView emptyView;
	/**
	 * Token of the latest tag-group request. onRecvResult ignores results for any other token, and
	 * onDestroy cancels it.
	 */
	private ResultToken localRt;
	/**
	 * Flat list of titles, history entries and tags currently given to the adapter.
	 */
	private ArrayList<Object> groups;
	private TextView searchHintTextView;
	private EditText searchView;
	/**
	 * Optional prefill text from the "searchKey" argument. It may be absent, and onCreateView
	 * checks for null and empty before using it.
	 */
	private String searchKey;
	private RelativeLayout searchLayout;
	private ImageView backImageView;
	private ImageView searchmageView;
	private MyProgressBarView myProgressBarView;
	private ImageView delTextImg;
	private ImageView searchIconImageView;
	private HomeListView homeListView;

	/**
	 * Blank input only shows a hint toast. Otherwise the trimmed query is saved as kind 2 history
	 * and a result screen is pushed with it as searchValue. No page is set, so that screen opens
	 * on its program tab. The keyboard is then closed and the search is reported. Any exception is
	 * printed and swallowed.
	 */
	public void onSearch()
	{
		try {
			if (searchView.getText().toString().trim().equals("")) 
			{
				ToastUtil.showToast(getActivity(), "您可以试试输入节目或主持人名搜索",
						Toast.LENGTH_SHORT);
			} else {
				SearchResultHomeFragment searchResultFragment = new SearchResultHomeFragment();
				Bundle bundle = new Bundle();
				bundle.putString("searchValue", searchView.getText().toString().trim());
				SearchTagsDatabase.getinstance(getActivity()).addSearchTagSingle(searchView.getText().toString().trim(), 2);
				searchResultFragment.setArguments(bundle);
				((NavigateCallback) getActivity()).pushFragment(searchResultFragment,"");
				KeyBoard.closKeyBoard(getActivity(), relativeLayout);
				PushClickData.pushDataSearchValue("Search",searchView.getText().toString().trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeAdapter = new HomeAdapter(getActivity());
		homeAdapter.setEventListener(this);
		groups = new ArrayList<Object>();
		searchKey = getArguments().getString("searchKey");
		setHasOptionsMenu(true);
	}
	
	/**
	 * Builds the list in display order. First comes a recent-search title (type 0). Next come the
	 * stored kind 2 history entries, or one placeholder title (type 2) if there are none. Then,
	 * for every group, a title (type 1) is followed by its tags. For example, two history entries
	 * and one group of three tags give 1 + 2 + 1 + 3 = 7 items. If anything throws, such as a null
	 * tagGroup, the items added so far are returned.
	 */
	public ArrayList<Object> getTagsFromTagGroup(ArrayList<TagGroup> tagGroup) {
		ArrayList<Object> tags = new ArrayList<Object>();
		try {
			tags.add(new SearchTitleEntity("最近搜索", 0));
			ArrayList<LocalSearch> localSearchs = SearchTagsDatabase.getinstance(getActivity()).searchSearchTagSingle(2);
			if (localSearchs.size() == 0) {
				tags.add(new SearchTitleEntity("没有搜索记录~~", 2));
			} else {
				for (int i = 0; i < localSearchs.size(); i++) {
					tags.add(localSearchs.get(i));
				}
			}
			for (int i = 0; i < tagGroup.size(); i++) {
				tags.add(new SearchTitleEntity(tagGroup.get(i).name, 1));
				for (int j = 0; j < tagGroup.get(i).tags.size(); j++) {
					tags.add(tagGroup.get(i).tags.get(j));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tags;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		// Pairs with onPageStart in onResume, so time on this screen is recorded under "Search".
		MobclickAgent.onPageEnd("Search");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart("Search");
	}
	
	@TargetApi(8)
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root and header are built only on the first call. Later calls reuse them but still
		// reload the list.
		if (relativeLayout == null) {
			relativeLayout = (RelativeLayout) inflater.inflate(
					R.layout.relativielayout, container, false);
			// Inflated without a parent, so the header's own root layout attributes are not
			// applied; it is added to the root below.
			searchLayout = (RelativeLayout) inflater.inflate(
					R.layout.search_tag_title, null);
			searchView = (EditText) searchLayout.findViewById(R.id.search_tag_search);
			backImageView = (ImageView)searchLayout.findViewById(R.id.search_tag_back);
			backImageView.setOnClickListener(this);
			searchmageView = (ImageView)searchLayout.findViewById(R.id.search_home_search_image2);
			searchmageView.setOnClickListener(this);
			delTextImg = (ImageView) searchLayout.findViewById(R.id.del_text);
			delTextImg.setOnClickListener(this);
			searchIconImageView = (ImageView) searchLayout.findViewById(R.id.search_imageview);
			searchHintTextView = (TextView) searchLayout.findViewById(R.id.search_hint);
			
			// Sets the delete button for the text the layout starts with; the sibling
			// del_text_word view always mirrors the button's visibility.
			if (searchView.getText().toString().equalsIgnoreCase("")) {
				delTextImg.setVisibility(View.GONE);
				((View) delTextImg.getParent()).findViewById(R.id.del_text_word).setVisibility(delTextImg.getVisibility());
			} else {
				delTextImg.setVisibility(View.VISIBLE);
				((View) delTextImg.getParent()).findViewById(R.id.del_text_word).setVisibility(delTextImg.getVisibility());
			}
			
			searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				
				public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
					if (arg1 == EditorInfo.IME_ACTION_SEARCH
			    			|| (arg2 != null && arg2.getKeyCode() == KeyEvent.KEYCODE_ENTER)) 
			    	{
			    		onSearch();
			    		return true;
			    	}
					return false;
				}
			});
			searchView.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					
				}
				
				@Override
				public void afterTextChanged(Editable arg0) {
					// Empty text brings back the search icon and hint and hides the delete
					// controls; any text does the reverse.
					if (arg0.toString().equalsIgnoreCase("")) {
						searchIconImageView.setVisibility(View.VISIBLE);
						searchHintTextView.setVisibility(View.VISIBLE);
						delTextImg.setVisibility(View.GONE);
						((View) delTextImg.getParent()).findViewById(R.id.del_text_word).setVisibility(delTextImg.getVisibility());
					} else {
						searchIconImageView.setVisibility(View.GONE);
						searchHintTextView.setVisibility(View.GONE);
						delTextImg.setVisibility(View.VISIBLE);
						((View) delTextImg.getParent()).findViewById(R.id.del_text_word).setVisibility(delTextImg.getVisibility());
					}
				}
			});
			// Prefilled after the watcher is attached, so the icon, hint and delete controls match
			// the text.
			if (searchKey!=null && !searchKey.equalsIgnoreCase("")) {
				searchView.setText(searchKey);
			}
			relativeLayout.addView(searchLayout);
			homeListView = new HomeListView(getActivity());
			homeListView.setDividerNull();
			homeListView.setAdapter(homeAdapter);
			homeListView.setMoreEnable(false);
			homeListView.setRefreshEnable(false);
			homeListView.setBackgroundColor(getResources().getColor(R.color.color_background_home));
			RelativeLayout.LayoutParams homeListViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// The top margin places the list below the header, which sits in the same
			// RelativeLayout.
			homeListViewLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.y_48_33);
			relativeLayout.addView(homeListView, homeListViewLayoutParams);
			
			// Stays hidden until a load comes back empty or fails; tapping it retries the request.
			emptyView = new EmptyView(getActivity());
			emptyView.setVisibility(View.GONE);
			emptyView.setOnClickListener(this);
			relativeLayout.addView(emptyView);
			// Show the soft keyboard shortly after the view is built
			final Timer timer = new Timer();
			// Runs once on the timer's thread after 500 ms, then cancels the timer so its thread
			// stops.
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					if (searchView != null) {
						InputMethodManager inputManager = (InputMethodManager) searchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(searchView, 2);
					}
					timer.cancel();
				}
			}, 500);
		}
		// Requests the tag groups each time the view is created, and builds the list at once from
		// the result the token already holds; onRecvResult may replace it later.
		localRt = DataManager.getInstance().getData("get_local_Classification_list", this, null);
		groups = getTagsFromTagGroup((ArrayList<TagGroup>) localRt.getResult().getData());
		// A centered progress bar is added only if the built list is empty; onRecvResult removes
		// it.
		if (groups == null || groups.size() == 0) {
			myProgressBarView = new MyProgressBarView(getActivity());
			RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			reLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			relativeLayout.addView(myProgressBarView, reLayoutParams);
		}
		homeAdapter.setData(groups);
		return relativeLayout;
	}

	@Override
	public void onDestroyView() {
		KeyBoard.closKeyBoard(getActivity(), relativeLayout);
		// Detaches the cached root from its old container so the next onCreateView can return it
		// again.
		if (relativeLayout.getParent() != null) {
			ViewGroup parent = (ViewGroup) relativeLayout.getParent();
			parent.removeView(relativeLayout);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Clearing the root makes a recreated fragment rebuild its whole view. The pending request
		// is cancelled along with it.
		relativeLayout = null;
		if (localRt != null) {
			localRt.cancel();
		}
		localRt = null;
		super.onDestroy();
	}

	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		try {
			// Results for an older token are ignored.
			if (resultToken == localRt) {
				if (relativeLayout != null && myProgressBarView!=null) {
					relativeLayout.removeView(myProgressBarView);
				}
				if (result.getSuccess()) {
					groups = getTagsFromTagGroup((ArrayList<TagGroup>) result.getData());
					if (groups.size() != 0) {
						// Non-empty results are saved as kind 0 tag groups. A Gson round trip
						// first copies the entity TagGroup list into the search-module TagGroup
						// type that addSearchTag takes.
						SearchTagsDatabase.getinstance(getActivity()).addSearchTag(new Gson().<ArrayList<org.velbevik.module.search.model.bean.TagGroup>>fromJson(new Gson().toJson((ArrayList<TagGroup>) result.getData()), new TypeToken<ArrayList<org.velbevik.module.search.model.bean.TagGroup>>(){}.getType()), 0);
						homeAdapter.setData(groups);
					}
					// The empty view is shown only when both the new list and the adapter have no
					// rows.
					if (groups.size()==0 && homeAdapter.getCount() == 0) {
						emptyView.setVisibility(View.VISIBLE);
						emptyView.setTip("没有标签~~再试试");
					}
					else {
						emptyView.setVisibility(View.GONE);
						if (emptyView != null) {
						}
					}
				} else {
					// On failure the retry tip appears only while the last built list is empty, so
					// rows already shown stay visible.
					if (emptyView != null && groups.size() == 0) {
						emptyView.setVisibility(View.VISIBLE);
						emptyView.setTip("加载失败，请点击重试");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View arg0) {
		try {
			if (arg0 == emptyView) {
				// The retry replaces localRt, so only the result of this newest request is
				// handled.
				emptyView.setTip("正在加载，请稍后");
				localRt = DataManager.getInstance().getData("get_local_Classification_list", this, null);
			} else if (arg0 == backImageView) {
				((NavigateCallback)getActivity()).popFragment();
			} else if (arg0 == searchmageView)
			{
				onSearch();
			} else if (arg0 == delTextImg)
			{
				// Clearing the text triggers the watcher, which hides the delete controls and
				// brings back the hint.
				searchView.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onOpen(OpenEvent event) {
		try {
			// Type 9 carries a LocalSearch history entry and type 8 a Tag. Both open a result
			// screen for that item's name without writing history, unlike onSearch. Type 10 asks
			// to clear history, and other types are ignored.
			switch (event.getType()) {

			case 9:
				SearchResultHomeFragment searchResultFragment = new SearchResultHomeFragment();
				Bundle bundle = new Bundle();
				bundle.putString("searchValue", ((LocalSearch)event.getData()).name);
				searchResultFragment.setArguments(bundle);
				((NavigateCallback) getActivity()).pushFragment(searchResultFragment,"");
				break;

			case 8:
				SearchResultHomeFragment searchResultFragment2 = new SearchResultHomeFragment();
				Bundle bundle2 = new Bundle();
				bundle2.putString("searchValue", ((Tag)event.getData()).name);
				searchResultFragment2.setArguments(bundle2);
				((NavigateCallback) getActivity()).pushFragment(searchResultFragment2,"");
				break;

			case 10:
				clearCache();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for confirmation first; the negative button does nothing beyond closing the dialog. On
	 * confirm, kind 2 history is deleted and the tag groups are requested again. The list is then
	 * rebuilt at once from the token's current result.
	 */
	public void clearCache()
	{
		try {
			AlertDialog.Builder aBuilder = new AlertDialog.Builder(getActivity());
			aBuilder.setMessage("确定清除搜索历史记录?");
			aBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					SearchTagsDatabase.getinstance(getActivity()).deleteSearchTag(2);
					localRt = DataManager.getInstance().getData("get_local_Classification_list", SearchTagsFragment.this, null);
					groups = getTagsFromTagGroup((ArrayList<TagGroup>) localRt.getResult().getData());
					homeAdapter.setData(groups);
				}
			});
			aBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					
				}
			});
			aBuilder.show();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
