/*
 * Holds one award entry as raw strings and converts them on read. Numeric fields are parsed to
 * long through NumberUtil, text fields pass through StringUtils.getStringData, and the flags
 * compare the text with fixed values. Setters store the given string unchanged, so parsing repeats
 * on every get.
 */
package org.velbevik.newliveroom.bean;

import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.http.base.BaseBean;

import java.io.Serializable;

public class AwardBean extends BaseBean<AwardBean> implements Serializable {
    private String awardId;
    private String awardImgPath;
    private String awardName;
    private String isCash;
    private String count;

    private String maxContributorName;
    private String maxContributorAmount;
    private String awardAmount;
    private String awardType;

    /**
     * Parses on each call; the stored count text is never replaced by the number.
     */
    public long getCount() {
        return NumberUtil.stringToLong(count);
    }

    public void setCount(String count) {
        this.count = count;
    }

    public boolean isCash() {
        // True only when the value after getStringData equals "1", ignoring case; "0", "true" or
        // any other text gives false.
        return StringUtils.getStringData(isCash).equalsIgnoreCase("1");
    }

    public void setIsCash(String isCash) {
        this.isCash = isCash;
    }

    public long getAwardId() {
        return NumberUtil.stringToLong(awardId);
    }

    public void setAwardId(String awardId) {
        this.awardId = awardId;
    }

    public String getAwardName() {
        return StringUtils.getStringData(awardName);
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public String getAwardAmount() {
        return StringUtils.getStringData(awardAmount);
    }

    public void setAwardAmount(String awardAmount) {
        this.awardAmount = awardAmount;
    }

    public String getAwardImgPath() {
        return StringUtils.getStringData(awardImgPath);
    }

    public void setAwardImgPath(String awardImgPath) {
        this.awardImgPath = awardImgPath;
    }

    public String getMaxContributorName() {
        return StringUtils.getStringData(maxContributorName);
    }

    public void setMaxContributorName(String maxContributorName) {
        this.maxContributorName = maxContributorName;
    }

    public String getMaxContributorAmount() {
        return StringUtils.getStringData(maxContributorAmount);
    }

    public void setMaxContributorAmount(String maxContributorAmount) {
        this.maxContributorAmount = maxContributorAmount;
    }


    /**
     * awardType is read two ways: as a long here and as an int in isMiTicketGift. So "2" yields 2
     * here and true there.
     */
    public long getAwardType() {
        return NumberUtil.stringToLong(awardType);
    }

    public void setAwardType(String awardType) {
        this.awardType = awardType;
    }

    public boolean isMiTicketGift(){
        return NumberUtil.stringToInt(awardType) == 2;
    }
}
