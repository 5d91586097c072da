package com.example.ajhttp.retrofit.module.liveroom.bean;

import com.belnoro.android.support.polling.bean.MPlugInfo;

/**
 * The older callers' name for {@link MPlugInfo.User}, the user a goods plug names.
 */
public class User extends MPlugInfo.User {
}
