package com.example.ajhttp.retrofit.module.liveroom.bean;

/**
 * The older callers' name for {@link com.belnoro.android.support.polling.bean.MPlugInfo}, which holds the class.
 */
public class MPlugInfo extends com.belnoro.android.support.polling.bean.MPlugInfo {
}
