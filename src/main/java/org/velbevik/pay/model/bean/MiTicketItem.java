/*
 * Describes one option by id, spc, price and product_id, plus a selection flag the caller can
 * toggle.
 */
package org.velbevik.pay.model.bean;

import java.io.Serializable;

public class MiTicketItem implements Serializable {

    /**
     * It is a plain boolean, so it starts false and needs no null guard.
     */
    private boolean isChoiced;

    private String id;

    private String spc;

    private String price;

    private String product_id;

    public boolean isChoiced() {
        return isChoiced;
    }

    public void setChoiced(boolean choiced) {
        isChoiced = choiced;
    }

    /**
     * Each String getter returns "" in place of null, so callers can compare or display the value
     * without checks.
     */
    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpc() {
        return spc == null ? "" : spc;
    }

    public void setSpc(String spc) {
        this.spc = spc;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProduct_id() {
        return product_id == null ? "" : product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
}
