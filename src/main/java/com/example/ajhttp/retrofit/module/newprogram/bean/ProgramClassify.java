/*
 * Carries the ScategoryItem classifications and the ProgramLiveBean programs from the classify
 * endpoint. Both getters return a new empty list when a field is missing, so adding to that
 * returned list does not change this object.
 */
package com.example.ajhttp.retrofit.module.newprogram.bean;

import com.example.ajhttp.retrofit.module.radiolive.bean.ProgramLiveBean;
import com.example.ajhttp.retrofit.module.radiolive.bean.ScategoryItem;

import java.io.Serializable;
import java.util.ArrayList;

public class ProgramClassify implements Serializable {

    private ArrayList<ScategoryItem> classify;
    private ArrayList<ProgramLiveBean> programList;

    public ArrayList<ScategoryItem> getClassify() {
        if (classify == null)
            return new ArrayList<>();
        return classify;
    }

    public void setClassify(ArrayList<ScategoryItem> classify) {
        this.classify = classify;
    }

    public ArrayList<ProgramLiveBean> getProgramList() {
        if (programList == null)
            return new ArrayList<>();
        return programList;
    }

    public void setProgramList(ArrayList<ProgramLiveBean> programList) {
        this.programList = programList;
    }
}
