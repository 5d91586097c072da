/*
 * ShareManager calls these only when its complete listener also implements this interface.
 */
package com.belnoro.android.base.share.presenter

import com.belnoro.android.support.social.share.PlatformType

/**
 * 分享失败或取消的回调
 */
interface OnShareErrorListener {
    fun onError(platform: PlatformType?, error: String?)

    fun onCancel(type: PlatformType?)
}
