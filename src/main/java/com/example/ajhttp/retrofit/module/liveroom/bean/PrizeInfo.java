package com.example.ajhttp.retrofit.module.liveroom.bean;

/**
 * The older callers' name for {@link com.belnoro.android.support.polling.bean.PrizeInfo}, which holds the class.
 */
public class PrizeInfo extends com.belnoro.android.support.polling.bean.PrizeInfo {
}
