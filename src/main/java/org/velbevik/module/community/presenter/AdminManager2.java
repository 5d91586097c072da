/*
 * Builds the ordered action-menu entries for a topic from the viewer's admin authority, the
 * topic's type, subtype and flags, and whether the logged-in user wrote it, with extra handling
 * for audio topics, type 8 subtype 1 topics, reviewed topics and config-driven edit links.
 * adminEvent returns an empty list for a null topic and returns early with only the collect entry
 * for plugin topics. updateCollectEvent later rewrites just the collect entry of a list adminEvent
 * produced, so the menu can follow a collect change without being rebuilt. The delete entries rely
 * on the two author helpers at the end, which match UserCenter's current user against the topic's
 * author.
 */
package org.velbevik.module.community.presenter;

import android.text.TextUtils;

import com.dalvofen.ajframe.utils.TimeUtils;
import com.example.ajhttp.retrofit.module.topic.bean.AdminAuthority;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.belnoro.android.base.bean.User;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.data.UserCenter;
import org.velbevik.data.center.DataCenter;
import org.velbevik.module.share.LocalShareBean;

public class AdminManager2 {

    //管理员 帖子作者 事件
    public static ArrayList<LocalShareBean> adminEvent(AdminAuthority mAdmin, Topic topic) {
        ArrayList<LocalShareBean> otherList = null;
        // A null topic yields an empty list rather than null, so callers can always iterate the
        // result.
        if (topic == null) {
            otherList = new ArrayList<>();
        } else {

            if (mAdmin == null) {
                mAdmin = new AdminAuthority();
            }

            boolean isAdmin = mAdmin.isAdmin();//是否是管理员
            boolean isOfficial = topic.isOfficial();      //是否来自官方的帖子
            boolean isTop = topic.isTop();          //是否置顶
            boolean isLockee = topic.isLock();            //是否锁定
            boolean isGreatee = topic.isGreat();          //是否加精
            // Sunk and common status come from getTopicType2, while the other type tests use
            // getTopicType; a topic whose getTopicType2 is 6 gets the unsink entry whatever
            // getTopicType returns.
            boolean isBottom = topic.getTopicType2() == 6;         //是否已沉底
            boolean isCommon = topic.getTopicType2() == 0;         //是否是普通主题
            boolean enableCollect = DataCenter.getInstance().getCollectManager().isCollected(topic);  //是否已收藏

            otherList = new ArrayList<>();

            if (topic.hasCalendarPlugin() || topic.hasMStoreCouponPlugin()) {
                //日程或优惠券插件：只显示收藏
                otherList.add(new LocalShareBean(enableCollect ? "取消收藏" : "收藏", enableCollect ? R.mipmap.cancel_favorite_topic : R.mipmap.favorite_topic));
                return otherList;
            }

            if (isCommon && isAdmin) {
                otherList.add(new LocalShareBean("转头条", R.mipmap.ic_tohead_3x));//转头条状态
            }

            if (topic.getTopicType() == 3 && isAdmin) {
                otherList.add(new LocalShareBean("转普通", R.mipmap.ic_tonarmal_3x));//普通头条
            }

            // Lock entries go to admins only and are skipped for audio topics; they sit before the
            // report entry in the list.
            if (!topic.isAudioTopic() && isAdmin) {
                if (isLockee) {
                    otherList.add(new LocalShareBean("取消锁定", R.mipmap.cancle_lock_3x));//锁定
                } else {
                    otherList.add(new LocalShareBean("锁定", R.mipmap.ic_lock_3x));//锁定
                }
            }

            // Report is shown to admins and non-admins alike for unofficial common, type 5 or type
            // 8 subtype 1 topics.
            if ((isCommon
                    || topic.getTopicType() == 5
                    || (topic.getTopicType() == 8 && topic.getSubType() == 1)
            ) && !isOfficial) {
                otherList.add(new LocalShareBean("举报", R.mipmap.ic_problem_3x));//举报
            }

            // Audio delete for a non-admin: only an author of an unofficial type 8 subtype 1 topic
            // qualifies, with no time limit.
            boolean isUserClipDelete = !mAdmin.isAdmin() && topic.getTopicType() == 8 && topic.getSubType() == 1 && !isOfficial && isDeleteAbleNoTimeLimit(topic);

            // The else-if chain adds at most one delete entry, trying audio delete, then timed
            // delete, then prop delete; the last two skip audio topics, so an author of an audio
            // topic that is not type 8 subtype 1 gets none.
            if (!isAdmin) {
                //若该微博发布时间小于五分钟，并且登录用户为作者 则显示删除
                if (isUserClipDelete)
                    otherList.add(new LocalShareBean("音频删除", R.mipmap.ic_delete_3x));
                else if (isDeleteAble(topic) && !topic.isAudioTopic())
                    otherList.add(new LocalShareBean("刪除", R.mipmap.ic_delete_3x));
                else if (isDeleteAbleNoTimeLimit(topic) && !topic.isAudioTopic())
                    otherList.add(new LocalShareBean("道具刪除", R.mipmap.ic_delete_3x));

                otherList.add(new LocalShareBean(enableCollect ? "取消收藏" : "收藏", enableCollect ? R.mipmap.cancel_favorite_topic : R.mipmap.favorite_topic));

                // Appended after the collect entry, so for reviewed topics collect is not the last
                // entry.
                if (topic.isReview())
                    otherList.add(new LocalShareBean("前刀", R.mipmap.btn_clip));

            } else {

                // Pin and unpin test the same types with opposite isTop values, so exactly one of
                // them appears for common, type 5 and type 10 topics.
                if ((isCommon
                        || topic.getTopicType() == 5
                        || topic.getTopicType() == 10
                ) && !isTop) {
                    otherList.add(new LocalShareBean("置顶", R.mipmap.ic_gotop_3x));//置顶
                }

                //若该微博被置顶 则显示取消置顶
                if ((isCommon
                        || topic.getTopicType() == 5
                        || topic.getTopicType() == 10
                ) && isTop) {
                    otherList.add(new LocalShareBean("取消置顶", R.mipmap.cancle_top_3x));
                }
                if (isCommon && !isOfficial && !isTop) {
                    otherList.add(new LocalShareBean("沉底", R.mipmap.ic_gobottom_3x));//沉底
                }

                // Unsink does not check isTop, unlike the sink entry above it.
                if (isBottom && !isOfficial) {
                    otherList.add(new LocalShareBean("取消沉底", R.mipmap.cancle_bottom_3x));//已沉底 显示取消沉底
                }

                //加精
                if ((isCommon
                        || topic.getTopicType() == 5
                        || (topic.getTopicType() == 8 && topic.getSubType() == 1)
                ) && !isGreatee && !isOfficial) {
                    otherList.add(new LocalShareBean("加精华", R.mipmap.ic_addtag_3x));
                }

                // Order matters: audio delete first, then admin delete for non-audio topics, then
                // the author rules; an admin without delete authority viewing an audio topic gets
                // no delete entry even as its author, because isUserClipDelete is false for
                // admins.
                boolean isAdminClipDelete = mAdmin.isAdmin() && mAdmin.delTopicAble() && topic.getTopicType() == 8 && topic.getSubType() == 1;

                //管理员权限判断
                if (isAdminClipDelete)
                    otherList.add(new LocalShareBean("音频删除", R.mipmap.ic_delete_3x));
                else if (mAdmin.delTopicAble() && !topic.isAudioTopic())
                    otherList.add(new LocalShareBean("管理员刪除", R.mipmap.ic_delete_3x));
                else if (isDeleteAble(topic) && !topic.isAudioTopic())
                    otherList.add(new LocalShareBean("刪除", R.mipmap.ic_delete_3x));
                else if (isDeleteAbleNoTimeLimit(topic) && !topic.isAudioTopic()) {

                    otherList.add(new LocalShareBean("道具刪除", R.mipmap.ic_delete_3x));
                }

                //转直播 权限
                if (isCommon && isOfficial && !isTop) {
                    otherList.add(new LocalShareBean("转直播", R.mipmap.ic_tolive_3x));//转直播
                }
                otherList.add(new LocalShareBean(enableCollect ? "取消收藏" : "收藏", enableCollect ? R.mipmap.cancel_favorite_topic : R.mipmap.favorite_topic));

                if (topic.isReview())
                    otherList.add(new LocalShareBean("前刀", R.mipmap.btn_clip));

                //编辑入口
                String getEdit_album_link = DataCenter.getInstance().getAppConfig().getEdit_audio_album_link();
                String getEdit_audio_link = DataCenter.getInstance().getAppConfig().getEdit_audio_history_link();
                String getEdit_single_audio_link = DataCenter.getInstance().getAppConfig().getEdit_single_audio_link();
                // Each edit kind needs its getTopicType2 value (10, 7 or 8) and a non-empty link;
                // for example getTopicType2 8 with subtype 1 on an unofficial topic fails
                // isEditClipAudio, so no edit entry appears.
                boolean isAlbum = topic.getTopicType2() == 10 && getEdit_album_link != null && getEdit_album_link.length() != 0;
                boolean isHistory = topic.getTopicType2() == 7 && getEdit_audio_link != null && getEdit_audio_link.length() != 0;
                boolean isEditClipAudio = (topic.getSubType() == 0 || (topic.getSubType() == 1 && isOfficial));// 插播个人 个人插播官方帖子
                boolean isSingleAudio = topic.getTopicType2() == 8 && isEditClipAudio && getEdit_single_audio_link != null && getEdit_single_audio_link.length() != 0;
                if (isAlbum || isHistory || isSingleAudio) {
                    if (isAdmin)
                        otherList.add(new LocalShareBean("编辑", R.mipmap.album_edit_3x));
                }
            }
        }
        return otherList;
    }

