/*
 * Wraps a list of AwardBean items.
 */
package org.velbevik.module.community.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AwardList implements Serializable {

    private ArrayList<AwardBean> list;

    /**
     * When list is null this returns a new empty ArrayList without storing it, so items added to
     * that result are lost.
     */
    public ArrayList<AwardBean> getList() {
        return list == null ? new ArrayList<AwardBean>(): list;
    }

    public void setList(ArrayList<AwardBean> list) {
        this.list = list;
    }
}
