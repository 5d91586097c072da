/*
 * Shows one category's detail screen: a title bar, selectable sub-tags and a pager of three list
 * fragments. Callers start it either with a ScategoryItem and SearchTag, which build the UI at
 * once, or with only a tag name. With only a name, preInitUI fetches the category list, finds the
 * match and then builds the same UI. After that, a sub-tag choice from the view or from
 * VoiceCategoryFragment's refreshList callback is passed to every list fragment through
 * setProgramTag.
 */
package org.velbevik.search.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.http.AjCallback;
import com.alibaba.android.arouter.facade.annotation.Autowired;

import java.util.ArrayList;

import org.velbevik.radiostation.model.RadioStationModel;
import org.velbevik.search.elderSearch.ElderSearchFragment;
import org.velbevik.search.model.bean.AudioCategory;
import org.velbevik.search.model.bean.ScategoryItem;
import org.velbevik.search.model.bean.SearchTag;
import org.velbevik.search.ui.view.ClassifyDetailView;

/**
 * @ClassName: ClassifyDetailFragment
 * @Function: 分类详情
 */
public class ClassifyDetailFragment extends BaseFragment implements VoiceCategoryFragment.OnCategorySearchListener {
	private ClassifyDetailView classifyDetailView;
	private RadioStationModel model;

	/**
	 * Each value becomes one ClassifyDetailListFragment page and is sent as that page's "filter"
	 * request parameter.
	 */
	private ArrayList<Integer> typeList;
	private String catName;         //主分类名称

	private ArrayList<AudioCategory> categories;
	private ArrayList<ClassifyDetailListFragment> mFragments;

	private ScategoryItem mScategoryItem;
	private SearchTag mSearchTag;

	/**
	 * These fields can be filled by the router injector before onCreate, which reads the arguments
	 * only for fields still empty.
	 */
	@Autowired
	String tagName;
	@Autowired
	String sTagName;	//二级分类名称

	public static ClassifyDetailFragment newInstance(ScategoryItem item, SearchTag tag) {
		return newInstance(item, tag, "");
	}

