package com.example.ajhttp.retrofit.module.giftliveroom.bean;

import java.io.Serializable;

/**
 * One gift of the gift list: id, name, image and how many the user holds (giftNum); selectedNum
 * is how many of them the user picked to send, kept on the client.
 */
public class Gifts implements Serializable {
    private String giftId;
    private String giftName;
    private String giftImg;
    private String giftNum;
    private int selectedNum;

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public int getSelectedNum() {
        return selectedNum;
    }

    public void setSelectedNum(int selectedNum) {
        this.selectedNum = selectedNum;
    }
}
