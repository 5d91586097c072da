package com.example.ajhttp.retrofit.module.liveroom.bean;

import com.google.gson.Gson;

/**
 * The older callers' name for {@link com.belnoro.android.support.polling.bean.PlugData}, which holds the class.
 */
public class PlugData extends com.belnoro.android.support.polling.bean.PlugData {

    public String toJson() {
        return new Gson().toJson(this);
    }
}
