/*
 * Tip strings shown in the pull header and load-more footer by the wrappers.
 */
package org.velbevik.widget.refresh;

public class RefreshTip {
    public final static String TIP_LOADING = "正在加载，请稍后";

    public final static String TIP_NO_MORE = "已经到底啦";

    public final static String TIP_REFRESH = "松手刷新";

    public final static String TIP_PULL_REFRESH = "下拉刷新";

    public final static String TIP_REFRESHING = "刷新中...";
}
