/*
 * Describes one guest, built either from a polling CmdInfo or from JSON, with a status code taken
 * from the constants below. Getters keep nulls from callers: strings fall back to "" and the medal
 * list to a new empty list. The avatar and the start time each fall back to a second field when
 * the first is unset. Flags that arrive as text are turned into booleans on read.
 */
package com.belnoro.android.base.bean;

import android.text.TextUtils;

import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.polling.bean.CmdInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class Guest implements Serializable {

    // 主播确认连麦
    public static final int STATUS_PRESENTER_CONFIRM = 0;
    // 主播挂断
    public static final int STATUS_PRESENTER_REJECT = -1;
    // 用户申请
    public static final int STATUS_GUEST_APPLY = 1;
    // 用户挂断
    public static final int STATUS_GUEST_REJECT = -2;
    // 用户确认，
    public static final int STATUS_GUEST_CONFIRM = -3;

    private long userId;
    private String username;
    private String nickname;
    // 头像
    private String imgPath;
    private boolean muted;
    private String reason;
    /**
     * Stored as text, so isExpired is true only for exactly "true"; setExpired writes either
     * "true" or "false".
     */
    private String expired;
    /**
     * Kept as text; isSpeaking() is true only when StringUtils.getStringData of it equals "1".
     */
    private String isSpeaking;
    private int ttl;// 用户剩余时间
    private int status;// 状态，见上面
    private String rankPath;// 等级IconUrl
    private String typeImg;// VIP ICON
    private String viprightsImg;// VIP 权益
    private String uimgPath;// 用户头像
    private long startTime;// 笙票连麦用户开始连麦时间  || 默认都为0
    /**
     * Read only through getStartTime, as the fallback when startTime is not positive.
     */
    private long connected_time;//轻松连麦 开始连麦时间
    private ArrayList<String> medalList;
    private int warningCount;

    /**
     * Exposes warningCount under a shorter accessor name.
     */
    public int getWarnCount() {
        return warningCount;
    }

    public void setWarnCount(int warningCount) {
        this.warningCount = warningCount;
    }

    public ArrayList<String> getMedalList() {
        // A null list gives a new empty list that is not stored, so changes to it are lost; use
        // setMedalList.
        return medalList == null ? new ArrayList<String>() : medalList;
    }

    public void setMedalList(ArrayList<String> medalList) {
        this.medalList = medalList;
    }

    public long getStartTime() {
        // Prefers startTime when it is above 0, else connected_time. For example, startTime 0 and
        // connected_time 1500 return 1500, while any positive startTime wins.
        return startTime > 0 ? startTime : connected_time;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getTypeImg() {
        return typeImg == null ? "" : typeImg;
    }

    public void setTypeImg(String typeImg) {
        this.typeImg = typeImg;
    }

    public String getViprightsImg() {
        return viprightsImg == null ? "" : viprightsImg;
    }

    public void setViprightsImg(String viprightsImg) {
        this.viprightsImg = viprightsImg;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username == null ? "" : username;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgPath() {
        // A null or empty imgPath falls back to uimgPath, and a null uimgPath falls back to "".
        if (TextUtils.isEmpty(imgPath)) {
            return uimgPath != null ? uimgPath : "";
        }
        return imgPath != null ? imgPath : "";
    }

    public boolean isSpeaking() {
        return StringUtils.getStringData(isSpeaking).equalsIgnoreCase("1");
    }

    public void setSpeaking(String s) {
        isSpeaking = s;
    }

    public boolean isMute() {
        return muted;
    }

    public void setMute(boolean muted) {
        this.muted = muted;
    }

    public boolean isExpired() {
        // TextUtils.equals compares with case and accepts null, so null, "TRUE" and "false" all
        // read as not expired.
        return TextUtils.equals(expired, "true");
    }

    public void setExpired(boolean b) {
        expired = b ? "true" : "false";
    }

    public String getReason() {
        return reason == null ? "" : reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public String getRankPath() {
        return rankPath == null ? "" : rankPath;
    }

    public void setRankPath(String rankPath) {
        this.rankPath = rankPath;
    }

    /**
     * A null cmdInfo leaves every field at its default. Otherwise only these five fields are
     * copied, and the rest stay 0, false or null until set.
     */
    public Guest(CmdInfo cmdInfo) {
        if (cmdInfo != null) {
            this.userId = cmdInfo.getUserId();
            this.username = cmdInfo.getUsername();
            this.imgPath = cmdInfo.getUimgPath();
            this.reason = cmdInfo.getReason();
            this.rankPath = cmdInfo.getRankPath();
        }
    }

    public Guest() {
    }

    @Override
    public String toString() {
        // Prints the raw fields, so nulls show as "null" rather than the "" the getters give.
        return "Guest{" +
                "userId=" + userId +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", muted=" + muted +
                ", reason='" + reason + '\'' +
                ", expired='" + expired + '\'' +
                ", ttl=" + ttl +
                ", status=" + status +
                ", rankPath='" + rankPath + '\'' +
                ", typeImg='" + typeImg + '\'' +
                ", viprightsImg='" + viprightsImg + '\'' +
                ", uimgPath='" + uimgPath + '\'' +
                ", startTime=" + startTime +
                ", connected_time=" + connected_time +
                ", medalList=" + medalList +
                ", isSpeaking='" + isSpeaking + '\'' +
                ", warningCount=" + warningCount +
                '}';
    }
}
