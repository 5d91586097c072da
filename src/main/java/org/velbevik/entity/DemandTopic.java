/*
 * Serializable topic that keeps every numeric field as a string, plus a list of playable entries.
 * DemandToTopic parses those strings through NumberUtil into a Topic. demandToPlayItem builds a
 * player item from the first playList entry combined with this topic's ids.
 */
package org.velbevik.entity;

import com.belnoro.android.base.bean.PlayListItem;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.example.ajhttp.retrofit.module.login.bean.User;

import java.io.Serializable;
import java.util.ArrayList;

public class DemandTopic implements Serializable {
    public String subject; //标题
    public String content;//内容
    public String viewCount;//浏览数
    public String replyCount;//评论数
    public String contentType;
    public String likeCount;//点赞数
    public String topicId;
    public String postTime;
    public String replyTime;
    public String top;// 是否置顶
    public String locked; //是否锁定
    public String isLike;//是否已经点赞
    public String programId;
    public boolean isChoiceDown;
    public String down;
    public String topicType;// 8：音频类型
    public int downStatus;
    public User user;
    public boolean isPlay;
    public boolean isLast;
    public Reply lastReply;

    public ArrayList<PlayList> playList;


    /**
     * Only the topic fields are mapped; playList, down, downStatus, isChoiceDown, isPlay and
     * isLast are not carried over. How empty or non-numeric strings convert is left to NumberUtil.
     */
    public Topic DemandToTopic() {
        Topic topic = new Topic();
        topic.setSubject(subject);
        topic.setUser(user);
        topic.setLastReply(lastReply);
        topic.setContent(content);
        topic.setViewCount(NumberUtil.stringToInt(viewCount));
        topic.setReplyCount(NumberUtil.stringToInt(replyCount));
        topic.setLikeCount(NumberUtil.stringToInt(likeCount));
        topic.setTopicId(NumberUtil.stringToLong(topicId));
        topic.setPostTime(postTime);
        topic.setReplyTime(replyTime);
        topic.setTop(NumberUtil.stringToInt(top));
        topic.setLocked(NumberUtil.stringToInt(locked));
        topic.setProgramId(NumberUtil.stringToLong(programId));
        topic.setIsLike(NumberUtil.stringToInt(isLike));
        topic.setContentType(contentType);
        topic.setTopicType(NumberUtil.topicTypeStringToInt(topicType));
        return topic;
    }

    /**
     * playList must be non-null and non-empty, because get(0) runs before any check. A null first
     * element yields a PlayListItem with every field left at its default.
     */
    public PlayListItem demandToPlayItem() {
        PlayListItem item = new PlayListItem();
        PlayList play = playList.get(0);
        if (play != null) {
            item.topicId = NumberUtil.stringToLong(topicId);
            item.programId = NumberUtil.stringToLong(programId);
            item.topicId = NumberUtil.stringToLong(topicId);
            item.topicId = NumberUtil.stringToLong(topicId);
            item.shareUrl = play.shareUrl;
            item.liveUrl = play.liveUrl;
            item.musicTime = play.musicTime;
            item.subject = play.subject;
            item.subTitle = play.subTitle;
            item.url = play.url;
            item.type = play.type;
            item.id = NumberUtil.stringToInt(play.id);
            item.phid = NumberUtil.stringToInt(play.phid);
        }
        return item;

    }


    /**
     * topicType is parsed with NumberUtil.stringToInt before the comparison, so the string "8"
     * returns true.
     */
    public boolean isVoice() {
        return NumberUtil.stringToInt(topicType) == 8;
    }
}
