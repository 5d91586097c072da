/*
 * Holds the favourites list so one RecyclerView can show articles, albums and audio items, each
 * drawn by its own delegate sharing a single listener. Callers fill the list through setData and
 * remove entries through removeData. They read it back as play list items or album play infos, in
 * list order.
 */
package org.velbevik.module.mine.ui.adapter.collect;

import android.content.Context;

import com.belnoro.radio.ConvertHelper;
import com.example.ajhttp.retrofit.module.favorite.local.CollectItem;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.entity.AlbumPlayInfo;
import com.belnoro.android.base.bean.PlayListItem;

public class MyCollectAdapter extends MultiItemTypeAdapter<CollectItem> {

    public MyCollectAdapter(Context context, OnFavTopicClickListener listener) {
        super(context, new ArrayList<CollectItem>());
        mContext = context;
        addItemViewDelegate(new DelegateColTopic(listener));
        addItemViewDelegate(new DelegateColAlbum(listener));
        addItemViewDelegate(new DelegateColAudio(listener));
    }

    /**
     * A null list is ignored. A refresh replaces the contents; otherwise the items are appended.
     * The view isn't notified here.
     */
    public void setData(ArrayList<CollectItem> datas, boolean isRefresh) {
        if (datas != null) {
            if (isRefresh) {
                mDatas.clear();
            }
            mDatas.addAll(datas);
        }
    }

    /**
     * Converts every item, whatever its type, so each result index matches the adapter position.
     */
    public ArrayList<PlayListItem> getAudioList() {
        ArrayList<PlayListItem> playListItems = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            playListItems.add(ConvertHelper.convertToItem(mDatas.get(i)));
        }
        return playListItems;
    }

    /**
     * Builds one entry per item from its phId and share info, in the same order as the list.
     */
    public ArrayList<AlbumPlayInfo> getAlbumList() {
        ArrayList<AlbumPlayInfo> albumPlayInfos = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            albumPlayInfos.add(new AlbumPlayInfo(mDatas.get(i).getPhId(), mDatas.get(i).getShareInfo()));
        }
        return albumPlayInfos;
    }

    /**
     * Only the first matching entry is removed. An article matches by topic id, and an audio topic
     * matches by audio phId. The type test is made on the argument only, and null entries are
     * skipped.
     */
    public void removeData(CollectItem collectItem) {
        for (int i = 0; i < mDatas.size(); i++) {
            CollectItem des = mDatas.get(i);
            if (des != null) {
                //是文章并且 文章id相同就认为是同一个
                boolean isSameTopic = collectItem.isTopic() && collectItem.getTopicId() == des.getTopicId();

                //是音频并且 phid相同就认为是同一个
                boolean isSameAudio = collectItem.isAudioTopic() && collectItem.getAudioPhId() == des.getAudioPhId();

                if (isSameAudio || isSameTopic) {
                    mDatas.remove(i);
                    return;
                }
                
                
            }
        }
    }
}
