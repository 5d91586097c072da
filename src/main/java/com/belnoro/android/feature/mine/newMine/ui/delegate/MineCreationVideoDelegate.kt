/*
 * Binds a list row for a video creation topic. convert applies dark-mode colours, hides the
 * divider on the last row using the listener's total count, and shows the first video attachment's
 * image and duration before it fills in the title and subtitle. Unlike the common delegate, a row
 * tap only opens the topic detail, while the separate play button starts playback. Both click
 * handlers end with click tracking.
 */
package com.belnoro.android.feature.mine.newMine.ui.delegate

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.newMine.ui.adapter.MineCreationAdapter
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * @Description: 视频相关的
 */
class MineCreationVideoDelegate(private val mListener:MineCreationAdapter.OnClickListener?) :
    ItemViewDelegate<BrandTopic> {
    override fun getItemViewLayoutId(): Int = R.layout.item_mine_creation_video_layout

    override fun isForViewType(item: BrandTopic?, position: Int): Boolean {
        // && binds tighter than ||, so this matches a video topic of topicType 28 or any null
        // item. A video topic with another type is not claimed here.
        return item?.hasVideo() == true && item?.topicType == 28 || item == null
    }

    override fun convert(holder: ViewHolder?, t: BrandTopic?, position: Int) {
        val mImageView = holder?.getView<AImageView>(R.id.mine_aiv_image)
        val playView = holder?.getView<ImageView>(R.id.iv_play)
        val title = holder?.getView<TextView>(R.id.mine_creation_title)
        val tiem = holder?.getView<TextView>(R.id.mine_creation_duration)
        val subtitle = holder?.getView<TextView>(R.id.mine_creation_subTitle)
        val line = holder?.getView<View>(R.id.mine_line)
        t?.let {
            //默认图背景
            mImageView?.setPlaceholderImage(
                if (AppConfig.get().isDarkMode) R.mipmap.dark_pic_default_face
                else R.mipmap.pic_default_face
            )
            title?.setTextColor(if (AppConfig.get().isDarkMode) Color.WHITE else Color.BLACK)
            line?.setBackgroundColor(Color.parseColor(if (AppConfig.get().isDarkMode) "#333333" else "#F4F4F4"))
            // Compared against the one-based position: with 3 items, only position 2 hides the
            // divider.
            if (mListener?.getTotalCount() == position + 1){
                line?.visibility = View.GONE
            } else {
                line?.visibility = View.VISIBLE
            }
            if (ListUtil.exist(t.videoAttachList)) {
                // Only the first attachment is used, cast to VideoAttach. Its duration is in
                // seconds and multiplied by 1000, so 90 becomes 90000 ms, formatted with HH:mm:ss.
                val attach = t.videoAttachList[0] as VideoAttach
                mImageView?.setImageUrl(attach.img)
                tiem?.let {
                    it.visibility = View.VISIBLE
                    it.text =
                        TimeUtils.parseTime("HH:mm:ss", (attach.duration * 1000).toLong())
                }
            } else {
                // Without attachments only the duration view is hidden; the image is not set in
                // this branch.
                tiem?.let {
                    it.visibility = View.GONE
                }
            }
            title?.text = t.subject
            val s =
                TimeUtils.convertTimeFormatByDate(t.postTime.toLong(), false)

            val pName = t.producer
            // Same subtitle rule as the common delegate: the date and producer joined by two
            // spaces, or the producer alone when the date is blank.
            if (StringUtils.isBlank(s)) {
                subtitle?.text = pName
            } else {
                subtitle?.text = s + "  " + pName
            }
        }
        holder?.convertView?.let {
            it.setOnClickListener { v ->
                if (mListener != null){
                    mListener?.let {
                        it.onClickJumpTopicDetail(t)
                    }
                }
                ClickTracker.trackViewOnClick(v)
            }
        }

        // The play button has its own click listener, so a tap on it starts playback through
        // onClickPlay without also running the row's detail navigation.
        playView?.let {
            it.setOnClickListener { v ->
                if (mListener != null){
                    mListener?.let {
                        it.onClickPlay(t)
                    }
                }
                ClickTracker.trackViewOnClick(v)
            }

        }
    }

}
