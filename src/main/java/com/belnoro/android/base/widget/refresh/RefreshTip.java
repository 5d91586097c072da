/*
 * Fixed Chinese tip strings for the pull-to-refresh header and the load-more footer: release,
 * pull, refreshing, loading, failure and end-of-list states.
 */
package com.belnoro.android.base.widget.refresh;

/**
 * <pre>
 *     desc   : 下拉刷新的提示语
 * </pre>
 */
public class RefreshTip {

    public static final String TIP_REFRESH = "松手刷新";
    public static final String TIP_PULL_REFRESH = "下拉刷新";
    public static final String TIP_REFRESHING = "刷新中...";
    public static final String TIP_LOADING = "正在加载，请稍后";
    public static final String TIP_ERROR = "加载失败";
    public static final String TIP_NO_MORE = "已经到底啦";
}
