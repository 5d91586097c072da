/*
 * Keeps the favorites list and registers three row delegates that share one click listener; the
 * base adapter asks each delegate's isForViewType which one renders a given item. setData appends
 * to the list or replaces it. getAudioList and getAlbumList each convert the whole list, in order,
 * one element per entry, so index i in either result corresponds to adapter position i.
 */
package org.velbevik.module.mine.ui.adapter.fav.topicfavorite;

import android.content.Context;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.entity.AlbumPlayInfo;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.utils.TimeUtils;

public class MyFavTopicAdapter extends MultiItemTypeAdapter<TopicItem> {

    private boolean isContinuityPlay;
    private Context mContext;

    public MyFavTopicAdapter(Context context, OnFavTopicClickListener listener) {
        // Starts from an empty mutable list that setData fills later through mDatas.
        super(context, new ArrayList<TopicItem>());
        mContext = context;
        addItemViewDelegate(new TopicFavDelegate(listener));
        addItemViewDelegate(new AlbumFavDelegate(listener));
        addItemViewDelegate(new VoiceReviewFavDelegate(listener));
    }


    /**
     * A null list is ignored and leaves the current data unchanged; isRefresh true clears before
     * appending. No change notification is sent here, so the screen updates only once one is sent.
     */
    public void setData(ArrayList<TopicItem> datas, boolean isRefresh) {
        if (datas != null) {
            if (isRefresh) {
                mDatas.clear();
            }
            mDatas.addAll(datas);
        }
    }

    /**
     * 将全部收藏条目转换为播放列表
     */
    public ArrayList<PlayListItem> getAudioList() {
        ArrayList<PlayListItem> playListItems = new ArrayList<PlayListItem>();
        for (int i = 0; i < mDatas.size(); i++) {
            playListItems.add(convertToPlayListItem(mDatas.get(i)));
        }
        return playListItems;
    }

    /**
     * 将全部收藏条目转换为专辑播放信息列表
     */
    public ArrayList<AlbumPlayInfo> getAlbumList() {
        ArrayList<AlbumPlayInfo> albumPlayInfos = new ArrayList<AlbumPlayInfo>();
        for (int i = 0; i < mDatas.size(); i++) {
            // Pairs each entry's phId, parsed to long, with its share info for album playback.
            albumPlayInfos.add(new AlbumPlayInfo(NumberUtil.stringToLong(mDatas.get(i).getPhId()), mDatas.get(i).getShareInfo()));
        }
        return albumPlayInfos;
    }

    /**
     * Builds a player entry from a topic. Only the first audio attachment is used, and
     * getAudioAttach() must not be null because its size is read directly. Example: an audioTime
     * of "95" gives 95000 ms to parsePlayTime, while musicTime keeps the raw string.
     */
    public PlayListItem convertToPlayListItem(TopicItem topicItem) {
        PlayListItem item = new PlayListItem();
        item.programId = NumberUtil.stringToLong(topicItem.getProgramId());
        item.name = topicItem.getName();
        item.imgPath = topicItem.getImgPath();
        item.producer = topicItem.getProducer();
        item.presenter = topicItem.getPresenter();
        AudioAttach audioAttach = topicItem.getAudioAttach().size() != 0 ? topicItem.getAudioAttach().get(0) : null;
        if (audioAttach != null) {
            item.liveUrl = audioAttach.getLiveUrl();
            item.shareUrl = audioAttach.getLiveUrl();
            item.liveTime = TimeUtils.parsePlayTime(NumberUtil.stringToInt(audioAttach.getAudioTime()) * 1000);
            item.musicTime = StringUtils.getStringData(audioAttach.getAudioTime());
            item.intro = audioAttach.getDescription();
            // Album topics (type 10) keep the topic image; other types use the attachment image.
            // With no attachment, the URL falls back to the topic image and the live and intro
            // fields keep PlayListItem's defaults.
            item.url = NumberUtil.stringToInt(topicItem.getTopicType()) == 10 ? topicItem.getImgPath() : audioAttach.getImgPath();
        } else {
            item.url = topicItem.getImgPath();
        }
        // The remaining fields are fixed values that topic entries do not supply; type "t" marks
        // the entry as coming from a topic.
        item.skipHead = 0;
        item.schedule = "";
        // phid is parsed to int here, whereas getAlbumList parses the same phId to long.
        item.phid = NumberUtil.stringToInt(topicItem.getPhId());
        item.programType = "";
        item.type = "t";
        item.subject = topicItem.getSubject();
        item.content = topicItem.getContent();
        item.subTitle = topicItem.getSubject();
        item.id = 0;
        item.live = 0;
        item.isLiveRoom = 0;
        item.topicId = topicItem.getTopicId();
        item.topicType = NumberUtil.stringToInt(topicItem.getTopicType());
        item.shareInfo = com.example.ajhttp.services.communuty.model.topiclist.ShareInfo.toShareInfo(topicItem.getShareInfo());
        return item;
    }
}
