/*
 * Serializable pairing of a presenter string with a list of Program entries. ProgramDetail keeps a
 * list of these and writes it to a Parcel with writeList, which stores Serializable elements by
 * value.
 */
package com.example.ajhttp.retrofit.module.community.bean;

import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.io.Serializable;
import java.util.List;

public class PresenterDetail implements Serializable {

    private List<Program> list;
    private String presenter;

    @Override
    public String toString() {
        return "PresenterDetail{" +
                "presenter='" + presenter + '\'' +
                ", list=" + list +
                '}';
    }

    public List<Program> getList() {
        return list;
    }

    public void setList(List<Program> list) {
        this.list = list;
    }

    public String getPresenter() {
        return presenter;
    }

    public void setPresenter(String presenter) {
        this.presenter = presenter;
    }
}
