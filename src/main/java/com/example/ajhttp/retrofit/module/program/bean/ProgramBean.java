/*
 * Holds the home screen reply: the focus-image roll list, recommended programs as SearchTag items,
 * a sales ranking and three show beans. Every getter replaces a null field with a new empty list
 * or bean that is not stored. Callers never get null, but they also cannot fill the returned
 * object in place.
 */
package com.example.ajhttp.retrofit.module.program.bean;

import com.example.ajhttp.retrofit.module.radiolive.bean.BocaiLocalBean;
import com.example.ajhttp.retrofit.module.radiolive.bean.GlobalLocalLiveBean;
import com.example.ajhttp.retrofit.module.radiolive.bean.LiveShowBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * description：节目
 */
public class ProgramBean implements Serializable {
    /**
     * 焦点图
     */
    private ArrayList<RollList> RollList;
    /**
     * 节目
     */
    private ArrayList<SearchTag> programList;
    /**
     * 热卖排行
     */
    private ArrayList<RankingList> rankingList;
    private BocaiLocalBean bocaiShow;//菠菜
    private GlobalLocalLiveBean localShow;//涨知识
    private LiveShowBean liveShow;//正在直播

    public ArrayList<RollList> getRollList() {
        // The field shares its name with its type RollList. In RollList == null the name means the
        // field, while inside new ArrayList<RollList>() it means the class.
        return RollList == null ? new ArrayList<RollList>() : RollList;
    }

    public void setRollList(ArrayList<RollList> rollList) {
        // The parameter is the lower-case rollList, so this plain assignment sets the upper-case
        // field without needing this.
        RollList = rollList;
    }

    public ArrayList<RankingList> getRankingList() {
        return rankingList == null ? new ArrayList<RankingList>() : rankingList;
    }

    public void setRankingList(ArrayList<RankingList> rankingList) {
        this.rankingList = rankingList;
    }

    public ArrayList<SearchTag> getProgramList() {
        return programList == null ? new ArrayList<SearchTag>() : programList;
    }

    public void setProgramList(ArrayList<SearchTag> programList) {
        this.programList = programList;
    }

    public BocaiLocalBean getBocaiShow() {
        return bocaiShow == null ? new BocaiLocalBean() : bocaiShow;
    }

    public void setBocaiShow(BocaiLocalBean bocaiShow) {
        this.bocaiShow = bocaiShow;
    }

    public GlobalLocalLiveBean getLocalShow() {
        return localShow == null ? new GlobalLocalLiveBean() : localShow;
    }

    public void setLocalShow(GlobalLocalLiveBean localShow) {
        this.localShow = localShow;
    }

    public LiveShowBean getLiveShow() {
        return liveShow == null ? new LiveShowBean() : liveShow;
    }

    public void setLiveShow(LiveShowBean liveShow) {
        this.liveShow = liveShow;
    }
}
