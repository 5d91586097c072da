/*
 * Binds related-clip rows of the recommendation list to item_audio_related, and is the base for
 * the album and source delegates. The adapter uses isForViewType to pick a delegate, then calls
 * convert. convert sets row visibility and click handlers, then calls the overridable showContent
 * to fill in the text and image. Subclasses change only isForViewType and showContent, so all
 * three row kinds share one layout and the same click behavior.
 */
package com.belnoro.android.feature.content.audio.ui.adapter.delegate

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.feature.content.audio.model.entity.SHOW_TYPE
import com.belnoro.android.feature.content.audio.ui.adapter.RecommendListAdapter
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

open class RelateClipDelegate @JvmOverloads constructor(val listener: RecommendListAdapter.Listener? = null, var needHideTitle: Boolean = false) : ItemViewDelegate<Any> {

    override fun getItemViewLayoutId(): Int = R.layout.item_audio_related

    override fun isForViewType(item: Any, position: Int): Boolean {
        if (item is AudioDetail) {
            return item.showType == SHOW_TYPE.RELATE_CLIP
        }
        return false
    }

    override fun convert(holder: ViewHolder, item: Any, position: Int) {
        // This unchecked cast relies on isForViewType having matched; any other item type throws
        // here.
        with(item as AudioDetail) {
            val rl_title: RelativeLayout = holder.getView(R.id.rl_title)
            val iv_relate_more: ImageView = holder.getView(R.id.iv_relate_more)

            if (needHideTitle) {
                rl_title.visibility = View.GONE
            } else {
                rl_title.visibility = View.VISIBLE
            }
            if (isShowRelateMore) {
                iv_relate_more.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
                // shift when the icon is hidden.
                iv_relate_more.visibility = View.INVISIBLE
            }
            // Handlers are set again on every bind because holders are reused, and each lambda
            // captures the current item. With a null listener, the click is still tracked.
            iv_relate_more.setOnClickListener {
                listener?.onClickAudioItemMore(this)
                ClickTracker.trackViewOnClick(it)
            }
            holder.convertView.setOnClickListener {
                listener?.onClickAudioItem(this)
                ClickTracker.trackViewOnClick(it)
            }
            showContent(holder, this)
        }
    }

    open fun showContent(holder: ViewHolder, item: Any) {
        with(item as AudioDetail) {
            val iv = holder.getView<AImageView>(R.id.aiv_image)
            val tvTitle =  holder.getView<TextView>(R.id.tv_title)
            val tvSubject = holder.getView<TextView>(R.id.tv_subject)
            val tvProducer = holder.getView<TextView>(R.id.tv_producer)

            tvTitle.text = "热门剪辑:"
            tvSubject.text = subject

            // If author_info is null, the producer line is left empty.
            tvProducer.text = author_info?.nick

            iv.showMiddleImage(imgPath)
        }
    }
}
