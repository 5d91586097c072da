/*
 * Serializable gift payload of phId, t, s and a list of SendGiftPresenter entries; the list starts
 * empty instead of null.
 */
package org.velbevik.module.input.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SendGiftValue implements Serializable {
    public String phId;
    public String t;
    public String s;
    public ArrayList<SendGiftPresenter> gifts = new ArrayList<SendGiftPresenter>();
}
