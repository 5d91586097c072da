package com.example.ajhttp.retrofit.bean;

/**
 * The older callers' name for {@link com.belnoro.android.base.bean.PropBean}, which holds the class.
 */
public class PropBean extends com.belnoro.android.base.bean.PropBean {
}
