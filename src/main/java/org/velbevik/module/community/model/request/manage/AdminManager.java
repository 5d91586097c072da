/*
 * Builds the ordered list of label-and-icon entries offered for a Topic, chosen from the viewer's
 * AdminAuthority and the topic's type, official, top, lock, essence, delete and favorite flags.
 * Non-admins get at most report, delete and favorite entries. Admins get a longer set of
 * moderation entries. The order of the add calls is the order of the list.
 */
package org.velbevik.module.community.model.request.manage;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.entity.AdminAuthority;
import org.velbevik.entity.Topic;
import org.velbevik.module.share.LocalShareBean;

public class AdminManager {

    /**
     * A null authority is replaced with a default AdminAuthority, whose isAdmin result then
     * decides the branch; topic must not be null.
     */
    public static ArrayList<LocalShareBean> adminEvent(AdminAuthority mAdmin, Topic topic) {
        if (mAdmin == null) {
            mAdmin = new AdminAuthority();
        }
        Boolean isAdmin = mAdmin.isAdmin();
        Boolean isOfficial;
        Boolean isTop;
        Boolean isLockee;
        Boolean isGreatee;

        isOfficial = topic.isOfficial();
        isTop = topic.getTop() == 1;
        isLockee = topic.isLock();
        isGreatee = topic.isGreat();


        ArrayList<LocalShareBean> otherList = new ArrayList<>();
        // For example, an admin viewing a type 0 topic that is not official, pinned, essence,
        // locked, favorite or deletable, with no delete authority, gets: 转头条, 举报, 置顶, 沉底, 加精华, 锁定,
        // 收藏.
        if (topic.getTopic_type() == 0 && isAdmin) { // 话题类型为0 且为管理员，才显示转头条按钮
            otherList.add(new LocalShareBean("转头条", R.mipmap.ic_tohead_3x));
        }
        if (topic.getTopic_type() == 3 && isAdmin) { // 话题类型为3 且为管理员，才显示转普通按钮
            otherList.add(new LocalShareBean("转普通", R.mipmap.ic_tonarmal_3x));
        }
        // The report entry depends only on type and official status, so admins and non-admins both
        // get it.
        if (topic.getTopic_type() == 0 || topic.getTopic_type() == 5) {
            if (!isOfficial) {
                otherList.add(new LocalShareBean("举报", R.mipmap.ic_problem_3x));
            }
        }
        // The non-admin branch always ends with exactly one favorite entry, whose label and icon
        // follow the current favorite state.
        if (!isAdmin) {
            if (topic.isDeleteAble()) {
                otherList.add(new LocalShareBean("刪除", R.mipmap.ic_delete_3x));
            }
            otherList.add(new LocalShareBean((topic.isFavorite() ? "取消收藏" : "收藏"),
                    (topic.isFavorite() ? R.mipmap.cancel_favorite_topic : R.mipmap.favorite_topic)));
        } else {
            // For types 0, 5 and 10 exactly one of pin or unpin is added, depending on isTop.
            if (topic.getTopic_type() == 0 || topic.getTopic_type() == 5 || topic.getTopic_type() == 10) {
                // 添加置顶按钮
                if (!isTop) otherList.add(new LocalShareBean("置顶", R.mipmap.ic_gotop_3x));
            }

            if (topic.getTopic_type() == 0 || topic.getTopic_type() == 5 || topic.getTopic_type() == 10) {

                if (isTop) otherList.add(new LocalShareBean("取消置顶", R.mipmap.cancle_top_3x));
            }
            // Sink applies only to type 0 topics that are not official.
            if (topic.getTopic_type() == 0) {
                if (!isOfficial) otherList.add(new LocalShareBean("沉底", R.mipmap.ic_gobottom_3x));
            }
            if (topic.getTopicType() == 6) {
                if (!isOfficial) otherList.add(new LocalShareBean("取消沉底", R.mipmap.cancle_bottom_3x));
            }
            if (topic.getTopic_type() == 0 || topic.getTopic_type() == 5) {
                // Add-essence needs the topic to be neither essence already nor official.
                if (!isGreatee) if (!isOfficial) otherList.add(new LocalShareBean("加精华", R.mipmap.ic_addtag_3x));
            }
            // Admins always get exactly one of lock or unlock.
            if (isLockee) otherList.add(new LocalShareBean("取消锁定", R.mipmap.cancle_lock_3x));
            else otherList.add(new LocalShareBean("锁定", R.mipmap.ic_lock_3x));
            // 添加删除按钮
            if (mAdmin.delTopicAlbe() && !topic.isDeleteAble())
                otherList.add(new LocalShareBean("管理员刪除", R.mipmap.ic_delete_3x));
            else if (topic.isDeleteAble()) {
                // At most one delete entry appears: admin delete when the admin has delete
                // authority and the topic is not otherwise deletable, else the plain delete when
                // the topic is deletable.
                otherList.add(new LocalShareBean("刪除", R.mipmap.ic_delete_3x));
            }

            // Convert-to-live is offered only for official type 0 topics that are not pinned.
            if (topic.getTopic_type() == 0 && isOfficial && !isTop)
                otherList.add(new LocalShareBean("转直播", R.mipmap.ic_tolive_3x));
            if (topic.isFavorite()) {
                otherList.add(new LocalShareBean("取消收藏", R.mipmap.cancel_favorite_topic));
            } else {
                otherList.add(new LocalShareBean("收藏", R.mipmap.favorite_topic));
            }
        }
        return otherList;
    }
}
