/*
 * Serializable entry pairing a presenter id with a gift quantity, both kept as strings;
 * SendGiftValue2 holds a list of these.
 */
package com.belnoro.android.base.input.model.bean;

import java.io.Serializable;

public class SendGiftPresenter implements Serializable {
    public String presenterId;//主播id
    public String qty;//礼物数量

    public SendGiftPresenter() {
    }

    public SendGiftPresenter(String presenterId, String qty) {
        this.presenterId = presenterId;
        this.qty = qty;
    }
}
