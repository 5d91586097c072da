/*
 * Public-field record of listening durations in seconds, a date timestamp, a task status code and
 * the user id.
 */
package com.belnoro.android.base.bean;

import java.io.Serializable;

public class ListenTimeRecord implements Serializable {

    public long listenTime;// 听时长（单位：秒）
    public long taskTime;// 听直播时长（单位：秒）
    public long currentTime;//累积时长（秒）
    public long dateTime;// 日期时间戳
    public int taskStatus;//状态：0-未完成但可领取，1-已完成但未领取，2-已领取
    public long userId;

}
