/*
 * Search-home list adapter that registers one delegate per kind of row; the library routes each
 * LocalSearchGroup to a delegate whose isForViewType accepts it. All delegates but the rank list
 * share the same OnSearchListener. The two constants mark where a tag click came from when passed
 * to onClickTag. setData only changes the backing list, so the caller must notify the adapter
 * afterwards.
 */
package org.velbevik.search.ui.adapter.search;

import android.content.Context;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.search.model.local.LocalSearchGroup;
import org.velbevik.search.ui.adapter.rank.ItemDelegateRankList;
import org.velbevik.search.ui.listener.OnSearchListener;

public class SearchAdapter extends MultiItemTypeAdapter<LocalSearchGroup> {

    public static final String SEARCH_RECOMMEND_TAG_TYPE = "recommend";

    public static final String SEARCH_HISTORY_TAG_TYPE = "history";

    public SearchAdapter(Context context, OnSearchListener listener) {
        // Starts with an empty list that becomes mDatas, which setData later fills.
        super(context, new ArrayList<>());
        addItemViewDelegate(new ItemDelegateHeader(listener));
        addItemViewDelegate(new ItemDelegateAdv(listener));
        addItemViewDelegate(new ItemDelegateAdv2(listener));
        addItemViewDelegate(new ItemDelegateProgram(listener));
        addItemViewDelegate(new ItemHitoryDelegate(listener));
        addItemViewDelegate(new ItemAudioCateTag(listener));
        addItemViewDelegate(new ItemHotSearchDelegate(listener));
        // The rank-list delegate is the only one built without the listener.
        addItemViewDelegate(new ItemDelegateRankList());
        addItemViewDelegate(new ItemDelegateNetLive(listener));
    }


    public void setData(ArrayList<LocalSearchGroup> datas, boolean isAppend) {
        if (!isAppend) {
            // When isAppend is false, the old groups are cleared first, so the new list replaces
            // them instead of adding to them.
            mDatas.clear();
        }
        mDatas.addAll(datas);
    }

}
