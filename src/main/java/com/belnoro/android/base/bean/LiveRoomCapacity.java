/*
 * Carries a room's capability flags as strings and turns each one into a boolean by a
 * case-insensitive compare with "0", "1" or "2". getStatus and getLightLiveRoom map null to "", so
 * a missing status or light-room value gives false from their checks.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;

public class LiveRoomCapacity implements Serializable {

    private String liveType; //0是博彩直播间，1是连麦直播间。用于区分连麦直播间和博彩直播间。

    private String status; //直播间状态。0未开场，1进行中，2结束。
    public boolean isLiveRoomEnd() {
        // Only "2" counts, so "0" and "1" both give false.
        return getStatus().equalsIgnoreCase("2");
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String hasVideo; //直播间是否有视频。0没有，1有。
    public boolean hasVideo() {
        return StringUtils.getStringData(hasVideo).equalsIgnoreCase("1");
    }

    public void setHasVideo(String hasVideo) {
        this.hasVideo = hasVideo;
    }

    private String userType; //用户在该直播间的身份

    public boolean isPresenter() {
        return StringUtils.getStringData(userType).equalsIgnoreCase("1");
    }

    private String brandId; //直播间所属品牌。

    public long getBrandId() {
        return NumberUtil.stringToLong(brandId);
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public boolean isNetLive() {
        // Only "0" gives true; "1" or an empty type give false.
        return StringUtils.getStringData(liveType).equalsIgnoreCase("0");
    }

    private String lightLiveRoom; // 是否有轻直播间，0没有，1有。

    /***
     * 是否没有轻直播间。
     */
    public boolean noExistLiveRoom() {
        // true means the light room is absent. A null field becomes "", which gives false.
        return getLightLiveRoom().equalsIgnoreCase("0");
    }

    public String getLightLiveRoom() {
        return lightLiveRoom == null ? "" : lightLiveRoom;
    }

    public void setLightLiveRoom(String lightLiveRoom) {
        this.lightLiveRoom = lightLiveRoom;
    }
}
