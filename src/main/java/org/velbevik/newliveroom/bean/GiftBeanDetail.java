/*
 * Public string fields with no accessors; any field never assigned stays null.
 */
package org.velbevik.newliveroom.bean;

import java.io.Serializable;

public class GiftBeanDetail implements Serializable {
    public String  giftAmount;
    public String  rankimgPath;
    public String  uimgPath;
    public String username;
}
