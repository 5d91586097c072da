/*
 * Serializable pairing of a presenter string with a list of NewProgram entries; toString embeds
 * the list, so each entry prints through NewProgram.toString with only its intro and schedule.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.util.List;

public class PresenterDetail implements Serializable {

    private String presenter;

    private List<NewProgram> list;

    public void setPresenter(String presenter) {
        this.presenter = presenter;
    }

    public void setList(List<NewProgram> list) {
        this.list = list;
    }

    public String getPresenter() {
        return presenter;
    }

    public List<NewProgram> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "PresenterDetail{" +
                "presenter='" + presenter + '\'' +
                ", list=" + list +
                '}';
    }
}
