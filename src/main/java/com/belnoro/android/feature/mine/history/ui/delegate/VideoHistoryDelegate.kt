/*
 * Binds one watch-history row for entries flagged as video, taking the title, duration and image
 * from the entry's videoAttachList. The adapter picks this delegate through isForViewType. convert
 * then either fills the row and sends clicks to the optional callback, or blanks the row.
 */
package com.belnoro.android.feature.mine.history.ui.delegate

import android.widget.TextView
import com.belnoro.android.base.bean.PlayHistory
import com.belnoro.android.base.video.utils.CommonUtil
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.history.ui.PlayHistoryAdapter
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.view.AImageView
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 我的 - 记录 - 观看记录
 */
class VideoHistoryDelegate(private val callBack: PlayHistoryAdapter.PlayHistoryCallBack?)
  : ItemViewDelegate<PlayHistory> {
  override fun getItemViewLayoutId(): Int = R.layout.item_video_play_history

  override fun isForViewType(item: PlayHistory?, position: Int): Boolean {
    return item != null && item.isVideo
  }

  override fun convert(holder: ViewHolder, playHistory: PlayHistory?, position: Int) {
    // A null entry leaves the recycled row exactly as its previous binding left it.
    if (playHistory != null) {
      val videoAttachList = playHistory.videoAttachList
      // The row is filled only when the attach list has entries. Otherwise the text, image and
      // click listener from the recycled view's previous binding are cleared.
      if (ListUtil.exist(videoAttachList.list)) {
        holder.getView<TextView>(R.id.tv_history_subject).text = videoAttachList.title
        // duration is multiplied by 1000 before formatting, so it is read as seconds; a duration
        // of 75 is passed on as 75000.
        holder.setText(R.id.tv_video_time, CommonUtil.stringForTime(videoAttachList.duration * 1000))
        val aImageView = holder.getView<AImageView>(R.id.aiv_history_image)
        // The image is made visible again here because the empty branch below hides it, and this
        // row may be a reused one.
        holder.setVisible(R.id.aiv_history_image, true)
        aImageView.showSmallImage(videoAttachList.img)
        holder.convertView.setOnClickListener { callBack?.onItemClick(position, playHistory) }
      } else {
        holder.setText(R.id.tv_history_subject, "")
        holder.setText(R.id.tv_video_time, "")
        holder.setVisible(R.id.aiv_history_image, false)
        holder.convertView.setOnClickListener(null)
      }
    }
  }
}
