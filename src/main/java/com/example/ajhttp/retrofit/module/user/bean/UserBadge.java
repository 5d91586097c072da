/*
 * Holds one badge record. User keeps a list of these in badgeList, and clone copies that list into
 * a new ArrayList.
 */
package com.example.ajhttp.retrofit.module.user.bean;

import java.io.Serializable;

//勋章标签
public class UserBadge implements Serializable {

    private static final long serialVersionUID = 1L;

    public long ubId;
    public long bid;
    public long userId;
    public String icon;
    public String title;
    public String description;
}
