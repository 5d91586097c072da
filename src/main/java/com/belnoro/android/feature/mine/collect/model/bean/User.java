/*
 * Publisher of a collected topic; the id is parsed from its string form, and a null nickname comes
 * back as an empty string.
 */
package com.belnoro.android.feature.mine.collect.model.bean;

import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.http.base.BaseBean;

/**
 * 发布者
 */
public class User extends BaseBean {

    // 用户编号
    private String userId;
    // 昵称
    private String nick;

    public long getUserId() {
        return NumberUtil.stol(userId);
    }

    public String getNick() {
        return nick == null ? "" : nick;
    }
}
