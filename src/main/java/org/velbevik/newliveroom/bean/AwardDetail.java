/*
 * Pairs a total, kept as text, with a list of AwardDetailBean rows.
 */
package org.velbevik.newliveroom.bean;

import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class AwardDetail implements Serializable {
    private String total;
    private ArrayList<AwardDetailBean> list;

    public String getTotal() {
        return StringUtils.getStringData(total);
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public ArrayList<AwardDetailBean> getList() {
        // A null list yields a fresh empty list on each call, so items added to that result are
        // not kept in this bean; setList stores one.
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<AwardDetailBean> list) {
        this.list = list;
    }
}
