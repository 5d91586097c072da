package com.example.ajhttp.retrofit.bean;

/**
 * The older callers' name for {@link com.belnoro.android.base.bean.TopicType}, which holds the class.
 */
public class TopicType extends com.belnoro.android.base.bean.TopicType {
}
