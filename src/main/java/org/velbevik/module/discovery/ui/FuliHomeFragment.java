/*
 * Hosts two FuliResultFragment pages in a ViewPager, one created with type 0 and one with type 1,
 * above a tab row of two labels with corner markers that track the visible page. onCreate builds
 * both child fragments and the adapter, and onCreateView inflates the layout once and keeps it
 * across view recreation. Page changes reach choiceToday or choiceHistroy through onPageSelected,
 * and these flip each child's live flag and the tab styling. The children report a total back
 * through onTotalCallBack, which is shown on the first tab label.
 */
package org.velbevik.module.discovery.ui;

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

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.adapter.MyFragmentPagerAdapter;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.event.OnTotalCallBack;
import com.belnoro.android.support.frame.utils.Keyboard;

public class FuliHomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, OnTotalCallBack {

	private ViewPager viewPager;
	private View view;
	private ImageView backImageView;
	private TextView todayTextView;
	private TextView histroyTextView;
	private ArrayList<Fragment> list;
	private MyFragmentPagerAdapter adapter;
	private FragmentManager fragmentManager = null;
	/**
	 * Starting page, read from the "page" argument; any value other than 0 or 1 falls back to the
	 * first tab's styling.
	 */
	private int currentPage = 0;
	private TextView titleTextView;
	private String titleName;
	private ImageView todayImageView;
	private ImageView histroyImageView;
	private FuliResultFragment todayFragment;
	private FuliResultFragment histroyFragment;

	public FuliHomeFragment() {
		super();
	}

	@Override
	public void onTotalCallBack(int total) {
		// Negative totals are ignored; if todayTextView has not yet been bound by initView, the
		// exception from setText is caught and printed here.
		if (total >= 0) {
			try {
				todayTextView.setText("最新福利 " + total + "个");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must not be null here, so the fragment has to be created with an arguments
		// Bundle.
		currentPage = getArguments().getInt("page", 0);
		titleName = "福利活动专区";
		Bundle args1 = new Bundle();
		args1.putInt("type", 0);
		Bundle args2 = new Bundle();
		args2.putInt("type", 1);
		list = new ArrayList<Fragment>();
		todayFragment = new FuliResultFragment();
		histroyFragment = new FuliResultFragment();
		// Both children report to this fragment, so either page can update the count on the first
		// tab label.
		todayFragment.setListener(this);
		histroyFragment.setListener(this);
		todayFragment.setArguments(args1);
		histroyFragment.setArguments(args2);
		// Adding order fixes the page indexes: 0 is todayFragment and 1 is histroyFragment.
		list.add(todayFragment);
		list.add(histroyFragment);
		fragmentManager = getActivity().getSupportFragmentManager();
		adapter = new MyFragmentPagerAdapter(list, this);
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			// 将inflate放入到此if语句中，防止view被重复加载
			view = inflater.inflate(R.layout.new_fuli_home, container, false);
			// Because the view is cached, initView and its listener wiring run only on the first
			// onCreateView of this instance.
			initView();
		}
		return view;
	}

	private void initView() {
		viewPager = (ViewPager) view.findViewById(R.id.fuli_result_viewpager);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(adapter);
		titleTextView = (TextView) view.findViewById(R.id.fuli_home_title);
		titleTextView.setText(titleName);
		backImageView = (ImageView) view.findViewById(R.id.fuli_home_back);
		backImageView.setOnClickListener(this);
		todayTextView = (TextView) view.findViewById(R.id.fuli_home_today);
		histroyTextView = (TextView) view.findViewById(R.id.fuli_home_histroy);
		todayTextView.setOnClickListener(this);
		histroyTextView.setOnClickListener(this);
		todayImageView = (ImageView) view.findViewById(R.id.fuli_home_today_corner);
		histroyImageView = (ImageView) view.findViewById(R.id.fuli_home_histroy_corner);
		// Tab styling is applied directly below, so it matches currentPage whether or not a
		// page-change callback follows.
		viewPager.setCurrentItem(currentPage);
		if (currentPage == 0) {
			choiceToday();
		} else if (currentPage == 1) {
			choiceHistroy();
		} else {
			choiceToday();
		}
	}

	@Override
	public void onClick(View v) {
		// The soft keyboard is closed on every tap before the tapped view is handled.
		Keyboard.close(view);
		// The hosting activity must implement NavigateCallback, or this cast throws.
		if (v == backImageView) {
			((NavigateCallback) getActivity()).popFragment();
		} else if (v == todayTextView) {
			// Passing false jumps straight to the page without scrolling; onPageSelected then
			// updates the tab styling.
			viewPager.setCurrentItem(0, false);
		} else if (v == histroyTextView) {
			viewPager.setCurrentItem(2, false);
		}
	}

	public void choiceToday() {
		// Only one child is live at a time; choiceHistroy is the mirror image of this method.
		todayFragment.setLive(true);
		histroyFragment.setLive(false);
		todayTextView.setTextColor(getResources().getColor(R.color.orange_yellow));
		histroyTextView.setTextColor(getResources().getColor(R.color.new_black2));
		todayImageView.setVisibility(View.VISIBLE);
		histroyImageView.setVisibility(View.GONE);
	}

	public void choiceHistroy() {
		todayFragment.setLive(false);
		histroyFragment.setLive(true);
		todayTextView.setTextColor(getResources().getColor(R.color.new_black2));
		histroyTextView.setTextColor(getResources().getColor(R.color.orange_yellow));
		todayImageView.setVisibility(View.GONE);
		histroyImageView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		// Indexes other than 0 and 1 leave the tab styling unchanged.
		if (index == 0) {
			choiceToday();
		} else if (index == 1) {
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
		// Detaching the cached view from its old parent lets the next onCreateView return it into
		// a new container; a view that still has a parent cannot be added again.
		if (view.getParent() != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			parent.removeView(view);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// The cached view is cleared only here, so it survives onDestroyView and is rebuilt only
		// by a new fragment instance.
		view = null;
		super.onDestroy();
	}

	@Override
	public boolean isMediaEnabled() {
		// Returns true unconditionally; the effect of this value lies in BaseFragment.
		return true;
	}

}
