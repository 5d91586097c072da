/*
 * Serializable pair of a presenter id and a quantity, both stored as strings, used as an entry in
 * the gifts lists of SendGiftValue and SendGiftValue2.
 */
package org.velbevik.module.input.model.bean;

import java.io.Serializable;

public class SendGiftPresenter implements Serializable {
    public String presenterId;
    public String qty;

    public SendGiftPresenter () {

    }

    public SendGiftPresenter (String presenterId, String qty) {
        this.presenterId = presenterId;
        this.qty = qty;
    }
}
