/*
 * Favorite request callback for a feed item: success marks the summary as favorited, records a
 * collect event and shows a toast, while an error only shows a toast.
 */
package org.velbevik.recommendhome.ui

import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import org.velbevik.recommendhome.model.bean.FeedItem

class FeedListFragmentOnClickMoreCollectClosure(
    private val feedItem: FeedItem,
    private val owner: FeedListFragment,
) : AjCallback<Any?>() {

    override fun onResponse(t: Any?) {
        feedItem.summary.isFavorited = "1"
        owner.trackCollect(feedItem.summary, 1)
        ToastUtil.showToast(owner.mContext, "收藏成功")
    }

    override fun onError(code: String, msg: String) {
        ToastUtil.showToast(owner.mContext, "收藏失败")
    }
}
