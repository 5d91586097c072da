/*
 * Carries a reply together with its comment preview and context fields such as programId and
 * topicId. resetReply copies a subset of these into a Reply. getLcMediaAttach parses the
 * mediaAttach string once and caches the result.
 */
package com.example.ajhttp.retrofit.module.reply.bean;

import com.example.ajhttp.retrofit.bean.MediaAttach;
import com.example.ajhttp.retrofit.module.user.bean.User;
import com.example.ajhttp.retrofit.util.GsonMediaUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ComplexComment implements Serializable{ //复杂的评论数据

    public Long programId;
    public Long topicId;
    public int topicType;
    public long replyId;
    public String reply;
    public String replyType;
    public String replyAttach;
    public String postTime;
    public int commentCount;
    public int likeCount;
    public int isLike;
    public User user;
    public String mediaAttach;
    private MediaAttach lcMediaAttach;
    public long commentId;
    public String programType;
    public int isHot;
    public int locked;    // 此回复是否锁定
    public String name;
    public String imgPath;
    public ArrayList<Comment>commentPreview;

    /**
     * Copies user, attachment, counts, like state, type, time, topicId, replyId and mediaAttach.
     * Reply text, commentId, floor, isHot and commentPreview are not copied and stay at Reply's
     * defaults. topicId is a Long unboxed into setTopicId(long), so a null topicId throws
     * NullPointerException here.
     */
    public Reply resetReply(){
        Reply reply=new Reply();
        reply.setUser(user);
        reply.setReplyAttach(replyAttach);
        reply.setLikeCount(likeCount);
        reply.setIsLike(isLike);
        reply.setCommentCount(commentCount);
        reply.setReplyType(replyType);
        reply.setPostTime(postTime);
        reply.setTopicId(topicId);
        reply.setReplyId(replyId);
        reply.setMediaAttach(mediaAttach);
        return reply;
    }

    /**
     * Falls back to an empty MediaAttach, so it never returns null. The cached value is kept even
     * if mediaAttach changes later.
     */
    public MediaAttach getLcMediaAttach() {
        if(lcMediaAttach==null) {
            lcMediaAttach = GsonMediaUtils.parseMediaAttach(mediaAttach);
            if(lcMediaAttach==null) {
                lcMediaAttach = new MediaAttach();
            }
        }
        return lcMediaAttach;
    }


}
