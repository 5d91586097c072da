/*
 * Describes one presenter: identity fields, received flower and egg totals, counts already sent, a
 * pending send count and a gift name. The getters for name, image path and gift name return "" for
 * null, and isAuth derives a boolean from the string flag. clone builds a separate object, so a
 * caller can change counts on the copy without touching the original.
 */
package com.example.ajhttp.retrofit.module.topic.bean;

import com.dalvofen.ajframe.utils.StringUtils;

import java.io.Serializable;

public class Presenter implements Serializable, Cloneable {
    private String isAuth;//是认证主播
    private long userId;
    private long presenterId;
    private String name;
    private String imgPath;
    private int flowerCount;//鲜花数量
    private int eggCount;//臭蛋数量
    private int sendFlowerCount;//已送出鲜花数量
    private int sendEggCount;//已送出臭蛋数量
    private boolean isMaxValue;
    private int willSendCount;//打赏要送出的数量
    private String giftName;//礼物的名称 如 水冰月
    /**
     * A public field with no getter or setter, read and written directly.
     */
    public int giftNum;

    /**
     * Copies field by field into a new instance instead of calling super.clone(), so no
     * CloneNotSupportedException can arise. Strings are shared, and only the fields assigned below
     * carry over into the copy.
     */
    @Override
    public Presenter clone() {
        Presenter cp = new Presenter();
        cp.isAuth = this.isAuth;
        cp.userId = this.userId;
        cp.presenterId = this.presenterId;
        cp.name = this.name;
        cp.imgPath = this.imgPath;
        cp.flowerCount = this.flowerCount;
        cp.eggCount = this.eggCount;
        cp.sendFlowerCount = this.sendFlowerCount;
        cp.sendEggCount = this.sendEggCount;
        cp.isMaxValue = this.isMaxValue;
        cp.willSendCount = this.willSendCount;
        return cp;
    }

    /**
     * Returns the raw flag, possibly null; use isAuth() for the boolean.
     */
    public String getIsAuth() {
        return isAuth;
    }

    /**
     * Compares the getStringData result with "1", ignoring case. Values such as "0" or "true" give
     * false.
     */
    public boolean isAuth() {
        return StringUtils.getStringData(isAuth).equalsIgnoreCase("1");
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public int getWillSendCount() {
        return willSendCount;
    }

    public void setWillSendCount(int willSendCount) {
        this.willSendCount = willSendCount;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setPresenterId(long presenterId) {
        this.presenterId = presenterId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public void setEggCount(int eggCount) {
        this.eggCount = eggCount;
    }

    public long getPresenterId() {
        return presenterId;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Shortens getName(), which never returns null, to the given limit through
     * StringUtils.getLimitString.
     */
    public String getLimitName(int limit) {
        return StringUtils.getLimitString(getName(), limit);
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getImgPath() {
        return imgPath == null ? "" : imgPath;
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    public int getEggCount() {
        return eggCount;
    }

    public int getSendFlowerCount() {
        return sendFlowerCount;
    }

    public void setSendFlowerCount(int sendFlowerCount) {
        this.sendFlowerCount = sendFlowerCount;
    }

    public int getSendEggCount() {
        return sendEggCount;
    }

    public void setSendEggCount(int sendEggCount) {
        this.sendEggCount = sendEggCount;
    }

    /**
     * Backed by a field set only through setIsMaxValue; it defaults to false.
     */
    public boolean isMaxValue() {
        return isMaxValue;
    }

    public void setIsMaxValue(boolean isMaxValue) {
        this.isMaxValue = isMaxValue;
    }

    public String getGiftName() {
        return giftName == null ? "" : giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }
}
