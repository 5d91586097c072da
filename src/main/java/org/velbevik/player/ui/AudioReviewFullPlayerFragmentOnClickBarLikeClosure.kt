/*
 * Handles the reply to a like or unlike request for one playlist item, where `isLike == 1` means
 * like and any other value means unlike. On success it writes the new count and state into the
 * item and pushes them to the detail fragment and the full play view. It also records analytics
 * and shows a toast. The like button is re-enabled on both the success and error paths, so a reply
 * of either kind releases it.
 */
package org.velbevik.player.ui

import android.content.Context
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.stat.quicktracking.QtDetailTrackHelper
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.utils.CommonUtils

class AudioReviewFullPlayerFragmentOnClickBarLikeClosure(
    private val playListItem: PlayListItem,
    private val isLike: Int,
    private val fragment: AudioReviewFullPlayerFragment
) : AjCallback<String>() {
    override fun onResponse(t: String?) {
        super.onResponse(t)
        // The response body string is stored directly as the item's new like count.
        playListItem.likeCount = t
        playListItem.setIsLikeTopic(isLike.toString())
        if (fragment.detailFragment != null) {
            fragment.detailFragment?.updateLikeState(
                playListItem.isLikeTopic,
                playListItem.likeCount
            )
        }
        fragment.mFullPlayView.updateInfo(playListItem)
        fragment.mFullPlayView.setLikeButtonEnable(true)

        // `trackLike` records only likes, while `likeResult` is told about both likes and unlikes.
        fragment.trackLike(isLike == 1)
        QtDetailTrackHelper.likeResult(playListItem, isLike == 1)

        // The application context is used for the toast instead of the fragment's.
        val context: Context = CommonUtils.getApplication() as Context
        ToastUtil.showToast(context, if (isLike == 1) "点赞成功" else "取消点赞成功")
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        fragment.mFullPlayView.setLikeButtonEnable(true)
        val context: Context = CommonUtils.getApplication() as Context
        ToastUtil.showToast(context, if (isLike == 1) "点赞失败" else "取消点赞失败")
    }

}
