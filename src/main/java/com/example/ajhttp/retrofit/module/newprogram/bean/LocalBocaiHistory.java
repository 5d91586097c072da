/*
 * Wraps one BoCaiBean, one Topic or one title string as a single display row, and type records
 * which one it holds. The getters never return null: they hand back a new empty object or an empty
 * string, so changes made to such a returned object are not kept.
 */
package com.example.ajhttp.retrofit.module.newprogram.bean;

import com.example.ajhttp.retrofit.module.radiolive.bean.BoCaiBean;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import java.io.Serializable;

public class LocalBocaiHistory implements Serializable {

    private BoCaiBean boCaiBean;
    private Topic topic;
    /**
     * Set to 2 for a BoCaiBean, 0 for a Topic and 1 for a title. The no-arg constructor leaves it
     * at 0, the same value as a Topic row, unless setType is called.
     */
    private int type;
    private String title;


    public LocalBocaiHistory() {
    }

    public LocalBocaiHistory(BoCaiBean boCaiBean) {
        this.boCaiBean = boCaiBean;
        type = 2;
    }

    public LocalBocaiHistory(Topic topic) {
        this.topic = topic;
        type = 0;
    }

    public LocalBocaiHistory(String title) {
        type = 1;
        this.title = title;
    }


    public BoCaiBean getBoCaiBean() {
        if (boCaiBean == null) {
            return new BoCaiBean();
        }
        return boCaiBean;
    }

    public void setBoCaiBean(BoCaiBean boCaiBean) {
        this.boCaiBean = boCaiBean;
    }

    public Topic getHistoryBocai() {
        if (topic == null) {
            return new Topic();
        }
        return topic;
    }

    public void setHistoryBocai(Topic topic) {
        this.topic = topic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public String getTitle() {
        if (title == null) {
            return "";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
