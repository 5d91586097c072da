/*
 * Holds one reply with its author, counts, attachments and comment preview, exposed through
 * getters and setters. Most object getters swap null for an empty value, so callers can show
 * fields without checks. getLcMediaAttach turns the mediaAttach string into a cached MediaAttach.
 * ComplexComment.resetReply builds instances of this class.
 */
package com.example.ajhttp.retrofit.module.reply.bean;

import com.example.ajhttp.retrofit.bean.MediaAttach;
import com.example.ajhttp.retrofit.module.user.bean.User;
import com.example.ajhttp.retrofit.util.GsonMediaUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class Reply implements Serializable{

    private long replyId;
    private String reply;
    private long topicId;
    private User user;
    private String postTime;
    private int commentCount;
    private int commentId;
    /**
     * Starts as "", but setReplyType(null) can still make it null, so the getter keeps its own
     * check.
     */
    private String replyType="";
    private String replyAttach="";
    private int likeCount;
    private String floor;
    private int isLike;
    private String mediaAttach;
    private MediaAttach lcMediaAttach;
    private String isHot;   //是否置顶
    private ArrayList<Comment>commentPreview;

    public long getReplyId() {
        return replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public String getReply() {
        return reply==null?"":reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    /**
     * A null user gives a new User on every call that is never stored, so changes made to the
     * returned object are lost.
     */
    public User getUser() {
        return user==null?new User():user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getPostTime() {
        return postTime==null?"":postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    /**
     * Works like getUser: a null commentPreview gives a fresh empty list on each call, so adding
     * to it does not change this Reply.
     */
    public ArrayList<Comment> getCommentPreview() {
        return commentPreview==null?new ArrayList<>():commentPreview;
    }

    public void setCommentPreview(ArrayList<Comment> commentPreview) {
        this.commentPreview = commentPreview;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getReplyType() {
        return replyType==null?"":replyType;
    }

    public void setReplyType(String replyType) {
        this.replyType = replyType;
    }

    public String getReplyAttach() {
        return replyAttach==null?"":replyAttach;
    }

    public void setReplyAttach(String replyAttach) {
        this.replyAttach = replyAttach;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getFloor() {
        return floor==null?"":floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public String getMediaAttach() {
        return mediaAttach==null?"":mediaAttach;
    }

    public void setMediaAttach(String mediaAttach) {
        this.mediaAttach = mediaAttach;
    }

    /**
     * isHot is a String here, unlike the int isHot in ComplexComment. resetReply leaves it unset,
     * so a converted reply reads "".
     */
    public String getIsHot() {
        return isHot==null?"":isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    /**
     * Parses on the first call only, so later setMediaAttach calls do not refresh the cached
     * value. When parsing gives null, an empty MediaAttach is cached instead, so the result is
     * never null.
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
