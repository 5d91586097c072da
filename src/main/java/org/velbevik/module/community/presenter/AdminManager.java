/*
 * Builds the ordered list of action-menu entries (label plus icon resource) for one topic, based
 * on the viewer's admin authority, the topic's type and flags, and whether the logged-in user
 * wrote it. adminEvent reads every flag once, returns only the collect entry for topics carrying a
 * calendar or coupon plugin, and otherwise appends entries in a fixed order that always ends with
 * the collect toggle. Author checks go through isDeleteAble and isDeleteAbleNoTimeLimit, which
 * compare UserCenter's current user with the topic's author. Collect state comes from DataCenter's
 * collect manager, and the class keeps no state between calls.
 */
package org.velbevik.module.community.presenter;

import com.dalvofen.ajframe.utils.TimeUtils;
import com.example.ajhttp.retrofit.module.topic.bean.AdminAuthority;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.belnoro.android.base.bean.User;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.data.UserCenter;
import org.velbevik.data.center.DataCenter;
import org.velbevik.module.share.LocalShareBean;

public class AdminManager {
    public static final int ADMIN_DELETE_TOPIC = 3;

    /**
     * The three groups of constants reuse values (DELETE_REPLY and NOT_DELETE are both 2), so an
     * int alone does not say which group it belongs to.
     */
    public static final int DELETE_COMMON = 0;      //社区帖子
    public static final int DELETE_COMMENT = 1;      //评论帖子
    public static final int DELETE_REPLY = 2;      //评论帖子回复

    public static final int NOT_DELETE = 2;              //管理员不允许删贴
    public static final int DELETE_TOPIC = 0;                //删帖
    public static final int POINT_DELETE = 1;                //点赞收藏的帖子删除
    public static final int PROP_DELETE = 0;                 //道具卡删帖
    public static final int DELETE_PROP = 1;

