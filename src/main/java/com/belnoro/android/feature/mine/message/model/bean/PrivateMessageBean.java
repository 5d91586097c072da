/*
 * Wraps a message-list response: the message list, own and other brand ids, a risk flag and a ban
 * flag. The ban flag is read both as a boolean and as an int code. Getters never return null.
 */
package com.belnoro.android.feature.mine.message.model.bean;

import android.text.TextUtils;

import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class PrivateMessageBean implements Serializable {
    private String brand_id;
    public int is_risk;
    private String is_ban;// 禁言 0没有禁言; 1.有禁言
    // 是你自己的品牌id，品牌连接的id
    private String self_brand_id;
    private ArrayList<PrivateMessage> list;

    public String getSelf_brand_id() {
        return self_brand_id == null ? "" : self_brand_id;
    }

    public void setSelf_brand_id(String self_brand_id) {
        this.self_brand_id = self_brand_id;
    }

    public String getBrand_id() {
        return brand_id == null ? "" : brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public boolean isBan() {
        // Compares with "1" ignoring case after StringUtils.getStringData converts the stored
        // value.
        return StringUtils.getStringData(is_ban).equalsIgnoreCase("1");
    }

    public int getBanAction() {
        // Maps is_ban to a code: "1" gives 2, and any other value, including null, gives 1. Unlike
        // isBan, this check is case-sensitive.
        return TextUtils.equals(is_ban, "1") ? 2 : 1;
    }

    public void setIs_ban(String is_ban) {
        this.is_ban = is_ban;
    }

    public ArrayList<PrivateMessage> getList() {
        // The empty fallback list is new on each call and is not stored, so items added to it are
        // lost.
        return list == null ? new ArrayList<PrivateMessage>() : list;
    }

    public void setList(ArrayList<PrivateMessage> list) {
        this.list = list;
    }
}
