/*
 * Serializable like summary: a like count kept as a string, plus the users who liked, each with an
 * id and an image path. The string getters pass the stored value through StringUtils.getStringData
 * instead of returning the raw field.
 */
package org.velbevik.module.audiolibrary.model.bean;

import com.dalvofen.ajframe.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class LikeInfo implements Serializable {

    private String count;
    private ArrayList<UserListBean> userList;

    public String getCount() {
        return StringUtils.getStringData(count);
    }

    public void setCount(String count) {
        this.count = count;
    }

    public ArrayList<UserListBean> getUserList() {
        // A null list gives a fresh empty list that is not stored, so items added to the returned
        // list are lost unless setUserList is called.
        return userList == null ? new ArrayList<>() : userList;
    }

    public void setUserList(ArrayList<UserListBean> userList) {
        this.userList = userList;
    }

    public static class UserListBean implements Serializable {

        private String userId;
        private String imgPath;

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