    //管理员 帖子作者 事件
    public static ArrayList<LocalShareBean> adminEvent(AdminAuthority mAdmin, Topic topic) {

        // Held in locals because the same resource ids are reused by entries in more than one
        // branch.
        int cancel_bottom_res = R.mipmap.cancle_bottom_3x;
        int cancel_top_res = R.mipmap.cancle_top_3x;
        int cancel_favorite = R.mipmap.cancel_favorite_topic;

        // A null authority is replaced by a default AdminAuthority so the later isAdmin and
        // delTopicAble calls cannot throw; topic has no such check and must be non-null.
        if (mAdmin == null) {
            mAdmin = new AdminAuthority();
        }

        boolean isAdmin = mAdmin.isAdmin();//是否是管理员
        boolean isOfficial = topic.isOfficial();      //是否来自官方的帖子
        // Only a top value of exactly 1 counts as pinned; 0 or any other value takes the
        // not-pinned branches.
        boolean isTop = topic.getTop() == 1;          //是否置顶
        boolean isLockee = topic.isLock();            //是否锁定
        boolean isGreatee = topic.isGreat();          //是否加精
        // Read once, so every collect entry added in this call shows the same state.
        boolean enableCollect = DataCenter.getInstance().getCollectManager().isCollected(topic);  //是否已收藏

        ArrayList<LocalShareBean> otherList = new ArrayList<>();

        // Plugin topics short-circuit here, so they never get report, delete or admin entries,
        // whatever the viewer's rights.
        if (topic.hasCalendarPlugin() || topic.hasMStoreCouponPlugin()) {
            //日程或优惠券插件：只显示收藏
            otherList.add(new LocalShareBean(enableCollect ? "取消收藏" : "收藏", enableCollect ? cancel_favorite : R.mipmap.favorite_topic));
            return otherList;
        }

        if (topic.getTopic_type() == 0 && isAdmin) {
            otherList.add(new LocalShareBean("转头条", R.mipmap.ic_tohead_3x));//转头条状态
        }

        if (topic.getTopic_type() == 3 && isAdmin) {
            otherList.add(new LocalShareBean("转普通", R.mipmap.ic_tonarmal_3x));//普通头条
        }
        // Added before the admin split, so admins see the report entry too for unofficial type 0
        // or 5 topics.
        if ((topic.getTopic_type() == 0 || topic.getTopic_type() == 5) && !isOfficial) {
            otherList.add(new LocalShareBean("举报", R.mipmap.ic_problem_3x));//举报
        }
        if (!isAdmin) {

            //若该微博发布时间小于五分钟，并且登录用户为作者 则显示删除
            if (isDeleteAble(topic.getUser(), topic.getPostTime())) {
                otherList.add(new LocalShareBean("刪除", R.mipmap.ic_delete_3x));
            } else if(isDeleteAbleNoTimeLimit(topic.getUser())) {

                otherList.add(new LocalShareBean("道具刪除", R.mipmap.ic_delete_3x));
            }
            otherList.add(new LocalShareBean(enableCollect ? "取消收藏" : "收藏", enableCollect ? cancel_favorite : R.mipmap.favorite_topic));

        } else {

            // This check and the next one test the same types with opposite isTop values, so
            // exactly one of pin and unpin appears for types 0, 5 and 10.
            if ((topic.getTopic_type() == 0 || topic.getTopic_type() == 5 || topic.getTopic_type()==10 ) && !isTop) {
                otherList.add(new LocalShareBean("置顶", R.mipmap.ic_gotop_3x));//置顶
            }

            //若该微博被置顶 则显示取消置顶
            if ((topic.getTopic_type() == 0 || topic.getTopic_type() == 5 || topic.getTopic_type()==10) && isTop) {
                otherList.add(new LocalShareBean("取消置顶", cancel_top_res));
            }

            // Sinking is offered only for unofficial, unpinned type 0 topics; pinned ones must be
            // unpinned first.
            if (topic.getTopic_type() == 0 && !isOfficial && !isTop) {
                otherList.add(new LocalShareBean("沉底", R.mipmap.ic_gobottom_3x));//沉底
            }
            if (topic.getTopicType() == 6 && !isOfficial) {
                otherList.add(new LocalShareBean("取消沉底", cancel_bottom_res));//已沉底 显示取消沉底
            }

            if ((topic.getTopic_type() == 0 || topic.getTopic_type() == 5) && !isGreatee && !isOfficial) {//加精
                otherList.add(new LocalShareBean("加精华", R.mipmap.ic_addtag_3x));
            }
            // The lock toggle does not depend on topic type, so every admin menu outside the
            // plugin case has one.
            if (isLockee) {
                otherList.add(new LocalShareBean("取消锁定", R.mipmap.cancle_lock_3x));//锁定
            } else {
                otherList.add(new LocalShareBean("锁定", R.mipmap.ic_lock_3x));//锁定
            }
            //管理员权限判断
            if (mAdmin.delTopicAble()) {
                otherList.add(new LocalShareBean("管理员刪除", R.mipmap.ic_delete_3x));
            } else {

                //若该微博发布时间小于五分钟，并且登录用户为作者 则显示删除
                if (isDeleteAble(topic.getUser(), topic.getPostTime())) {
                    otherList.add(new LocalShareBean("刪除", R.mipmap.ic_delete_3x));
                } else if(isDeleteAbleNoTimeLimit(topic.getUser())){

                    otherList.add(new LocalShareBean("道具刪除", R.mipmap.ic_delete_3x));
                }
            }

            //转直播 权限 //最后两条按钮：
            if (topic.getTopic_type() == 0 && isOfficial && !isTop) {
                otherList.add(new LocalShareBean("转直播", R.mipmap.ic_tolive_3x));//转直播
            }
            otherList.add(new LocalShareBean(enableCollect ? "取消收藏" : "收藏", enableCollect ? cancel_favorite : R.mipmap.favorite_topic));
        }
        return otherList;
    }

    /**
     * The && short-circuits, so the post-time check runs only after the author match has passed.
     */
    private static boolean isDeleteAble(User user, String postTime) {
        //是本人操作 并且 发帖时间在五分钟之内
        return isDeleteAbleNoTimeLimit(user) &&  TimeUtils.isFiveMinuteTime(postTime);
    }

    /**
     * Needs a login, a non-null author and a non-null current user before comparing ids, so a
     * logged-out viewer or an authorless topic gets false rather than an exception.
     */
    private static boolean isDeleteAbleNoTimeLimit(User user) {
        //是本人操作
        return  UserCenter.getInstance().isLogin() && user != null  && UserCenter.getInstance().getUser() != null && (UserCenter.getInstance().getUser().userId == user.getUserId());
    }

}
