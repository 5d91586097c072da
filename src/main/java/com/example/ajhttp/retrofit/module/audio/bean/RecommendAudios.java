package com.example.ajhttp.retrofit.module.audio.bean;

/**
 * The older callers' name for {@link com.belnoro.android.base.bean.RecommendAudios}, which holds the class.
 */
public class RecommendAudios extends com.belnoro.android.base.bean.RecommendAudios {
}
