package com.example.ajhttp.retrofit.module.liveroom.bean;

/**
 * The older callers' name for {@link com.belnoro.android.support.polling.bean.CmdInfo}, which holds the class.
 */
public class CmdInfo extends com.belnoro.android.support.polling.bean.CmdInfo {
}
