/*
 * Backs the favorites list: the adapter holds CollectItem rows and hands each row to whichever
 * registered delegate accepts it. Every delegate except ZisDefault receives the same listener and
 * isMine flag, so taps on any row type reach one handler. Callers fill the list with setData, read
 * playable entries with getAudioList and drop a single row with removeData. None of these
 * refreshes the view, so the caller has to notify the adapter afterwards.
 */
package com.belnoro.android.feature.mine.newMine.ui.adapter;

import android.content.Context;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.feature.mine.audio.presenter.ConvertHelper;
import com.belnoro.android.feature.mine.newMine.ui.delegate.DelegateColAlbum;
import com.belnoro.android.feature.mine.newMine.ui.delegate.DelegateColAudio;
import com.belnoro.android.feature.mine.newMine.ui.delegate.DelegateColSpecialSubject;
import com.belnoro.android.feature.mine.newMine.ui.delegate.DelegateColTopic;
import com.belnoro.android.feature.mine.newMine.ui.delegate.DelegateColVideo;
import com.belnoro.android.feature.mine.newMine.ui.delegate.OnCollectDelegateListener;
import com.belnoro.android.feature.mine.newMine.ui.delegate.ZisDefault;
import com.belnoro.android.feature.mine.newMine.ui.model.local.CollectItem;
import com.belnoro.media.MediaInfo;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

/**
 * 我的收藏页面适配器
 */
public class MyCollectAdapter extends MultiItemTypeAdapter<CollectItem> {

    /**
     * The shown delegates unbox isMine while binding, so passing null would throw there.
     */
    public MyCollectAdapter(Context context, OnCollectDelegateListener listener,Boolean isMine) {
        super(context, new ArrayList<>());
        mContext = context;
        addItemViewDelegate(new DelegateColTopic(listener, isMine));
        addItemViewDelegate(new DelegateColAlbum(listener, isMine));
        addItemViewDelegate(new DelegateColAudio(listener, isMine));
        addItemViewDelegate(new DelegateColVideo(listener, isMine));
        addItemViewDelegate(new DelegateColSpecialSubject(listener, isMine));
        addItemViewDelegate(new ZisDefault());
    }

    /**
     * With isFirst true the held rows are replaced, otherwise the page is appended; e.g. 20 held
     * rows plus a page of 10 gives 30. A null list changes nothing, even when isFirst is true.
     */
    public void setData(ArrayList<CollectItem> datas, boolean isFirst) {
        if (datas == null)
            return;
        if (isFirst) {
            mDatas.clear();
        }
        mDatas.addAll(datas);
    }

    /**
     * 获取收藏的音频信息
     *
     * @return
     */
    public ArrayList<MediaInfo> getAudioList() {
        ArrayList<MediaInfo> m = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            // Rows that ConvertHelper cannot turn into a PlayListItem come back null and are
            // skipped, so the result can be shorter than the list while keeping its order.
            PlayListItem playListItem = ConvertHelper.INSTANCE.convertToItem(mDatas.get(i));
            if (playListItem != null) {
                m.add(playListItem);
            }
        }
        return m;
    }

    /**
     * 删除收藏的item
     *
     * @param item
     */
    public void removeData(CollectItem item) {
        // Only the first matching row is removed, and returning right after remove(i) keeps the
        // loop from reading shifted indices. The passed item must be non-null because its getters
        // are called for every row.
        for (int i = 0; i < mDatas.size(); i++) {
            CollectItem data = mDatas.get(i);
            if (data != null) {
                // Topics, videos and album videos match on topic id and audio topics match on audio ph id.
                // The type check uses only the passed item, so a row of another type that shares
                // the id can also match.
                boolean isTopicId = item.isTopic() && item.getTopicId() == data.getTopicId();
                boolean isAudioId = item.isAudioTopic() && item.getAudioPhId() == data.getAudioPhId();
                boolean isAlbumId = (item.isAlbumVideo() || item.isVideo()) && item.getTopicId() == data.getTopicId();
                if (isAudioId || isTopicId || isAlbumId) {
                    // E.g. passing a topic with id 42 removes the first row whose topic id is 42.
                    mDatas.remove(i);
                    return;
                }
            }
        }
    }
}
