/*
 * Holds a like count and the users who liked. The count stays text and is converted by
 * NumberUtil.stringToInt on each read.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.base.utils.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class LikeInfo implements Serializable {
    private String count;
    private ArrayList<User> userList;

    public int getCount() {
        return NumberUtil.stringToInt(count);
    }

    public void setCount(String count) {
        this.count = count;
    }

    public ArrayList<User> getUserList() {
        // A null list yields a new empty list that is not stored, so use setUserList to change it.
        return userList == null ? new ArrayList<User>() : userList;
    }

    public void setUserList(ArrayList<User> userList) {
        this.userList = userList;
    }
}
