/*
 * Serializable comment entity whose getters normalize text through StringUtils and whose
 * long-press menu depends on the current login state. longClickContent combines three checks into
 * an ordered list of action labels: the content check, the ownership-and-time check against
 * UserCenter and the caller's ban-admin flag.
 */
package org.velbevik.entity;

import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.module.login.bean.User;

import java.io.Serializable;
import java.util.ArrayList;

import org.velbevik.data.UserCenter;
import org.velbevik.utils.TimeUtils;

public class Comment implements Serializable {
    public long commentId;
    public long replyId;
    public String comment;
    public String postTime;
    public User user;
    public boolean deleteAble;
    public String mediaAttach;
    public boolean isPlaying;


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
        return StringUtils.getStringData(comment);
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPostTime() {
        return StringUtils.getStringData(postTime);
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public User getUser() {
        // A null user yields a fresh User on every call, so changes made to the returned object
        // are not kept on this comment.
        return user == null ? new User() : user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setDeleteAble(boolean deleteAble) {
        this.deleteAble = deleteAble;
    }

    public String getMediaAttach() {
        return StringUtils.getStringData(mediaAttach);
    }

    public void setMediaAttach(String mediaAttach) {
        this.mediaAttach = mediaAttach;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    // 本人发布且在五分钟内可删除
    private boolean isDeleteAble() {
        // Each clause short-circuits, so the UserCenter user is compared only after isLogin and
        // the null checks pass; the deleteAble field is not read here.
        return UserCenter.getInstance().isLogin() &&
                user != null &&
                UserCenter.getInstance().getUser() != null &&
                UserCenter.getInstance().getUser().userId == user.userId &&
                TimeUtils.isFiveMinuteTime(postTime);
    }

    private boolean isContentEmpty() {
        return StringUtils.isEmptyData(comment);
    }

    /**
     * Labels are added in a fixed order: copy when there is text, report always, delete for the
     * author's own recent post, then mute or unmute. Example: non-empty text by another user, with
     * isBanAdmin true and the user not banned, gives copy, report, mute.
     */
    public String[] longClickContent(boolean isBanAdmin) {
        ArrayList<String> list = new ArrayList<>();
        if (!isContentEmpty()) {
            list.add("复制");
        }
        list.add("举报");
        if (isDeleteAble()) {
            list.add("删除");
        }

        if (isBanAdmin && user != null) {
            list.add(user.isBan() ? "取消禁言" : "禁言");
        }
        String[] array = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }
        return array;
    }
}
