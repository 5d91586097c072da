/*
 * Holds a balance and a list of MiTicketItem options, and its getters never return null.
 */
package org.velbevik.pay.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MiTicketInfo implements Serializable {

    private String balance;

    private ArrayList<MiTicketItem> spec_list;

    public String getBalance() {
        return balance == null ? "" : balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public ArrayList<MiTicketItem> getSpec_list() {
        // The fallback list is new on each call and is not stored, so adding to it leaves this
        // object unchanged.
        return spec_list == null ? new ArrayList<>() : spec_list;
    }

    public void setSpec_list(ArrayList<MiTicketItem> spec_list) {
        this.spec_list = spec_list;
    }
}
