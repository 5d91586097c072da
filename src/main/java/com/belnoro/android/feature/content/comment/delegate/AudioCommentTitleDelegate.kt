/*
 * Binds the type-2 header row of the audio comment list, which offers ascending and descending
 * sort toggles. A tap sends "asc" or "desc" to the listener's onClickOrder, and the bean's isAsc
 * flag dims whichever toggle is inactive.
 */
package com.belnoro.android.feature.content.comment.delegate

import android.widget.TextView

import com.belnoro.android.base.bean.BaseReplyBean
import com.belnoro.android.base.bean.ReplyTitleBean
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.comment.OnCommentListener
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class AudioCommentTitleDelegate(val listener: OnCommentListener? = null) : ItemViewDelegate<BaseReplyBean> {

  override fun getItemViewLayoutId(): Int {
    return R.layout.item_reply_title
  }

  override fun convert(holder: ViewHolder, data: BaseReplyBean?, position: Int) {
    // The tap reports the order first, then passes the tapped view to ClickTracker.
    holder.getView<TextView>(R.id.tv_asc).setOnClickListener { view ->
      listener?.onClickOrder("asc")
      ClickTracker.trackViewOnClick(view)
    }
    holder.getView<TextView>(R.id.tv_desc).setOnClickListener { view ->
      listener?.onClickOrder("desc")
      ClickTracker.trackViewOnClick(view)
    }
    // This is an unchecked cast, so a type-2 item that is not a ReplyTitleBean throws
    // ClassCastException here.
    data as ReplyTitleBean
    holder.setText(R.id.tv_title, data.title)
    // The title text is set but then hidden, which leaves only the two sort toggles visible.
    holder.setVisible(R.id.tv_title, false)
    holder.setVisible(R.id.tv_asc, true)
    holder.setVisible(R.id.tv_desc, true)
    // The active order shows at full opacity and the other at half. For example, isAsc true gives
    // asc 1 and desc 0.5.
    holder.setAlpha(R.id.tv_asc, if (data.isAsc) 1f else 0.5f)
    holder.setAlpha(R.id.tv_desc, if (data.isAsc) 0.5f else 1f)
  }

  override fun isForViewType(item: BaseReplyBean?, position: Int): Boolean {
    return null != item && item.type == 2
  }
}
