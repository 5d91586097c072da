/*
 * Hosts the home screen: a three-tab pager with a tab strip, a portrait button, a search bar and a
 * history button. onCreate builds the tab fragments, registers with EventBus and starts a handler
 * that reschedules itself every three seconds to flip the live tab's custom view according to
 * mRadioliveType, which events of type 4 update. onCreateView binds the views, wires the adapter
 * and listeners, and records page names for statistics and referers. Page changes go through
 * setMenuSelected, which logs the visit and then calls setCurrentPage. onDestroy stops the handler
 * loop and unregisters from EventBus.
 */
package org.velbevik.module.home.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevik.ajstatistics.StatisticManager;
import com.dalvofen.ajframe.view.AImageView;
import org.velbevik.utils.Referer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.PageName;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.MyEventBean;
import org.velbevik.module.home.ui.program.ProgramFragment;
import org.velbevik.module.home.ui.recommend.RecommendFragment;
import org.velbevik.module.mine.ui.NewHomeListFragment;
import org.velbevik.module.mine.ui.PlayHistroyiListFragment;
import org.velbevik.module.radiolive.ui.RadioLiveFragment;
import org.velbevik.module.search.ui.SearchFragment;
import org.velbevik.myview.HighlightImageView;
import org.velbevik.sharedpreferences.SP;
import org.velbevik.utils.MyPackageInfo;
import com.belnoro.android.support.frame.listener.OnFastClickListener;
import org.velbevik.widget.flipview.FlipLayout;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragmentV2 extends BaseFragment {
	/**
	 * Static, so it holds the page name from whichever instance last ran setCurrentPage and
	 * outlives the fragment.
	 */
	public static String pageString;
	@Bind(R.id.aiv_portrait)
	AImageView mAivPortrait;
	@Bind(R.id.rl_search)
	RelativeLayout mRlSearch;
	@Bind(R.id.iv_history)
	ImageView mIvHistory;
	@Bind(R.id.tv_search_hint)
	TextView mTvSearchHint;
	@Bind(R.id.tabs)
	TabLayout mTabLayout;
	@Bind(R.id.vp_home)
	ViewPager mViewPager;
	@Bind(R.id.home_guide_layout)
	RelativeLayout guideLayout;
	@Bind(R.id.high_light_view)
	HighlightImageView highlightImageView;

	private FlipLayout mLiveFlip;

	private String mSearchHint;
	/**
	 * Tab fragments in pager order, with indexes 0, 1 and 2 for the recommend, program and radio
	 * live fragments; the adapter, the statistics calls and getHomePageName all index into it.
	 */
	private ArrayList<Fragment> tebFragmenslist;

	/**
	 * Index of the last tab seen by setMenuSelected; it starts at 0, which matches the page shown
	 * first.
	 */
	public int currentPage;
	/**
	 * Set by setSchemaChoice; when true, onCreateView leaves the pager's current item as it is.
	 */
	private boolean isSchemaChoice = false;
	private int schemaPage = 0;
	private boolean delayGuide = false;
	/**
	 * 0 shows the live tab's front face; any other value, received through an event of type 4,
	 * flips it down on each tick.
	 */
	private int mRadioliveType;
	private static final String NEW_HOME_GUIDE_TAG = "new_home_guide";
	private static final int FLIP_MESSAGE = 2;
	private static final int FLIP_MESSAGE_DURATION = 3000;

	/**
	 * Repeats the tab strip reset from setSchemaChoice for a schema choice made while mTabLayout
	 * was still null.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isSchemaChoice){
			if (schemaPage == 0){
				if (mTabLayout != null){
					mTabLayout.setScrollPosition(0, 0, true);
				}
			}

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built once per fragment instance, before the adapter in onCreateView reads it.
		tebFragmenslist = new ArrayList<Fragment>();
		tebFragmenslist.add(new RecommendFragment());
		tebFragmenslist.add(new ProgramFragment());
		tebFragmenslist.add(new RadioLiveFragment());

		EventBus.getDefault().register(this);
		// The first FLIP_MESSAGE starts a loop that keeps rescheduling itself until onDestroy
		// removes its messages.
		handler = new GuideHandler(this);
		handler.sendEmptyMessage(FLIP_MESSAGE);

	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so layout params on the XML root are not applied.
		mView = inflater.inflate(R.layout.fragment_home_v2, null);
		ButterKnife.bind(this, mView);
		mAivPortrait.setImageUrl(UserCenter.getInstance().getUser().getImgPath(), 250, 100, "jpg");
		mAivPortrait.setOnClickListener(new OnFastClickListener() {
			@Override
			public void onFastClickListener(View view) {
				((NavigateCallback) mContext).pushFragment(
						new NewHomeListFragment(), "");
			}
		});

		highlightImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				guideLayout.setVisibility(View.GONE);
				// The guide flag is keyed by the app's version name, so writing false affects only
				// the current version.
				SP.getInstance().write(NEW_HOME_GUIDE_TAG + MyPackageInfo.getVersionName(mContext), false);
			}
		});

		highlightImageView.setHoleView(mAivPortrait);

		mIvHistory.setOnClickListener(new OnFastClickListener() {
			@Override
			public void onFastClickListener(View v) {
				((NavigateCallback) mContext).pushFragment(new PlayHistroyiListFragment(), "历史播放");
			}
		});

		// Titles match tebFragmenslist by index; getPageTitle reads them by position, so both
		// lists must have the same length.
		List<String> titles = Arrays.asList("我喜欢", "节目", "直播");
		// The child fragment manager nests the tab fragments inside this fragment.
		mViewPager.setAdapter(new FragmentPagerAdapter(this.getChildFragmentManager()) {
			@Override
			public int getCount() {
				return tebFragmenslist.size();
			}

			@Override
			public Fragment getItem(int position) {
				return tebFragmenslist.get(position);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles.get(position);
			}
		});
		// setupWithViewPager creates the tabs from the adapter, so the custom view for tab 2 can
		// only be set after this call.
		mTabLayout.setupWithViewPager(mViewPager);

		// 自定义tab 动画
		RelativeLayout tab = (RelativeLayout) inflater.inflate(R.layout.tab_home_live, null);
		TextView tvTabTitle = (TextView) tab.findViewById(R.id.tv_title);
		mLiveFlip = (FlipLayout) tab.findViewById(R.id.flip_layout);
		mTabLayout.getTabAt(2).setCustomView(tab);

		mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				// Reselecting a tab posts an event of type 2 that carries the tab position;
				// selection changes are handled by the page listener instead.
				EventBus.getDefault().post(new MyEventBean(2, tab.getPosition()));
			}
		});

		// A limit of 3 covers all three tabs, so switching tabs never destroys a tab fragment's
		// view.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				setMenuSelected(position);
				// The live tab's title goes back to black on every page change and turns
				// orange-yellow only when position 2 is selected.
				tvTabTitle.setTextColor(getResources().getColor(R.color.black));
				switch (position) {
				case 2:
					tvTabTitle.setTextColor(getResources().getColor(R.color.orange_yellow));
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// With no schema choice the pager opens on the first tab; with one, the current item is
		// left untouched.
		if (!isSchemaChoice) {
			mViewPager.setCurrentItem(0, false);
		}
		Referer.getinstance().setFirstReferer(PageName.HOMEPAGE);

		setCurrentPage();
		// Applies the current live type at once instead of waiting up to three seconds for the
		// next handler tick.
		if (mRadioliveType == 0){
			mLiveFlip.setFront();
		}else {
			mLiveFlip.toggleDown();
		}
		return mView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (SP.getInstance().readBoolean(NEW_HOME_GUIDE_TAG + MyPackageInfo.getVersionName(mContext), true)){
		}

	}

	/**
	 * Called through the binder's debounced listener on the search area; it opens search with
	 * mSearchHint as the hint.
	 */
	@OnClick(R.id.rl_search)
	public void enterSearch(View v) {
			((NavigateCallback) getActivity()).pushFragment(SearchFragment.newInstance(mSearchHint), "Search");
	}

	/**
	 * Logs a visit only when the index changes, passing the new page's name first and then the old
	 * one. For example, moving from 0 to 2 sends the radio live name and then the recommend name.
	 * currentPage is updated only after logging, so the old index is still readable during the
	 * call.
	 */
	private void setMenuSelected(int selected) {
		if (currentPage != selected) {
			StatisticManager.getInstance().pushUserPageData("visit",
					PageName.getPageName(tebFragmenslist.get(selected).getClass().getSimpleName()),
					PageName.getPageName(tebFragmenslist.get(currentPage).getClass().getSimpleName()));
		}
		currentPage = selected;
		setCurrentPage();
	}

	/**
	 * index must be 0 to 2, or the list lookup throws.
	 */
	public String getHomePageName(int index) {
		return tebFragmenslist.get(index).getClass().getSimpleName();
	}

	/**
	 * Page 0 scrolls the tab indicator to the first tab if the views exist, and page 2 pushes a
	 * NewHomeListFragment. Other pages only update the stored fields, which onActivityCreated and
	 * onCreateView consult later.
	 */
	public void setSchemaChoice(int page, boolean schemaChocie) {
		this.isSchemaChoice = schemaChocie;
		this.schemaPage = page;

		if (schemaPage == 0){
			if (mTabLayout != null){
				mTabLayout.setScrollPosition(0, 0, true);
			}
		}else if (schemaPage == 2){
			((NavigateCallback) mContext).pushFragment(new NewHomeListFragment(),"");
		}

	}

	@Override
	public boolean isMediaEnabled() {
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Calls noMenu on the host activity every time the fragment resumes.
		super.onResume();
		((NavigateCallback) getActivity()).noMenu();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing all messages ends the flip loop; without this the handler would keep
		// rescheduling for as long as the fragment is still reachable.
		handler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Maps pager index 0 to DISCOVERY, 1 to CATEGORY and anything else to MY_HOME, storing the
	 * result both in pageString and as the second referer. mViewPager must already be bound.
	 */
	public void setCurrentPage() {
		pageString = (mViewPager.getCurrentItem() == 0) ? PageName.DISCOVERY
				: ((mViewPager.getCurrentItem() == 1) ? PageName.CATEGORY : PageName.MY_HOME);
		Referer.getinstance().setSecondReferer(
				(mViewPager.getCurrentItem() == 0) ? PageName.DISCOVERY
						: ((mViewPager.getCurrentItem() == 1) ? PageName.CATEGORY : PageName.MY_HOME));
	}

	/**
	 * Type 1 reruns setMenuSelected for the current pager item, but only once the view exists and
	 * the fragment is added. Type 4 stores an Integer payload as the live type, which the next
	 * handler tick applies; any other payload is ignored.
	 */
	@Subscribe
	public void onEventMainThread(MyEventBean event) {
		if (event.type == 1) {
			if (mView != null && isAdded()) {
				setMenuSelected(mViewPager.getCurrentItem());
			}
		} else if (event.type == 4){
			if (event.data != null && event.data instanceof Integer){
				mRadioliveType = (Integer) event.data;
			}
		}
	}

	private GuideHandler handler;

	// 定时翻转直播tab
	static class GuideHandler extends Handler {
		/**
		 * Weak, so a pending message does not keep a destroyed fragment alive.
		 */
		private WeakReference<HomeFragmentV2> mHomeFragmentV2;

		GuideHandler(HomeFragmentV2 homeFragmentV2) {
			mHomeFragmentV2 = new WeakReference<HomeFragmentV2>(homeFragmentV2);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Once the fragment is collected the message is dropped and nothing reschedules, which
			// ends the loop.
			if (mHomeFragmentV2 != null && mHomeFragmentV2.get() != null) {
				switch (msg.what) {
				case FLIP_MESSAGE:
					// Flips only while the fragment is visible, but reschedules every 3000 ms
					// either way, so the loop keeps running while the fragment is hidden.
					if (mHomeFragmentV2.get().isVisible()) {
						if (mHomeFragmentV2.get().mLiveFlip != null) {
							if (mHomeFragmentV2.get().mRadioliveType == 0) {
								mHomeFragmentV2.get().mLiveFlip.setFront();
							} else {
								mHomeFragmentV2.get().mLiveFlip.toggleDown();
							}
						}
					}
					sendEmptyMessageDelayed(FLIP_MESSAGE, FLIP_MESSAGE_DURATION);
					break;
				default:
					break;
				}
			}
		}

	}
}
