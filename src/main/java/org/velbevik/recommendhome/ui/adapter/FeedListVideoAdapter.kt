/*
 * Binds feed items as video cards in a RecyclerView list. The constructor wraps this adapter in a
 * RecyclerAsycWrapper together with the recycler and refresh layout, and registers one delegate
 * that handles every row. For each row the delegate hides items that have no summary and applies
 * the current skin's colours. It then treats the summary as a BrandTopic, fills in the text and
 * installs click handlers that attach trace data and forward to the listener. It also sizes and
 * loads the cover from the first video attachment and switches between the playing indicator and
 * the play button according to VideoAgent.
 */
package org.velbevik.recommendhome.ui.adapter

import android.graphics.PointF
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout
import com.belnoro.android.base.mediaagent.video.VideoAgent
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.widget.adapter.MultiItemTypeListAsycAdapter
import com.belnoro.android.base.widget.refresh.RecyclerAsycWrapper
import com.belnoro.android.stat.agent.ClickAgent
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.CustomScaleTypeFocusCrop
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.recommendhome.model.bean.FeedItem

class FeedListVideoAdapter(fragment: Fragment,
                          datas: List<FeedItem>,
                          recy: AutoRecyclerView?,
                          refreshLayout: NestedSwipeRefreshLayout?,
                          listener: AdapterVideoListener?
) :
    MultiItemTypeListAsycAdapter<FeedItem>(fragment.context, datas) {

    /**
     * Created in init around this adapter, the given recycler and the refresh layout, and kept
     * public so callers can work through the wrapper.
     */
    val wrapper: RecyclerAsycWrapper<FeedItem>

    init {
        wrapper = RecyclerAsycWrapper(fragment.context, this, recy, refreshLayout)
        addItemViewDelegate(FeedVideoDelegate(listener))
    }

    class FeedVideoDelegate(private val adapterVideoListener: AdapterVideoListener?) :
        ItemViewDelegate<FeedItem> {
        private companion object {
            /**
             * Floor on the width/height scale used as a divisor, so a cover is never taller than
             * width / 0.75 (about 1.33 times its width).
             */
            private const val MAX_ASPECT = 0.75
        }


        override fun getItemViewLayoutId(): Int {
            return R.layout.item_feed_video
        }

        /**
         * Claims every item, so this delegate is the only view type the adapter produces.
         */
        override fun isForViewType(item: FeedItem?, position: Int): Boolean {
            return true
        }

        override fun convert(viewHolder: ViewHolder, feedItem: FeedItem?, position: Int) {
            // Items with a null summary are left unbound and their recycled view is hidden.
            val summary = feedItem?.summary
            if (summary == null) {
                viewHolder.convertView.visibility = View.GONE
                return
            }
            viewHolder.convertView.visibility = View.VISIBLE
            val container =
                viewHolder.getView<ConstraintLayout>(R.id.cl_container)
            val llUser = viewHolder.getView<LinearLayout>(R.id.ll_user)
            val aivVideoUser = viewHolder.getView<AImageView>(R.id.aiv_video_user)
            val aivImage = viewHolder.getView<AImageView>(R.id.aiv_image)
            val tvVideoSubject = viewHolder.getView<TextView>(R.id.tv_video_subject)
            val tvVideoUser = viewHolder.getView<TextView>(R.id.tv_video_user)
            val tvVideoViewNumber = viewHolder.getView<TextView>(R.id.tv_video_view_number)
            val ivVideoViewNumber = viewHolder.getView<ImageView>(R.id.iv_video_view_number)
            val ivPlay = viewHolder.getView<ImageView>(R.id.iv_play)
            val aivPlayingImage = viewHolder.getView<AImageView>(R.id.aivPlayingImage)
            val aivBgView = viewHolder.getView<RelativeLayout>(R.id.aiv_bgView)

            // The skin is read again on every bind, so rows rebound after a theme change take the
            // new colours and drawables.
            container.setBackgroundResource(DarkModeManager.getInstance().currentSkin.tabVideoItemBackDrawableResId)
            tvVideoSubject.setTextColor(DarkModeManager.getInstance().currentSkin.tabVideoItemSubjectColor)
            tvVideoUser.setTextColor(DarkModeManager.getInstance().currentSkin.tabVideoItemProducerColor)
            tvVideoViewNumber.setTextColor(DarkModeManager.getInstance().currentSkin.tabVideoItemViewNumberColor)
            ivVideoViewNumber.setImageResource(DarkModeManager.getInstance().currentSkin.tabVideoViewNumberImgResId)

            val topic = summary as BrandTopic
            tvVideoSubject.text = topic.subject
            tvVideoUser.text = topic.producer
            tvVideoViewNumber.text = NumberUtil.getViewCount(topic.viewCount)
            // The listener captures the position from bind time, and location_num_1 is 1-based:
            // position 0 is reported as "1".
            viewHolder.convertView.setOnClickListener { v ->
                val extList: HashMap<String, Any> = HashMap()
                extList["topic_id"] = topic.topicId
                val clickId = ClickAgent.getViewClickId(
                    viewHolder.convertView
                )
                extList["location_num_1"] = (position + 1).toString()
                extList["btn_name"] = clickId
                extList["location"] = this@FeedVideoDelegate.javaClass.simpleName
                extList["btn_title"] = topic.subject
                // The trace map is stored on the topic before the listener is called, so
                // onJumpVideo receives a topic that already carries it.
                topic.setClickTraceInfo(extList)
                if (adapterVideoListener != null) {
                    adapterVideoListener.onJumpVideo(topic, position)
                }
                 ClickTracker.trackViewOnClick(v)
            }
            // Builds the same trace fields, but takes the click id from the producer row and
            // forwards to onJumpProducer instead.
            llUser.setOnClickListener { v ->
                val extList: HashMap<String, Any> = HashMap()
                extList["topic_id"] = topic.topicId
                val clickId = ClickAgent.getViewClickId(llUser)
                extList["location_num_1"] = (position + 1).toString()
                extList["btn_name"] = clickId
                extList["location"] = this@FeedVideoDelegate.javaClass.simpleName
                extList["btn_title"] = topic.subject
                topic.setClickTraceInfo(extList)
                if (adapterVideoListener != null) {
                    adapterVideoListener.onJumpProducer(topic, position)
                }

                 ClickTracker.trackViewOnClick(v)
            }


            // Sizing, images and play state are set only when the topic has video attachments, and
            // only the first attachment is read.
            if (ListUtil.exist(topic.videoAttachList)) {
                val layoutParams =
                    aivImage.layoutParams as ConstraintLayout.LayoutParams
                val attach = topic.videoAttachList[0]
                // Half of the screen width after subtracting the x_26_00 offset, using integer
                // division; for example, a 1080 px screen with a 26 px offset gives (1080 - 26) /
                // 2 = 527.
                val width: Int =
                    (ScreenSize.width - viewHolder.convertView.resources.getDimensionPixelOffset(R.dimen.x_26_00)) / 2
                // Height is width divided by the larger of the scale and 0.75, and a non-positive
                // scale gives a square. With width 527, a scale of 1.5 gives 351, a scale of 0.5
                // is raised to 0.75 and gives 702, and toInt truncates the fraction.
                val height = if (attach.widthHeightScale > 0) width / Math.max(
                    attach.widthHeightScale,
                    MAX_ASPECT
                ) else width.toDouble()
                layoutParams.width = width
                layoutParams.height = height.toInt()



                val hierarchy = aivImage.hierarchy
                //主要是设置图片大小，怎么滑动都不会变
                aivImage.setAllowAni(false)
                hierarchy.actualImageScaleType =
                    CustomScaleTypeFocusCrop(attach.img_width, attach.img_height, position)
                // A focus point of x 0.5, y 0 keeps the top centre of the image when the crop
                // trims it.
                hierarchy.setActualImageFocusPoint(PointF(0.5f, 0f))
                // The modified hierarchy is assigned back to the view after the scale type and
                // focus point are changed.
                aivImage.hierarchy = hierarchy

                aivImage.setImageUrl(attach.img)
                aivVideoUser.setImageUrl(topic.producerImg)

                // A playing video shows the background overlay with the playing drawable and hides
                // the play button; otherwise the overlay is hidden and the skin's play image is
                // shown.
                if (VideoAgent.isPlay(attach.getVideoId())) {
                    aivBgView.visibility = View.VISIBLE
                    ivPlay.visibility = View.GONE
                    aivPlayingImage.setLocalRes(R.drawable.ic_play_bar_playing)
                } else {
                    aivBgView.visibility = View.GONE
                    ivPlay.visibility = View.VISIBLE
                    ivPlay.setImageResource(DarkModeManager.getInstance().currentSkin.tabVideoPlayImgResId)
                }
            }
        }
    }

    /**
     * Click callbacks from the delegate, each given the bound topic and its adapter position.
     */
    interface AdapterVideoListener {
        fun onJumpVideo(topic: BrandTopic?, position: Int)
        fun onJumpProducer(topic: BrandTopic?, position: Int)
    }

}