    //更新收藏的状态
    public static void updateCollectEvent(ArrayList<LocalShareBean> otherList,Topic topic){
        // A null list or topic leaves everything unchanged.
        if (otherList != null && topic != null) {
            for (LocalShareBean localShareBean :
                    otherList) {
                if (localShareBean == null) continue;

                // Entries are found by label text, so every entry labeled either way gets its name
                // and icon reset from the current collect state, and other entries are left alone.
                if(TextUtils.equals(localShareBean.name(), "取消收藏") || TextUtils.equals(localShareBean.name(), "收藏")){
                    boolean enableCollect = DataCenter.getInstance().getCollectManager().isCollected(topic);  //是否已收藏
                    localShareBean.setName(enableCollect ? "取消收藏" : "收藏");
                    localShareBean.setResId(enableCollect ? R.mipmap.cancel_favorite_topic : R.mipmap.favorite_topic);
                }
            }
        }
    }

    /**
     * Short-circuit order means the post-time check runs only after the author match passes.
     */
    private static boolean isDeleteAble(Topic topic) {
        //是本人操作 并且 发帖时间在五分钟之内
        return isDeleteAbleNoTimeLimit(topic) && TimeUtils.isFiveMinuteTime(topic.getPostTime());
    }

    private static boolean isDeleteAbleNoTimeLimit(Topic topic) {
        // topic is dereferenced without a check; adminEvent calls this only after its null test.
        User user = topic.getUser();
        //是本人操作
        return UserCenter.getInstance().isLogin() && user != null && UserCenter.getInstance().getUser() != null && (UserCenter.getInstance().getUser().userId == user.getUserId());
    }
}
