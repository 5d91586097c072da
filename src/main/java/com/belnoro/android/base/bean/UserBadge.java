/*
 * Serializable record of a badge held by a user: user id, badge id, icon, title and description.
 */
package com.belnoro.android.base.bean;

import java.io.Serializable;

public class UserBadge implements Serializable {

    private static final long serialVersionUID = 1L;

    public long    userId;
    public long    bid;
    public String  icon;
    public String  title;
    public String  description;

}
