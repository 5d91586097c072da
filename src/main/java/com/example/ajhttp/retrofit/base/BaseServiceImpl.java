package com.example.ajhttp.retrofit.base;

/**
 * The older callers' name for {@link com.belnoro.android.support.http.base.BaseServiceImpl}, which
 * holds the class.
 */
public class BaseServiceImpl extends com.belnoro.android.support.http.base.BaseServiceImpl {
}
