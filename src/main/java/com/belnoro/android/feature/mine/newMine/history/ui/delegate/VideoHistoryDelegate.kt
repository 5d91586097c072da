/*
 * Binds one row for a single video, claiming non-null items flagged isVideo. It takes what it
 * shows from the item's videoAttachList rather than the bean's own fields. convert has two paths,
 * chosen by whether that list holds entries, and each path fully resets the recycled views. A row
 * that binds sets the video-log flag and calls onItemClick on tap.
 */
package com.belnoro.android.feature.mine.newMine.history.ui.delegate

import android.view.View
import android.widget.TextView
import com.belnoro.android.base.bean.PlayHistory
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.utils.AVListeningLogManager
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.newMine.history.ui.PlayHistoryAdapter
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 视频历史记录
 */
class VideoHistoryDelegate(private val callBack: PlayHistoryAdapter.PlayHistoryCallBack?) : ItemViewDelegate<PlayHistory> {

    override fun getItemViewLayoutId(): Int = R.layout.item_video_history_layout

    override fun isForViewType(item: PlayHistory?, position: Int): Boolean {
        return item != null && item.isVideo
    }

    override fun convert(holder: ViewHolder, bean: PlayHistory?, position: Int) {
        if (bean == null) return
        // Binding happens only when the attachment list has entries. Otherwise the recycled view
        // has its earlier text, image and click listener cleared.
        if (ListUtil.exist(bean.videoAttachList.list)) {
            val historyImagesAiv = holder.getView<AImageView>(R.id.aiv_history_image)
            // This is set back to VISIBLE because the empty path below hides the image, and the
            // holder may be reused from such a row.
            historyImagesAiv.visibility = View.VISIBLE
            val subjectTv = holder.getView<TextView>(R.id.tv_history_subject)
            historyImagesAiv.setPlaceholderImage(DarkModeManager.getInstance().currentSkin.picDefaultImgResId)
            subjectTv.setTextColor(DarkModeManager.getInstance().currentSkin.titleColor)
            holder.setBackgroundColor(R.id.line_view,DarkModeManager.getInstance().currentSkin.mineLineColor)
            val videoAttachBean = bean.videoAttachList
            subjectTv.text = videoAttachBean.title
            // duration is taken as seconds; e.g. 75 becomes 75000 milliseconds before HH:mm:ss
            // formatting.
            val time = videoAttachBean.duration.toLong() * 1000
            holder.setText(R.id.tv_video_time, TimeUtils.parseTime("HH:mm:ss",time) )
            historyImagesAiv.showSmallImage(videoAttachBean.img)
            holder.convertView.setOnClickListener {
                AVListeningLogManager.INSTANCE.isUploadVideoLog = true
                callBack?.onItemClick(position, bean)
                ClickTracker.trackViewOnClick(it)
            }
        } else {
            // INVISIBLE rather than GONE, so the empty row keeps the image's space in the layout.
            holder.getView<AImageView>(R.id.aiv_history_image).visibility = View.INVISIBLE
            holder.setText(R.id.tv_history_subject, "")
            holder.setText(R.id.tv_video_time, "")
            // Passing null removes the listener left by an earlier bind, so taps on an empty row
            // call nothing.
            holder.convertView.setOnClickListener(null)
        }
    }

}
