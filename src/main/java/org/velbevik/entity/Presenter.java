/*
 * Serializable presenter record. It combines profile data, received flower and egg counts, and the
 * state of a pending gift: how many were sent, whether a limit was hit and how many are about to
 * be sent. The name, image path and gift name getters return an empty string for null, and isAuth
 * turns the string auth flag into a boolean.
 */
package org.velbevik.entity;

import com.dalvofen.ajframe.utils.StringUtils;

import java.io.Serializable;

public class Presenter implements Serializable, Cloneable {

    private String isAuth;
    private long userId;
    private long presenterId;
    private String name;
    private String imgPath;
    private int flowerCount;
    private int eggCount;
    private int sendFlowerCount;//送花数量
    private int sendEggCount;//送蛋数量
    private boolean isMaxValue;//是否达到最大值
    private int willSendCount;//将要送出的数量
    private String giftName;//礼物名称
    /**
     * Public and without an accessor, unlike the other fields, so it is written and read directly.
     */
    public int giftNum;//礼物数量


    /**
     * Builds a new Presenter through setters instead of calling Object.clone, so no
     * CloneNotSupportedException can arise and the result is already typed as Presenter. Only the
     * fields passed to the setters below are carried over.
     */
    @Override
    public Presenter clone() {
        Presenter presenter = new Presenter();
        presenter.setIsAuth(this.isAuth);
        presenter.setUserId(this.userId);
        presenter.setPresenterId(this.presenterId);
        presenter.setName(this.name);
        presenter.setImgPath(this.imgPath);
        presenter.setFlowerCount(this.flowerCount);
        presenter.setEggCount(this.eggCount);
        presenter.setSendFlowerCount(this.sendFlowerCount);
        presenter.setSendEggCount(this.sendEggCount);
        presenter.setIsMaxValue(this.isMaxValue);
        presenter.setWillSendCount(this.willSendCount);
        return presenter;
    }

    public String getIsAuth() {
        return isAuth;
    }

    /**
     * True only when isAuth equals "1", ignoring case; getIsAuth returns the raw string, which may
     * be null.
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
