/*
 * Supplies the placeholder row shown when the review list has nothing to display. It is chosen for
 * items whose play type is the empty value.
 */
package org.velbevik.player.ui.adapter.delegate

import com.belnoro.android.feature.content.audio.model.entity.ReviewPlayerDetailBean
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R

class ReviewAudioPlayerEmptyDelegate : ItemViewDelegate<ReviewPlayerDetailBean> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.layout_reply_empty
    }

    override fun isForViewType(item: ReviewPlayerDetailBean?, position: Int): Boolean {
        return item?.reviewPlayType==ReviewPlayerDetailBean.ReviewPlayType.REVIEW_PLAYER_DETAIL_EMPTY
    }

    /**
     * Nothing to bind, because the empty layout carries no item data.
     */
    override fun convert(holder: ViewHolder?, t: ReviewPlayerDetailBean?, position: Int) {

    }

}
