/*
 * Declares the sharing contract: one method sets up platforms from a Context, then many overloads
 * each turn a different content bean, or a page given by url, title, description and image, into a
 * share.
 */
package org.velbevik.module.share;

import android.content.Context;

import com.example.ajhttp.retrofit.module.audio.bean.AudioDetail;
import com.example.ajhttp.retrofit.module.frequency.bean.ChannelInfo;
import com.example.ajhttp.retrofit.module.home.bean.HotTopicItem;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveInfo;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import com.belnoro.android.base.bean.PlayListItem;

public interface IShareControl {
    public void configPlatforms(Context context);

    public void shareAudio(PlayListItem playListItem);

    public void shareAudio(AudioDetail audioDetail);

    public void shareLiveRoom(LiveInfo liveInfo);

    public void shareAudio(HotTopicItem hotTopicItem);

    public void shareAudio(Topic topic);

    public void ShareFrequency(ChannelInfo channelInfo);

    public void ShareProgramBarrage(int channel_id, String timer_id, Program program);

    public void shareTopicBarrage(int topic_type, PlayListItem playListItem);

    public void ShareHtml(String url, String title, String description, String img, String app);

    public void shareActivity(String url, String title, String description, String img,String app);

    /**
     * Returns a String for the chosen LocalShareBean, unlike the other methods, which return
     * nothing.
     */
    public String getShareOut(LocalShareBean shareBean);

    public void shareAudio(ShareInfo shareInfo);

    public void shareAudio(TopicItem topicItem);
}
