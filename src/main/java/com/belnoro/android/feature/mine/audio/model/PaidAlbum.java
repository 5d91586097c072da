/*
 * Holds one paid album order as raw strings, kept in the shape the data arrives in. The getters
 * turn a null text field into "" and parse numeric fields to int or long through NumberUtil.
 * MyAudioAdapter2 reads these getters, plus the isPlaying flag, to fill and style each row.
 */
package com.belnoro.android.feature.mine.audio.model;

import com.belnoro.android.base.utils.NumberUtil;

import java.io.Serializable;

public class PaidAlbum implements Serializable {

    public String albumId;
    public String orderId;
    public String title;
    public String albumImgPath;
    public String thumbImgPath;
    public String programName;
    public String radioName;
    public String expectCount;
    public String audioCount;
    public String updateType;
    public String createTime;
    public String orderStatus;
    public String canRefund;//是否可申请退款，1：可申请；其它不可申请。
    public String available;

    /**
     * Play state for the list row only. It has no getter, so MyAudioAdapter2 reads the field
     * directly to choose the pause or play icon.
     */
    public boolean isPlaying;

    public String  topicId;

    public String getTopicId() {
        return topicId == null ? "" : topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }


    public long getAlbumId() {
        return NumberUtil.stringToLong(albumId);
    }

    public long getOrderId() {
        return NumberUtil.stringToLong(orderId);
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getAlbumImgPath() {
        return albumImgPath == null ? "" : albumImgPath;
    }

    public String getThumbImgPath() {
        return thumbImgPath == null ? "" : thumbImgPath;
    }

    public String getRadioName() {
        return radioName == null ? "" : radioName;
    }

    public String getProgramName() {
        return programName == null ? "" : programName;
    }

    public int getExpectCount() {
        return NumberUtil.stringToInt(expectCount);
    }

    public int getAudioCount() {
        return NumberUtil.stringToInt(audioCount);
    }

    public String getUpdateType() {
        return updateType == null ? "" : updateType;
    }

    public String getCreateTime() {
        return createTime == null ? "" : createTime;
    }

    /**
     * MyAudioAdapter2 treats 0 as an active order, 1 as a refund in progress and 2 as refunded.
     * Any other value hides both the refund and play controls.
     */
    public int getOrderStatus() {
        return NumberUtil.stringToInt(orderStatus);
    }

    /**
     * The refund button appears only when this returns 1 and getOrderStatus() returns 0.
     */
    public int getCanRefund() {
        return NumberUtil.stringToInt(canRefund);
    }

    public int getAvailable() {
        return NumberUtil.stringToInt(available);
    }
}
