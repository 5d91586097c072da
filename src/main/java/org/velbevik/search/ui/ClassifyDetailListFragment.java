/*
 * Lists the programs of one category for one result type. The list pages through RadioStationModel
 * in steps of 20, using the category and sub-tag last given to setProgramTag. The view's refresh
 * and load-more callbacks drive getClassifyList, and mCurPage holds the offset between calls,
 * resetting to 0 on refresh. Media status changes redraw the list so the play state stays current.
 */
package org.velbevik.search.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.location.LocationBean;
import com.belnoro.android.base.location.LocationInfoManager;
import com.belnoro.android.base.mediaagent.audio.BrandAgent;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.radiostation.model.RadioStationModel;
import org.velbevik.search.model.bean.CateBigSearch;
import org.velbevik.search.ui.view.ClassifyListView;

/**
 * @ClassName: ClassifyDetailListFragment
 * @Function: 分类详情
 */
public class ClassifyDetailListFragment extends BaseFragment {
	private ClassifyListView classifyListView;
	private RadioStationModel model;
	/**
	 * Location string refreshed from the selected location before every request.
	 */
	private String position;

	private int mSearchType;
	private String mCate;
	private String mScate;

	/**
	 * An item offset, not a page number: it is sent as "i" and grows by 20 after each successful
	 * load.
	 */
	private int mCurPage;

	private ClassifyDetailFragment mClassifyDetailFragment;


	public static ClassifyDetailListFragment newInstance(ClassifyDetailFragment fragment, int type) {
		ClassifyDetailListFragment listFragment = new ClassifyDetailListFragment();
		// This reference is held in a field and not in the Bundle, so after the system recreates
		// the fragment it is restored from the parent fragment in onCreate.
		listFragment.mClassifyDetailFragment = fragment;
		Bundle args = new Bundle();
		args.putInt("searchType", type);
		listFragment.setArguments(args);
		return listFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The type set by newInstance, defaulting to 1 when absent. It is sent as the "filter"
		// parameter.
		mSearchType = getArguments().getInt("searchType", 1);
		model = new RadioStationModel();
		if (mClassifyDetailFragment == null && getParentFragment() instanceof ClassifyDetailFragment) {
			mClassifyDetailFragment = (ClassifyDetailFragment) getParentFragment();
		}

	}

	@Override
	public boolean isMediaEnabled() {
		return true;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		classifyListView = new ClassifyListView(getContext(), new ClassifyListView.ViewListener() {
			@Override
			public void onClickItem(CateBigSearch cateBigSearch) {
				pushFragment(ParentBrandHomeFragment.newInstance().setProgramId(cateBigSearch.getProgramId()));
			}

			@Override
			public void onClickPlay(CateBigSearch cateBigSearch) {
				if (new BrandAgent.Builder()
						.setProgram(cateBigSearch)
						.build() != null) {
					MediaManager.sharedInstance().toggle();
				}
			}

			@Override
			public void onRefresh() {
				// With no parent, a refresh does nothing, so no request runs without a category
				// context.
				if (mClassifyDetailFragment == null) {
					return;
				}
				mCurPage = 0;
				getClassifyList();
			}

			@Override
			public void onLoadMoreRequested() {
				getClassifyList();
			}
		});
		return classifyListView;
	}

	@Override
	public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(root, savedInstanceState);
		// Asks the list view to refresh as soon as it exists, using whatever tag setProgramTag has
		// already stored.
		classifyListView.refresh();
		// Registers for media callbacks so didStatusChanged can update padding and row state.
		MediaManager.sharedInstance().addListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		model.cancelAll();
		classifyListView.unbind();
	}

	@Override
	public void didStatusChanged(MediaContext ctx) {
		classifyListView.changePadding();
		classifyListView.notifyDataSetChanged();
	}

	public void setProgramTag(String parent, String child) {
		mCate = parent;
		mScate = child;

		// Before the view exists, the tag is only stored; the refresh in onViewCreated later loads
		// it.
		if (classifyListView == null) {
			return;
		}

		classifyListView.refresh();
	}

	/**
	 * 获取位置信息
	 */
	private void initPosition() {
		LocationBean locationBean = LocationInfoManager.getInstance().getSelectLocation();
		position = locationBean.getPosition();
	}

	/**
	 * 获取分类列表
	 */
	private void getClassifyList() {
		initPosition();

		HashMap<String, Object> map = new HashMap<>();
		// For example, the first load sends i=0 and c=20; after it succeeds, load-more sends i=20,
		// then i=40.
		map.put("i", String.valueOf(mCurPage));
		map.put("c", StringUtils.getStringData(Integer.valueOf(20)));
		map.put("filter", StringUtils.getStringData(Integer.valueOf(mSearchType)));
		// The "全部" sub-tag is sent as an empty scatName, so it is not used as a sub-category
		// filter.
		if (StringUtils.getStringData(mScate).equalsIgnoreCase("全部")) {
			map.put("scatName", "");
		} else {
			map.put("scatName", StringUtils.getStringData(mScate));
		}
		map.put("catName", StringUtils.getStringData(mCate));
		map.put("position", StringUtils.getStringData(position));

		model.getClassifyList(map, new AjCallback<ArrayList<CateBigSearch>>() {
			@Override
			public void onResponse(ArrayList<CateBigSearch> cateBigSearches) {
				super.onResponse(cateBigSearches);

				// An offset of 0 replaces the list and scrolls to the top; any later offset
				// appends.
				classifyListView.notifyDataSetChanged(cateBigSearches, mCurPage == 0);
				if (mCurPage == 0) {
					classifyListView.scrollToTop();
				}

				// The offset advances only on success, so a failed load-more asks for the same
				// offset next time.
				mCurPage += 20;
			}

			@Override
			public void onError(String code, String errorMsg) {
				super.onError(code, errorMsg);
				ToastUtil.showToast(mContext, errorMsg);
				// Only a failed first page shows the failure state; a failed load-more shows just
				// the toast and keeps the loaded rows.
				if (mCurPage == 0) {
					classifyListView.notifyFailure();
				}
			}
		});

	}

}
