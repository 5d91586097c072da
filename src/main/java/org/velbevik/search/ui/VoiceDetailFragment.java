/*
 * Shows one audio category as tabs: an "all" tab plus one tab per tag of that category. Each tab
 * is a VoiceDetailListFragment built with the category, the tag and the view's current keywords.
 * Category name, type and initial tag come from the arguments or ARouter injection. onViewCreated
 * requests the category by name, and the callback builds the tabs and selects the one matching the
 * tag. The "more" button opens a VoiceCategoryFragment with this fragment as its listener, and
 * refreshList later rebuilds the tabs for whichever category was picked. setFragments is the one
 * place that fills the parallel title and fragment lists.
 */
package org.velbevik.search.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.http.AjCallback;
import com.alibaba.android.arouter.facade.annotation.Autowired;

import java.util.ArrayList;

import org.velbevik.search.model.VoiceModel;
import org.velbevik.search.model.bean.AudioCategory;
import org.velbevik.search.model.bean.AudioTag;
import org.velbevik.search.ui.view.VoiceDetailView;

public class VoiceDetailFragment extends BaseFragment implements VoiceCategoryFragment.OnCategorySearchListener {
    private VoiceModel mVoiceModel;

    /**
     * May be empty; the first response then supplies the name shown in the title bar.
     */
    private String mCate;
    /**
     * Overwritten from the arguments in onCreate; every newInstance overload writes a type, -1 by
     * default.
     */
    private int mType = -1;

    private VoiceDetailView mVoiceDetailView;
    private ArrayList<VoiceDetailListFragment> mFragments;
    private ArrayList<String> mTitles;

    @Autowired(name = "tagName")
    String tagName;

    public static VoiceDetailFragment newInstance(String name) {
        return newInstance(name, -1);
    }

    public static VoiceDetailFragment newInstance(String name, int type) {
        return newInstance(name, type, "");
    }

    /**
     * The shorter overloads land here with type -1 and an empty tag name.
     */
    public static VoiceDetailFragment newInstance(String name, int type, String tagName) {
        VoiceDetailFragment fragment = new VoiceDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putString("cate", name);
        bundle.putString("tagName", tagName);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments = new ArrayList<>();
        mTitles = new ArrayList<>();
        if (getArguments() != null) {
            mType = getArguments().getInt("type");
            mCate = getArguments().getString("cate");
            // An injected tagName wins; the Bundle value is only used when injection left it
            // empty.
            if (TextUtils.isEmpty(tagName)) {
                tagName = getArguments().getString("tagName");
            }
        }
        mVoiceModel = new VoiceModel();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mVoiceDetailView = new VoiceDetailView(getContext());
        mVoiceDetailView.setCustomBar(mCate, mType);
        mVoiceDetailView.setViewListener(new VoiceDetailView.ViewListener() {
            @Override
            public void onClickBack() {
                popFragment();
            }

            @Override
            public void onClickMore() {
                // false asks for audio categories, and passing this makes the picker report back
                // through refreshList.
                pushFragment(VoiceCategoryFragment.newInstance(VoiceDetailFragment.this, false));
            }

            @Override
            public void onClickSearch() {

            }
        });
        mView = mVoiceDetailView;

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView because the callback uses mVoiceDetailView.
        getAudioCateTag(tagName);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mVoiceModel.cancelAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns an empty string before the view exists.
     */
    public String getKeywords() {
        if (mVoiceDetailView != null)
            return mVoiceDetailView.getKeywords();
        return "";
    }

    private void getAudioCateTag(String targetTagName) {
        mVoiceModel.getAudioCategoryByCate(mCate, new AjCallback<AudioCategory>() {
            @Override
            public void onResponse(AudioCategory audioCategory) {
                super.onResponse(audioCategory);
                if (TextUtils.isEmpty(mCate)) {
                    mCate = audioCategory.getName();
                    mVoiceDetailView.setCustomBar(mCate, mType);
                }
                // setFragments rebuilds both lists and returns the tab index to select.
                int index = setFragments(audioCategory, targetTagName);
                mVoiceDetailView.initViewPager(getChildFragmentManager(), mFragments, mTitles, index);
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
            }
        });
    }

    @Override
    public void refreshList(AudioCategory audioCategory, String targetTagName) {
        // A null category leaves the current tabs as they are.
        if (audioCategory == null)
            return;
        mCate = audioCategory.getName();
        // The title bar is only updated while the view is not showing search.
        if (!mVoiceDetailView.isShowSearch()) {
            mVoiceDetailView.setCustomBar(mCate, mType);
        }
        mTitles.clear();
        mFragments.clear();
        mVoiceDetailView.notifyDataSetChanged(setFragments(audioCategory, targetTagName));
    }

    /**
     * Tab 0 is always "all" with an empty tag. Matching is exact and case-sensitive, and the last
     * match wins: tags [A, B] with target B give index 2. No match keeps index 0.
     */
    private int setFragments(AudioCategory audioCategory, String targetTagName) {
        mTitles.clear();
        mFragments.clear();
        mTitles.add("全部");
        // Reads mCate, so callers must set it first, as refreshList does.
        mFragments.add(VoiceDetailListFragment.newInstance(this, mCate, "", mVoiceDetailView.getKeywords()));
        int defaultIndex = 0;
        if (ListUtil.exist(audioCategory.getTags())) {
            for (int i = 0; i < audioCategory.getTags().size(); i++) {
                AudioTag bean = audioCategory.getTags().get(i);
                if (bean != null) {
                    if (TextUtils.equals(bean.getTagName(), targetTagName)) {
                        defaultIndex = mTitles.size();
                    }
                    mTitles.add(bean.getTagName());
                    mFragments.add(VoiceDetailListFragment.newInstance(this, mCate, bean.getTagName(), mVoiceDetailView.getKeywords()));
                }
            }
        }
        return defaultIndex;
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onSupportVisible(boolean hidden) {

    }
}
