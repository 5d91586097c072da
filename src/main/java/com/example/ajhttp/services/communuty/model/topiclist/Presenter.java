package com.example.ajhttp.services.communuty.model.topiclist;

/**
 * The older callers' name for {@link com.belnoro.android.base.bean.Presenter}, which holds the class.
 */
public class Presenter extends com.belnoro.android.base.bean.Presenter {
}
