/*
 * Holds one award record whose fields are all kept as strings; each getter passes its field
 * through StringUtils.getStringData instead of returning it raw, and isCash turns the stored flag
 * into a boolean.
 */
package org.velbevik.module.community.model.bean;

import com.dalvofen.ajframe.utils.StringUtils;

import java.io.Serializable;

public class AwardBean implements Serializable {

    private String awardId;
    private String awardName;
    private String awardAmount;
    private String awardImgPath;
    private String isCash;
    private String maxContributorName;
    private String maxContributorAmount;

    /**
     * True only when the stored flag, after StringUtils.getStringData, equals "1": "1" gives true,
     * while "0", "true" or "yes" give false. The ignore-case compare changes nothing for a digit.
     */
    public boolean isCash(){
        return StringUtils.getStringData(isCash).equalsIgnoreCase("1");
    }

    /**
     * Takes the raw flag text; the boolean is worked out again on each isCash call, not stored.
     */
    public void setIsCash(String isCash){
        this.isCash = isCash;
    }

    public String getAwardId(){
        return StringUtils.getStringData(awardId);
    }
    public void setAwardId(String awardId){
        this.awardId = awardId;
    }

    public String getAwardName(){
        return StringUtils.getStringData(awardName);
    }
    public void setAwardName(String awardName){
        this.awardName = awardName;
    }

    public String getAwardAmount(){
        return StringUtils.getStringData(awardAmount);
    }
    public void setAwardAmount(String awardAmount){
        this.awardAmount = awardAmount;
    }

    public String getAwardImgPath(){
        return StringUtils.getStringData(awardImgPath);
    }
    public void setAwardImgPath(String awardImgPath){
        this.awardImgPath = awardImgPath;
    }

    public String getMaxContributorName(){
        return StringUtils.getStringData(maxContributorName);
    }
    public void setMaxContributorName(String maxContributorName){
        this.maxContributorName = maxContributorName;
    }

    public String getMaxContributorAmount(){
        return StringUtils.getStringData(maxContributorAmount);
    }
    public void setMaxContributorAmount(String maxContributorAmount){
        this.maxContributorAmount = maxContributorAmount;
    }

}
