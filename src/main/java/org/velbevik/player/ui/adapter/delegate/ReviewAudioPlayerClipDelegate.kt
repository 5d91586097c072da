/*
 * Binds a clip row of the review player list. When the item carries audio details, it fills title,
 * producer and image from them. Taps on the more icon and on the media area go to the shared
 * review listener, and each tap is also reported to click tracking.
 */
package org.velbevik.player.ui.adapter.delegate

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.belnoro.android.feature.content.audio.model.entity.ReviewPlayerDetailBean
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.player.ui.adapter.AudioPlayerReViewAdapter

class ReviewAudioPlayerClipDelegate(private val mlistener: AudioPlayerReViewAdapter.ReviewAudioListener) : ItemViewDelegate<ReviewPlayerDetailBean> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_review_player_detail_clip_layout
    }

    override fun isForViewType(item: ReviewPlayerDetailBean?, position: Int): Boolean {
        return item?.reviewPlayType==ReviewPlayerDetailBean.ReviewPlayType.REVIEW_PLAYER_DETAIL_CLIP
    }

    override fun convert(holder: ViewHolder?, t: ReviewPlayerDetailBean?, position: Int) {
        val moreView=holder?.getView<ImageView>(R.id.iv_more)
        val imageView=holder?.getView<AImageView>(R.id.aiv_image)
        val nickNameView=holder?.getView<TextView>(R.id.tv_title)
        val authorView=holder?.getView<TextView>(R.id.tv_producer)
        val mediaLayout=holder?.getView<RelativeLayout>(R.id.audio_player_bg)

        // With no audio detail, nothing is bound and no click listeners are set.
        if(t?.audioDetail!=null){
            t.audioDetail?.run {
                nickNameView?.text=subject
                authorView?.text=author_info?.nick
                imageView?.showMiddleImage(imgPath)

                // INVISIBLE rather than GONE keeps the space of the more icon and its word label,
                // so the row layout does not shift between items.
                val isShow=if(isShowRelateMore)View.VISIBLE else View.INVISIBLE
                moreView?.visibility=isShow
                holder?.getView<View>(R.id.iv_more_word)?.visibility=isShow
                // Listeners are replaced on every bind, so a recycled holder reports the item it
                // currently shows. The more tap passes the whole bean, while the play tap passes
                // only its audio detail.
                moreView?.setOnClickListener {
                    mlistener?.onClickAudioItemMore(t)
                    ClickTracker.trackViewOnClick(it)
                }

                mediaLayout?.setOnClickListener{
                    mlistener?.onClickAudioPlay(t.audioDetail)
                    ClickTracker.trackViewOnClick(it)

                }

            }
        }


    }
}
