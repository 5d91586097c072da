/*
 * Renders the closing row of the abstract section in the review audio player list. It claims items
 * whose play type is the abstract-end value and inflates a fixed layout.
 */
package org.velbevik.player.ui.adapter.delegate

import com.belnoro.android.feature.content.audio.model.entity.ReviewPlayerDetailBean
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.player.ui.adapter.AudioPlayerReViewAdapter

class ReviewAudioPlayerAbstractEndDelegate(private val mListener: AudioPlayerReViewAdapter.ReviewAudioListener) : ItemViewDelegate<ReviewPlayerDetailBean> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_review_player_detail_abstract_end_layout
    }

    override fun isForViewType(item: ReviewPlayerDetailBean?, position: Int): Boolean {
        return item?.reviewPlayType==ReviewPlayerDetailBean.ReviewPlayType.REVIEW_PLAYER_DETAIL_ABSTRACT_END
    }

    /**
     * Binds nothing, because the layout is static; the listener passed to the constructor is not
     * used here.
     */
    override fun convert(holder: ViewHolder?, t: ReviewPlayerDetailBean?, position: Int) {

    }

}
