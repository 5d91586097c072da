/*
 * Carries a total amount as text and a list of GiftBeanDetail entries.
 */
package org.velbevik.newliveroom.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GiftMoneyBean implements Serializable {
    private String totalAmount;
    private ArrayList<GiftBeanDetail> list;

    public String getTotalAmount() {
        // Both getters avoid null: an unset total reads as "", and an unset list reads as a new
        // empty list that the bean does not keep.
        return totalAmount == null ? "" : totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public ArrayList<GiftBeanDetail> getList() {
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<GiftBeanDetail> list) {
        this.list = list;
    }
}
