/*
 * Binds one video-album row, claiming non-null items flagged isVideoAlbum. convert recolours the
 * row for the current skin and fills the album subject, the video subject, its duration and a
 * small cover. The whole row is the single tap target.
 */
package com.belnoro.android.feature.mine.newMine.history.ui.delegate

import android.widget.TextView
import com.belnoro.android.base.bean.PlayHistory
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.utils.AVListeningLogManager
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.newMine.history.ui.PlayHistoryAdapter
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 视频专辑历史记录
 */
class VideoAlbumHistoryDelegate(private val callBack: PlayHistoryAdapter.PlayHistoryCallBack?) : ItemViewDelegate<PlayHistory> {

    override fun getItemViewLayoutId(): Int = R.layout.item_video_album_history_layout

    override fun isForViewType(item: PlayHistory?, position: Int): Boolean {
        return item != null && item.isVideoAlbum
    }

    override fun convert(holder: ViewHolder, bean: PlayHistory?, position: Int) {
        if (bean == null) return
        val historyImagesAiv = holder.getView<AImageView>(R.id.aiv_history_image)
        val subjectTv = holder.getView<TextView>(R.id.tv_history_subject)
        historyImagesAiv.setPlaceholderImage(DarkModeManager.getInstance().currentSkin.picDefaultImgResId)
        subjectTv.setTextColor(DarkModeManager.getInstance().currentSkin.titleColor)
        holder.setBackgroundColor(R.id.line_view,DarkModeManager.getInstance().currentSkin.mineLineColor)
        subjectTv.text = bean.subject
        holder.setText(R.id.tv_video_subject, bean.videoSubject)
        // videoTime is seconds held as a string; "45" becomes 45000 milliseconds for the HH:mm:ss
        // pattern.
        val time = NumberUtil.stringToLong(bean.videoTime)* 1000
        holder.setText(R.id.tv_video_time, TimeUtils.parseTime("HH:mm:ss",time) )
        historyImagesAiv.showSmallImage(bean.imgPath)
        // The row tap sets the shared video-log flag on AVListeningLogManager before calling
        // onItemClick, so whatever the callback starts runs with the flag already set. There is no
        // separate play callback here.
        holder.convertView.setOnClickListener {
            AVListeningLogManager.INSTANCE.isUploadVideoLog = true
            callBack?.onItemClick(position, bean)
            ClickTracker.trackViewOnClick(it)
        }
    }

}
