/*
 * Feeds the search screen's list of LocalSearchGroup entries. Each registered delegate claims the
 * groups whose type code it recognises and draws them with its own layout, and every delegate
 * except the footer gets the same listener.
 */
package org.velbevik.search.elderSearch.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.search.elderSearch.listener.OnElderSearchListener;
import org.velbevik.search.model.local.LocalSearchGroup;

public class ElderSearchAdapter extends MultiItemTypeAdapter<LocalSearchGroup> {
    public static final String SEARCH_HISTORY_TAG_TYPE = "history";
    public static final String SEARCH_RECOMMEND_TAG_TYPE = "recommend";

    public ElderSearchAdapter(Context context, OnElderSearchListener listener) {
        super(context, new ArrayList<>());
        addItemViewDelegate(new ItemDelegateElderHeader(listener));
        addItemViewDelegate(new ItemDelegateElderHistory(listener));
        addItemViewDelegate(new ItemDelegateElderHotSearch(listener));
        addItemViewDelegate(new ItemDelegateElderProgramRank(listener));
        addItemViewDelegate(new ItemDelegateElderSongRank(listener));
        addItemViewDelegate(new ItemDelegateElderLive(listener));
        addItemViewDelegate(new ItemDelegateElderFooter());
    }

    /**
     * With more false the list is replaced; otherwise the groups are appended. No change
     * notification is sent here, so the caller must refresh the adapter.
     */
    public void setData(ArrayList<LocalSearchGroup> list, boolean more) {
        if (!more) {
            this.mDatas.clear();
        }
        this.mDatas.addAll(list);
    }
}
