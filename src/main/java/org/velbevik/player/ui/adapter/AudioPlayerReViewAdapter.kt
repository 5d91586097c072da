/*
 * Drives the review audio player's RecyclerView from a mutable list of ReviewPlayerDetailBean
 * rows, with eleven delegates registered for the MultiItemTypeAdapter base to choose from for each
 * item. Every delegate except the empty one receives the same ReviewAudioListener, so clicks from
 * any row type reach one callback object. setData and clear rebuild the whole list, while the two
 * position-based methods edit a single row and notify only that row.
 */
package org.velbevik.player.ui.adapter

import android.content.Context

import com.belnoro.android.base.bean.AbstractItemBean
import com.belnoro.android.base.bean.ReviewSplitBean
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.feature.content.audio.model.entity.ReviewPlayerDetailBean
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import org.velbevik.player.ui.adapter.delegate.AudioPlayerDetailAlbumDelegate
import org.velbevik.player.ui.adapter.delegate.AudioPlayerDetailSourceDelegate
import org.velbevik.player.ui.adapter.delegate.ReviewAudioPlayerAbstractDelegate
import org.velbevik.player.ui.adapter.delegate.ReviewAudioPlayerAbstractEndDelegate
import org.velbevik.player.ui.adapter.delegate.ReviewAudioPlayerClipDelegate
import org.velbevik.player.ui.adapter.delegate.ReviewAudioPlayerEmptyDelegate
import org.velbevik.player.ui.adapter.delegate.ReviewAudioPlayerFavoritesDelegate
import org.velbevik.player.ui.adapter.delegate.ReviewAudioPlayerH5ContentDelegate
import org.velbevik.player.ui.adapter.delegate.ReviewAudioPlayerHeadDelegate
import org.velbevik.player.ui.adapter.delegate.ReviewAudioPlayerRecommendDelegate
import org.velbevik.player.ui.adapter.delegate.ReviewAudioPlayerSubsectionDelegate

class AudioPlayerReViewAdapter(context: Context?,listener: ReviewAudioListener): MultiItemTypeAdapter<ReviewPlayerDetailBean>(context, ArrayList()) {

    init {
        addItemViewDelegate(ReviewAudioPlayerAbstractDelegate(listener))
        addItemViewDelegate(ReviewAudioPlayerAbstractEndDelegate(listener))
        addItemViewDelegate(ReviewAudioPlayerHeadDelegate(listener))
        addItemViewDelegate(ReviewAudioPlayerRecommendDelegate(listener))
        addItemViewDelegate(ReviewAudioPlayerSubsectionDelegate(listener))
        addItemViewDelegate(ReviewAudioPlayerFavoritesDelegate(listener))
        addItemViewDelegate(ReviewAudioPlayerH5ContentDelegate(listener))
        addItemViewDelegate(ReviewAudioPlayerClipDelegate(listener))
        addItemViewDelegate(AudioPlayerDetailSourceDelegate(listener))
        addItemViewDelegate(AudioPlayerDetailAlbumDelegate(listener))
        addItemViewDelegate(ReviewAudioPlayerEmptyDelegate())
    }

    fun clear(){
        mDatas.clear()
        notifyDataSetChanged()
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the passed list do not
     * show until setData is called again.
     */
    fun setData(details:ArrayList<ReviewPlayerDetailBean>){
        mDatas.clear()
        mDatas.addAll(details)
        notifyDataSetChanged()
    }
    /**
     * Overloads RecyclerView's notifyItemChanged(Int). Removing and re-adding at the same index
     * swaps in the new bean, so position must already exist (0..size-1). The inner call resolves
     * to the framework method and rebinds just that row.
     */
    fun notifyItemChanged(detailBean: ReviewPlayerDetailBean,position: Int){
        mDatas.removeAt(position)
        mDatas.add(position,detailBean)
        notifyItemChanged(position)
    }

    /**
     * position may range from 0 to size, where size appends to the end.
     */
    fun notifyItemInsert(detailBean: ReviewPlayerDetailBean, position: Int) {
        mDatas.add(position, detailBean)
        notifyItemInserted(position)
    }

    /**
     * Every callback has an empty default body, so an implementer overrides only the clicks it
     * handles and the rest are ignored.
     */
    interface ReviewAudioListener{
        fun onClickAudioItem(detail: AudioDetail?) {

        }

        fun onClickAbstractClickItemPlay(abstractItemBean: AbstractItemBean) {

        }
        fun  onClickAbstractClickItemArrow(abstractItemBean: AbstractItemBean) {

        }
        fun  onClickAbstractClick() {

        }
        fun  onClickAbstractBack() {

        }

        fun onClickAudioItemMore(playerDetailBean: ReviewPlayerDetailBean?) {

        }

        fun onClickCollect() {

        }

        fun onClickLike() {

        }

        fun onClickDownload() {

        }

        fun onClickAudioPlay(detail: AudioDetail?) {

        }

        fun onClickCollapse() {

        }

        fun onClickPublisher() {

        }

        fun onClickSplitPlay(bean: ReviewSplitBean.ReviewSplitItemBean?) {

        }

        fun onClickWebImage(url: String?) {

        }

    }
}
