package org.velbevik.callback;

import android.support.v4.app.Fragment;

import com.belnoro.android.base.user.RewardManager;
import com.belnoro.android.support.social.share.PlatformType;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文件名：NavigateCallback.java
 */
public interface NavigateCallback {
    void pushFragment(Fragment fragment,String title);

    /**
     * 压入fragment栈的时候需要传入该fragment与所属之前的fragment链
     * @param fragment 进入的fragment
     * @param whereIds 触发该页面之前的fragment链
     */
    void pushFragment(Fragment fragment,ArrayList<Integer> whereIds );
    void pushFullVideoFragment(Fragment fragment, String title);
    /**
     * 退出当前fragment
     */
    void popFragment();

    /**
     * 退出到指定位置，如不存在，则忽略
     * @param poppedClass
     */
    boolean popFragment(Class poppedClass);
    /**
     * 当前首页是否是展开状态
     */
    boolean isPlayerShow();

    /**
     * 当前是否正在赛事 详情页 详情页需要传入 该UID的值
     */
    boolean isCurrentTopicFragment(long uid);
    /**
     * 当前是否正在赛事 分类标签 现在不用
     */
    @Deprecated
    boolean isCurrentFragment(long uid);


    /**
     * 当前是否正在赛事 分类标签，与对应的uid进行对比
     */
    boolean isCurrentAudioDetailFragment(long uid);
    /**
     * 退出到首页
     */
    void popFramgnetToHomeSchema(int index);

    void popToMyPurseFragment();

    Fragment getCurrentFragment();

    /** Whether the page on top is another one than the page of that title. */
    default boolean getCurrentFragment(String title) {
        return true;
    }

    /** Opens the image pager over these images at that position (the older web texts' images). */
    default void openImages(ArrayList<com.example.ajhttp.retrofit.bean.ImageOptions> images, int position) {
    }

    /**
     * Records a share that went out with the server, as the program's share board does: the share
     * data and the channel the older listener tagged it with ("wb", "wxfd", "wxz", "qqfd", "qz").
     */
    /** The oldest pages' names: adding a page is pushing it. */
    default void addFragment(Fragment fragment, String title) {
        pushFragment(fragment, title);
    }

    default boolean getCurrentTopicFragment(long topicId) {
        return isCurrentTopicFragment(topicId);
    }

    default boolean isHtmlFragment() {
        return org.velbevik.data.PageName.isHtmlFragment(getCurrentFragment());
    }

    /** Back to the first page; a host without a page stack keeps its pages. */
    default void popToRootFragment() {
    }

    /** The oldest host's side menu: hosts without one have nothing to show, close or lock. */
    default void noMenu() {
    }

    default void closeMenu() {
    }

    default void recordShare(HashMap<String, Object> param, HashMap<String, Object> paramData) {
        HashMap<String, Object> content = new HashMap<String, Object>();
        if (param != null) content.putAll(param);
        if (paramData != null) content.putAll(paramData);
        String channel = String.valueOf(content.get("channel"));
        PlatformType platform = "wb".equals(channel) ? PlatformType.SINA_WB
                : "wxfd".equals(channel) ? PlatformType.WEIXIN
                : "wxz".equals(channel) ? PlatformType.WEIXIN_CIRCLE
                : "qqfd".equals(channel) ? PlatformType.QQ
                : "qz".equals(channel) ? PlatformType.QZONE : null;
        RewardManager.getInstance().recordShare(content, platform);
    }
}
