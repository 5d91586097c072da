package com.belnoro.android.base.listener;

import android.widget.ImageView;

/**
 * glide请求回调
 */
public interface GlideCustomListener {

    /**
     * 加载成功
     */
    void onRequestSuccess(ImageView imageView);

    /**
     * 加载失败
     */
    void onRequestFailure(ImageView imageView);
}
