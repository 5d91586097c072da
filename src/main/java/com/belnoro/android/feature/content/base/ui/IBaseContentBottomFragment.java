/*
 * Lets callers read a bottom content fragment's current vertical scroll offset.
 */
package com.belnoro.android.feature.content.base.ui;

public interface IBaseContentBottomFragment {
    /**
     * 获取当前纵向滚动距离
     * @return y
     */
    int getScrollY();
}
