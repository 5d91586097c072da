/*
 * Three refresh states for the favorites list: start, end, or leave unchanged.
 */
package com.belnoro.android.feature.mine.newMine.model.bean;

public enum RefreshFavoriteType {

    //开始刷新
    START_REFRESH,

    //结束刷新
    END_REFRESH,

    //不处理
    NONE
}
