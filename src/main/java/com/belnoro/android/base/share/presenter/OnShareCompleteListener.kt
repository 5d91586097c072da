/*
 * Single-method callback that ShareManager calls once a platform confirms a share, passing the
 * shared media.
 */
package com.belnoro.android.base.share.presenter

import com.belnoro.android.support.social.share.PlatformType
import com.belnoro.android.support.social.share.ShareMedia

/**
 * 分享成功的回调 (平台确认之后)
 */
fun interface OnShareCompleteListener {
    fun onComplete(type: PlatformType?, shareMedia: ShareMedia?)
}