	/**
	 * This factory supplies the full category item and tag list, so onCreateView can call initUI
	 * without a network request.
	 */
	public static ClassifyDetailFragment newInstance(ScategoryItem item, SearchTag tag, String sTagName) {
		ClassifyDetailFragment fragment = new ClassifyDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable("scategoryItem", item);
		args.putSerializable("searchTag", tag);
		args.putString("sTagName", sTagName);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * This factory gives only names, so the category item must be fetched and matched by tagName
	 * in preInitUI.
	 */
	public static ClassifyDetailFragment newInstance(String tagName, String sTagName) {
		ClassifyDetailFragment fragment = new ClassifyDetailFragment();
		Bundle args = new Bundle();
		args.putString("tagName", tagName);
		args.putString("sTagName", sTagName);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFragments = new ArrayList<>();
		typeList = new ArrayList<>();
		typeList.add(1);
		typeList.add(2);
		typeList.add(3);

		categories = new ArrayList<>();

		// An injected value wins; the Bundle is read only when the field is null or empty.
		if (getArguments() != null) {
			if (TextUtils.isEmpty(tagName)) {
				tagName = getArguments().getString("tagName");
			}
			if (TextUtils.isEmpty(sTagName)) {
				sTagName = getArguments().getString("sTagName");
			}

			mScategoryItem = (ScategoryItem) getArguments().getSerializable("scategoryItem");
			mSearchTag =  (SearchTag) getArguments().getSerializable("searchTag");

		}

		model = new RadioStationModel();
	}

	@Override
	public boolean isMediaEnabled() {
		return true;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		classifyDetailView = new ClassifyDetailView(mContext);

		// A non-null item means the data came with the arguments. Otherwise the view is returned
		// empty and filled later, when the network callback runs initUI.
		if (mScategoryItem != null) {
			initUI();
		} else {
			preInitUI();
		}

		return classifyDetailView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the model's pending requests, including a category fetch started by preInitUI.
		model.cancelAll();
		classifyDetailView.unbind();
	}

	/**
	 * 选择的标签回调
	 * @param ai
	 * @param parent
	 */
	@Override
	public void refreshList(AudioCategory ai, String parent) {
		// A null selection is ignored, so the title, tags and lists keep their current category.
		if (ai == null) {
			return;
		}
		catName = ai.getName();

		// 修改标题
		classifyDetailView.setCustomBar(catName);

		// 将选中的标签设置选中状态
		classifyDetailView.setSearchTag(mSearchTag, catName, parent);

		// 分发数据给ClassifyDetailListFragment
		for (int i = 0; i < mFragments.size(); i++) {
			// Each list fragment stores the new category and sub-tag and refreshes itself if its
			// view exists.
			mFragments.get(i).setProgramTag(catName, parent);
		}

	}

	private void preInitUI() {
		model.getProgramClassify(new AjCallback<ArrayList<ScategoryItem>>() {
			@Override
			public void onResponse(ArrayList<ScategoryItem> scategoryItems) {
				// On an empty or missing list, initUI never runs and the screen stays empty.
				if (!ListUtil.exist(scategoryItems)) {
					return;
				}

				for (int i = 0; i < scategoryItems.size(); i++ ) {
					ScategoryItem item = scategoryItems.get(i);
					// Matching ignores case, and the first match wins. The whole fetched list
					// becomes the tag list, with type -1, so the tag bar can show every category.
					if (item != null && tagName.equalsIgnoreCase(item.getName())) {
						SearchTag tag = new SearchTag();
						tag.list = new ArrayList<>();
						tag.list.addAll(scategoryItems);
						tag.type = -1;

						mScategoryItem = item;
						mSearchTag = tag;
						initUI();
						break;
					}
				}
			}
		});
	}

	private void initUI() {
		// transformationBean fills the categories list from the tag list before the title and tags
		// are set.
		transformationBean();

		catName = mScategoryItem.getName();

		classifyDetailView.setCustomBar(catName);
		classifyDetailView.setSearchTag(mSearchTag, catName, sTagName);
		classifyDetailView.setViewListener(new ClassifyDetailView.ViewListener() {
			@Override
			public void onClickBack() {
				popFragment();
			}

			@Override
			public void onClickSearch() {
				// The stored elder-mode flag picks which search screen opens.
				if (SPUtil.readBoolean("ELDER_VERSION_FLAG")){
					pushFragment(ElderSearchFragment.newInstance(""));
				}else {
					pushFragment(SearchFragment.newInstance(""));
				}
			}

			@Override
			public void onClickMore() {
				// This fragment is passed as the listener, so a pick on that screen comes back
				// through refreshList.
				pushFragment(VoiceCategoryFragment.newInstance(ClassifyDetailFragment.this, true));
			}

			@Override
			public void onClickTag(String sTag) {
				for (int i = 0; i < mFragments.size(); i++) {
					mFragments.get(i).setProgramTag(catName, sTag);
				}
			}
		});

		// The list is cleared so a repeat initUI call does not keep stale pages beside new ones.
		mFragments.clear();
		for (int i = 0; i < typeList.size(); i++) {
			ClassifyDetailListFragment fragment = ClassifyDetailListFragment.newInstance(this, typeList.get(i));
			// A null sub-tag becomes "", which the list request sends as an empty scatName.
			fragment.setProgramTag(catName, TextUtils.isEmpty(sTagName) ? "" : sTagName);
			mFragments.add(fragment);
		}

		classifyDetailView.initViewPager(getChildFragmentManager(), mFragments);

	}


	/**
	 * 将数据转换为主分类列表
	 */
	private void transformationBean() {
		if (mSearchTag == null || mSearchTag.list == null) {
			return;
		}

		for (int i = 0; i < mSearchTag.list.size(); i++) {
			ScategoryItem item = mSearchTag.list.get(i);
			if (item != null) {

				// 数据中如果包含当前选中的分类，就强制更换这个分类
				if (mScategoryItem != null && mScategoryItem.getId().equalsIgnoreCase(item.getId())) {
					categories.add(mScategoryItem.transformAudioCategory());
				} else {
					categories.add(item.transformAudioCategory());
				}
			}

		}

	}

}
