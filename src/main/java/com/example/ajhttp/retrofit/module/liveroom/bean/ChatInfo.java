package com.example.ajhttp.retrofit.module.liveroom.bean;

/**
 * The older callers' name for {@link com.belnoro.android.support.polling.bean.ChatInfo}, which holds the class;
 * the older chat also carries its i.
 */
public class ChatInfo extends com.belnoro.android.support.polling.bean.ChatInfo {
    private int i;

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }
}
