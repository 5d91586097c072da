package com.example.ajhttp.retrofit.module.liveroom.bean;

/**
 * The older callers' name for {@link com.belnoro.android.support.polling.bean.MusicInfo}, which holds the class.
 */
public class MusicInfo extends com.belnoro.android.support.polling.bean.MusicInfo {
}
