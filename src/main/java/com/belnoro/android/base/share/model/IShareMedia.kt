package com.belnoro.android.base.share.model

import com.belnoro.android.support.social.share.ShareMedia

/**
 * 可分享的内容：按分享平台给出要分享的 [ShareMedia]。
 */
interface IShareMedia {

    /**
     * @param pos 分享平台 (实现可以不区分平台)
     */
    fun getShareMedia(pos: Int): ShareMedia
}
