/*
 * Response body of the brand follow check, holding the is_fav flag.
 */
package com.belnoro.android.feature.mine.favorite.model.bean;

import java.io.Serializable;

public class AttentionStatus implements Serializable {
    private int is_fav;// 1收藏啦

    public int getIs_fav() {
        return is_fav;
    }
}
