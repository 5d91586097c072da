/*
 * Holds one response page of live BoCaiBean entries and past Topic entries, and flattens them into
 * one LocalBocaiHistory list. The getters return a fresh empty list instead of null, so getData
 * loops without null checks.
 */
package com.example.ajhttp.retrofit.module.newprogram.bean;

import com.example.ajhttp.retrofit.module.radiolive.bean.BoCaiBean;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import java.io.Serializable;
import java.util.ArrayList;

public class BocaiHistory implements Serializable {

    private ArrayList<BoCaiBean> live;
    private ArrayList<Topic> history;

    public ArrayList<BoCaiBean> getLive() {
        if (live == null)
            return new ArrayList<>();
        return live;
    }

    public void setLive(ArrayList<BoCaiBean> live) {
        this.live = live;
    }

    public ArrayList<Topic> getHistory() {
        if (history == null)
            return new ArrayList<>();
        return history;
    }

    public void setHistory(ArrayList<Topic> history) {
        this.history = history;
    }

    /**
     * With isRefresh true, the rows are every live entry, then a title row, then history.
     * Otherwise only history rows appear. For example, 2 live and 3 history entries give 6 rows on
     * refresh and 3 otherwise.
     */
    public ArrayList<LocalBocaiHistory> getData(boolean isRefresh) {
        ArrayList<LocalBocaiHistory> bocaiHistories = new ArrayList<>();
        if (isRefresh) {
            for (int i = 0; i < getLive().size(); i++) {
                bocaiHistories.add(new LocalBocaiHistory(getLive().get(i)));
            }

            bocaiHistories.add(new LocalBocaiHistory("往期回顾"));
        }

        for (int i = 0; i < getHistory().size(); i++) {
            LocalBocaiHistory history = new LocalBocaiHistory(getHistory().get(i));
            // Only the first history row of each call gets hideLine set to true.
            history.getHistoryBocai().setHideLine(i == 0);
            bocaiHistories.add(history);
        }
        return bocaiHistories;
    }
}
