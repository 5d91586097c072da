/*
 * Holds one gift entry as four public string fields with no getters, so readers must handle null
 * themselves.
 */
package org.velbevik.module.community.model.bean;

import java.io.Serializable;

public class GiftBeanDetail implements Serializable {

    public String username;
    public String giftAmount;
    public String uimgPath;
    public String rankimgPath;
}
