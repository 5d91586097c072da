package com.example.ajhttp.retrofit.module.liveroom.bean;

/**
 * The older callers' name for {@link com.belnoro.android.support.polling.bean.ChatInfo}, which holds the class.
 */
public class ChatInfo extends com.belnoro.android.support.polling.bean.ChatInfo {
}
