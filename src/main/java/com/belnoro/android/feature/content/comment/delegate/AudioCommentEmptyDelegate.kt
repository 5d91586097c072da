/*
 * Supplies the placeholder row for reply items whose type is 3, inflating layout_reply_empty.
 */
package com.belnoro.android.feature.content.comment.delegate

import com.belnoro.android.base.bean.BaseReplyBean
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.comment.OnCommentListener
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class AudioCommentEmptyDelegate(val listener: OnCommentListener? = null) : ItemViewDelegate<BaseReplyBean> {

  override fun getItemViewLayoutId(): Int {
    return R.layout.layout_reply_empty
  }

  override fun isForViewType(item: BaseReplyBean?, position: Int): Boolean {
    // A null item never matches, and only type 3 selects this delegate.
    return null != item && item.type == 3
  }

  /**
   * Nothing is bound, so the inflated layout is shown unchanged at every position.
   */
  override fun convert(holder: ViewHolder, data: BaseReplyBean?, position: Int) {

  }
}
