/*
 * Shows the item's HTML content in an AudioReviewContentDetailView and acts as that view's
 * listener. convert stores the view and a top margin in delegate fields, and the view then calls
 * back. Collapse and image taps are forwarded to the review listener, while didHeightUpdated uses
 * the stored fields to hide the view or apply the margin. The fields belong to the delegate, so
 * they hold whatever the most recent bind set.
 */
package org.velbevik.player.ui.adapter.delegate

import android.view.View
import android.widget.RelativeLayout

import com.belnoro.android.feature.content.audio.model.entity.ReviewPlayerDetailBean
import com.belnoro.android.feature.content.common.ui.AudioReviewContentDetailView
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.player.ui.adapter.AudioPlayerReViewAdapter

class ReviewAudioPlayerH5ContentDelegate(private val mlistener: AudioPlayerReViewAdapter.ReviewAudioListener) : ItemViewDelegate<ReviewPlayerDetailBean>, AudioReviewContentDetailView.Listener  {

    private var contentInfoView:AudioReviewContentDetailView?=null
    private var topMargin=0

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_review_player_detail_h5_content_layout
    }

    override fun isForViewType(item: ReviewPlayerDetailBean?, position: Int): Boolean {
        return item?.reviewPlayType==ReviewPlayerDetailBean.ReviewPlayType.REVIEW_PLAYER_DETAIL_H5CONTENT
    }

    override fun convert(holder: ViewHolder?, t: ReviewPlayerDetailBean?, position: Int) {
        contentInfoView=holder?.getView<AudioReviewContentDetailView>(R.id.view_content_detail)
        if(t?.audioDetail!=null){

            t?.audioDetail?.run {
                // isSplit picks the x_15_00 dimension, otherwise x_5_00. The value takes effect
                // only later, in didHeightUpdated. The !! call requires a non-null holder.
                topMargin=if(isSplit){
                    holder?.convertView?.resources!!.getDimensionPixelOffset(R.dimen.x_15_00)
                }else{
                    holder?.convertView?.resources!!.getDimensionPixelOffset(R.dimen.x_5_00)
                }
                contentInfoView?.setBaseUrl(contentBaseUrl)
                contentInfoView?.setContent(content)
                contentInfoView?.setCanCollapse(true)
                contentInfoView?.listener = this@ReviewAudioPlayerH5ContentDelegate


            }
        }
    }

    override fun onClickCollapse() {
        mlistener.onClickCollapse()
    }

    override fun onClickWebImage(url: String?) {
        mlistener.onClickWebImage(url)
    }

    /**
     * A reported height of 0 hides the content view. Any other height applies the stored top
     * margin, which requires the view's layout params to be RelativeLayout.LayoutParams.
     */
    override fun didHeightUpdated(height: Int) {
        if(height==0){
            contentInfoView?.visibility=View.GONE
        }else{
            val layoutParams=contentInfoView?.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin=topMargin
        }
    }
}
