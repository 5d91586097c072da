/*
 * A flat, public-field form of a reply floor, with counts, flags and a preview list of first-level
 * comments. The two resetReply methods convert between it and Reply. Only the shared fields move
 * across; commentPreview and the fields named under "以下字段在search中没用" stay here. clone deep-copies
 * the preview list, and media JSON is parsed lazily into lcMediaAttach.
 */
package com.belnoro.android.feature.content.comment.model.bean;

import com.belnoro.android.base.bean.GsonMediaUtils;
import com.belnoro.android.base.bean.MediaAttach;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComplexComment implements Serializable, Cloneable {

    public long commentId;//评论id
    public long replyId;//楼层id

    /**
     * These are boxed Longs, so they can be null when no program or topic applies.
     */
    public Long programId;//主题id，查询评论的主题Id
    public Long topicId;//专辑id，查询评论的专辑Id

    public int isLike;//0-没点赞 1-已经点赞
    public String mediaAttach;//楼层媒体信息
    public String reply;//楼层主体
    public String postTime;//楼层回复时间
    public int likeCount;//喜欢数量
    public int commentCount;//新的回复数量
    public ArrayList<Comment> commentPreview;//第一层评论列表
    public User user;
    public String name, imgPath;//symbol使用
    public int isHot;//0-不是热门 1-热门
    public String replyType;//回复类型 ctrlify
    public String replyAttach;//回复附件
    //以下字段在search中没用
    public int topicType;//topic的topicType
    public int locked;//1 申诉中；2 已解禁
    private MediaAttach lcMediaAttach;

    //重置Reply
    public Reply resetReply() {
        // The new Reply gets no commentPreview, floor or isHot, and no cached media. Its
        // getLcMediaAttach parses mediaAttach again on first use.
        Reply floor = new Reply();
        floor.setUser(user);
        floor.setReplyAttach(replyAttach);
        floor.setLikeCount(likeCount);
        floor.setIsLike(isLike);
        floor.setCommentCount(commentCount);
        floor.setReplyType(replyType);
        floor.setPostTime(postTime);
        floor.setReply(reply);
        floor.setReplyId(replyId);
        floor.setMediaAttach(mediaAttach);
        floor.setCommentId(commentId);
        return floor;
    }

    //重置ComplexComment
    public void resetReply(Reply floor) {
        // Values come through Reply's getters, so null text fields arrive as "" and a null user
        // arrives as a new User.
        user = floor.getUser();
        replyAttach = floor.getReplyAttach();
        likeCount = floor.getLikeCount();
        isLike = floor.getIsLike();
        commentCount = floor.getCommentCount();
        reply = floor.getReply();
        replyType = floor.getReplyType();
        postTime = floor.getPostTime();
        replyId = floor.getReplyId();
        commentId = floor.getCommentId();
        mediaAttach = floor.getMediaAttach();
        // Takes the Reply's parsed media object, forcing a parse if it hasn't happened yet. Both
        // objects then share the same MediaAttach instance.
        lcMediaAttach = floor.getLcMediaAttach();
    }

    //格式化时间
    public String getFormatTime() {
        return TimeUtils.getStandardTime(postTime);
    }

    public MediaAttach getLcMediaAttach() {
        if (lcMediaAttach == null) {
            // A null or unparseable mediaAttach falls back to an empty MediaAttach, and that
            // result is cached, so later edits to mediaAttach are not seen.
            lcMediaAttach = GsonMediaUtils.parseMediaAttach(mediaAttach);
            if (lcMediaAttach == null) {
                lcMediaAttach = new MediaAttach();
            }
        }
        return lcMediaAttach;
    }

    @Override
    public ComplexComment clone() {
        ComplexComment obj = null;
        try {
            // The user and lcMediaAttach stay shared with the original. Only the preview list is
            // copied, with each entry cloned.
            obj = (ComplexComment) super.clone();
            obj.commentPreview = copy(commentPreview);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }

    private ArrayList<Comment> copy(List<Comment> list) {
        // A null source list yields an empty list, so a clone never has a null commentPreview.
        ArrayList<Comment> newList = new ArrayList<>();
        if (list != null) {
            for (Comment obj : list) {
                newList.add(obj.clone());
            }
        }
        return newList;
    }

}
