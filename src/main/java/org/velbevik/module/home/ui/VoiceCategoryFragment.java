/*
 * Shows a picker over a list of categories passed in at creation. Picking a category and tag sends
 * both to the listener and then pops the picker. Null categories are dropped when the arguments
 * are read in onCreate. The listener lives only in a field set by newInstance, not in the
 * arguments bundle.
 */
package org.velbevik.module.home.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.stat.agent.FragmentAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.example.ajhttp.retrofit.module.search.bean.AudioCategory;

import java.util.ArrayList;

import org.velbevik.base.BaseFragment;
import org.velbevik.module.home.model.VoiceModel;
import org.velbevik.module.home.ui.view.VoiceCategoryView;

public class VoiceCategoryFragment extends BaseFragment{

    private VoiceCategoryView mVoiceCategoryView;

    private VoiceModel mVoiceModel;

    /**
     * Holds only the non-null categories copied from the arguments, filled once in onCreate before
     * the view is built over it.
     */
    private ArrayList<AudioCategory> mDatas = new ArrayList<>();

    private OnCategorySearchListener listener;
    /**
     * Receives the chosen category and the tag name selected in the view.
     */
    public interface OnCategorySearchListener {
        void refreshList(AudioCategory audioCategory, String tag);

    }

    public void setListener(OnCategorySearchListener listener) {
        this.listener = listener;
    }

    public static VoiceCategoryFragment newInstance(OnCategorySearchListener listener, ArrayList<AudioCategory> audioCategoryList) {
        VoiceCategoryFragment fragment = new VoiceCategoryFragment();
        fragment.setListener(listener);
        Bundle bundle = new Bundle();
        // The list is stored as a Serializable under the key that onCreate reads back.
        bundle.putSerializable("AudioCategoryList", audioCategoryList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast of the serialized list; the key must match the one used in newInstance.
        ArrayList<AudioCategory> temp = (ArrayList<AudioCategory>)getArguments().getSerializable("AudioCategoryList");
        if (ListUtil.exist(temp)){
            for (AudioCategory audioCategory : temp){
                if (audioCategory != null){
                    mDatas.add(audioCategory);
                }
            }
        }
        mVoiceModel = new VoiceModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        mView = mVoiceCategoryView = new VoiceCategoryView(getContext(), mDatas);
        mVoiceCategoryView.setViewListener(new VoiceCategoryView.ViewListener() {
            @Override
            public void onClickBack() {
                popFragment();
            }

            @Override
            public void onClickItem(AudioCategory audioCategory, String tagName) {
                // With no listener, a pick only closes the picker.
                if (listener != null){
                    listener.refreshList(audioCategory, tagName);
                }
                // The listener runs before the pop, so the caller rebuilds its tabs as this screen
                // closes.
                popFragment();
            }
        });
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any requests the model still holds once the view is torn down.
        mVoiceModel.cancelAll();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
