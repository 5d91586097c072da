/*
 * Carries the result of binding an account: status 0 means binding succeeded and 1 means two
 * accounts must be merged, with the two user records and a sign string alongside.
 */
package com.belnoro.android.base.bean;

import java.io.Serializable;

public class UserMerge implements Serializable {

    private int status; //0:绑定成功 1:需要合并账号

    private User fromUserData;

    private User toUserData;

    private String sign;
    
    public UserMerge(User toUserData){
        this.toUserData = toUserData;
        // fromUserData starts as a clone of the target, so both getters return equal data until
        // either is replaced; toUserData must not be null here.
        fromUserData = toUserData.clone();
    }

    public int getStatus() {
        return status;
    }

    public String getSign() {
        return sign == null?"":sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public boolean bindSuccess() {
        return this.status == 0;
    }

    public boolean needMerge() {
        return this.status == 1;
    }

    public User getToUserData() {
        return toUserData== null? new User():toUserData;
    }

    public User getFromUserData() {
        return fromUserData== null? new User():fromUserData;
    }
}
