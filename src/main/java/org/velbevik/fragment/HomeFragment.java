/*
 * Hosts a three-page ViewPager (discovery, classification, home list) under a title bar with three
 * tab icons and a search box. Tab clicks and external schema requests move the pager, and
 * onPageSelected then runs setMenuSelected. That method logs a visit, swaps the icons, disables
 * the active tab and rewrites the static pageString and the Referer. On creation it asks
 * DataManager once for search tags and caches a successful result. Child pages call back through
 * NewHomeCallBack to fade the title bar as they scroll or refresh.
 */
package org.velbevik.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoro.RadioManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.adapter.MyFragmentPagerAdapter;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.data.PageName;
import org.velbevik.data.UserCenter;
import org.velbevik.db.ACache;
import org.velbevik.entity.Program;
import org.velbevik.entity.SearchTag;
import org.velbevik.event.NewHomeCallBack;
import org.velbevik.event.PushClickData;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.shareperference.Myshareperference;
import org.velbevik.utils.ColorUtils;
import org.velbevik.utils.KeyBoard;
import org.velbevik.utils.Referer;

/**
 * 首页
 */
public class HomeFragment extends Fragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener, InputMediaToggle.MediaResponse, OnRecvResultListener, NewHomeCallBack {

	private ViewPager viewPager;// 页卡内容
	/**
	 * The order added in onCreate fixes the page indices (0 discovery, 1 classification, 2 home
	 * list), which getHomePageName, setCurrentPage and setMenuSelected all rely on.
	 */
	private ArrayList<Fragment> list; // Tab页面列表

	private ImageView discoveryImage;
	private ImageView classificationImage;
	private ImageView myImage;
	private RelativeLayout newSearchLayout;
	private RelativeLayout homeTitleLayout;
	private View homeTitleBackView;
	private TextView newsearchHintText;

	/**
	 * Index of the last selected page; setMenuSelected logs it as the page being left before
	 * overwriting it.
	 */
	public int currentPage; // 当前页面

	private FragmentManager fragmentManager = null;
	private MyFragmentPagerAdapter adapter;
	private NewDiscoveryFragment newDiscoveryFragment = new NewDiscoveryFragment();
	private NewClassificationFragment classificationFragment = new NewClassificationFragment();
	private NewHomeListFragment homeListFragment = new NewHomeListFragment();

	private View view;
	public static boolean setCurrent = false;

	// 当前页面名称
	public static StringBuilder pageString;

	/**
	 * Set by setSchemaChoice; when true, initView skips the default page and onActivityCreated
	 * replays the requested tab click once the views exist.
	 */
	private boolean isSchemaChoice = false;
	private int schemaPage = 0;

	/**
	 * Sent as "searchKey" when the search box is tapped; setNewsearchCommon resets it to empty
	 * while the box shows default text.
	 */
	private String mSearchHint;// 搜索框搜索提示文本

	private ACache mCache;

