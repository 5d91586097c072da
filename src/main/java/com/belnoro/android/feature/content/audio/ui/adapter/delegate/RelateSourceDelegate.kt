/*
 * Binds related-source rows, claiming only AudioDetail items whose showType is RELATE_SOURCE. It
 * reuses the parent's convert and overrides showContent to show subTitle, plus a producer line and
 * an image built from brand_info.
 */
package com.belnoro.android.feature.content.audio.ui.adapter.delegate

import android.widget.TextView
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.feature.content.audio.model.entity.SHOW_TYPE
import com.belnoro.android.feature.content.audio.ui.adapter.RecommendListAdapter
import com.belnoro.android.support.frame.view.AImageView
import com.zhy.adapter.recyclerview.base.ViewHolder

class RelateSourceDelegate(listener: RecommendListAdapter.Listener? = null, needHideTitle: Boolean = false) : RelateClipDelegate(listener, needHideTitle) {
    override fun isForViewType(item: Any, position: Int): Boolean {
        if (item is AudioDetail) {
            return item.showType == SHOW_TYPE.RELATE_SOURCE
        }
        return false
    }

    override fun showContent(holder: ViewHolder, item: Any) {
        with(item as AudioDetail) {
            val iv = holder.getView<AImageView>(R.id.aiv_image)
            val tvTitle =  holder.getView<TextView>(R.id.tv_title)
            val tvSubject = holder.getView<TextView>(R.id.tv_subject)
            val tvProducer = holder.getView<TextView>(R.id.tv_producer)
            tvTitle.text = "作品来源于:"
            tvSubject.text = subTitle

            val brand = brand_info
            // If brand_info is null, every check below sees blank values, so the line ends up
            // empty. For example, info "A" with nick "B" gives "A|B", info "A" alone gives "A",
            // and both blank gives an empty string.
            if (brand?.info.isNullOrBlank().not() && brand?.nick.isNullOrBlank().not()) { //品牌和拥有者都不为空时
                tvProducer.text = String.format("%s|%s", brand?.info, brand?.nick)
            } else if (brand?.info.isNullOrBlank().not()) { //品牌不为空
                tvProducer.text = String.format("%s", brand?.info)
            } else if (brand?.nick.isNullOrBlank().not()) {
                tvProducer.text = String.format("%s", brand?.nick)  //拥有者不为空
            } else {
                tvProducer.text = ""
            }

            // The image comes from brand_info rather than the item's imgPath, and the path passed
            // is null when brand_info is null.
            iv.showMiddleImage(brand?.uimgPath)
        }
    }
}
