/*
 * Holds a user's profile as plain serializable fields and turns them into safe reads for the UI.
 * String getters return an empty string in place of null, and yes/no flags, which arrive as
 * strings or Integers, become booleans by comparing with 1 or "1". Public fields can be read and
 * written directly, while the private flags and linked-account nicknames are read only through
 * their accessors.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户信息bean
 */
public class UserInfo implements Serializable{
    /**
     * Fixed at 1 so serialized copies stay readable while the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;
    
    public long userId;
    public String username;
    public String mobile;
    public String imgPath;
    public String registerTime;
    public String nick;
    public String sex;
    public String liveProvince;
    public String liveCity;
    public String bornProvince;
    public String bornCity;
    public String intro;
    public String birthday;
    public String rankPath;
    /**
     * Read it through getUserTag, which never returns null.
     */
    public ArrayList<String> userTag;
    public String pointLevelsUrl;
    public String isPresenter;
    public String isTrueName;
    public String certificationMobile;
    /** 视频评论赞动态屏蔽开关 */
    private String isDynamicShow;
    /** 注销 1 */
    private String canCancellation;
    private String is_certified;
    private boolean showModify;

    /**
     * Account-link flags read by isQq, isWeibo and isWeixin: only the value 1 counts as true, and
     * null or any other number counts as false.
     */
    private Integer isQq;
    private Integer isWeibo;
    private Integer isWeixin;

    private String qqNick;
    private String weiboNick;
    private String weixinNick;

    private String userOrganization;

    /** 判断是否可注销 */
    public boolean isCanCancellation(){
        // True only when the value, passed through StringUtils.getStringData, equals "1" ignoring
        // case; for example "1" gives true and "0" gives false.
        return StringUtils.getStringData(canCancellation).equalsIgnoreCase("1");
    }
    public boolean isShowModify() {
        return showModify;
    }

    public void setShowModify(boolean showModify) {
        this.showModify = showModify;
    }
    public boolean isCertified(){
        // Same rule as isCanCancellation, applied to is_certified.
        return  StringUtils.getStringData(is_certified).equalsIgnoreCase("1");
    }

    /** 视频评论赞动态开关 */
    public boolean isDynamicShow(){
        // A missing value means the switch is off; without this check equalsIgnoreCase would throw
        // on null.
        if (isDynamicShow==null){
            return false;
        }
        return  isDynamicShow.equalsIgnoreCase("1");
    }

    public boolean isPresenter() {
        // Same rule as isDynamicShow: null is false, otherwise a case-insensitive match with "1";
        // getIsPresenter returns the raw string instead.
        if (isPresenter == null) {
            return false;
        } else {
            return isPresenter.equalsIgnoreCase("1");
        }
    }
    
    public String getUserOrganization() {
		return userOrganization == null?"":userOrganization;
	}


	public void setUserOrganization(String userOrganization) {
		this.userOrganization = userOrganization;
	}


	public long getUserId() {
        return userId;
    }
    public String getUsername() {
        return username == null?"":username;
    }
    public String getMobile() {
        return mobile == null?"":mobile;
    }
    public String getRegisterTime() {
        return registerTime == null?"":registerTime;
    }
    
    public String getImgPath() {
        return imgPath == null?"":imgPath;
    }
    public String getNick() {
        return nick == null?"":nick;
    }
    public String getSex() {
        return sex == null?"":sex;
    }
    public String getLiveProvince() {
        return liveProvince == null?"":liveProvince;
    }
    public String getLiveCity() {
        return liveCity == null?"":liveCity;
    }
    public String getBornProvince() {
        return bornProvince == null?"":bornProvince;
    }
    
    public String getBornCity() {
        return bornCity == null?"":bornCity;
    }
    public String getBirthday() {
        return birthday == null?"":birthday;
    }
    public String getIntro() {
        return intro == null?"":intro;
    }
	public String getRankPath() {
		return rankPath == null?"":rankPath;
	}
	public ArrayList<String> getUserTag() {
		// An absent list yields a fresh empty list that is not stored, so items added to it are
		// lost; assign userTag directly to keep them.
		return userTag == null?new ArrayList<String>():userTag;
	}
	
	public String getPointLevelsUrl() {
		return pointLevelsUrl == null?"":pointLevelsUrl;
	}
	public String getIsPresenter() {
        return isPresenter == null?"":isPresenter;
    }

    public String getIsTrueName() {
        return isTrueName == null?"":isTrueName;
    }

    public String getCertificationMobile() {
        return certificationMobile == null?"":certificationMobile;
    }

    public boolean isQq() {
        // The null check comes first because comparing a null Integer with 1 would unbox it and
        // throw NullPointerException.
        return isQq != null && isQq==1;
    }

    public boolean isWeibo() {
        return isWeibo != null && isWeibo==1;
    }

    public boolean isWeixin() {
        return isWeixin != null && isWeixin==1;
    }

    public void setIsQq(Integer isQq) {
        this.isQq = isQq;
    }

    public void setIsWeibo(Integer isWeibo) {
        this.isWeibo = isWeibo;
    }

    public void setIsWeixin(Integer isWeixin) {
        this.isWeixin = isWeixin;
    }

    public String getWeixinNick() {
        return weixinNick == null?"":weixinNick;
    }

    public String getWeiboNick() {
        return weiboNick == null?"":weiboNick;
    }

    public String getQqNick() {
        return qqNick == null?"":qqNick;
    }

}