	// /********************* 标签搜索 begin************************/
	private ArrayList<SearchTag> searchTags;// 分类标签集合
	/**
	 * Non-null while a search_tag request is pending; onRecvResult clears it when the matching
	 * reply arrives.
	 */
	private ResultToken mResultToken;// 请求数据标识
	/**
	 * Returns false without requesting while a request is pending, otherwise starts one with this
	 * fragment as listener and returns true.
	 */
	private boolean getNewClassification() {
		// 避免重复请求
		if (mResultToken != null) {
			return false;
		}
		HashMap<String, Object> param = new HashMap<String, Object>();
		mResultToken = DataManager.getInstance().getData(
				"search_tag", this, param);
		return true;
	}
	// /********************* 标签搜索 end************************/

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only pages 0 and 2 are replayed; a stored schemaPage of 1 clicks nothing.
		if (isSchemaChoice) {
			if (schemaPage == 0) {
				discoveryImage.performClick();
			} else {
				if (schemaPage == 2) {
					myImage.performClick();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		searchTags = new ArrayList<SearchTag>();
		mCache = ACache.get(getActivity());
		pageString = new StringBuilder();
		list = new ArrayList<Fragment>();
		list.add(newDiscoveryFragment);
		list.add(classificationFragment);
		list.add(homeListFragment);
		fragmentManager = getActivity().getSupportFragmentManager();
		// Built before any view exists so initView can attach it to the pager straight away.
		adapter = new MyFragmentPagerAdapter(fragmentManager, list, this);

		// 请求分类数据
		getNewClassification();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls, so initView, the first referer and
		// page name are set up only once per instance.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_home, null);
			initView();
			Referer.getinstance().setFirstReferer(PageName.HOMEPAGE);
			setCurrentPage();
		}

		return view;
	}

	/**
	 * 设置搜索框文本
	 */
	public void setNewsearchHintText(String text) {
		// Exceptions, such as the text view not yet existing before initView, are printed and
		// swallowed; mSearchHint is still updated first.
		try {
			mSearchHint = text;
			newsearchHintText.setText(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setNewsearchCommon() {
		try {
			mSearchHint = "";
			newsearchHintText.setText("搜节目搜主持人");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps the pager's current item to a page name: 0 gives DISCOVERY, 1 gives CATEGORY, anything
	 * else MY_HOME. The shared builder is cleared and refilled in place rather than replaced.
	 */
	public void setCurrentPage() {
		int pos = viewPager.getCurrentItem();
		if (pageString.length() > 0) {
			pageString.delete(0, pageString.length());
		}
		pageString.append((pos == 0 ? PageName.DISCOVERY
				: (pos == 1 ? PageName.CATEGORY : PageName.MY_HOME)));
		Referer.getinstance().setSecondReferer(pageString.toString());
	}

	private void initView() {

		homeTitleLayout = (RelativeLayout) view
				.findViewById(R.id.home_title_layout);
		homeTitleLayout.setOnClickListener(this);
		homeTitleBackView = view.findViewById(R.id.home_title_back_view);
		discoveryImage = (ImageView) view.findViewById(R.id.discovery_image);
		classificationImage = (ImageView) view
				.findViewById(R.id.classfication_image);
		myImage = (ImageView) view.findViewById(R.id.my_image);
		newSearchLayout = (RelativeLayout) view
				.findViewById(R.id.new_search_layout);
		newsearchHintText = (TextView) view.findViewById(R.id.new_search_hint);

		discoveryImage.setOnClickListener(this);
		classificationImage.setOnClickListener(this);
		myImage.setOnClickListener(this);
		newSearchLayout.setOnClickListener(this);

		viewPager = (ViewPager) view.findViewById(R.id.home_viewpager);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(adapter);
		// With a pending schema choice the default start page is not chosen here.
		if (!isSchemaChoice) {
			setFirstCurrentPage();
		}
	}

	/**
	 * Logged-in users always go through takeThingAsOld. Logged-out users with abtestType 1 or 3
	 * open discovery; any other value, including the default 0, goes through takeThingAsOld.
	 */
	public void setFirstCurrentPage() {
		int pos = Myshareperference.getinstance(getActivity()).readInt(
				"abtestType", 0);
		if (UserCenter.getInstance().isLogin()) {
			takeThingAsOld();
		} else {
			if (pos == 1) {
				choiceFindPage();
			} else if (pos == 2) {
				takeThingAsOld();
			} else if (pos == 3) {
				choiceFindPage();
			} else {
				takeThingAsOld();
			}
		}
	}

	/**
	 * Opens the My page (index 2) when JudgeFavoriteProgram says there are favorites, otherwise
	 * discovery (index 0).
	 */
	public void takeThingAsOld() {
		if (JudgeFavoriteProgram()) {
			choiceMyPage();
		} else {
			choiceFindPage();
		}
	}

	public void choiceMyPage() {
		// false switches pages without the scroll animation.
		viewPager.setCurrentItem(2, false);
	}

	public void choiceFindPage() {
		viewPager.setCurrentItem(0, false);
	}

	/**
	 * Returns true when the user should land on the My page. Logged in, it uses the stored
	 * loginHasFavorite flag. Logged out, it calls DataManager with no listener and reads the
	 * token's result at once; a null or empty list gives false, and a non-empty list keeps the
	 * default true.
	 */
	private boolean JudgeFavoriteProgram() {
		boolean INeedSkip = true;
		if (UserCenter.getInstance().isLogin()) {
			INeedSkip = UserCenter.getInstance().loginHasFavorite;
		} else {
			HashMap<String, Object> param = new HashMap<String, Object>();
			ResultToken token = DataManager.getInstance().getData(
					"get_favorite_program_list", null, param);
			ArrayList<Program> favoriteProgramList = (ArrayList<Program>) token
					.getResult().getData();
			if (favoriteProgramList == null) {
				INeedSkip = false;
			} else if (favoriteProgramList.size() == 0) {
				INeedSkip = false;
			}
		}
		return INeedSkip;
	}

	@Override
	public void onClick(View v) {
		// The keyboard is closed before any tab switch or search navigation.
		KeyBoard.closKeyBoard(getActivity(), view);
		switch (v.getId()) {
		case R.id.discovery_image:
			// Each tab only moves the pager when it is not already on that page.
			if (viewPager.getCurrentItem() != 0) {
				viewPager.setCurrentItem(0, false);
			}
			break;
		case R.id.classfication_image:
			if (viewPager.getCurrentItem() != 1) {
				viewPager.setCurrentItem(1, false);
			}
			break;
		case R.id.my_image:
			if (viewPager.getCurrentItem() != 2) {
				viewPager.setCurrentItem(2, false);
			}
			break;
		case R.id.new_search_layout:
			// Opens the search page with the current hint, logging a visit from the current home
			// page. The host activity must implement NavigateCallback or the cast fails.
			Bundle bundle = new Bundle();
			bundle.putString("searchKey", mSearchHint);
			SearchTagsFragment searchTagsFragment = new SearchTagsFragment();
			searchTagsFragment.setArguments(bundle);
			PushClickData.pushUserPageData(
					"visit",
					PageName.getPageName(searchTagsFragment.getClass()
							.getSimpleName()),
					0,
					PageName.getPageName(getHomePageName(currentPage)),
					"");
			((NavigateCallback) getActivity()).pushFragment(searchTagsFragment,
					"搜索");
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Returns the simple class name of the page at pos; an index outside 0–2 prints the exception
	 * and returns an empty string.
	 */
	public String getHomePageName(int pos) {
		String name = "";
		try {
			name = list.get(pos).getClass().getSimpleName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}

	@Override
	public void onPageSelected(int page) {
		// Every page change, whether swiped or set in code, ends up here to update the tab state.
		setMenuSelected(page);
	}

	/**
	 * 按指定页面自动跳转
	 */
	public void setSchemaChoice(int pos, boolean isSchemaChoice) {
		// Stores the request first. If the views already exist the matching tab is clicked now; if
		// not, the null checks skip it and onActivityCreated replays it. Position 1 is stored but
		// clicks nothing.
		try {
			this.isSchemaChoice = isSchemaChoice;
			this.schemaPage = pos;
			if (schemaPage == 0) {
				if (discoveryImage != null) {
					discoveryImage.performClick();
				}
			} else {
				if (schemaPage == 2 && myImage != null) {
					myImage.performClick();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setMenuSelected(int index) {
		// Logged before currentPage changes, so the "from" page is the previous one; e.g. going
		// from 0 to 2 logs a visit to the home list from discovery.
		PushClickData.pushUserPageData(
				"visit",
				PageName.getPageName(getHomePageName(index)),
				0,
				PageName.getPageName(getHomePageName(currentPage)),
				"");
		currentPage = index;
		// Each branch highlights the selected icon, disables that tab so it cannot be pressed
		// again, and asks the matching child page to refresh its title.
		if (index == 0) {
			try {
				discoveryImage.setImageResource(R.mipmap.btn_findor_home);
				classificationImage.setImageResource(R.mipmap.btn_classify_home);
				myImage.setImageResource(R.mipmap.btn_my_home);
			} catch (Exception e) {
				e.printStackTrace();
			}
			discoveryImage.setEnabled(false);
			classificationImage.setEnabled(true);
			myImage.setEnabled(true);
			newDiscoveryFragment.onTitleChange();
		} else if (index == 1) {
			try {
				discoveryImage.setImageResource(R.mipmap.btn_find_home);
				classificationImage
						.setImageResource(R.mipmap.btn_classifyor_home);
				myImage.setImageResource(R.mipmap.btn_my_home);
			} catch (Exception e) {
				e.printStackTrace();
			}
			discoveryImage.setEnabled(true);
			classificationImage.setEnabled(false);
			myImage.setEnabled(true);
			classificationFragment.initTitle();

		} else if (index == 2) {
			try {
				discoveryImage.setImageResource(R.mipmap.btn_find_home);
				classificationImage
						.setImageResource(R.mipmap.btn_classify_home);
				myImage.setImageResource(R.mipmap.btn_myor_home);
			} catch (Exception e) {
				e.printStackTrace();
			}

			discoveryImage.setEnabled(true);
			classificationImage.setEnabled(true);
			myImage.setEnabled(false);
			homeListFragment.initTitle();
		}
		// Reads the pager's item rather than index, so the referer follows the pager itself.
		setCurrentPage();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd("HomePageScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart("HomePageScreen");
	}

	@Override
	public void onDestroyView() {
		// Detaching lets the cached view be returned again by onCreateView; a view that still has
		// a parent cannot be added to a new container.
		if (view.getParent() != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			parent.removeView(view);
		}

		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Drops the cached view so a recreated fragment inflates a fresh one.
		view = null;
		super.onDestroy();
	}

	@Override
	public boolean isMediaEnabled() {
		// 播放列表中存在item时，才可以进行播放器的显示
		return RadioManager.getInstance().getPlayListItem() != null;
	}

	/************************* 标签搜索 ***********************/

	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		// 过滤重复响应
		if (mResultToken == resultToken) {
			// Only the reply to the pending request is handled; clearing the token allows a new
			// request, and replies with any other token are ignored.
			mResultToken = null;
		} else {
			return;
		}

		if (result != null) {
			if (result.getSuccess() && result.getData() != null) {
				searchTags = (ArrayList<SearchTag>) result.getData();
				if (searchTags != null) {
					// Caches the tag list under "newClassification" for 3600 seconds.
					mCache.put("newClassification", searchTags, 3600);
				}
			} else {
				// On failure shows the server message, or a default text when it is null.
				Toast.makeText(getActivity(),
						result.getMessage() == null ? "获取数据失败"
								: result.getMessage(), Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	@Override
	public void onTitleScrollAlphaChange(int max, int distance) {
		float desDistance;
		float maxDistance;
		// Both values are widened to float for the ColorUtils calls.
		desDistance = distance;
		maxDistance = max;
		try {
			// The background view's alpha and color are both derived from the same max and
			// distance pair, so they change together as the page scrolls.
			float mAlpha = ColorUtils.AlphaScrollChange(maxDistance,
					desDistance, 0.8f);
			int mColor = ColorUtils.colorChange(max, distance);
			homeTitleBackView.setAlpha(mAlpha);
			homeTitleBackView.setBackgroundColor(mColor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTitleRefreshAlphaChange(int max, int distance) {
		float maxDistance;
		maxDistance = max;
		try {
			float mAlpha = ColorUtils.AlphaRefreshChange(maxDistance, distance,
					1f);
			homeTitleLayout.setAlpha(mAlpha);
			// Besides the layout itself, each direct child gets the same alpha.
			for (int i = 0; i < homeTitleLayout.getChildCount(); i++) {
				View view = homeTitleLayout.getChildAt(i);
				view.setAlpha(mAlpha);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
