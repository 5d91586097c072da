/*
 * Serializable group of Program entries under one presenter name. ProgramDetail keeps a list of
 * these groups and parcels it, so both this class and its Program elements travel inside that
 * list. The getters return the fields unchanged, null included.
 */
package org.velbevik.brand.model.bean;

import com.belnoro.android.base.bean.Program;

import java.io.Serializable;
import java.util.List;

public class PresenterDetail implements Serializable {
    private String  presenter;
    private List<Program> list;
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

    @Override
    public String toString() {
        return "PresenterDetail{" +
                "presenter='" + presenter + '\'' +
                ", list=" + list +
                '}';
    }
}
