/*
 * Builds a tabbed album browser. Once the view exists, it asks VoiceModel for the audio
 * categories. On response it refills two parallel lists, titles and child list fragments: a "全部"
 * tab with an empty category comes first, then one tab for each non-null category, and both lists
 * go to the view's album pager. Back pops this screen, and the model's requests are cancelled when
 * the view is destroyed.
 */
package org.velbevik.module.home.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.stat.agent.FragmentAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.module.search.bean.AudioCategory;

import java.util.ArrayList;

import org.velbevik.base.BaseFragment;
import org.velbevik.module.home.model.VoiceModel;
import org.velbevik.module.home.ui.view.VoiceDetailView;

/**
 * 专辑详情
 *
 */
public class VoiceAlbumDetailFragment extends BaseFragment {

    private VoiceDetailView mVoiceDetailView;

    private VoiceModel mVoiceModel;

    /**
     * Kept in step with mTitles: title i labels fragment i, and both are cleared and refilled
     * together in the response below.
     */
    private ArrayList<VoiceAlbumDetailListFragment> mFragments;
    private ArrayList<String> mTitles;

    public static VoiceAlbumDetailFragment newInstance() {
        VoiceAlbumDetailFragment fragment = new VoiceAlbumDetailFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than with the view, so the same list objects are reused if
        // the view is rebuilt.
        mFragments = new ArrayList<>();
        mTitles = new ArrayList<>();
        mVoiceModel = new VoiceModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        mView = mVoiceDetailView = new VoiceDetailView(getContext());
        mVoiceDetailView.setCustomBar("", 1);
        mVoiceDetailView.setViewListener(new VoiceDetailView.ViewListener() {
            @Override
            public void onClickBack() {
                popFragment();
            }

            // Left empty here, so "more" does nothing on this screen.
            @Override
            public void onClickMore() {

            }
        });
        // The four values pushed above are popped in the same order to form
        // FragmentAgent.onCreateView's arguments, so every push needs its matching pop.
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after the view exists, because the response writes into
        // mVoiceDetailView and uses the child fragment manager.
        getAudioCateTags();
    }

    @Override
    protected void onSupportVisible(boolean isVisible) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the model's outstanding requests once the view is gone, since the callback below
        // touches view state.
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

    private void getAudioCateTags() {
        mVoiceModel.getAudioCateTag(new AjCallback<ArrayList<AudioCategory>>() {
            @Override
            public void onResponse(ArrayList<AudioCategory> audioCategories) {
                super.onResponse(audioCategories);
                // Clearing first means a repeated response replaces the tabs rather than appending
                // a second set.
                mTitles.clear();
                mFragments.clear();
                mTitles.add("全部");
                mFragments.add(VoiceAlbumDetailListFragment.newInstance(""));
                // When ListUtil.exist rejects the list, only the "全部" tab is handed to the pager.
                if (ListUtil.exist(audioCategories)) {
                    for (int i = 0; i < audioCategories.size(); i++) {
                        AudioCategory audioCategory = audioCategories.get(i);
                        // Null entries are skipped for both lists at once, keeping them aligned;
                        // for example [A, null, B] gives titles 全部, A, B and three fragments.
                        if (audioCategory != null) {
                            mTitles.add(audioCategory.getName());
                            // Each child filters by the same name string that labels its tab.
                            mFragments.add(VoiceAlbumDetailListFragment.newInstance(audioCategory.getName()));
                        }
                    }

                }
                mVoiceDetailView.initAlbumViewPager(getChildFragmentManager(), mFragments, mTitles);
            }
        });
    }
}
