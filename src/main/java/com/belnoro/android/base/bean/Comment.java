/*
 * A comment attached to a reply, built on BaseReplyBean with the reply type passed to its
 * constructor. Getters turn null into "" or a new User, and the mediaAttach JSON string is parsed
 * lazily into a cached MediaAttach, with an empty one used when parsing yields nothing. Equality
 * and hashing use only commentId and replyId, and clone gives the copy its own User.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.base.utils.TimeUtils;
import com.facebook.common.util.HashCodeUtil;

public class Comment extends BaseReplyBean {

    private long commentId;//	评论id，打赏不给
    private long replyId;//	关联回复
    private String comment;//	回复内容
    private String postTime;//    时间差
    private User user;//	用户信息
    private String mediaAttach;//台词功能
    /**
     * Offset in seconds, which getCommentTimePoint multiplies by 1000 before formatting; -1 makes
     * that getter return "".
     */
    public  int commentTimePoint=-1;//媒体发布时间点, -1表示没有时间点（应该是非音频）
    private  MediaAttach lcMediaAttach;

    public Comment(int replyType) {
        super(replyType);
    }

    public String getCommentTimePoint() {
        if (commentTimePoint == -1) {
            return "";
        }
        // For example, a point of 75 is passed as 75000 milliseconds with the pattern "HH:mm:ss".
        return TimeUtils.parseTime("HH:mm:ss", commentTimePoint * 1000);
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
        return comment==null?"":comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPostTime() {
        return postTime==null?"":postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public User getUser() {
       return user==null?new User():user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getMediaAttach() {
        return mediaAttach==null?"":mediaAttach;
    }

    public void setMediaAttach(String mediaAttach) {
        this.mediaAttach = mediaAttach;
    }

    public MediaAttach getLcMediaAttach() {
        if(lcMediaAttach==null) {
            // Parsed only once: after the cache is filled, a later setMediaAttach does not change
            // what this returns. If parsing gives null, an empty MediaAttach is cached so callers
            // never get null.
            lcMediaAttach = GsonMediaUtils.parseMediaAttach(getMediaAttach());
            if (lcMediaAttach == null) {
                lcMediaAttach = new MediaAttach();
            }
        }
        return lcMediaAttach;
    }


    public String getFormatTime() {
        // Passes the raw postTime field, not getPostTime(), so a null time reaches the formatter
        // as null.
        return TimeUtils.convertTimeFormatByDate(postTime, false);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Comment comment = (Comment) o;
        // Two comments with the same commentId and replyId are equal even if their text differs;
        // hashCode uses the same two fields to stay consistent.
        return commentId == comment.commentId && replyId == comment.replyId;
    }

    @Override
    public int hashCode() {
        return HashCodeUtil.hashCode(commentId, replyId);
    }

    @Override
    public Comment clone() {

        Comment comment = null;
        try {
            comment = (Comment) super.clone();
            // getUser() gives a new User when none is set, so the clone always holds a non-null
            // user of its own.
            comment.user = getUser().clone();
        } catch (CloneNotSupportedException e) {
            // If cloning fails, the exception is printed and null is returned.
            e.printStackTrace();
        }
        return comment;
    }
}
