/*
 * Data type delivered to getGiftsGrab's callback, holding one grabbed gift's mobile, image, name,
 * count, id and virtual flag as strings. All accessors pass values through unchanged, so a missing
 * field reads back as null.
 */
package com.example.ajhttp.retrofit.module.giftliveroom.bean;

public class GiftGrab {
    private String mobile;
    /**
     * Read and written through getGiftImg and setGiftImg, whose names do not match this field's
     * name.
     */
    private String giftImgPath;
    private String isVirtual;
    private String giftName;
    private String giftNum;
    private String giftId;

    public void setGiftImg(String giftImg) {
        this.giftImgPath = giftImg;
    }

    public String getGiftImg() {
        return giftImgPath;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIsVirtual() {
        return isVirtual;
    }

    public void setIsVirtual(String isVirtual) {
        this.isVirtual = isVirtual;
    }
}
