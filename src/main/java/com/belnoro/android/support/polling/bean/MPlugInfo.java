/*
 * Carries one product card payload with a nested User as a mutable bean that
 * ConvertHelper.convertToMPlugInfo fills. Text getters map null to "", and getUser never returns
 * null. As in GiftInfo, the nested object is the only field that can change after it is shared, so
 * clone() copies it separately. Strings and primitives are shared between the clone and the
 * original.
 */
package com.belnoro.android.support.polling.bean;

import java.io.Serializable;

/**
 * Product card message payload of the live shop: the product and the presenter who put it in.
 * Text getters never return null; a missing user gives an empty one.
 */
public class MPlugInfo implements Serializable, Cloneable {

    private long msgid;
    private String productId;
    private String productName;
    private String productImg;
    private String link;
    private User user;
    /** Kind of card; the live room handles type 0 only. */
    private int type;

    /** Who put the card in. */
    public static class User implements Serializable, Cloneable {
        private long userId;
        private String username;
        private String uimgPath;

        /**
         * 0 when the message had no user, since the proto getter gives 0 for an absent number.
         */
        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getUsername() {
            return username == null ? "" : username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUimgPath() {
            return uimgPath == null ? "" : uimgPath;
        }

        public void setUimgPath(String uimgPath) {
            this.uimgPath = uimgPath;
        }

        @Override
        public User clone() {
            try {
                return (User) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getMsgid() {
        return msgid;
    }

    public void setMsgid(long msgid) {
        this.msgid = msgid;
    }

    public String getProductId() {
        return productId == null ? "" : productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName == null ? "" : productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImg() {
        return productImg == null ? "" : productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public String getLink() {
        return link == null ? "" : link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public User getUser() {
        // When no User is set, each call returns a new empty one with a 0 id and empty strings.
        // Edits to that fallback are not kept, so set a User first if it must be changed.
        return user == null ? new User() : user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public MPlugInfo clone() {
        try {
            MPlugInfo info = (MPlugInfo) super.clone();
            // Copies the nested User so the clone and the original can change their users
            // independently. A null user stays null in the copy.
            if (user != null) {
                info.user = user.clone();
            }
            return info;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
