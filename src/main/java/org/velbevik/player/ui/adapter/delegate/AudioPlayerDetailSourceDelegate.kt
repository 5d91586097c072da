/*
 * Renders source-type review entries. Convert shows the subtitle, a producer line built from the
 * brand info, and the brand image. Tapping the source row asks the ReviewAudioListener to play the
 * entry's audioDetail, and then the click is tracked.
 */
package org.velbevik.player.ui.adapter.delegate

import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.feature.content.audio.model.entity.ReviewPlayerDetailBean
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.player.ui.adapter.AudioPlayerReViewAdapter

class AudioPlayerDetailSourceDelegate(
    private val mlistener: AudioPlayerReViewAdapter.ReviewAudioListener
) : ItemViewDelegate<ReviewPlayerDetailBean> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_audio_player_detail_source_layout
    }

    override fun isForViewType(item: ReviewPlayerDetailBean?, position: Int): Boolean {
        return item?.reviewPlayType == ReviewPlayerDetailBean.ReviewPlayType.REVIEW_PLAYER_DETAIL_SOURCE
    }

    override fun convert(holder: ViewHolder?, bean: ReviewPlayerDetailBean?, position: Int) {
        val mImage = holder?.getView<AImageView>(R.id.aiv_image)
        val mTitle = holder?.getView<TextView>(R.id.tv_title)
        val mProducer = holder?.getView<TextView>(R.id.tv_producer)
        val mSourceLayout = holder?.getView<RelativeLayout>(R.id.audio_player_source)
        val sourceHint = holder?.getView<TextView>(R.id.audio_player_source_hint)
        val paint = sourceHint?.paint
        // The hint is made bold through its paint flag on every bind, before the null check, so it
        // applies even when there is no detail.
        paint?.isFakeBoldText = true

        bean?.audioDetail?.let {

            mTitle?.text = it.subTitle

            val brand = it.brand_info
            // With both info and nick present the text is "info|nick", for example "A|B". With
            // only one present, that one is shown alone, and with neither the text is "". If
            // brand_info is null, run is skipped and the text is set to null.
            mProducer?.text = brand?.run {
                if (info.isNullOrBlank() || nick.isNullOrBlank()) {
                    if (info.isNullOrBlank()) {
                        if (nick.isNullOrBlank()) "" else String.format(
                            "%s",
                            nick
                        )
                    } else String.format(
                        "%s",
                        info
                    )
                } else String.format(
                    "%s|%s",
                    info,
                    nick
                )
            }

            // uimgPath is passed through even when brand_info is null, so showMiddleImage may
            // receive null.
            mImage?.showMiddleImage(it.brand_info?.uimgPath)

            // The listener is attached only inside the audioDetail block, so rows without detail
            // get no new click handler on this bind.
            mSourceLayout?.setOnClickListener { v ->
                mlistener.onClickAudioPlay(bean?.audioDetail)
                ClickTracker.trackViewOnClick(v)
            }
        }
    }
}
