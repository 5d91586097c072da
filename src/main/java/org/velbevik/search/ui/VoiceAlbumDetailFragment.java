/*
 * Shows audio albums split into category tabs: an "all" tab followed by one tab per category
 * fetched from VoiceModel, each backed by a VoiceAlbumDetailListFragment created with that
 * category's name. The tag name arrives either through ARouter injection or through the argument
 * Bundle that newInstance writes, and it picks which tab opens first. onCreate builds the model
 * and lists, onCreateView builds the VoiceDetailView, and onViewCreated starts the category
 * request. The request's callback fills the parallel title and fragment lists and hands them to
 * the view's pager. Pending model requests are cancelled when the view is destroyed.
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
import org.velbevik.search.ui.view.VoiceDetailView;

public class VoiceAlbumDetailFragment extends BaseFragment {
    private VoiceModel mVoiceModel;

    private VoiceDetailView mVoiceDetailView;
    private ArrayList<VoiceAlbumDetailListFragment> mFragments;
    private ArrayList<String> mTitles;

    /**
     * Set by the ARouter injector or, when still empty, from the arguments in onCreate; compared
     * with category names to choose the first tab.
     */
    @Autowired(name = "tagName")
    String tagName;

    /**
     * An empty tag name matches only a category whose name is also empty, so normally the "all"
     * tab opens first.
     */
    public static VoiceAlbumDetailFragment newInstance() {
        return newInstance("");
    }

    public static VoiceAlbumDetailFragment newInstance(String name) {
        VoiceAlbumDetailFragment fragment = new VoiceAlbumDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putString("tagName", name);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments = new ArrayList<>();
        mTitles = new ArrayList<>();
        // Only fills tagName when injection left it null or empty, so an injected value wins over
        // the Bundle.
        if (getArguments() != null && TextUtils.isEmpty(tagName)) {
            tagName = getArguments().getString("tagName");
        }
        mVoiceModel = new VoiceModel();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mVoiceDetailView = new VoiceDetailView(getContext());
        mVoiceDetailView.setCustomBar("", 1);
        mVoiceDetailView.setViewListener(new VoiceDetailView.ViewListener() {
            @Override
            public void onClickBack() {
                popFragment();
            }

            @Override
            public void onClickMore() {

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
        // Started here rather than in onCreate because the response writes into mVoiceDetailView,
        // which exists only after onCreateView.
        getAudioCateTags();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels this model's outstanding requests as the view goes away.
        mVoiceModel.cancelAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getAudioCateTags() {
        mVoiceModel.getAudioCateTag(new AjCallback<ArrayList<AudioCategory>>() {
            @Override
            public void onResponse(ArrayList<AudioCategory> audioCategories) {
                super.onResponse(audioCategories);
                // Both lists are cleared first so a repeated response rebuilds the tabs instead of
                // appending duplicates.
                mTitles.clear();
                mFragments.clear();
                mTitles.add("全部");
                // Tab 0 is always "all", backed by a list fragment with an empty category.
                mFragments.add(VoiceAlbumDetailListFragment.newInstance(""));
                int defaultIndex = 0;
                if (ListUtil.exist(audioCategories)) {
                    for (int i = 0; i < audioCategories.size(); i++) {
                        AudioCategory bean = audioCategories.get(i);
                        if (bean != null) {
                            // A null tagName matches nothing. Matching ignores
                            // case, and the last match wins.
                            if (tagName != null && tagName.equalsIgnoreCase(bean.getName())) {
                                // Example: the third category tab added gives tab 3, because "all"
                                // occupies tab 0.
                                defaultIndex = mTitles.size();
                            }
                            mTitles.add(bean.getName());
                            mFragments.add(VoiceAlbumDetailListFragment.newInstance(bean.getName()));
                        }
                    }
                }
                // Titles and fragments are parallel lists of equal length, so defaultIndex points
                // into both.
                mVoiceDetailView.initAlbumViewPager(getChildFragmentManager(), mFragments, mTitles, defaultIndex);
            }
        });
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onSupportVisible(boolean hidden) {

    }
}
