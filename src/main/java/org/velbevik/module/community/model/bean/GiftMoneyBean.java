/*
 * Groups a list of GiftBeanDetail entries with a total amount string; both public fields may be
 * null.
 */
package org.velbevik.module.community.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GiftMoneyBean  implements Serializable {

    public ArrayList<GiftBeanDetail> list;
    public String totalAmount;
}
