/*
 * Binds the like and favorite bar of the review player. Counts and icons come from the item's
 * audio details. Taps on either area call the shared listener with no arguments, so the callback
 * needs no item.
 */
package org.velbevik.player.ui.adapter.delegate

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.feature.content.audio.model.entity.ReviewPlayerDetailBean
import com.belnoro.android.support.frame.listener.OnFastClickListener
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.player.ui.adapter.AudioPlayerReViewAdapter

class ReviewAudioPlayerFavoritesDelegate(private val mlistener: AudioPlayerReViewAdapter.ReviewAudioListener): ItemViewDelegate<ReviewPlayerDetailBean> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_review_player_detail_favorites_layout
    }

    override fun isForViewType(item: ReviewPlayerDetailBean?, position: Int): Boolean {
        return item?.reviewPlayType==ReviewPlayerDetailBean.ReviewPlayType.REVIEW_PLAYER_DETAIL_FAVORITES
    }

    override fun convert(holder: ViewHolder?, t: ReviewPlayerDetailBean?, position: Int) {
        val llLike = holder?.getView<RelativeLayout>(R.id.like_bg)
        val llFav = holder?.getView<RelativeLayout>(R.id.collect_bg)
        val likeTv = holder?.getView<TextView>(R.id.like_text)
        val collectTv = holder?.getView<TextView>(R.id.collect_text)
        val likeImg = holder?.getView<ImageView>(R.id.like_img_view)
        val collectImg = holder?.getView<ImageView>(R.id.collect_img_view)
        if(t?.audioDetail!=null){
            t.audioDetail?.run {

                // A count of exactly 0 shows a fixed label instead of a number. Any other value is
                // formatted by NumberUtil.getViewCountW, and a null count leaves the text empty
                // because let yields null.
                if (likeCount == 0) {
                    likeTv?.text = "点赞"
                } else {
                    likeTv?.text = likeCount?.let { NumberUtil.getViewCountW(it) }
                }
                // Only isLike equal to 1 picks the liked drawable; 0, null or any other value
                // shows the unliked one. The favorite icon below follows the same rule with
                // isFavorited.
                likeImg?.setImageResource(if (isLike == 1) R.drawable.pic_topic_like else R.drawable.pic_topic_un_like)
                if (collectCount == 0) {
                    collectTv?.text = "收藏"
                } else {
                    collectTv?.text = collectCount?.let { NumberUtil.getViewCountW(it) }
                }
                collectImg?.setImageResource(if (isFavorited == 1) R.drawable.pic_topic_fav else R.drawable.pic_topic_un_fav)
            }
        }


        // The listener is attached only once per view, so a recycled holder keeps its first
        // listener. This works because the callback does not depend on the bound item.
        // OnFastClickListener is built with 3000 and delivers clicks through onFastClickListener.
        if(llLike!=null &&!llLike.hasOnClickListeners()){
            llLike.setOnClickListener(object :OnFastClickListener(3000){
                override fun onFastClickListener(v: View?) {
                    mlistener.onClickLike()
                }

            })
        }

        if(llFav!=null&&!llFav.hasOnClickListeners()){
            llFav.setOnClickListener(object :OnFastClickListener(3000){
                override fun onFastClickListener(v: View?) {
                    mlistener.onClickCollect()
                }

            })
        }

    }
}
