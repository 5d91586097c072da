/*
 * A serializable community menu entry whose type is compared with T_CHANNEL, T_PROGRAM or
 * T_HOT_RADIO. The source id is kept as a string and parsed to a long with stol from the support
 * NumberUtil, while the start and end times are returned as they are.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.support.frame.utils.NumberUtil;

import java.io.Serializable;

public class CommunityMenu implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int T_CHANNEL = 1;
    public static final int T_PROGRAM = 2;
    public static final int T_HOT_RADIO = 3;
    private String title;
    private String source_id;
    public int type;
    // 热门电台默认展示时间
    private long start_time;
    private long end_time;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getSourceId() {
        return source_id == null ? "" : source_id;
    }

    /**
     * Parses source_id with the support-frame NumberUtil.stol rather than the base NumberUtil.
     */
    public long getLongSourceId() {
        return NumberUtil.stol(source_id);
    }

    public long getStartTime() {
        return start_time;
    }

    public long getEndTime() {
        return end_time;
    }

}
