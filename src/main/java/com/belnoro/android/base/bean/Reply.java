/*
 * Holds one reply's text, author, attachments, like and comment counts, and a preview of comments
 * under it. Most getters turn null into an empty value, so callers can display fields without null
 * checks. A reply's identity is its reply id, read from either of two fields, together with
 * commentId; equals and hashCode both use these. The mediaAttach string is parsed only when first
 * asked for and then cached. clone copies the author, the parsed media and the preview comments,
 * so the copy does not share them with the original.
 */
package com.belnoro.android.base.bean;

import android.text.TextUtils;

import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.facebook.common.util.HashCodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * Description:
 * 回复
 */

public class Reply extends BaseReplyBean {

    private User user;
    /**
     * 回复时间
     */
    private String postTime;
    /**
     * replyId and reply_id are two separate id fields. getReplyId returns replyId unless it is 0
     * and then falls back to reply_id, while setReplyId writes only replyId.
     */
    private long replyId;
    private long reply_id;
    private String replyType = "";
    private String replyAttach = "";
    private int likeCount;
    private String floor;
    private int isLike;
    private String reply;
    private String mediaAttach;
    // 返回的时间(秒)  -1为没有时间点
    public int commentTimePoint = -1;

    /**
     * Filled by getLcMediaAttach from mediaAttach. Once it is filled, it is kept: setMediaAttach
     * does not clear it.
     */
    private MediaAttach lcMediaAttach;
    private String isHot;
    private int commentId;
    private ArrayList<Comment> commentPreview;

    private int commentCount;

    /**
     * Separate from replyType: isAIReply reads only reply_type, and getReplyType/setReplyType
     * touch only replyType.
     */
    private String reply_type;

    /**
     * Nullable; isCanDel treats null as false.
     */
    public Boolean can_del;

    public Reply() {
        super(0);
    }

    public Reply(int type) {
        super(type);
    }

    public boolean isAIReply(){
        // Compares StringUtils.getStringData(reply_type) with "10", ignoring case.
        return StringUtils.getStringData(reply_type).equalsIgnoreCase("10");
    }

    public Boolean isCanDel() {
        return can_del == null ? false : can_del;
    }

    public long getReplyId() {
        // For example, replyId 0 and reply_id 42 give 42, while replyId 7 gives 7 whatever
        // reply_id holds.
        return replyId == 0 ? reply_id : replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public String getReply() {
        return reply == null ? "" : reply;
    }

    public void setCommentTimePoint(int commentTimePoint) {
        this.commentTimePoint = commentTimePoint;
    }

    public Boolean getIsCommentPoint() {
        // A value of 0 counts as a time point. Only a negative value, the default -1, means there
        // is none.
        return commentTimePoint >= 0;
    }

    public String getCommentTimePoint() {
        if (commentTimePoint < 0) {
            return "";
        }
        // Seconds become milliseconds before formatting, so 75 is passed as 75000 with the pattern
        // HH:mm:ss.
        return TimeUtils.parseTime("HH:mm:ss", commentTimePoint * 1000);
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public User getUser() {
        // When user is unset, each call returns a new empty User that is not stored, so changes
        // made to it are lost. clone relies on this to always have a User to copy.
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
        // When unset, each call returns a new empty list that is not stored back in the field.
        return commentPreview == null ? new ArrayList<>() : commentPreview;
    }

    /**
     * 判断评论回复的预览数据是否一样
     */
    public boolean isSameCommentPreview(ArrayList<Comment> newData) {
        // Returns false when either list is null, including when both are null.
        if (newData == null || commentPreview == null) return false;
        // Lists of different lengths differ at once. After that, elements are compared by
        // position.
        if (ListUtil.size(newData) != ListUtil.size(commentPreview)) return false;
        for (int i = 0, size = commentPreview.size(); i < size; i++) {
            Comment comment = commentPreview.get(i);
            Comment newComment = newData.get(i);
            // A pair where either element is null is skipped and counts as the same. For example,
            // [null] against [x] gives true.
            if (comment != null && newComment != null) {
                // Only the comment id and the author's ban flag are compared, so a change in other
                // comment fields does not make the previews differ.
                boolean notSame = comment.getCommentId() != newComment.getCommentId() ||
                        comment.getUser().isBan() != newComment.getUser().isBan();
                if (notSame) return false;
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
        String rs = "";
        // Floor "3" gives "3楼   " (three trailing spaces). When the parsed value is not positive,
        // the result is empty.
        if (NumberUtil.stringToInt(floor) > 0) rs = floor + "楼   ";
        return rs;
    }

    public String getFormatTime() {
        // Passes the raw postTime rather than getPostTime(), so a null value reaches TimeUtils as
        // null.
        return TimeUtils.convertTimeFormatByDate(postTime, false);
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

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public MediaAttach getLcMediaAttach() {
        if (lcMediaAttach == null) {
            // If parsing returns null, an empty MediaAttach is cached instead, so this getter
            // never returns null.
            lcMediaAttach = GsonMediaUtils.parseMediaAttach(mediaAttach);
            if (lcMediaAttach == null) lcMediaAttach = new MediaAttach();
        }
        return lcMediaAttach;
    }

    public String getDescription() {
        String desc = "";
        // Text has priority. An image label is used only when there is no text, and a voice label
        // only when there is neither text nor image attachment.
        if (!TextUtils.isEmpty(reply)) {
            desc = reply;
        } else if (!TextUtils.isEmpty(replyAttach)) {
            desc = "【图片】";
        } else if (!TextUtils.isEmpty(mediaAttach)) {
            desc = "【语音】";
        }
        return desc;
    }

    public static String getDescription(HashMap<String, String> json) {
        String desc = "";
        // The checks are for null only, so a present but empty "c" value returns "" rather than
        // falling through to the attachment keys. json itself must be non-null.
        if (json.get("c") != null) {
            desc = json.get("c");
        } else if (json.get("contentAttach") != null) {
            desc = "【图片】";
        } else if (json.get("mediaAttach") != null) {
            desc = "【语音】";
        }
        return desc;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used instead of instanceof, so an instance of a subclass never equals a
        // plain Reply.
        if (o == null || getClass() != o.getClass()) return false;

        Reply reply = (Reply) o;

        // Equality reads getReplyId(), so a reply that only has reply_id set compares by that ID
        // as well as by commentId.
        if (getReplyId() != reply.getReplyId()) return false;
        return commentId == reply.commentId;
    }

    @Override
    public int hashCode() {
        // Uses the same two values as equals, so equal replies get equal hash codes.
        return HashCodeUtil.hashCode(getReplyId(), commentId);
    }

    @Override
    public Reply clone(){
        Reply reply = null;
        try {
            // super.clone gives a field-by-field copy. The next three steps replace the shared
            // references with copies.
            reply = (Reply) super.clone();
            // getLcMediaAttach parses and caches mediaAttach on this object if that has not
            // happened yet; the copy then gets its own clone of the result.
            reply.lcMediaAttach = this.getLcMediaAttach().clone();
            // A null user on this object becomes a clone of a new empty User in the copy.
            reply.setUser(getUser().clone());
            reply.setCommentPreview(copy(commentPreview));
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // Returns null if CloneNotSupportedException was caught.
        return reply;
    }

    private ArrayList<Comment> copy(List<Comment> lists) {
        // Always returns a new list, which is empty when the input is null. Each comment in it is
        // cloned.
        ArrayList<Comment> comments = new ArrayList<>();
        if (lists != null){
            for(Comment comment:lists){
                // A null element stays null in the copy.
                comments.add(comment == null ? null : comment.clone());
            }
        }
        return comments;
    }
}
