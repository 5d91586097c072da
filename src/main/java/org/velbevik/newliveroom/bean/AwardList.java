/*
 * Wraps a list of AwardBean. getList never returns null: when no list was set, it gives a new
 * empty list, and additions to that list are not stored.
 */
package org.velbevik.newliveroom.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AwardList implements Serializable {
    private ArrayList<AwardBean> list;

    public ArrayList<AwardBean> getList() {
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<AwardBean> list) {
        this.list = list;
    }
}
