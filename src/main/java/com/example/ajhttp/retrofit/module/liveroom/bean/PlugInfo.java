package com.example.ajhttp.retrofit.module.liveroom.bean;

/**
 * The older callers' name for {@link com.belnoro.android.support.polling.bean.PlugInfo}, which holds the class.
 */
public class PlugInfo extends com.belnoro.android.support.polling.bean.PlugInfo {
}
