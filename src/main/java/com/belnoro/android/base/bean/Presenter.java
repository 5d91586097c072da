/*
 * Describes a presenter (admin) user with ids, profile data, gift counts and flag strings. The
 * flags isMute, isSpeaking, isAuth and isFav are stored as text and exposed as booleans by
 * comparing against "1". clone builds a new object by hand and copies only a subset of fields, so
 * any field it skips starts at its default in the copy. The name and presenterName fields are kept
 * separately, each with its own getter.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;

/**
 *
 * 用户管理员
 *
 */
public class Presenter implements Serializable,Cloneable {

    private long userId; // 用户id
    private long presenterId; // 管理员id
    private String name; // 昵称
    private String imgPath; // 头像
    private int flowerCount; // 后台设置管理员自动赠送鲜花
    private int eggCount; // 后台设置管理员自动赠送鸡蛋
    private int sendFlowerCount; // 后台设置管理员普通赠送鲜花
    private int sendEggCount; // 后台设置管理员普通赠送鸡蛋
    private String isAuth; // 是否认证:0否,1是
    private String isMute; // 是否禁言:0否,1是--管理员
    private boolean isChoice; //是否管理员选择过自己
    private String isConnect; //是否可连麦
    private String isSpeaking; //是否正在说话
    private int willSendCount;
    public int giftNum;
    private String giftName;
    private String isFav;
    private boolean isMaxValue;//数量是否为maxValue

    private String presenterName;
    private String presenterImgPath;
    private String homepage_url;
    public int isAdmin; //(0:否 1:是)

    private String brandId;
    /**
     * Unlike the other flag getters, returns the raw string ("" for null) rather than a boolean.
     */
    public String isConnect() {
        return isConnect == null ? "" : isConnect;
    }

    public void setIsConnect(String isConnect) {
        this.isConnect = isConnect;
    }
    /**
     * Returns a boolean despite the get prefix: true only for "1", ignoring case.
     */
    public boolean getIsMute() {
        return StringUtils.getStringData(isMute).equalsIgnoreCase("1");
    }
    public void setIsMute(String isMute) {
        this.isMute = isMute;
    }

    public boolean isSpeaking() {
        return StringUtils.getStringData(isSpeaking).equalsIgnoreCase("1");
    }

    public void setIsSpeaking(String isSpeaking) {
        this.isSpeaking = isSpeaking;
    }


    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }


    @Override
    public Presenter clone() {
        // Built with new rather than super.clone, so only the fields assigned below carry over.
        // isMute, isChoice, isConnect, isSpeaking, presenterName and presenterImgPath start at
        // their defaults in the copy.
        Presenter presenter = new Presenter();
        presenter.isAuth = this.isAuth;
        presenter.userId = this.userId;
        presenter.presenterId = this.presenterId;
        presenter.name = this.name;
        presenter.imgPath = this.imgPath;
        presenter.flowerCount = this.flowerCount;
        presenter.eggCount = this.eggCount;
        presenter.sendFlowerCount = this.sendFlowerCount;
        presenter.sendEggCount = this.sendEggCount;
        presenter.isMaxValue = this.isMaxValue;
        presenter.willSendCount = this.willSendCount;

        presenter.giftNum = this.giftNum;
        presenter.giftName = this.giftName;
        presenter.isFav = this.isFav;
        presenter.isAdmin = this.isAdmin;
        presenter.homepage_url = this.homepage_url;
        presenter.brandId = this.brandId;
        return presenter;
    }

    public boolean isAuth() {
        return StringUtils.getStringData(isAuth).equalsIgnoreCase("1");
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

    public long getPresenterId() {
        return presenterId;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Returns brandId exactly as stored, so unlike the other string getters it can return null.
     */
    public String getBrandId () {
        return this.brandId;
    }

    /**
     * Passes the null-safe name, so a missing name goes in as ""; StringUtils.getLimitString does
     * the cut using the given count.
     */
    public String getLimitName(int count) {
        return StringUtils.getLimitString(getName(), count);
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getImgPath() {
        return imgPath == null ? "" : imgPath;
    }

    public String getGiftName() {
        return giftName == null ? "" : giftName;
    }

    /**
     * Checks for null itself before comparing, and follows the same "1" rule as the other flags.
     */
    public boolean isFav() {
        return isFav != null && isFav.equalsIgnoreCase("1");
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    /**
     * presenterName is independent of name; setName does not change it.
     */
    public String getPresenterName() {
        return StringUtils.getStringData(presenterName);
    }

    public String getPresenterImgPath() {
        return StringUtils.getStringData(presenterImgPath);
    }

    public void setPresenterName(String presenterName) {
        this.presenterName = presenterName;
    }
}
