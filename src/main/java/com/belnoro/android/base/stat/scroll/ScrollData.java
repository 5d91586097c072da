/*
 * Stat data record whose t1 is fixed to "scroll".
 */
package com.belnoro.android.base.stat.scroll;

import com.belnoro.android.stat.data.StatData;

/**
 * scroll 事件数据体
 */
public class ScrollData extends StatData {

    public ScrollData() {
        t1 = "scroll";
    }
}
