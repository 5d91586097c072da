/*
 * Permission and menu helpers for comments and replies. The ownership checks compare the logged-in
 * user's userId from UserCenter with the author's, the time-limited checks also require
 * TimeUtils.isFiveMinuteTime to accept the post time, and longClickContent builds the long-press
 * menu labels for a comment from these checks.
 */
package org.velbevik.utils;

import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.example.ajhttp.retrofit.module.reply.bean.Comment;
import com.example.ajhttp.retrofit.module.reply.bean.Reply;
import com.example.ajhttp.retrofit.module.user.bean.User;

import java.util.ArrayList;

import org.velbevik.data.UserCenter;

public class CommunityEventUtils
{
    /**
     * 删除操作的最底层次，判断是否能删除一个User的评论
     */
    public static boolean isDeleteAbleNoLimit(User user)
    {
        // Requires a login, a current user and a non-null user argument, and passes only when both
        // userId values are equal.
        return UserCenter.getInstance().isLogin() && UserCenter.getInstance().getUser() != null && user != null && (UserCenter.getInstance().getUser().userId == user.userId);
    }

    /**
     * 删除操作的最底层次，判断是否能删除一个Reply评论
     */
    public static boolean isDeleteAbleNoLimit(Reply reply)
    {
        // The reply itself must be non-null, because only its user is checked for null.
        return UserCenter.getInstance().isLogin() && (reply.getUser() != null && UserCenter.getInstance().getUser() != null && (UserCenter.getInstance().getUser().userId == reply.getUser().userId));
    }

    /**
     * 判断Reply是否可以删除 比如五分钟之内
     */
    public static boolean isDeleteAble(Reply reply)
    {
        return isDeleteAbleNoLimit(reply) && TimeUtils.isFiveMinuteTime(reply.getPostTime());
    }

    /**
     * 判断Reply是否内容为空
     */
    public static boolean isContentEmpty(Reply reply)
    {
        // Returns whatever HtmlUtil.containsTextContent reports for the reply's string data and
        // its reply type.
        return HtmlUtil.containsTextContent(StringUtils.getStringData(reply), reply.getReplyType());
    }

    /**
     * 判断Reply的楼层
     */
    public static String getFloor(Reply reply)
    {
        // An empty floor or "0" maps to "", so no floor is shown, and any other value is returned
        // as is.
        return StringUtils.isEmptyData(reply.getFloor()) ? "" : (reply.getFloor().equalsIgnoreCase("0") ? "" : reply.getFloor());
    }

    /**
     * 判断Comment是否可以删除 比如五分钟之内
     */
    public static boolean isDeleteAble(Comment comment)
    {
        return isDeleteAbleNoLimit(comment) && TimeUtils.isFiveMinuteTime(comment.getPostTime());
    }

    /**
     * 判断是否能删除一个Comment的评论
     */
    private static boolean isDeleteAbleNoLimit(Comment comment)
    {
        return UserCenter.getInstance().isLogin() && (comment.getUser() != null && UserCenter.getInstance().getUser() != null && (UserCenter.getInstance().getUser().userId == comment.getUser().getUserId()));
    }

    /**
     * 判断Comment是否内容为空
     */
    private static boolean isContentEmpty(Comment comment)
    {
        return StringUtils.isEmptyData(comment);
    }

    /**
     * 选择长点击Comment的处理事件
     *
     */
    public static String[] longClickContent(Comment comment, boolean isBanAdmin)
    {
        // Menu order is fixed: copy when the comment has content, report always, delete for the
        // author with no time limit, then mute or unmute for ban admins depending on the author's
        // current ban state.
        ArrayList<String> strings = new ArrayList<String>();
        if (!isContentEmpty(comment))
        {
            strings.add("复制");
        }
        strings.add("举报");
        if (isDeleteAbleNoLimit(comment))
        {
            strings.add("删除");
        }
        if (isBanAdmin)
        {
            if (comment.getUser() != null)
            {
                strings.add(comment.getUser().isBan() ? "取消禁言" : "禁言");
            }
        }
        String[] strings1 = new String[strings.size()];
        for (int i = 0; i < strings.size(); i++)
        {
            strings1[i] = strings.get(i);
        }
        return strings1;
    }


}
