/*
 * Records which item position was entered and at what timestamp, for reporting.
 */
package org.velbevik.entity;

import java.io.Serializable;

/**
 *
 *    时间段 每个item展现的时间 组成了每个人的进入时间，
 *
 *
 */
public class DiscoveryStatEnity  implements Serializable {

    //保存的是主题列表产生的view展现，这个item就是为了上报使用

    public int position;// 记录进入第几个item

    public long time;// 设置时间戳为startTime

    public DiscoveryStatEnity(int mPosition, long mTime) {
        position = mPosition;
        time = mTime;
    }

    /**
     * The no-argument constructor leaves position and time at 0.
     */
    public DiscoveryStatEnity() {
    }
}
