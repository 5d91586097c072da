package org.velbevik.liveroom.model.bean;

import java.io.Serializable;

/**
 * One gift of a GiftDetail listing. The server fields are Strings kept as received; selectedNum
 * is the count picked locally, not a server value.
 */
public class Gifts implements Serializable {

    private String giftId ;
    private String giftName ;
    private String giftImg ;
    private String giftNum ;
    private int selectedNum = 0 ;

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    public int getSelectedNum() {
        return selectedNum;
    }

    public void setSelectedNum(int selectedNum) {
        this.selectedNum = selectedNum;
    }
}
