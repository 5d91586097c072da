/*
 * Holds a like count kept as a string and a list of liking users, each with an id and an image
 * path.
 */
package com.example.ajhttp.retrofit.module.topic.bean;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class LikeInfo implements Serializable {
    private String count;
    private ArrayList<UserListBean> userList;

    /**
     * The count is stored as text and converted on every call through NumberUtil.stringToInt.
     */
    public int getCount() {
        return NumberUtil.stringToInt(count);
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * When no list was set, this returns a new empty list that is not stored, so anything added to
     * it is lost. Call setUserList to keep a list.
     */
    public ArrayList<UserListBean> getUserList() {
        return userList == null ? new ArrayList<>() : userList;
    }

    public void setUserList(ArrayList<UserListBean> userList) {
        this.userList = userList;
    }

    public static class UserListBean implements Serializable {
        private String userId;
        private String imgPath;

        /**
         * Both getters pass the raw value through StringUtils.getStringData before returning it.
         */
        public String getUserId() {
            return StringUtils.getStringData(userId);
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getImgPath() {
            return StringUtils.getStringData(imgPath);
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }
    }
}
