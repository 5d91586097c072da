/*
 * Shows the user's collected items in a RecyclerView list, picking one of four item view delegates
 * per entry (community topic, album, audio, video album), all sharing one click listener. The
 * entries live in the list the base adapter holds as mDatas, which setData fills or replaces and
 * removeData trims one entry at a time. The same list also feeds playback: getAudioList turns each
 * entry into a MediaInfo, and getAlbumList turns each into an AlbumAgent, keeping list order.
 */
package com.belnoro.android.feature.mine.collect.ui;

import android.content.Context;

import com.belnoro.android.base.mediaagent.audio.AlbumAgent;
import com.belnoro.android.feature.mine.audio.presenter.ConvertHelper;
import com.belnoro.android.feature.mine.collect.model.local.CollectItem;
import com.belnoro.media.MediaInfo;
import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

public class MyCollectAdapter extends MultiItemTypeAdapter<CollectItem> {

    public MyCollectAdapter(Context context, OnFavTopicClickListener onClickListener) {
        // The adapter starts empty; entries arrive only through setData.
        super(context, new ArrayList<>());
        mContext = context;
        // 社区、专辑、音频、视频专辑
        addItemViewDelegate(new DelegateColTopic(onClickListener));
        addItemViewDelegate(new DelegateColAlbum(onClickListener));
        addItemViewDelegate(new DelegateColAudio(onClickListener));
        addItemViewDelegate(new DelegateColVideoAlbum(onClickListener));
    }

    /**
     * A null list leaves the current entries untouched; with isClearOld false the new items are
     * appended after the existing ones.
     */
    public void setData(ArrayList<CollectItem> topicItems, boolean isClearOld) {
        if (topicItems == null) {
            return;
        }
        if (isClearOld) {
            mDatas.clear();
        }
        mDatas.addAll(topicItems);
    }

    public ArrayList<MediaInfo> getAudioList() {
        ArrayList<MediaInfo> infos = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            // Gson writes the item to JSON and reads it back as the other CollectItem class,
            // copying fields whose JSON names match, so ConvertHelper can take it.
            infos.add(ConvertHelper.INSTANCE.convertToItem(new Gson().fromJson(new Gson().toJson(mDatas.get(i)), com.belnoro.android.feature.mine.newMine.ui.model.local.CollectItem.class)));
        }
        return infos;
    }

    public ArrayList<AlbumAgent> getAlbumList() {
        ArrayList<AlbumAgent> infos = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            AlbumAgent albumAgent = new AlbumAgent(mDatas.get(i).getPhId());
            albumAgent.topicId = String.valueOf(mDatas.get(i).getTopicId());
            albumAgent.albumShareInfo = mDatas.get(i).getShareInfo();
            albumAgent.subject = mDatas.get(i).getSubject();
            infos.add(albumAgent);
        }
        return infos;
    }

    public void removeData(CollectItem collectItem) {
        for (int i = 0; i < mDatas.size(); i++) {
            CollectItem origin = mDatas.get(i);
            if (origin != null) {
                // Topics and video albums match on topic id, audio on audio phId; the type flags
                // come from the argument, not the stored entry. Only the first match is removed,
                // and the break also stops the loop before the shifted indices matter.
                boolean isTopic = collectItem.isTopic() && collectItem.getTopicId() == origin.getTopicId();
                boolean isAudio = collectItem.isAudioTopic() && collectItem.getAudioPhId() == origin.getAudioPhId();
                boolean isAlbumVideo = collectItem.isAlbumVideo() && collectItem.getTopicId() == origin.getTopicId();
                if (isAudio || isTopic || isAlbumVideo) {
                    mDatas.remove(i);
                    break;
                }
            }
        }
    }

}
