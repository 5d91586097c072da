/*
 * Serializable reply entity carrying the reply body, its counters, the author, a preview list of
 * comments and the topic and program ids. isDeleteAble checks the author against the logged-in
 * user in UserCenter, and resetReply copies the shared fields into a new Reply.
 */
package org.velbevik.entity;

import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.module.login.bean.User;

import java.io.Serializable;
import java.util.ArrayList;

import org.velbevik.data.UserCenter;
import org.velbevik.utils.HtmlUtil;
import org.velbevik.utils.TimeUtils;

public class ComplexComment implements Serializable {
    public long replyId;
    public String reply;//回复正文
    public String replyAttach;
    public String replyType;

    public int likeCount;
    public int isLike;//当前用户是否已经赞过

    public int commentCount;
    public String name;
    public String imgPath;
    public String postTime;
    public ArrayList<Comment> commentPreview;
    public User user;

    public Long topicId;
    public Long programId;
    public int topicType;
    public int locked;
    public String programType;
    public String mediaAttach;
    public boolean isPlaying;
    public int isHot;


    public boolean isDeleteAble() {
        return UserCenter.getInstance().isLogin() &&
                user != null &&
                UserCenter.getInstance().getUser() != null &&
                UserCenter.getInstance().getUser().userId == user.userId &&
                TimeUtils.isFiveMinuteTime(postTime);
    }

    /**
     * Passes the normalized reply text and its replyType to HtmlUtil.containsTextContent and
     * returns that result unchanged.
     */
    public boolean isContentEmpty() {
        return HtmlUtil.containsTextContent(StringUtils.getStringData(reply), replyType);
    }

    /**
     * The local named reply shadows the String field reply, so the body text is not assigned here;
     * name, imgPath, commentPreview, programId and the lock and hot flags are also left out.
     */
    public Reply resetReply() {
        Reply reply = new Reply();
        reply.user = this.user;
        reply.replyAttach = this.replyAttach;
        reply.likeCount = this.likeCount;
        reply.isLike = this.isLike;
        reply.commentCount = this.commentCount;
        reply.replyType = this.replyType;
        reply.postTime = this.postTime;
        reply.topicId = this.topicId;
        reply.replyId = this.replyId;
        reply.mediaAttach = this.mediaAttach;
        reply.isPlaying = this.isPlaying;
        return reply;
    }
}
