/*
 * Multi-type RecyclerView adapter for search results. Each row is bound by the registered delegate
 * whose isForViewType accepts it, registered in the order header, program, album, audio, topic.
 * setData passes the search key to the four content delegates and then either replaces or appends
 * the list.
 */
package org.velbevik.module.search.ui.adapter.result;

import android.content.Context;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.module.download.presenter.IAudioDownloadPresenter;
import org.velbevik.module.search.model.localbean.LocalSearchResult;
import org.velbevik.module.search.ui.listener.OnSearchClickListener;

public class ResultAdapter extends MultiItemTypeAdapter<LocalSearchResult> {

    private ItemDelegateProgram mItemDelegateProgram = new ItemDelegateProgram();
    private ItemDelegateAlbum mItemDelegateAlbum = new ItemDelegateAlbum();
    private ItemDelegateAudio mItemDelegateAudio;
    private ItemDelegateTopic mItemDelegateTopic;

    public ResultAdapter(Context context, IAudioDownloadPresenter presenter, OnSearchClickListener listener) {
        super(context, new ArrayList<LocalSearchResult>());

        // The audio delegate is created here instead of at the field because it needs the download
        // presenter.
        mItemDelegateAudio = new ItemDelegateAudio(presenter);
        mItemDelegateTopic = new ItemDelegateTopic();
        addItemViewDelegate(new ItemDelegateHeader(listener));
        addItemViewDelegate( mItemDelegateProgram);
        addItemViewDelegate(mItemDelegateAlbum);
        addItemViewDelegate(mItemDelegateAudio);
        addItemViewDelegate(mItemDelegateTopic);
    }

    /**
     * Keys are set before the list changes, so rows bound afterwards use the new key. When more is
     * false the list is replaced, and when it is true the data is appended. For example, 10 rows
     * plus a page of 10 with more true gives 20 rows. No notify call is made here.
     */
    public void setData(ArrayList<LocalSearchResult> data, boolean more, String key) {
        mItemDelegateProgram.setKey(key);
        mItemDelegateAlbum.setKey(key);
        mItemDelegateAudio.setKey(key);
        mItemDelegateTopic.setKey(key);

        if (!more) {
            mDatas.clear();
        }
        mDatas.addAll(data);
    }

    public void clearData() {
        if (mDatas != null) {
            mDatas.clear();
        }
    }
}
