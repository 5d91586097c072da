/*
 * Builds the topic "more actions" entries and the long-press menu labels for comments, and decides
 * whether the logged-in user may delete a comment. adminEvent lists the entries in a fixed order
 * from the topic's collection state, type, official flag, pin state and the admin authority. The
 * delete checks compare the logged-in user's id with the author's id, and the comment check also
 * applies a post-time limit. All members are static and share no state, so calls can come in any
 * order.
 */
package org.velbevik.topic.presenter;

import android.text.TextUtils;

import com.belnoro.android.base.bean.AdminAuthority;
import com.belnoro.android.base.bean.Comment;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.share.model.bean.LocalShareBean;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.TimeUtils;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.topic.model.CollectModel;

/**
 * 权限管理
 */
public class AdminManager {

    public static final int DELETE_COMMON = 0;

    public static final int DELETE_PROP = 1;

    public static ArrayList<LocalShareBean> adminEvent(AdminAuthority authority,
                                                       Topic topic) {
        // The collection state chooses both the label and the icon of the first entry.
        boolean isFav = CollectModel.isCollected(topic);

        ArrayList<LocalShareBean> topicActionData = new ArrayList<>();
        // This entry is always added, so the returned list is never empty; any further entries
        // follow in the order report, then pin or unpin.
        topicActionData.add(new LocalShareBean(isFav? "取消收藏" : "收藏",
                isFav? R.mipmap.ic_more_operation_cancel_favorite : R.mipmap.ic_more_operation_favorite));
        // Report is offered only for topic types 0 and 5, and then only when the topic is not
        // official.
        if (topic.getTopicType() == 0 || topic.getTopicType() == 5) {
            if (!topic.isOfficial()) {
                topicActionData.add(new LocalShareBean("举报", R.mipmap.ic_more_operation_report));
            }
        }
        // 管理
        if (authority != null && authority.isAdmin()) {
            // Only top == 1 counts as pinned; any other value gives the pin entry. For example,
            // for an admin, an uncollected non-official type 0 topic with top 1 gives favorite,
            // report and unpin.
            if (topic.getTop() == 1) {
                topicActionData.add(new LocalShareBean("取消置顶", R.mipmap.ic_more_operation_cancel_top));
            } else {
                topicActionData.add(new LocalShareBean("置顶", R.mipmap.ic_more_operation_to_top));
            }
        }

        return topicActionData;
    }


    /**
     * 判断帖子是否可删除
     */
    public static boolean isDeleteAbleNoLimit(User user) {
        // Returns true only when a user is logged in, the user is non-null and the ids are equal.
        // A null user gives false without reading the logged-in user.
        if (UserCenter.getInstance().isLogin() && user != null
                && UserCenter.getInstance().getUser().getUserId() == user.getUserId()) {
            //自己发布的评论无限制
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断评论是否可删除 单独添加用户时间限制,细节
     *
     */
    public static boolean isDeleteAble(Comment comment) {
        // Authorship is checked first, so the time check only runs for the caller's own comments.
        if (!isDeleteAbleNoLimit(comment)) {
            return false;
        }
        //仅5分钟内可删除
        if (!TimeUtils.isFiveMinuteTime(comment.getPostTime())) {
            return false;
        }
        return true;
    }

    /**
     * 判断评论是否可删除 （判断自己）
     */
    private static boolean isDeleteAbleNoLimit(Comment comment) {
        // Works like the User overload but takes the author from the comment; the comment itself
        // must be non-null, while a null author gives false.
        if (UserCenter.getInstance().isLogin() && comment.getUser() != null
                && UserCenter.getInstance().getUser().getUserId() == comment.getUser().getUserId()) {
            //自己发布的评论无限制
            return true;
        } else {
            return false;
        }
    }

    /**
     * 长按内容集合,是否可禁言，是否可删除
     */
    public static String[] longClickContent(Comment comment, boolean canBan, boolean isAdmin) {
        ArrayList<String> reListStr = new ArrayList<>();
        // Copy is offered only when the comment has text; report is always present.
        if (!TextUtils.isEmpty(comment.getComment())) {
            reListStr.add("复制");
        }
        reListStr.add("举报");
        // Unlike isDeleteAble, no time limit applies here: the author or an admin always gets
        // delete.
        if (isDeleteAbleNoLimit(comment) || isAdmin) {
            reListStr.add("删除");
        }

        // The ban label follows the author's current state. For example, an admin with canBan on
        // an empty comment by a banned author gets report, delete and unban.
        if (canBan && comment.getUser() != null) {
            String string = "禁言";
            if (comment.getUser().isBan()) {
                string = "取消禁言";
            }
            reListStr.add(string);
        }
        // Copies the labels to an array in insertion order, which is the order the menu shows.
        String[] result = new String[reListStr.size()];
        for (int i = 0; i < reListStr.size(); i++) {
            result[i] = reListStr.get(i);
        }
        return result;
    }

    /**
     * 长按内容集合 isAdmin:禁止复制
     */
    public static String[] longClickContent(boolean isAdmin, boolean isDeleteAble) {
        ArrayList<String> reListStr = new ArrayList<>();
        // In this variant admins never get copy, and delete depends only on the flag the caller
        // passes in.
        if (!isAdmin) {
            reListStr.add("复制");
        }
        reListStr.add("举报");
        if (isDeleteAble) {
            reListStr.add("删除");
        }
        String[] result = new String[reListStr.size()];
        for (int i = 0; i < reListStr.size(); i++) {
            result[i] = reListStr.get(i);
        }
        return result;
    }
}
