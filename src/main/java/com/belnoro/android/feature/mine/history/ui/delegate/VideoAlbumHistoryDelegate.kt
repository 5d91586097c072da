/*
 * Binds one play-history row for entries flagged as video albums, as a delegate the multi-type
 * RecyclerView adapter chooses through isForViewType. convert fills in the subject, the video
 * subject, a formatted time and a small image, and sends row clicks to the optional callback.
 */
package com.belnoro.android.feature.mine.history.ui.delegate

import android.widget.TextView
import com.belnoro.android.base.bean.PlayHistory
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.history.ui.PlayHistoryAdapter
import com.belnoro.android.support.frame.view.AImageView
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 我的 - 记录 - 播放记录
 */
class VideoAlbumHistoryDelegate(private val callBack: PlayHistoryAdapter.PlayHistoryCallBack?)
  : ItemViewDelegate<PlayHistory> {
  override fun getItemViewLayoutId(): Int = R.layout.item_video_album_play_history

  /**
   * Null items never match this delegate.
   */
  override fun isForViewType(item: PlayHistory?, position: Int): Boolean {
    return item != null && item.isVideoAlbum
  }

  override fun convert(holder: ViewHolder, playHistory: PlayHistory?, position: Int) {
    if (playHistory == null) {
      return
    }
    holder.getView<TextView>(R.id.tv_history_subject).setText(playHistory.subject)
    holder.setText(R.id.tv_video_subject, playHistory.videoSubject)
    // videoTime is a string read as seconds: it is converted to a long and multiplied by 1000 for
    // milliseconds, so "90" becomes 90000 before it is formatted with the HH:mm:ss pattern.
    holder.setText(R.id.tv_video_time, String.format("%s", TimeUtils.parseTime("HH:mm:ss", NumberUtil.stringToLong(playHistory.videoTime) * 1000)))
    val aImageView = holder.getView<AImageView>(R.id.aiv_history_image)
    aImageView.showSmallImage(playHistory.imgPath)
    holder.convertView.setOnClickListener { callBack?.onItemClick(position, playHistory) }
  }
}
