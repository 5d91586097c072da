/*
 * Hosts three GoodVoiceResultFragment pages in a ViewPager, created with "type" 0, 1 and 2 and
 * labelled by the today, yesterday and history tabs. Every page change, whether from a swipe or a
 * tab tap, goes through onPageSelected into one choice method. That method colors the chosen tab,
 * shows its corner image and sets the live flag on that page alone. The pages report tab data
 * through onTabCallBack, which rewrites the tab labels. The inflated view is cached and reused
 * across view recreation.
 */
package org.velbevik.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.RadioManager;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.adapter.MyFragmentPagerAdapter;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.entity.NewHotListTab;
import org.velbevik.event.OnTabCallBack;
import org.velbevik.utils.KeyBoard;

/**
 * 此fragment是好声音的 容器fragment
 */
public class GoodVoiceHomeFragment extends Fragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		InputMediaToggle.MediaResponse, OnTabCallBack {

	private View view;

	private ViewPager viewPager;

	private TextView titleTextView;

	private ImageView backImageView;

	private TextView todayTextView;
	private TextView yestroydayTextView;
	private TextView histroyTextView;

	private ImageView todayImageView;
	private ImageView yestroydayImageView;
	private ImageView histroyImageView;

	/**
	 * The pager adapter is backed by the activity's support fragment manager rather than the child
	 * fragment manager.
	 */
	private FragmentManager fragmentManager = null;

	private MyFragmentPagerAdapter adapter;

	private GoodVoiceResultFragment todayFragment;
	private GoodVoiceResultFragment yesterdayFragment;
	private GoodVoiceResultFragment histroyFragment;
	/**
	 * The starting page comes from the "page" argument; any value other than 0, 1 or 2 highlights
	 * the today tab.
	 */
	private int currentPage = 0;

	private ArrayList<Fragment> list;
	
	private String titleName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments() must be set before onCreate runs. "title" falls back to the default
		// string when it is absent.
		currentPage = this.getArguments().getInt("page", 0);
		titleName = this.getArguments().getString("title", "好声音");
		Bundle bundle1 = new Bundle();
		bundle1.putInt("type", 0);
		Bundle bundle2 = new Bundle();
		bundle2.putInt("type", 1);
		Bundle bundle3 = new Bundle();
		bundle3.putInt("type", 2);
		list = new ArrayList<Fragment>();
		todayFragment = new GoodVoiceResultFragment();
		yesterdayFragment = new GoodVoiceResultFragment();
		histroyFragment = new GoodVoiceResultFragment();

		// Each page reports its tab data back to this container through onTabCallBack.
		todayFragment.setCallBack(this);
		yesterdayFragment.setCallBack(this);
		histroyFragment.setCallBack(this);
		todayFragment.setArguments(bundle1);
		yesterdayFragment.setArguments(bundle2);
		histroyFragment.setArguments(bundle3);
		list.add(todayFragment);
		list.add(yesterdayFragment);
		list.add(histroyFragment);

		fragmentManager = getActivity().getSupportFragmentManager();

