package com.example.ajhttp.retrofit.module.liveroom.bean;

/**
 * The older callers' name for {@link com.belnoro.android.support.polling.bean.CmdInfo}, which holds the class;
 * the older command also carries its date and the user's rank name.
 */
public class CmdInfo extends com.belnoro.android.support.polling.bean.CmdInfo {
    private String date;
    private String rankName;

    public String getDate() {
        return date == null ? "" : date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRankName() {
        return rankName == null ? "" : rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }
}
