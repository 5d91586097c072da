/*
 * Serializable gift payload like SendGiftValue, but it carries giftId and giftCode instead of t;
 * its gifts list also starts empty.
 */
package org.velbevik.module.input.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SendGiftValue2 implements Serializable {
    public String phId;
    public String s;
    public String giftId;
    public String giftCode;
    public ArrayList<SendGiftPresenter> gifts = new ArrayList<SendGiftPresenter>();
}
