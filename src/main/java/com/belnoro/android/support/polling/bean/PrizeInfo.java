/*
 * Holds one prize payload of a polled message. msgid and i are stored as text and parsed through
 * NumberUtil on read, and the other strings come back empty when null.
 */
package com.belnoro.android.support.polling.bean;

import com.belnoro.android.support.polling.utils.NumberUtil;

import java.io.Serializable;

public class PrizeInfo implements Serializable, Cloneable {
    private String msgid;
    private String c;
    private String m;
    private String i;
    private String giftImg;
    private String username;
    private String uimgPath;
    /**
     * 是否VIP权益 1:是
     */
    private String viprights;
    private String carInfo;

    public long getMsgid() {
        return NumberUtil.stol(msgid);
    }

    public void setMsgid(long msgid) {
        // Same text storage as PlugInfo: setMsgid(7) keeps "7", and getMsgid parses it back with
        // NumberUtil.stol.
        this.msgid = String.valueOf(msgid);
    }

    public String getC() {
        return c == null ? "" : c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getM() {
        return m == null ? "" : m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public int getI() {
        return NumberUtil.stoi(i);
    }

    public void setI(int i) {
        this.i = String.valueOf(i);
    }

    public String getGiftImg() {
        return giftImg == null ? "" : giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public String getUsername() {
        return username == null ? "" : username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUimgPath() {
        return uimgPath == null ? "" : uimgPath;
    }

    public void setUimgPath(String uimgPath) {
        this.uimgPath = uimgPath;
    }

    public String getVipRights() {
        return viprights == null ? "" : viprights;
    }

    public boolean isVipRights() {
        // Null reads as an empty string here, so an unset value gives false. Only the text 1 gives
        // true; values such as true or 2 give false.
        return getVipRights().equalsIgnoreCase("1");
    }

    public void setVipRights(String viprights) {
        this.viprights = viprights;
    }

    public String getCarInfo() {
        return carInfo == null ? "" : carInfo;
    }

    public void setCarInfo(String carInfo) {
        this.carInfo = carInfo;
    }

    @Override
    public PrizeInfo clone() {
        try {
            // All fields are Strings, so the shallow copy is independent of the source; null is
            // returned if cloning is refused.
            return (PrizeInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
