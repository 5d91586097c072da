/*
 * Binds the header row of the review audio player. It sets a bold title, fills the content info
 * view, and wires publisher and download taps to the shared review listener. The download controls
 * are driven by the item's audio details together with the media currently held by MediaManager.
 */
package org.velbevik.player.ui.adapter.delegate

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.feature.content.audio.model.entity.ReviewPlayerDetailBean
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.view.ATextView
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.player.ui.adapter.AudioPlayerReViewAdapter
import org.velbevik.player.ui.view.ReviewContentInfoView

class ReviewAudioPlayerHeadDelegate(private val mlistener: AudioPlayerReViewAdapter.ReviewAudioListener) : ItemViewDelegate<ReviewPlayerDetailBean> {


    override fun getItemViewLayoutId(): Int {
        return R.layout.item_review_player_detail_head_layout
    }

    override fun isForViewType(item: ReviewPlayerDetailBean?, position: Int): Boolean {
        return item?.reviewPlayType==ReviewPlayerDetailBean.ReviewPlayType.REVIEW_PLAYER_DETAIL_HEAD
    }

    override fun convert(holder: ViewHolder?, t: ReviewPlayerDetailBean?, position: Int) {

        val title=holder?.getView<ATextView>(R.id.atv_title)
        val contentInfoView=holder?.getView<ReviewContentInfoView>(R.id.view_content_info)
        val downloadLayout=holder?.getView<LinearLayout>(R.id.ll_download)
        val downloadIcon=holder?.getView<ImageView>(R.id.iv_download)
        val progressView=holder?.getView<TextView>(R.id.tv_download_progress)

        title?.paint?.isFakeBoldText =true

        downloadLayout?.setOnClickListener {
            mlistener.onClickDownload()
            ClickTracker.trackViewOnClick(it)
        }

        contentInfoView?.mListener = mlistener
        contentInfoView?.tvPublisher?.setOnClickListener {
            mlistener.onClickPublisher()
            ClickTracker.trackViewOnClick(it)
        }
        // The current media info counts only if it is a PlayListItem; any other type, or a missing
        // media context, leaves it null.
        var mediaInfo:PlayListItem?=null
        val mediaContext=MediaManager.sharedInstance().mediaContext
        if (mediaContext != null) {
            mediaInfo = mediaContext.currentMediaInfo as? PlayListItem
        }

        if(t!=null && t?.audioDetail!=null){
            t?.audioDetail?.run {
                title?.setTextIfNew(subject)
                contentInfoView?.setAudioDetail(this)
                // && binds tighter than ||, so the download area is hidden in either of two cases.
                // One is when the current media is a VIP audio whose phId matches this item and
                // the user lacks VIP rights. The other is when topicType parses to 10, whatever
                // the media state. Example: topicType "10" hides it even with nothing playing.
                val needShowDownload = mediaInfo!=null
                        && mediaInfo.isVipAudio && mediaInfo.phId == NumberUtil.stol(phId)
                        && !UserCenter.getInstance().user.isVipRight || NumberUtil.stoi(t?.audioDetail?.topicType)==10
                downloadLayout?.visibility=(if (needShowDownload) View.GONE else View.VISIBLE)
                // The download icon is hidden once isDownLoaded is true, while the progress text
                // from downloadProgress is set either way.
                downloadIcon?.visibility=if (isDownLoaded) View.GONE else View.VISIBLE

                progressView?.text=downloadProgress

            }
        }


    }

}
