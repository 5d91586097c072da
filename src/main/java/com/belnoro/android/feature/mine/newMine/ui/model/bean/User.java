/*
 * Publisher data attached to a Topic; the id is stored as text and parsed when read, and a null
 * nick reads as "".
 */
package com.belnoro.android.feature.mine.newMine.ui.model.bean;

import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.http.base.BaseBean;

public class User extends BaseBean {

    private String userId;
    private String nick;

    public long getUserId() {
        return NumberUtil.stol(userId);
    }

    public String getNick() {
        return nick == null ? "" : nick;
    }
}
