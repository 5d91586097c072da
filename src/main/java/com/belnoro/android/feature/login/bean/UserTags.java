/*
 * Serializable holder for two lists of UserTagItem, user tags and official tags, which toString
 * prints in one bracketed line.
 */
package com.belnoro.android.feature.login.bean;

import com.belnoro.android.base.bean.UserTagItem;

import java.io.Serializable;
import java.util.ArrayList;

public class UserTags implements Serializable {
    private static final long serialVersionUID = 1L;
    public ArrayList<UserTagItem> userTag;
    public ArrayList<UserTagItem> officialTag;

    @Override
    public String toString() {
        return "UserTags [userTag=" + userTag + ", officialTag=" + officialTag + "]";
    }

}
