package com.example.ajhttp.retrofit.module.user.bean;

/**
 * The older callers' name for {@link com.belnoro.android.base.bean.OrganizationBean}, which holds the class.
 */
public class OrganizationBean extends com.belnoro.android.base.bean.OrganizationBean {
}
