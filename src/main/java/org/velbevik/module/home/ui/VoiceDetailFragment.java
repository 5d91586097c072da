/*
 * Shows one category as tabs: "全部" first, then one tab for each non-null tag. Once the view exists
 * it loads the category for mCate; if mCate was empty, the response's name becomes the title.
 * setFragments rebuilds the parallel title and child lists, and initViewPager shows them. "More"
 * fetches every category and pushes VoiceCategoryFragment with this fragment as its listener. A
 * pick comes back through refreshList, which switches category, rebuilds the tabs and passes the
 * matched tab position to the view.
 */
package org.velbevik.module.home.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.stat.agent.FragmentAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.module.search.bean.AudioCategory;
import com.example.ajhttp.retrofit.module.search.bean.AudioTag;

import java.util.ArrayList;

import org.velbevik.base.BaseFragment;
import org.velbevik.module.home.model.VoiceModel;
import org.velbevik.module.home.ui.view.VoiceDetailView;

public class VoiceDetailFragment extends BaseFragment implements VoiceCategoryFragment.OnCategorySearchListener{

    private VoiceDetailView mVoiceDetailView;

    private VoiceModel mVoiceModel;

    /**
     * Kept aligned with mTitles by setFragments: title i labels fragment i.
     */
    private ArrayList<VoiceDetailListFragment> mFragments;
    private ArrayList<String> mTitles;

    private String mCate;
    /**
     * -1 when no type is given; passed to the bar together with the category name.
     */
    private int mType = -1;

    public static VoiceDetailFragment newInstance(String cate) {
        // The single-argument form passes a type of -1.
        return newInstance(cate, -1);
    }

    public static VoiceDetailFragment newInstance(String cate, int type) {
        VoiceDetailFragment fragment = new VoiceDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cate", cate);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments = new ArrayList<>();
        mTitles = new ArrayList<>();
        // newInstance always stores "type", so the stored value is read back here.
        mType = getArguments().getInt("type");
        mCate = getArguments().getString("cate");
        mVoiceModel = new VoiceModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        mView = mVoiceDetailView = new VoiceDetailView(getContext());
        mVoiceDetailView.setCustomBar(mCate, mType);
        mVoiceDetailView.setViewListener(new VoiceDetailView.ViewListener() {
            @Override
            public void onClickBack() {
                popFragment();
            }

            @Override
            public void onClickMore() {
                // The category list is fetched on each "more" click instead of being cached.
                mVoiceModel.getAudioCateTag(new AjCallback<ArrayList<AudioCategory>>() {
                    @Override
                    public void onResponse(ArrayList<AudioCategory> audioCategories) {
                        super.onResponse(audioCategories);
                        // Passes this fragment as the listener, so the picker's choice arrives in
                        // refreshList.
                        pushFragment(VoiceCategoryFragment.newInstance(VoiceDetailFragment.this, audioCategories));
                    }
                });
            }
        });
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getAudioCateTag();
    }

    @Override
    protected void onSupportVisible(boolean isVisible) {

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

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    public String getKeywords(){
        // Returns "" until the view exists; otherwise it returns the view's current keyword text.
        return mVoiceDetailView != null ? mVoiceDetailView.getKeywords() : "";
    }

    private void getAudioCateTag() {
        mVoiceModel.getAudioCategoryByCate(mCate, new AjCallback<AudioCategory>() {
            @Override
            public void onResponse(AudioCategory category) {
                super.onResponse(category);
                // An empty starting category takes its name from the response, and the bar is
                // reset to show it.
                if(TextUtils.isEmpty(mCate)){
                    mCate = category.getName();
                    mVoiceDetailView.setCustomBar(mCate, mType);
                }
                // With a null tagName the returned position is not used here; the pager is built
                // fresh just after.
                setFragments(category, null);
                mVoiceDetailView.initViewPager(getChildFragmentManager(), mFragments, mTitles);
            }

            @Override
            public void onError(String code, String error) {
                super.onError(code, error);
            }
        });
    }

    /**
     * 重建标签页，返回与 tagName 匹配的页位置（未匹配时为 0）
     */
    private int setFragments(AudioCategory audioCategory, String tagName){
        // A tag's page follows the pages added before it, because "全部" holds page 0. For
        // example, tags [a, b] with tagName "b" give 2. If two tags share a name, the later one
        // wins.
        int index = 0;
        mTitles.clear();
        mFragments.clear();
        mTitles.add("全部");
        // Each child gets this fragment, the current mCate and its tag name; "" stands for the
        // "全部" tab.
        mFragments.add(VoiceDetailListFragment.newInstance(this, mCate, ""));
        if (ListUtil.exist(audioCategory.getTags())) {
            for (int i = 0; i < audioCategory.getTags().size(); i++) {
                AudioTag audioTag = audioCategory.getTags().get(i);
                if (audioTag != null) {
                    // The check runs before the add, so mTitles.size() is exactly the position
                    // this tag is about to take.
                    if(TextUtils.equals(audioTag.getTagName(), tagName)){
                        index = mTitles.size();
                    }
                    mTitles.add(audioTag.getTagName());
                    mFragments.add(VoiceDetailListFragment.newInstance(this, mCate, audioTag.getTagName()));
                }
            }
        }
        return index;
    }

    @Override
    public void refreshList(AudioCategory audioCategory, String tagName) {
        // A null category is ignored and leaves the tabs unchanged.
        if (audioCategory != null){
            // mCate must be updated before setFragments, because the rebuilt children are created
            // with it.
            mCate = audioCategory.getName();
            mVoiceDetailView.setCustomBar(mCate, mType);
            mTitles.clear();
            mFragments.clear();
            // The rebuilt lists go to the view together with the matched tab position, which is 0
            // when no tag name matches.
            mVoiceDetailView.notifyDataSetChanged(setFragments(audioCategory, tagName));
        }
    }
}
