package com.example.ajhttp.retrofit.module.liveroom.bean;

import com.google.gson.Gson;

/**
 * The older callers' name for {@link com.belnoro.android.support.polling.bean.PlugInfo}, which holds the class;
 * its attachment is handed on as the older callers' PlugData.
 */
public class PlugInfo extends com.belnoro.android.support.polling.bean.PlugInfo {

    @Override
    public PlugData getTopicAttach() {
        com.belnoro.android.support.polling.bean.PlugData data = super.getTopicAttach();
        if (data instanceof PlugData) {
            return (PlugData) data;
        }
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(data), PlugData.class);
    }
}
