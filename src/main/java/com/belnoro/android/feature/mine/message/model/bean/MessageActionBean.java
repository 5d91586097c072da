/*
 * Carries one message-center action: who acted, which topic, reply or comment it concerns, the
 * comment text, and its delete, favourite and like flags. No getter returns null. Text fields
 * default to "". Id, flag and time fields default to "0", so they can be compared with "1" or
 * parsed as numbers without a null check. getUser supplies an empty ActionUser when none is set.
 * The nested ActionUser follows the same empty-string rule.
 */
package com.belnoro.android.feature.mine.message.model.bean;

import java.io.Serializable;

/**
 * 消息中心信息动作
 */
public class MessageActionBean implements Serializable {
    /**
     * A fixed value keeps serialized forms of this bean compatible across builds.
     */
    private static final long serialVersionUID = 1L;
    private ActionUser user;
    private String topicId;
    private String replyId;//回复id
    private String topicType;
    private String commentId;//	新评论id
    private String isDelete;//是否删除，1 已删除 0 未删除
    private String actionType;
    private String topicImg;
    private String body;//	评论内容
    private String parentSubject;
    private String isFav;//是否收藏 1 已收藏,0 未收藏
    private String isLike;//是否点赞 1 已点赞,0 未点赞
    /**
     * A plain boolean, so it stays false unless setHistoryTrigger is called; no null default
     * applies.
     */
    private boolean historyTrigger;
    private String actionTime;

    public ActionUser getUser() {
        // The fallback is a new object on each call and is not stored in user. Setting fields on
        // it leaves this bean unchanged, so use setUser to attach one.
        return user == null ? new ActionUser() : user;
    }

    public void setUser(ActionUser user) {
        this.user = user;
    }

    public String getTopicId() {
        return topicId == null ? "" : topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getReplyId() {
        // Reply and comment ids default to "0" rather than "", so a missing id still reads as a
        // number.
        return replyId == null ? "0" : replyId;
    }

    /**
     * There is no setter for topicType in this class.
     */
    public String getTopicType() {
        return topicType == null ? "" : topicType;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getCommentId() {
        return commentId == null ? "0" : commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getIsDelete() {
        // A null value reads as "0", which per the field comment means not deleted.
        return isDelete == null ? "0" : isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getActionType() {
        return actionType == null ? "" : actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getTopicImg() {
        return topicImg == null ? "" : topicImg;
    }

    public void setTopicImg(String topicImg) {
        this.topicImg = topicImg;
    }

    public String getBody() {
        return body == null ? "" : body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getParentSubject() {
        return parentSubject == null ? "" : parentSubject;
    }

    public void setParentSubject(String parentSubject) {
        this.parentSubject = parentSubject;
    }

    public String getIsFav() {
        // Like isLike, a null value reads as "0", the not-set state.
        return isFav == null ? "0" : isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public String getIsLike() {
        return isLike == null ? "0" : isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public boolean isHistoryTrigger() {
        return historyTrigger;
    }

    public void setHistoryTrigger(boolean historyTrigger) {
        this.historyTrigger = historyTrigger;
    }

    public String getActionTime() {
        // Defaults to "0" rather than "", so a missing time can still be parsed as a number.
        return actionTime == null ? "0" : actionTime;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    /**
     * Static nested type so it can be serialized on its own; it must be Serializable because the
     * outer bean holds it in user.
     */
    public static class ActionUser implements Serializable {

        private static final long serialVersionUID = 1L;
        private String nick;
        private String userId;
        private String imagePath;

        public String getUserId() {
            return userId == null ? "" : userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNick() {
            return nick == null ? "" : nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getImagePath() {
            return imagePath == null ? "" : imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
}
