/*
 * Builds the same kind of ordered action list as AdminManager, but for a TopicItem. Its flags and
 * type codes are strings, compared against "1" or a type code with equals. Deletability is worked
 * out here from the logged-in user, the author and the post time instead of being read from the
 * item. Two rules differ: sink is offered for any type "0" topic, official or not, and admins also
 * get an edit entry for type "10".
 */
package org.velbevik.module.community.model.request.manage;

import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.AdminAuthority;
import org.velbevik.module.share.LocalShareBean;
import org.velbevik.utils.TimeUtils;

public class AdminManagerTopicList {
    /**
     * A null authority is replaced with a default AdminAuthority; topic must not be null.
     */
    public static ArrayList<LocalShareBean> adminEvent(AdminAuthority mAdmin, TopicItem topic) {
        if (mAdmin == null) {
            mAdmin = new AdminAuthority();
        }
        Boolean isAdmin = mAdmin.isAdmin();

        // getIsOfficial, getTop, isGreat and getTopicType must be non-null, because equals is
        // called on their results.
        Boolean isOfficial = topic.getIsOfficial().equals("1");
        Boolean isTop = topic.getTop().equals("1");
        Boolean isLockee = topic.isLock();
        Boolean isGreatee = topic.isGreat().equals("1");
        // Type "6" marks a sunk topic and "0" a common one; sink and unsink below are chosen from
        // these two flags.
        Boolean isBottom = topic.getTopicType().equals("6");
        Boolean isCommon = topic.getTopicType().equals("0");
        ArrayList<LocalShareBean> otherList = new ArrayList<>();
        if (topic.getTopicType().equals("0") && isAdmin) { // 话题类型为0 且为管理员，才显示转头条按钮
            otherList.add(new LocalShareBean("转头条", R.mipmap.ic_tohead_3x));
        }
        if (topic.getTopicType().equals("3") && isAdmin) { // 话题类型为3 且为管理员，才显示转普通按钮
            otherList.add(new LocalShareBean("转普通", R.mipmap.ic_tonarmal_3x));
        }
        if (topic.getTopicType().equals("0") || topic.getTopicType().equals("5")) {
            if (!isOfficial) {
                otherList.add(new LocalShareBean("举报", R.mipmap.ic_problem_3x));
            }
        }

        // Non-admins get delete only for their own recent post (see isDeleteAble), then a single
        // favorite toggle.
        if (!isAdmin) {
            if (isDeleteAble(topic)) {
                otherList.add(new LocalShareBean("刪除", R.mipmap.ic_delete_3x));
            }
            otherList.add(new LocalShareBean((topic.isFavorite() ? "取消收藏" : "收藏"),
                    (topic.isFavorite() ? R.mipmap.cancel_favorite_topic : R.mipmap.favorite_topic)));
        } else {
            // Pin and unpin are mutually exclusive for types "0", "5" and "10", chosen by isTop.
            if (topic.getTopicType().equals("0") || topic.getTopicType().equals("5") || topic.getTopicType().equals("10")) {
                // 添加置顶按钮
                if (!isTop) {
                    otherList.add(new LocalShareBean("置顶", R.mipmap.ic_gotop_3x));
                }

            }
            if (topic.getTopicType().equals("0") || topic.getTopicType().equals("5") || topic.getTopicType().equals("10")) {
                if (isTop) otherList.add(new LocalShareBean("取消置顶", R.mipmap.cancle_top_3x));
            }
            // Unlike the Topic version, official common topics also get the sink entry.
            if (!isBottom && isCommon) {
                otherList.add(new LocalShareBean("沉底", R.mipmap.ic_gobottom_3x));
            }
            // Unsink is offered for sunk topics unless they are official.
            if (isBottom && !isOfficial) {
                otherList.add(new LocalShareBean("取消沉底", R.mipmap.cancle_bottom_3x));

            }
            if (topic.getTopicType().equals("0") || topic.getTopicType().equals("5")) {
                // Add-essence needs a type "0" or "5" topic that is neither essence nor official.
                if (!isGreatee) if (!isOfficial)
                    otherList.add(new LocalShareBean("加精华", R.mipmap.ic_addtag_3x));
            }

            // Admins always get exactly one of lock or unlock.
            if (isLockee) otherList.add(new LocalShareBean("取消锁定", R.mipmap.cancle_lock_3x));
            else otherList.add(new LocalShareBean("锁定", R.mipmap.ic_lock_3x));
            // 添加删除按钮
            if (mAdmin.delTopicAlbe() && !isDeleteAble(topic))
                otherList.add(new LocalShareBean("管理员刪除", R.mipmap.ic_delete_3x));
            else if (isDeleteAble(topic)) {
                // This branch yields at most one delete entry, as in AdminManager, with
                // isDeleteAble computed here instead of read from the item.
                otherList.add(new LocalShareBean("刪除", R.mipmap.ic_delete_3x));
            }

            if (topic.getTopicType().equals("0") && isOfficial && !isTop)
                otherList.add(new LocalShareBean("转直播", R.mipmap.ic_tolive_3x));
            if (topic.isFavorite()) {
                otherList.add(new LocalShareBean("取消收藏", R.mipmap.cancel_favorite_topic));
            } else {
                otherList.add(new LocalShareBean("收藏", R.mipmap.favorite_topic));
            }
            // The edit entry comes last, after the favorite toggle, and only for type "10".
            if (topic.getTopicType().equals("10") && isAdmin) {
                otherList.add(new LocalShareBean("编辑", R.mipmap.album_edit_3x));
            }
        }
        return otherList;
    }

    /**
     * The null checks come before the id comparison, so a logged-out viewer or a missing user on
     * either side gives false instead of throwing. The post time must also pass
     * TimeUtils.isFiveMinuteTime.
     */
    private static boolean isDeleteAble(TopicItem topic) {
        return UserCenter.getInstance().isLogin() && topic.getUser() != null && UserCenter.getInstance().getUser() != null
                && UserCenter.getInstance().getUser().userId == topic.getUser().getUserId()
                && TimeUtils.isFiveMinuteTime(topic.getPostTime());
    }
}
