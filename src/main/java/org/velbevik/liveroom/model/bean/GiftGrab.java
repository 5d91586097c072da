/*
 * Result bean for grabbing a gift package: a mobile number, an isVirtual flag and the gift's
 * count, id, name and image path, all held as strings. Unlike Gift and GiftDetail, it does not
 * implement Serializable.
 */
package org.velbevik.liveroom.model.bean;

public class GiftGrab {
    private String mobile;
    private String isVirtual;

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

    /**
     * The count arrives and is returned as text, not as an int.
     */
    private String giftNum;
    private String giftId;
    private String giftName;
    /**
     * The field is named giftImgPath but its accessors are setGiftImg and getGiftImg, so mapping
     * through accessors sees a property called giftImg, while mapping through fields sees
     * giftImgPath.
     */
    private String giftImgPath;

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
}
