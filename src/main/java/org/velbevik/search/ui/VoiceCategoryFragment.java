/*
 * Shows a category picker that loads either program categories or audio categories, chosen by
 * isProgramCategory, and fills VoiceCategoryView with them as ScategoryItem entries. The request
 * starts in onCreate, and its callback writes into the view built in onCreateView. Tapping an item
 * opens its web link, or reports the choice to an OnCategorySearchListener and closes the picker.
 * With no listener, and for audio categories only, a tap opens a VoiceDetailFragment for that
 * category.
 */
package org.velbevik.search.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.http.AjCallback;

import java.util.ArrayList;

import org.velbevik.h5.ExhibitionFragment;
import org.velbevik.search.model.VoiceModel;
import org.velbevik.search.model.bean.AudioCategory;
import org.velbevik.search.model.bean.ScategoryItem;
import org.velbevik.search.ui.view.VoiceCategoryView;

public class VoiceCategoryFragment extends BaseFragment {
    private VoiceModel mVoiceModel;

    private VoiceCategoryView mVoiceCategoryView;
    private ArrayList<ScategoryItem> mScategoryItems;

    /**
     * Read in onCreate, so it must be set before the fragment is created; newInstance sets it
     * right away.
     */
    private boolean isProgramCategory;

    public void setProgramCategory(boolean programCategory) {
        isProgramCategory = programCategory;
    }

    /**
     * Kept in a field, not in the argument Bundle; VoiceDetailFragment passes itself here.
     */
    private OnCategorySearchListener listener;

    public void setListener(OnCategorySearchListener listener) {
        this.listener = listener;
    }

    public static VoiceCategoryFragment newInstance(OnCategorySearchListener listener, boolean isProgramCategory) {
        VoiceCategoryFragment fragment = new VoiceCategoryFragment();
        fragment.setListener(listener);
        fragment.setProgramCategory(isProgramCategory);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScategoryItems = new ArrayList<>();
        mVoiceModel = new VoiceModel();
        if (isProgramCategory) {
            mVoiceModel.getProgramCategory(new AjCallback<ArrayList<ScategoryItem>>() {
                @Override
                public void onResponse(ArrayList<ScategoryItem> scategoryItems) {
                    super.onResponse(scategoryItems);
                    // Program categories are appended unchanged.
                    mScategoryItems.addAll(scategoryItems);
                    mVoiceCategoryView.setDatas(mScategoryItems);
                }

                @Override
                public void onError(String code, String message) {
                    super.onError(code, message);
                }
            });
        } else {
            mVoiceModel.getAudioCateTag(new AjCallback<ArrayList<AudioCategory>>() {
                @Override
                public void onResponse(ArrayList<AudioCategory> audioCategories) {
                    super.onResponse(audioCategories);
                    // Audio categories are converted one by one, and null entries are skipped.
                    for (int i = 0; i < audioCategories.size(); i++) {
                        AudioCategory bean = audioCategories.get(i);
                        if (bean != null) {
                            mScategoryItems.add(bean.transformScategoryItem());
                        }
                    }
                    mVoiceCategoryView.setDatas(mScategoryItems);
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mVoiceCategoryView = new VoiceCategoryView(getContext());
        mVoiceCategoryView.setViewListener(new VoiceCategoryView.ViewListener() {
            @Override
            public void onClickBack() {
                popFragment();
            }

            @Override
            public void onClickItem(ScategoryItem item, String tagName) {
                if (item == null) {
                    return;
                }

                // Web items never reach the listener: they open the exhibition page only when
                // their link is non-empty, and otherwise do nothing.
                if (item.isHtml()) {
                    if (!StringUtils.isEmptyData(item.getVoiceCeremonyLink())) {
                        pushFragment(ExhibitionFragment.newInstance(item.getVoiceCeremonyLink()));
                    }
                    return;
                }

                if (listener != null) {
                    // Hands the converted category and tag back to the caller, then closes this
                    // picker to return to it.
                    listener.refreshList(item.transformAudioCategory(), tagName);
                    popFragment();
                } else {
                    // With no listener, a program category tap does nothing; an audio category
                    // opens its detail page with type -1.
                    if (!isProgramCategory) {
                        pushFragment(VoiceDetailFragment.newInstance(item.getName(), -1, tagName));
                    }
                }
            }
        });
        mView = mVoiceCategoryView;
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels this model's outstanding category request when the view goes away.
        mVoiceModel.cancelAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives the picked category and the tag name the view reported; VoiceDetailFragment uses it
     * to rebuild its tabs.
     */
    public interface OnCategorySearchListener{
        void refreshList(AudioCategory audioCategory, String targetTagName);
    }
}
