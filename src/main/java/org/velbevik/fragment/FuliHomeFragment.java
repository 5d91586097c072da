/*
 * Shows the welfare activity area as two FuliResultFragment pages in a ViewPager, today's offers
 * (type 0) and past ones (type 1), each with a tab label and a corner badge. The pages and the
 * adapter are made in onCreate, the layout is inflated once and cached, and initView opens the
 * page named by the page argument. Page changes, from swiping or from tab taps, go through
 * onPageSelected to restyle the tabs. The child pages report an item count back through
 * onTotalCallBack, which writes it into the today label.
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
import org.velbevik.event.OnTotalCallBack;
import org.velbevik.utils.KeyBoard;

/**
 * 
 * 福利活动专区
 * 
 */
public class FuliHomeFragment extends Fragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener, OnTotalCallBack, InputMediaToggle.MediaResponse {

	private View view;// 主视图
	private ViewPager viewPager;// 滑动部件
	private MyFragmentPagerAdapter adapter;// 页卡适配器
	private ArrayList<Fragment> list;// 滑动的项目
	private FuliResultFragment todayFragment;// 今天的福利
	private FuliResultFragment histroyFragment;// 以往的福利
	private FragmentManager fragmentManager = null;// fragment管理
	private TextView titleTextView, todayTextView, histroyTextView;// 标题，今天，往期文字
	private ImageView backImageView, todayImageView, histroyImageView;// 后退，今天角标，往期角标
	private int currentPage = 0;// 打开界面时的第几页，p = 0代表今天，p = 1，代表以往
	private String titleName;// 标题文字内容

	/**
	 * Negative totals are ignored, and 5 shows 最新福利 5个. A count that arrives before initView has
	 * assigned todayTextView throws; that exception is caught and logged.
	 */
	@Override
	public void onTotalCallBack(int total) {
		if (total >= 0) {
			try {
				todayTextView.setText("最新福利 " + total + "个");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCreate(Bundle savePlaylist) {
		super.onCreate(savePlaylist);
		// The caller must set arguments; a missing page key opens today's page.
		currentPage = getArguments().getInt("page", 0);
		titleName = "福利活动专区";
		Bundle bundle1 = new Bundle();
		bundle1.putInt("type", 0);
		Bundle bundle2 = new Bundle();
		bundle2.putInt("type", 1);
		list = new ArrayList<Fragment>();
		todayFragment = new FuliResultFragment();
		histroyFragment = new FuliResultFragment();
		todayFragment.setListener(this);
		histroyFragment.setListener(this);
		todayFragment.setArguments(bundle1);
		histroyFragment.setArguments(bundle2);

		list.add(todayFragment);
		list.add(histroyFragment);

		fragmentManager = getActivity().getSupportFragmentManager();
		// Children and adapter are created once per fragment instance here, not once per view.
		adapter = new MyFragmentPagerAdapter(fragmentManager, list, this);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bd) {
		// Reuses the cached view when the fragment's view is recreated; onDestroyView detaches it
		// from its old parent.
		if (null == view) {
			view = inflater.inflate(R.layout.new_fuli_home, container, false);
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
		todayImageView = (ImageView) view
				.findViewById(R.id.fuli_home_today_corner);
		histroyImageView = (ImageView) view
				.findViewById(R.id.fuli_home_histroy_corner);

		// Any page value other than 1 highlights the today tab, e.g. 1 selects history and 5 falls
		// back to today.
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
		// The keyboard is closed on every tap before the tap is handled.
		KeyBoard.closKeyBoard(getActivity(), view);
		if (v == backImageView) {
			((NavigateCallback) getActivity()).popFragment();
		} else if (v == todayTextView) {
			// Passing false jumps to the page without the slide animation.
			viewPager.setCurrentItem(0, false);
		} else if (v == histroyTextView) {
			viewPager.setCurrentItem(2, false);
		}
	}

	/**
	 * 今日福利
	 */
	public void choiceToday() {
		// Exactly one child is marked live, and only the selected tab gets the highlight color and
		// the corner badge.
		todayFragment.setLive(true);
		histroyFragment.setLive(false);
		todayTextView.setTextColor(getResources().getColor(
				R.color.orange_yellow));
		histroyTextView.setTextColor(getResources().getColor(
				R.color.new_black2));
		todayImageView.setVisibility(View.VISIBLE);
		histroyImageView.setVisibility(View.GONE);
	}

	/**
	 * 以往福利
	 */
	public void choiceHistroy() {
		todayFragment.setLive(false);
		histroyFragment.setLive(true);
		todayTextView.setTextColor(getResources().getColor(R.color.new_black2));
		histroyTextView.setTextColor(getResources().getColor(
				R.color.orange_yellow));
		todayImageView.setVisibility(View.GONE);
		histroyImageView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageScrollStateChanged(int index) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		// Other indices leave the tab styling unchanged.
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
		if (view.getParent() != null) {
			((ViewGroup) (view.getParent())).removeView(view);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Dropping the cached view makes any later onCreateView on this instance inflate a fresh
		// layout.
		view = null;
		super.onDestroy();
	}

	@Override
	public boolean isMediaEnabled() {
		// Media controls are enabled only while RadioManager has a playlist item.
		return (RadioManager.getInstance().getPlayListItem() != null);
	}
}
