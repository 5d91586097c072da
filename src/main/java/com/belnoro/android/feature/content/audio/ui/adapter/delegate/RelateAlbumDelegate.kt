/*
 * Binds related-album rows in the recommendation list. It claims only AudioDetail items whose
 * showType is RELATE_ALBUM. It reuses the parent's convert for title visibility, the more icon and
 * click handling, and changes only the text and image shown.
 */
package com.belnoro.android.feature.content.audio.ui.adapter.delegate

import android.widget.TextView
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.feature.content.audio.model.entity.SHOW_TYPE
import com.belnoro.android.feature.content.audio.ui.adapter.RecommendListAdapter
import com.belnoro.android.support.frame.view.AImageView
import com.zhy.adapter.recyclerview.base.ViewHolder

class RelateAlbumDelegate(listener: RecommendListAdapter.Listener? = null, needHideTitle: Boolean = false) : RelateClipDelegate(listener, needHideTitle) {
    /**
     * This check must not overlap with the sibling delegates' checks, because the inherited
     * convert casts the item to AudioDetail without checking it.
     */
    override fun isForViewType(item: Any, position: Int): Boolean {
        if (item is AudioDetail) {
            return item.showType == SHOW_TYPE.RELATE_ALBUM
        }
        return false
    }

    override fun showContent(holder: ViewHolder, item: Any) {
        with(item as AudioDetail) {
            val iv = holder.getView<AImageView>(R.id.aiv_image)
            val tvTitle =  holder.getView<TextView>(R.id.tv_title)
            val tvSubject = holder.getView<TextView>(R.id.tv_subject)
            val tvProducer = holder.getView<TextView>(R.id.tv_producer)
            // Unlike the clip row, the producer line here comes from the item's own producer
            // field, not from author_info.
            tvTitle.text = "所属专辑:"
            tvSubject.text = subject
            tvProducer.text = producer

            iv.showMiddleImage(imgPath)
        }
    }
}