		// The adapter is built in onCreate, so the same three page fragments and the same adapter
		// outlive view recreation.
		adapter = new MyFragmentPagerAdapter(fragmentManager, list, this);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The layout is inflated and wired only once; later calls return the cached view.
		if(view == null) {
			view = inflater.inflate(R.layout.new_marvellous_home, container,
					false);
			initView();
		}
		return view;
	}

	private void initView() {
		viewPager = (ViewPager) view
				.findViewById(R.id.marvellous_result_viewpager);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(adapter);
		titleTextView = (TextView) view.findViewById(R.id.marvellous_home_title);
		titleTextView.setText(this.titleName);
		backImageView = (ImageView) view.findViewById(R.id.marvellous_home_back);
		backImageView.setOnClickListener(this);
		todayTextView = (TextView) view.findViewById(R.id.marvellous_home_today);
		yestroydayTextView = (TextView) view
				.findViewById(R.id.marvellous_home_yesterday);
		histroyTextView = (TextView) view
				.findViewById(R.id.marvellous_home_histroy);
		todayTextView.setOnClickListener(this);
		yestroydayTextView.setOnClickListener(this);
		histroyTextView.setOnClickListener(this);
		todayImageView = (ImageView) view
				.findViewById(R.id.marvellous_home_today_corner);
		yestroydayImageView = (ImageView) view
				.findViewById(R.id.marvellous_home_yesterday_corner);
		histroyImageView = (ImageView) view
				.findViewById(R.id.marvellous_home_histroy_corner);
		
		// The tab highlight is set explicitly below instead of being left to onPageSelected.
		viewPager.setCurrentItem(currentPage);
		if (currentPage == 0) {
			choiceToday();
		} else if (currentPage == 1) {
			choiceYestreday();
		} else if (currentPage == 2) {
			choiceHistroy();
		} else {
			choiceToday();
		}
	}

	@Override
	public void onClick(View v) {
		// The keyboard is closed on every click, including the back button.
		KeyBoard.closKeyBoard(getActivity(), view);
		if (v == backImageView) {
			((NavigateCallback) getActivity()).popFragment();
		} else if (v == todayTextView) {
			// A tab tap jumps without animation, and onPageSelected then updates the highlight.
			viewPager.setCurrentItem(0, false);
		} else if (v == yestroydayTextView) {
			viewPager.setCurrentItem(1, false);
		} else if (v == histroyTextView) {
			viewPager.setCurrentItem(2, false);
		}
	}

	/**
	 * The three choice methods differ only in the highlighted index. Exactly one page gets
	 * setLive(true), so only one page is flagged live at a time.
	 */
	public void choiceToday() {

		todayFragment.setLive(true);
		yesterdayFragment.setLive(false);
		histroyFragment.setLive(false);

		todayTextView.setTextColor(getResources().getColor(
				R.color.orange_yellow));
		yestroydayTextView.setTextColor(getResources().getColor(
				R.color.new_black2));
		histroyTextView.setTextColor(getResources().getColor(
				R.color.new_black2));
		todayImageView.setVisibility(View.VISIBLE);
		yestroydayImageView.setVisibility(View.GONE);
		histroyImageView.setVisibility(View.GONE);
	}

	public void choiceYestreday() {
		todayFragment.setLive(false);
		yesterdayFragment.setLive(true);
		histroyFragment.setLive(false);

		todayTextView.setTextColor(getResources().getColor(R.color.new_black2));
		yestroydayTextView.setTextColor(getResources().getColor(
				R.color.orange_yellow));
		histroyTextView.setTextColor(getResources().getColor(
				R.color.new_black2));
		todayImageView.setVisibility(View.GONE);
		yestroydayImageView.setVisibility(View.VISIBLE);
		histroyImageView.setVisibility(View.GONE);
	}

	public void choiceHistroy() {
		todayFragment.setLive(false);
		yesterdayFragment.setLive(false);
		histroyFragment.setLive(true);

		todayTextView.setTextColor(getResources().getColor(R.color.new_black2));
		yestroydayTextView.setTextColor(getResources().getColor(
				R.color.new_black2));
		histroyTextView.setTextColor(getResources().getColor(
				R.color.orange_yellow));
		todayImageView.setVisibility(View.GONE);
		yestroydayImageView.setVisibility(View.GONE);
		histroyImageView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// Any index other than 0 or 1 selects the history tab.
		if (arg0 == 0) {
			choiceToday();
		} else if (arg0 == 1) {
			choiceYestreday();
		} else {
			choiceHistroy();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Detaching the cached view lets onCreateView return it into a new container.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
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
		// Media controls are enabled only while RadioManager has a current play list item.
		if (RadioManager.getInstance()
				.getPlayListItem() != null) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void onTabCallBack(ArrayList<NewHotListTab> list) {
		if (list != null) {
			try {
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i) != null && list.get(i).type != null 
							&& list.get(i).type.equalsIgnoreCase("0")) {
						// 表示今天
						String tabTitle = list.get(i).name == null ? "" : list
								.get(i).name;
						String tabCount = (list.get(i).num == null ? "0"
								: list.get(i).num)
								+ "首";
						todayTextView.setText(tabTitle + " " + tabCount);
					} else if (list.get(i) != null && list.get(i).type != null
							&& list.get(i).type.equalsIgnoreCase("1")) {
						// 表示昨天
						String tabTitle = list.get(i).name == null ? "" : list
								.get(i).name;
						String tabCount = (list.get(i).num == null ? "0"
								: list.get(i).num)
								+ "首";
						yestroydayTextView.setText(tabTitle + " " + tabCount);
					} else if (list.get(i) != null && list.get(i).type != null
							&& list.get(i).type.equalsIgnoreCase("2")) {
						// 表示历史
						String tabTitle = list.get(i).name == null ? "" : list
								.get(i).name;
						histroyTextView.setText(tabTitle);
					}
				}
			} catch (Exception e) {
				// An exception stops processing of the remaining entries, and labels already set
				// stay as they are.
				e.printStackTrace();
			}
		}
	}
}
