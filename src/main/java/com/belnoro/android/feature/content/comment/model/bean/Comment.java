/*
 * Models one comment that sits under a reply floor, identified by its commentId and replyId pair.
 * The media JSON string is parsed on demand and cached in lcMediaAttach. Equality, hashing and
 * cloning all rest on that id pair and the user copy.
 */
package com.belnoro.android.feature.content.comment.model.bean;

import com.belnoro.android.base.bean.GsonMediaUtils;
import com.belnoro.android.base.bean.MediaAttach;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.utils.TimeUtils;
import com.facebook.common.util.HashCodeUtil;

public class Comment extends BaseReplyBean {

    private long commentId;//评论Id
    private long replyId;//楼层Id
    private String comment;//评论
    private String postTime;//评论时间
    private User user;//用户：名字，头像等
    private String mediaAttach;//媒体，json,
    private MediaAttach lcMediaAttach;//媒体，缓存

    public Comment(int type) {
        super(type);
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getReplyId() {
        return replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public String getComment() {
        return comment == null ? "" : comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPostTime() {
        return postTime == null ? "" : postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public User getUser() {
        // When user is null, a fresh User is returned but not stored, so changes to it are lost
        // and each call gives a new object.
        return user == null ? new User() : user;
    }

    public void setUser(User user) {
        this.user = user;
    }


    public String getMediaAttach() {
        return mediaAttach == null ? "" : mediaAttach;
    }

    public void setMediaAttach(String mediaAttach) {
        this.mediaAttach = mediaAttach;
    }

    public MediaAttach getLcMediaAttach() {
        // Parsed once, on the first call. Later calls return the cached object even after
        // setMediaAttach, so the cache is never refreshed. A failed parse falls back to an empty
        // MediaAttach, so the result is never null.
        if (lcMediaAttach == null) {
            lcMediaAttach = GsonMediaUtils.parseMediaAttach(getMediaAttach());
            if (lcMediaAttach == null) {
                lcMediaAttach = new MediaAttach();
            }
        }
        return lcMediaAttach;
    }

    //格式化时间
    public String getFormatTime() {
        // Passes the raw field, not getPostTime, so a null postTime goes to TimeUtils unchanged.
        return TimeUtils.getStandardTime(postTime);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Comment comment = (Comment) o;
        // Only the two ids count. Two comments with the same ids but different text are equal,
        // which matches hashCode.
        return commentId == comment.commentId && replyId == comment.replyId;
    }

    @Override
    public int hashCode() {
        return HashCodeUtil.hashCode(commentId, replyId);
    }

    @Override
    public Comment clone() {
        Comment obj = null;
        try {
            // super.clone copies fields shallowly. The user is then copied again, so edits to the
            // clone's user don't reach the original, but the cached lcMediaAttach stays shared.
            obj = (Comment) super.clone();
            // If user was null, the clone gets a copy of a new empty User rather than null.
            obj.user = getUser().clone();
        } catch (CloneNotSupportedException e) {
            // Cloneable is implemented through BaseReplyBean, so this branch is not expected to
            // run. If it did, null would be returned.
            e.printStackTrace();
        }
        return obj;
    }
}
