/*
 * Renders any String item in the spot list as the footer line, with StringUtils.getStringData
 * supplying the shown text; in VideoSpotAdapter that is the fixed notice added at the end of
 * setData.
 */
package com.belnoro.android.feature.content.newvideo.delegate

import com.belnoro.android.feature.content.R
import com.belnoro.android.support.frame.utils.StringUtils
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class VideoSpotFooterDelegate : ItemViewDelegate<Any> {

    private var isOpen = false

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_new_video_spot_footer
    }

    override fun isForViewType(item: Any?, position: Int): Boolean {
        return item is String
    }

    override fun convert(holder: ViewHolder, t: Any?, position: Int) {
        holder.setText(R.id.tv_spot_foot, StringUtils.getStringData(t))
    }

}
