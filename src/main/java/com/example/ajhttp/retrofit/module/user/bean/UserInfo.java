/*
 * Holds the detailed profile that UserServiceImpl.getUserDetail delivers. Fields are public and
 * can be read directly or through getters. Most getters replace a null String with "", so callers
 * can use the result without a null check; the two list getters return their fields unchanged.
 */
package com.example.ajhttp.retrofit.module.user.bean;

import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public long userId;
    public String username;
    public String mobile;
    public String registerTime;
    public String imgPath;
    public String nick;
    public String sex;
    public String liveProvince;
    public String liveCity;
    public String bornProvince;
    public String bornCity;
    public String birthday;// 如：1993-03-06
    public String intro;// 简介
    public String rankPath;
    /**
     * May be null. getUserTag returns it as stored instead of an empty list.
     */
    public ArrayList<String> userTag;
    /**
     * May be null. getFavProgram returns it as stored, so callers that iterate must check for null
     * first.
     */
    public ArrayList<Program> favProgram;
    public String pointLevelsUrl;
    public String isPresenter; // 1 主播；0 其它
    public String isTrueName;// 1 已实名认证 0 未实名认证
    public String certificationMobile;//实名验证 手机号
    /**
     * The only private field here. It is read through getUserOrganization, which returns "" for
     * null.
     */
    private String userOrganization;

    public String getUserOrganization() {
        return userOrganization == null ? "" : userOrganization;
    }

    public void setUserOrganization(String userOrganization) {
        this.userOrganization = userOrganization;
    }

    public long getUserId() {
        return userId;
    }

    public String getUsername() {
        return username == null ? "" : username;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    public String getRegisterTime() {
        return registerTime == null ? "" : registerTime;
    }

    public String getImgPath() {
        return imgPath == null ? "" : imgPath;
    }

    public String getNick() {
        return nick == null ? "" : nick;
    }

    public String getSex() {
        return sex == null ? "" : sex;
    }

    public String getLiveProvince() {
        return liveProvince == null ? "" : liveProvince;
    }

    public String getLiveCity() {
        return liveCity == null ? "" : liveCity;
    }

    public String getBornProvince() {
        return bornProvince == null ? "" : bornProvince;
    }

    public String getBornCity() {
        return bornCity == null ? "" : bornCity;
    }

    public String getBirthday() {
        return birthday == null ? "" : birthday;
    }

    public String getIntro() {
        return intro == null ? "" : intro;
    }

    public String getRankPath() {
        return rankPath == null ? "" : rankPath;
    }

    /**
     * Returns the field itself, null included, unlike the String getters.
     */
    public ArrayList<String> getUserTag() {
        return userTag;
    }

    /**
     * Returns the field itself, null included, so callers must check for null before iterating.
     */
    public ArrayList<Program> getFavProgram() {
        return favProgram;
    }

    public String getPointLevelsUrl() {
        return pointLevelsUrl == null ? "" : pointLevelsUrl;
    }

    public String getIsPresenter() {
        return isPresenter == null ? "" : isPresenter;
    }

    public String getIsTrueName() {
        return isTrueName == null ? "" : isTrueName;
    }

    public String getCertificationMobile() {
        return certificationMobile == null ? "" : certificationMobile;
    }
}
