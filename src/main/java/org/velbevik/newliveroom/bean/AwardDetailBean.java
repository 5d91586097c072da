/*
 * Describes one row of award detail. String getters return text with null replaced, either by an
 * inline check against "" or through StringUtils.getStringData. isVip and isMiTicketGift derive
 * booleans from the stored text.
 */
package org.velbevik.newliveroom.bean;

import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;

public class AwardDetailBean implements Serializable {
    private String awardImgPath;
    private String awardType;
    private String isVip;
    /**
     * Plain public flags with no parsing or accessors; both are false until something assigns
     * them.
     */
    public boolean isMore;
    public boolean isEmpty;
    private String userId;
    private String mopiaoAmount;

    public boolean isVip() {
        // True only for "1" after getStringData, compared case-insensitively.
        return StringUtils.getStringData(isVip).equalsIgnoreCase("1");
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getUserId() {
        // Returns "" when no user id was set, so callers can use the result without a null check.
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMopiaoAmount() {
        return mopiaoAmount == null ? "" : mopiaoAmount;
    }

    public void setMopiaoAmount(String mopiaoAmount) {
        this.mopiaoAmount = mopiaoAmount;
    }

    public boolean isMiTicketGift(){
        // Parses awardType as an int and matches it against 2, while getAwardType returns the same
        // text unparsed. So a stored "2" gives true here and "2" there.
        return NumberUtil.stringToInt(awardType) == 2;
    }

    public String getAwardType() {
        return awardType == null ? "" : awardType;
    }

    public void setAwardType(String awardType) {
        this.awardType = awardType;
    }

    public String getAwardImgPath() {
        return awardImgPath == null ? "" : awardImgPath;
    }

    public void setAwardImgPath(String awardImgPath) {
        this.awardImgPath = awardImgPath;
    }

    private String name;
    private String amount;
    private String rankImgPath;
    private String iconImgPath;

    public String getName() {
        return StringUtils.getStringData(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return StringUtils.getStringData(amount);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRankImgPath() {
        return StringUtils.getStringData(rankImgPath);
    }

    public void setRankImgPath(String rankImgPath) {
        this.rankImgPath = rankImgPath;
    }

    public String getIconImgPath() {
        return StringUtils.getStringData(iconImgPath);
    }

    public void setIconImgPath(String iconImgPath) {
        this.iconImgPath = iconImgPath;
    }
}
