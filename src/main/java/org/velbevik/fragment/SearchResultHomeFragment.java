/*
 * Shows search results in two swipeable pages, program results first and topic results second,
 * both fed from the same query string. onCreate builds the two child fragments and the pager
 * adapter from the "searchValue" and "page" arguments, and onCreateView inflates the layout once
 * and wires up the search box, tab headers and back button. A new query from the box or the search
 * icon is saved to history and passed to both children. Each page change marks one child live and
 * restyles the tab headers. The inflated view is kept while the view is recreated and is dropped
 * only in onDestroy.
 */
package org.velbevik.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoro.RadioManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.adapter.MyFragmentPagerAdapter;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.db.SearchTagsDatabase;
import org.velbevik.event.PushClickData;
import org.velbevik.utils.KeyBoard;

public class SearchResultHomeFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, InputMediaToggle.MediaResponse {
	
	private ViewPager viewPager;
	private MyFragmentPagerAdapter adapter;
	private FragmentManager fragmentManager = null;
	private ArrayList<Fragment> list;
	private SearchResultFragment searchResultFragment;
	private SearchTopicResultFragment searchTopicResultFragment;
	private TextView programTextView;
	private ImageView programImageView;
	private ImageView topicImageView;
	private TextView topicTextView;
	private EditText searchView;
	private ImageView backImageView;
	private String content;
	private int currentPage;

	private ImageView searchIconImageView;
	private ImageView searchmageView;
	
	/**
	 * Blank input only shows a toast. Otherwise the trimmed query is saved to history as kind 2
	 * and the keyboard is closed. Both child pages then rerun their search, so switching tabs
	 * shows results for the same term.
	 */
	public void onSearch()
	{
		if (searchView.getText().toString().trim().equals("")) 
		{
			Toast.makeText(getActivity(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
		} else 
		{
			content = searchView.getText().toString().trim();
			SearchTagsDatabase.getinstance(getActivity()).addSearchTagSingle(content, 2);
			KeyBoard.closKeyBoard(getActivity(), searchView);
			if (searchResultFragment != null) {
				searchResultFragment.onSearch(content);
			}
			if (searchTopicResultFragment != null) {
				searchTopicResultFragment.onSearch(content);
			}
			PushClickData.pushDataSearchValue("Search",searchView.getText().toString().trim());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Callers put the query with putString and it is read back through getSerializable, which
		// works because String is Serializable. A missing "page" opens the first tab.
		this.content = (String) this.getArguments().getSerializable("searchValue");
		this.currentPage = this.getArguments().getInt("page", 0);
		// Both children share one Bundle that carries the same starting query.
		Bundle bundle = new Bundle();
		bundle.putString("searchValue", content);
		list = new ArrayList<Fragment>();
		searchResultFragment = new SearchResultFragment();
		searchTopicResultFragment = new SearchTopicResultFragment();
		searchResultFragment.setArguments(bundle);
		searchTopicResultFragment.setArguments(bundle);
		// The order in this list fixes the page index: 0 is program results and 1 is topic
		// results, matching onClick and onPageSelected.
		list.add(searchResultFragment);
		list.add(searchTopicResultFragment);
		fragmentManager = getActivity().getSupportFragmentManager();
		adapter = new MyFragmentPagerAdapter(fragmentManager, list, this);
	}
	
	/**
	 * Cached root view, reused by later onCreateView calls so the pager and listeners are set up
	 * only once; cleared in onDestroy.
	 */
	private View view;
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.search_result_home, container, false);
			initView();
		}
		return view;
	}
	
	/**
	 * Finds every widget in the cached view and attaches listeners. It relies on the adapter built
	 * in onCreate, so onCreate must run first.
	 */
	private void initView()
	{
		viewPager = (ViewPager)view.findViewById(R.id.search_result_viewpager);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(adapter);
		searchView = (EditText) view.findViewById(R.id.search_home_search);
		backImageView = (ImageView)view.findViewById(R.id.search_home_back);
		backImageView.setOnClickListener(this);
		searchIconImageView = (ImageView)view.findViewById(R.id.search_home_imageview);
		searchmageView = (ImageView) view.findViewById(R.id.search_home_search_image);
		searchmageView.setOnClickListener(this);
		
		searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				// Accepts both the IME search action and an Enter key event; returning true
				// consumes the action.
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
				// The magnifier icon is shown only while the box is empty.
				if (arg0.toString().equalsIgnoreCase("")) {
					searchIconImageView.setVisibility(View.VISIBLE);
				} else {
					searchIconImageView.setVisibility(View.GONE);
				}
			}
		});
		// Set after the watcher is attached, so the icon visibility already matches the prefilled
		// query.
		searchView.setText(content);
		programTextView = (TextView) view.findViewById(R.id.search_home_program);
		topicTextView = (TextView) view.findViewById(R.id.search_home_topic);
		programTextView.setOnClickListener(this);
		topicTextView.setOnClickListener(this);
		programImageView = (ImageView) view.findViewById(R.id.search_program_corner);
		topicImageView = (ImageView) view.findViewById(R.id.search_topic_corner);
		// Opens on the tab given by the "page" argument.
		viewPager.setCurrentItem(currentPage);
	}

	@Override
	public void onClick(View arg0) {
		// Every tap hides the keyboard before the code checks which view was hit.
		KeyBoard.closKeyBoard(getActivity(), view);
		if (arg0 == backImageView) {
			((NavigateCallback)getActivity()).popFragment();
		} else if (arg0 == programTextView) {
			// Passing false jumps straight to the tab with no scroll animation.
			viewPager.setCurrentItem(0, false);
		} else if (arg0 == topicTextView) {
			viewPager.setCurrentItem(1, false);
		} else if (arg0 == searchmageView)
		{
			onSearch();
		}
	}
	
	/**
	 * Marks the program page live and the topic page not live, colors the program header orange
	 * and shows its corner marker; choiceTopic does the mirror image.
	 */
	public void choiceProgram()
	{
		searchResultFragment.setLive(true);
		searchTopicResultFragment.setLive(false);
		programTextView.setTextColor(getResources().getColor(R.color.orange));
		topicTextView.setTextColor(getResources().getColor(R.color.new_black2));
		programImageView.setVisibility(View.VISIBLE);
		topicImageView.setVisibility(View.GONE);
	}
	
	public void choiceTopic()
	{
		searchResultFragment.setLive(false);
		searchTopicResultFragment.setLive(true);
		programTextView.setTextColor(getResources().getColor(R.color.new_black2));
		topicTextView.setTextColor(getResources().getColor(R.color.orange));
		programImageView.setVisibility(View.GONE);
		topicImageView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// Index 0 is the program page; any other index is treated as the topic page.
		if (arg0 == 0)
		{
			choiceProgram();
		} else {
			choiceTopic();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		// Pairs with onPageStart in onResume, so time on this page is recorded under
		// search_home_page.
		MobclickAgent.onPageEnd("search_home_page");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart("search_home_page");
	}
	
	@Override
	public void onDestroyView() {
		// Detaches the cached view from its old container so it can be attached again when the
		// view is recreated.
		if (view.getParent() != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			parent.removeView(view);
		}
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		view = null;
		super.onDestroy();
	}

	@Override
	public boolean isMediaEnabled() {
		// Media counts as enabled only while the radio manager has a current playlist item.
		return RadioManager.getInstance().getPlayListItem()!=null;
	}
}
