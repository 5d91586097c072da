package com.example.ajhttp.retrofit.module.liveroom.bean;

/**
 * The older callers' name for {@link com.belnoro.android.base.bean.PlugList}, which holds the class.
 */
public class PlugList extends com.belnoro.android.base.bean.PlugList {
}
