/*
 * A combined comment model with public fields, readable directly by callers. It converts to and
 * from Reply through the two resetReply methods, parses mediaAttach lazily into a cached
 * MediaAttach, and clones by replacing commentPreview with a list of cloned Comments.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.base.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//后台返回的复合模型
public class ComplexComment implements Serializable, Cloneable {
    public Long topicId;
    public int topicType;
    public String programId;
    public User user;
    public String imgPath;
    public String name;
    public ArrayList<Comment> commentPreview;// 评论预览
    public int commentCount;//	评论数量
    public int likeCount;//	点赞总数
    public int isLike;//	本人是否点赞 0没 1点了
    public long commentId;//评论id
    public long replyId;// 回复id
    /**
     * Unlike Comment, where -1 means no time point, this value is passed to Reply unchanged, so 0
     * arrives there as 0.
     */
    public int commentTimePoint;//媒体发布时间点,不存在为0
    public String reply;      //音需求使用
    public String replyAttach;  //附件类型
    public String replyType;  //回复类型
    public String postTime;//发送时间
    public int locked=0;//是否锁
    public int isHot;//是否热评
    public String mediaAttach;
    private MediaAttach lcMediaAttach;

    public String getFormatTime() {
        return TimeUtils.getStandardTime(postTime);
    }

    public MediaAttach getLcMediaAttach() {
        if (lcMediaAttach == null) {
            lcMediaAttach = GsonMediaUtils.parseMediaAttach(mediaAttach);
            if (lcMediaAttach == null) {
                lcMediaAttach = new MediaAttach();
            }
        }
        return lcMediaAttach;
    }

    /**
     * Copies user, attachment, counts, like flag, type, time, text, ids, media string and time
     * point into a new Reply. commentId is cast to int, and the User object is shared rather than
     * copied.
     */
    public Reply resetReply() {
        Reply reply = new Reply();
        reply.setUser(user);
        reply.setReplyAttach(replyAttach);
        reply.setLikeCount(likeCount);
        reply.setIsLike(isLike);
        reply.setCommentCount(commentCount);
        reply.setReplyType(replyType);
        reply.setPostTime(postTime);
        reply.setReply(this.reply);
        reply.setReplyId(this.replyId);
        reply.setMediaAttach(this.mediaAttach);
        reply.setCommentId((int) commentId);
        reply.setCommentTimePoint(commentTimePoint);

        return reply;

    }

    /**
     * Copies the Reply's fields back, including its parsed lcMediaAttach, so the cache matches the
     * new mediaAttach string. commentTimePoint, topicId, locked and isHot keep their current
     * values.
     */
    public void resetReply(Reply reply) {
        this.user = reply.getUser();
        this.replyAttach = reply.getReplyAttach();
        this.likeCount = reply.getLikeCount();
        this.isLike = reply.getIsLike();
        this.commentCount = reply.getCommentCount();
        this.reply = reply.getReply();
        this.replyType = reply.getReplyType();
        this.postTime = reply.getPostTime();
        this.replyId = reply.getReplyId();
        this.commentId = reply.getCommentId();
        this.mediaAttach = reply.getMediaAttach();
        this.lcMediaAttach = reply.getLcMediaAttach();
    }

    @Override
    public ComplexComment clone() {

        ComplexComment complexComment = null;
        try {
            // super.clone() copies fields shallowly, so user is still shared; only commentPreview
            // is rebuilt, and a null list becomes an empty one.
            complexComment = (ComplexComment) super.clone();

            complexComment.commentPreview = copy(commentPreview);
        } catch (CloneNotSupportedException e) {
            // On failure the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return complexComment;
    }

    /**
     * Returns a new list with each Comment cloned, and an empty list when the input is null.
     */
    private ArrayList<Comment> copy(List<Comment> list) {
        ArrayList<Comment> comments = new ArrayList<>();
        if (list != null) {
            for (Comment topic : list) {
                comments.add(topic.clone());
            }
        }
        return comments;
    }

}
