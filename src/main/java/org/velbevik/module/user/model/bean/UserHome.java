/*
 * Serializable holder for a user's home page data: profile, live show, favourites, history and
 * recommendations. Its only logic copies the profile's earn URL into SP under earn_url when that
 * URL is present.
 */
package org.velbevik.module.user.model.bean;

import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.module.login.bean.UserStatInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.velbevik.entity.MyLiveSimple;
import org.velbevik.entity.Program;
import org.velbevik.entity.RecommendItemEnity;
import org.velbevik.sharedpreferences.SP;

public class UserHome implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String EARN_URL_TAG = "earn_url";

    public UserStatInfo userinfo;// 用户信息
    public MyLiveSimple myLive;// 我的直播节目
    public String programTen;
    public int favorcount;// 我的收听
    public ArrayList<Program> listenHistory;// 收听历史
    public ArrayList<Program> recommendProgram;// 推荐节目
    public ArrayList<Program> myfavor;// 我的最爱
    public ArrayList<RecommendItemEnity> recommendKeyword; // 收藏关键词
    public ArrayList<RecommendItemEnity> recommendList; // 伪关键词


    /**
     * True only when userinfo exists and its earn URL is not empty by StringUtils.isEmptyData.
     */
    private boolean isLeagleEarnUrl() {
        return (userinfo != null
                && !StringUtils.isEmptyData(userinfo.getEarnUrl()));
    }

    /**
     * 更新earnurl
     */
    public void upDateEarnUrl() {
        // When the check fails, the value stored earlier stays unchanged.
        if (isLeagleEarnUrl())
            SP.getInstance().write(EARN_URL_TAG, userinfo.getEarnUrl());
    }

}
