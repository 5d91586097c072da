/*
 * Holds one purchased album with every field kept as a String. Typed getters parse numbers through
 * NumberUtil on each call, and text getters map null to "". The flags canRefund and available come
 * back as 0/1 ints, not booleans. isPlaying is a bare public flag with no getter.
 */
package com.example.ajhttp.retrofit.module.audio.bean;

import com.dalvofen.ajframe.utils.NumberUtil;

import java.io.Serializable;

public class PaidAlbum implements Serializable {
    public String albumId; //专辑ID
    /**
     * Parsed on every call, so a later change to the albumId field shows up at once.
     */
    public long getAlbumId() {
        return NumberUtil.stringToLong(albumId);
    }

    public String title; //专辑标题
    public String getTitle() {
        return this.title == null ? "" : this.title;
    }

    public String albumImgPath; //专辑图片
    public String getAlbumImgPath() {
        return this.albumImgPath == null ? "" : this.albumImgPath;
    }

    public String thumbImgPath; //专辑缩略图片地址
    public String getThumbImgPath() {
        return this.thumbImgPath == null ? "" : this.thumbImgPath;
    }

    public String radioName; //电台名称
    public String getRadioName() {
        return this.radioName == null ? "" : this.radioName;
    }

    public String programName; //程序名称
    public String getProgramName() {
        return this.programName == null ? "" : this.programName;
    }

    /**
     * expectCount and audioCount both track how far the album has been updated and are returned as
     * ints.
     */
    public String expectCount; //更新至第几期
    public int getExpectCount() {
        return NumberUtil.stringToInt(expectCount);
    }

    public String audioCount; //更新至多少集
    public int getAudioCount() {
        return NumberUtil.stringToInt(audioCount);
    }

    public String updateType; //出品时间
    public String getUpdateType(){
        return this.updateType == null ? "" : this.updateType;
    }

    public String createTime; //更新时间
    public String getCreateTime() {
        return this.createTime == null ? "" : this.createTime;
    }

    public String orderId; //订单id 可用于退款和查看订单信息
    /**
     * The order id arrives as text and is parsed to long each time it is read.
     */
    public long getOrderId() {
        return NumberUtil.stringToLong(orderId);
    }

    public String orderStatus; //订单状态
    public int getOrderStatus() {
        return NumberUtil.stringToInt(orderStatus);
    }

    /**
     * canRefund and available are 0/1 flags returned as int, so compare the result with 1 instead
     * of treating it as a boolean.
     */
    public String canRefund; //0:不能退款/1:可以退款
    public int getCanRefund() {
        return NumberUtil.stringToInt(canRefund);
    }

    public String available; //0:已过更新时间，不在更新 1：可以继续更新
    public int getAvailable() {
        return NumberUtil.stringToInt(available);
    }

    /** 是否正在播放 */
    public boolean isPlaying;
}
