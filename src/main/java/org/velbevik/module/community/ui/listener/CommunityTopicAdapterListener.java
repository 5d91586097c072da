/*
 * Declares the callbacks a topic list raises when the user taps links, plug or calendar ids,
 * likes, more actions, portraits, whole items and audio or record attachments, plus a long press
 * on a portrait.
 */
package org.velbevik.module.community.ui.listener;

import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.retrofit.bean.MediaAttach;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import java.util.ArrayList;

public interface CommunityTopicAdapterListener {
    void onClickLink(String link);
    void onClickPaidAlbumPlay(Topic topic);
    void onClickPlug(String plugId);
    void onClickCalendarPlay(String id);
    void onClickLike(Topic topic);
    void onClickMore(Topic topic);
    void onClickPortrait(long userId);
    boolean onLongClickPortrait(Topic topic);
    void onClickItem(Topic topic);
    /**
     * Passes the whole audio list together with the index of the tapped entry.
     */
    void onClickAudio(Topic topic, ArrayList<AudioAttach> datas, int position);
    void onClickRecord(com.belnoro.android.base.bean.MediaAttach model);
}
