/*
 * Describes one launch-screen configuration: id, image, display duration, validity window, jump
 * schema and name, all kept as strings. isLegal checks that the five required strings are
 * non-empty, and isLegalTime checks that the current time lies inside the start and end window.
 * isDownloaded is a flag set locally through setDownloaded.
 */
package com.belnoro.android.base.bean;

import android.text.TextUtils;

import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;

/**
 * 启动页配置信息
 */
public class LoadingConfigureBean implements Serializable {

    private String id;//id
    private String imgpath;//图片地址
    private String duration;//展示时长
    private String start_time;//开始时间
    private String end_time;//结束时间
    private boolean isDownloaded;//是否是下载好的
    private String schema;//跳转的链接
    private String name;//启动图的名字

    public String getName() {
        return name == null ? "" : name;
    }

    public String getSchema() {
        return schema == null ? "" : schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    /**
     * ID数据
     */
    public long getIntegerId() {
        return NumberUtil.stol(id);
    }

    /**
     * ID数据
     */
    public String getId() {
        return StringUtils.getStringData(id);
    }

    /**
     * 图片地址
     */
    public String getImgpath() {
        return StringUtils.getStringData(imgpath);
    }

    /**
     * 时间
     */
    public long getIntegerDuration() {
        // A negative parsed value is clamped to 0. For example, "-5" gives 0 and "120" gives 120.
        return NumberUtil.stol(duration) >= 0 ? NumberUtil.stol(duration) : 0;
    }

    /**
     * 时间
     */
    public String getDuration() {
        return StringUtils.getStringData(duration);
    }

    /**
     * 开始时间
     */
    public String getStart_time() {
        return StringUtils.getStringData(start_time);
    }

    /**
     * 结束时间
     */
    public String getEnd_time() {
        return StringUtils.getStringData(end_time);
    }

    /**
     * 是否下载好了
     */
    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    /**
     * 属性是否合法
     */
    public boolean isLegal() {
        // schema and name are not required for an entry to count as legal.
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(imgpath)
                && !TextUtils.isEmpty(duration)
                && !TextUtils.isEmpty(start_time)
                && !TextUtils.isEmpty(end_time);
    }

    /**
     * 当前时间是否在有效期内
     */
    public boolean isLegalTime() {
        // The current time is in seconds and both bounds are inclusive, so the compare only holds
        // if TimeUtils.getLongTime also returns seconds.
        long currentTime = System.currentTimeMillis() / 1000;
        long startLong = TimeUtils.getLongTime(start_time);
        long endLong = TimeUtils.getLongTime(end_time);
        return currentTime >= startLong && currentTime <= endLong;
    }

    @Override
    public String toString() {
        // schema and name are left out of this text.
        return "LoadingConfigureBean{" +
                "id='" + id + '\'' +
                ", imgpath='" + imgpath + '\'' +
                ", duration='" + duration + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", isDownloaded=" + isDownloaded +
                '}';
    }

    /**
     * 测试用的
     */
    public static LoadingConfigureBean createTest() {
        // start_time and end_time are left unset, so isLegal is false for this bean.
        LoadingConfigureBean bean = new LoadingConfigureBean();
        bean.id = "1";
        bean.imgpath = "http://img-test.example/program/2351-config-1CQvTc.jpg";
        bean.duration = "120";

        bean.schema = "belnoro://wireless/toBrandTopic?topicId=27936640";
        return bean;
    }


}
