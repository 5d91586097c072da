/*
 * Aggregates the home-page data: program lists, user statistics, a live summary, recommendation
 * lists and several link strings. No getter returns null. A null list, UserStatInfo or
 * MyLiveSimple is replaced by a fresh empty instance, and a null string by "". These fallbacks are
 * built anew on each call and never stored. isLegalEarnUrl is the one derived check, and it is
 * based on the user statistics.
 */
package com.example.ajhttp.retrofit.module.mypage.bean;

import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.user.bean.UserStatInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class UserHome implements Serializable {

    /**
     * Java deserialization checks this id, so changing it stops older serialized instances from
     * being read.
     */
    private static final long serialVersionUID = 1L;

    private ArrayList<Program> myfavor;
    // 推荐节目单
    private ArrayList<Program> recommendProgram;
    private UserStatInfo userinfo;
    private int favorcount;
    private ArrayList<Program> listenHistory;

    private String programTen;
    /**
     * 高频推荐
     */
    private ArrayList<RecommendItemEnity> recommendList;
    /**
     * 关键词推荐
     */
    private ArrayList<RecommendItemEnity> recommendKeyword;

    private MyLiveSimple myLive;

    private String welfareImg;

    private String welfareLink;

    private String orderUrl;

    private String couponUrl;

    public UserHome() {

    }

    public ArrayList<Program> getMyfavor() {
        // The fallback list is new on each call and not stored, so items added to it while myfavor
        // is null are lost; use setMyfavor to keep a list.
        return myfavor == null ? new ArrayList<Program>() : myfavor;
    }

    public void setMyfavor(ArrayList<Program> myfavor) {
        this.myfavor = myfavor;
    }

    public ArrayList<Program> getRecommendProgram() {
        return recommendProgram == null ? new ArrayList<Program>() : recommendProgram;
    }

    public void setRecommendProgram(ArrayList<Program> recommendProgram) {
        this.recommendProgram = recommendProgram;
    }

    public UserStatInfo getUserinfo() {
        return userinfo == null ? new UserStatInfo() : userinfo;
    }

    public void setUserinfo(UserStatInfo userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * favorcount is its own field and is not derived from myfavor, so the two can differ.
     */
    public int getFavorcount() {
        return favorcount;
    }

    public void setFavorcount(int favorcount) {
        this.favorcount = favorcount;
    }

    public ArrayList<Program> getListenHistory() {
        return listenHistory == null ? new ArrayList<Program>() : listenHistory;
    }

    public void setListenHistory(
            ArrayList<Program> listenHistory) {
        this.listenHistory = listenHistory;
    }

    public String getProgramTen() {
        return programTen == null ? "" : programTen;
    }

    public void setProgramTen(String programTen) {
        this.programTen = programTen;
    }

    public ArrayList<RecommendItemEnity> getRecommendList() {
        return recommendList == null ? new ArrayList<RecommendItemEnity>() : recommendList;
    }

    public void setRecommendList(ArrayList<RecommendItemEnity> recommendList) {
        this.recommendList = recommendList;
    }

    public ArrayList<RecommendItemEnity> getRecommendKeyword() {
        return recommendKeyword == null ? new ArrayList<RecommendItemEnity>() : recommendKeyword;
    }

    public void setRecommendKeyword(ArrayList<RecommendItemEnity> recommendKeyword) {
        this.recommendKeyword = recommendKeyword;
    }

    public MyLiveSimple getMyLive() {
        // A fresh MyLiveSimple has count 0 and a null list, so callers still need to check list
        // before using it.
        return myLive == null ? new MyLiveSimple() : myLive;
    }

    public void setMyLive(MyLiveSimple myLive) {
        this.myLive = myLive;
    }

    public String getWelfareImg() {
        return welfareImg == null ? "" : welfareImg;
    }

    public void setWelfareImg(String welfareImg) {
        this.welfareImg = welfareImg;
    }

    public String getWelfareLink() {
        return welfareLink == null ? "" : welfareLink;
    }

    public void setWelfareLink(String welfareLink) {
        this.welfareLink = welfareLink;
    }

    public String getOrderUrl() {
        return orderUrl == null ? "" : orderUrl;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public String getCouponUrl() {
        return couponUrl == null ? "" : couponUrl;
    }

    public boolean isLegalEarnUrl() {
        boolean result = false;
        // Reads the userinfo field directly rather than calling getUserinfo, so a missing userinfo
        // gives false instead of testing a fresh empty UserStatInfo.
        if (userinfo != null) {
            // True only when StringUtils.isEmptyData does not treat the earn URL as empty; what
            // counts as empty is decided there.
            if (!StringUtils.isEmptyData(userinfo.getEarnUrl())) {
                result = true;
            }
        }
        return result;
    }
}
