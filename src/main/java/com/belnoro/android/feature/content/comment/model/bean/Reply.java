/*
 * Models one reply floor in a comment list, with text, user, counts, floor number and a preview of
 * first-level comments. Its getters replace null with "", an empty list or a new User, and the
 * media JSON is parsed once into a cache. isSameCommentPreview compares previews by id and ban
 * flag, which lets callers detect that preview rows changed. equals and hashCode use replyId with
 * commentId, and clone deep-copies the user, the media and the preview list.
 */
package com.belnoro.android.feature.content.comment.model.bean;

import com.belnoro.android.base.bean.GsonMediaUtils;
import com.belnoro.android.base.bean.MediaAttach;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.facebook.common.util.HashCodeUtil;

import java.util.ArrayList;
import java.util.List;

public class Reply extends BaseReplyBean {

    private long replyId;//主评论id
    private String reply;//评论
    private String postTime;//评论时间
    private User user;//用户：名字，头像等
    private ArrayList<Comment> commentPreview;//第一层评论列表
    private int commentCount;//共多少评论（新的回复算）
    /**
     * These default to "" but can be set to null; the getters still return "".
     */
    private String replyType = "";//回复类型 ctrlify
    private String replyAttach = "";//回复附件
    private String mediaAttach;//媒体，json,
    private MediaAttach lcMediaAttach;//媒体，缓存
    private int likeCount;//喜欢数量
    private String floor;//楼层number
    private int isLike;//是否喜欢
    private String isHot;//是否热门评论
    private long commentId;//话题id

    public Reply() {
        super(CONTENT_TYPE);
    }

    public Reply(int type) {
        super(type);
    }

    public long getReplyId() {
        return replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public String getReply() {
        return reply == null ? "" : reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public User getUser() {
        return user == null ? new User() : user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getPostTime() {
        return postTime == null ? "" : postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public ArrayList<Comment> getCommentPreview() {
        // When the field is null, a new empty list is returned but not stored, so anything added
        // to it is lost.
        return commentPreview == null ? new ArrayList<Comment>() : commentPreview;
    }

    public boolean isSameCommentPreview(ArrayList<Comment> target) {
        // Returns false if either list is null, so two null previews don't count as the same.
        if (target == null || commentPreview == null) {
            return false;
        }
        if (ListUtil.size(target) != ListUtil.size(commentPreview)) {
            return false;
        }
        // Compares the lists position by position. A position where either entry is null is
        // skipped, not treated as a difference.
        for (int i = 0, size = commentPreview.size(); i < size; i++) {
            Comment source = commentPreview.get(i);
            Comment item = target.get(i);
            if (source != null && item != null) {
                boolean commentIdChanged = source.getCommentId() != item.getCommentId();
                // For example, [c1, c2] against [c1, c2 with a now-banned user] returns false,
                // because the ban flag changed at index 1.
                boolean userBanChanged = source.getUser().isBan() != item.getUser().isBan();
                if (commentIdChanged || userBanChanged) {
                    return false;
                }
            }
        }
        return true;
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
        return replyType == null ? "" : replyType;
    }

    public void setReplyType(String replyType) {
        this.replyType = replyType;
    }

    public String getReplyAttach() {
        return replyAttach == null ? "" : replyAttach;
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
        return floor == null ? "" : floor;
    }

    public String getFloorAppend() {
        String floor = this.floor;
        // With floor "3" the result is "3楼   ", trailing spaces included. Any value that
        // stringToInt turns into 0 or less gives "".
        return NumberUtil.stringToInt(floor) > 0 ? floor + "楼   " : "";
    }

    //格式化时间
    public String getFormatTime() {
        return TimeUtils.getStandardTime(postTime);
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
        return mediaAttach == null ? "" : mediaAttach;
    }

    public void setMediaAttach(String mediaAttach) {
        this.mediaAttach = mediaAttach;
    }

    public String getIsHot() {
        return isHot == null ? "" : isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public MediaAttach getLcMediaAttach() {
        // The first call parses mediaAttach and caches the result, or caches an empty MediaAttach
        // if parsing gives null. setMediaAttach does not clear this cache.
        if (lcMediaAttach == null) {
            lcMediaAttach = GsonMediaUtils.parseMediaAttach(mediaAttach);
            if (lcMediaAttach == null) {
                lcMediaAttach = new MediaAttach();
            }
        }
        return lcMediaAttach;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Reply reply = (Reply) o;
        // Two Reply objects with the same replyId and commentId are equal whatever their content,
        // and hashCode uses the same pair.
        return replyId == reply.replyId &&
                commentId == reply.commentId;
    }

    @Override
    public int hashCode() {
        return HashCodeUtil.hashCode(replyId, commentId);
    }

    @Override
    public Reply clone() {
        Reply obj = null;
        try {
            obj = (Reply) super.clone();
            // Calling getLcMediaAttach here also fills the original's cache if it was empty, then
            // gives the clone its own copy.
            obj.lcMediaAttach = getLcMediaAttach().clone();
            // A null user becomes a copy of a new User in the clone.
            obj.user = getUser().clone();
            obj.commentPreview = copy(commentPreview);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }

    private ArrayList<Comment> copy(List<Comment> list) {
        // A null list becomes an empty list. Null entries are kept as null, so the clone's list
        // keeps the same size and positions.
        ArrayList<Comment> newList = new ArrayList<>();
        if (list != null) {
            for (Comment obj : list) {
                newList.add(obj == null ? null : obj.clone());
            }
        }
        return newList;
    }

}
