/*
 * Serializable record of one prize winner: the listing type, user id, reward count, image and
 * description, and the user's avatar and nickname, all stored as strings. getListingType parses
 * its field to an int through NumberUtil.stringToInt. Every other getter passes its field through
 * StringUtils.getStringData before returning it. Setters store values as given.
 */
package org.velbevik.liveroom.model.bean;

import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;

public class WinnerInfo implements Serializable {

    /**
     * Kept as text, so any server value is accepted on write; it is turned into a number only
     * inside getListingType.
     */
    private String listingType;

    private String userId;

    private String rewardCount;

    private String rewardImgPath;

    private String rewardDescription;

    private String userImgPath;

    private String userNickName;

    /**
     * Parses again on each call; the result for null or non-numeric text is whatever
     * NumberUtil.stringToInt returns for it.
     */
    public int getListingType() {
        return NumberUtil.stringToInt(listingType);
    }

    public void setListingType(String listingType) {
        this.listingType = listingType;
    }

    public String getUserId() {
        return StringUtils.getStringData(userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRewardCount() {
        return StringUtils.getStringData(rewardCount);
    }

    public void setRewardCount(String rewardCount) {
        this.rewardCount = rewardCount;
    }

    public String getRewardImgPath() {
        return StringUtils.getStringData(rewardImgPath);
    }

    public void setRewardImgPath(String rewardImgPath) {
        this.rewardImgPath = rewardImgPath;
    }

    public String getRewardDescription() {
        return StringUtils.getStringData(rewardDescription);
    }

    public void setRewardDescription(String rewardDescription) {
        this.rewardDescription = rewardDescription;
    }

    public String getUserImgPath() {
        return StringUtils.getStringData(userImgPath);
    }

    public void setUserImgPath(String userImgPath) {
        this.userImgPath = userImgPath;
    }

    public String getUserNickName() {
        return StringUtils.getStringData(userNickName);
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

}
