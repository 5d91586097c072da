/*
 * Fan total and first-favorite flag from a favorite action; both start at zero.
 */
package com.belnoro.android.feature.mine.favorite.model.bean;

import java.io.Serializable;

public class TotalFans implements Serializable {
    private static final long serialVersionUID = 1L;
    public int totalFans;
    public int isFirstFav; // 1第一次收藏
}
