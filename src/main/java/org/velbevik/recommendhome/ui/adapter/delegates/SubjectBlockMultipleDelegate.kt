/*
 * Binds a brand topic row that shows several subject blocks. It sets the head "more" arrow, tells
 * the listener the board is shown, and hands layout and data to the brand module's
 * `SubjectBlockMultipleDelegate.set`. Taps on "more" go to `didClickSubjectBlockMore` with the
 * whole item. Taps on a block go to `onJumpSchema` with the row position.
 */
package org.velbevik.recommendhome.ui.adapter.delegates

import android.view.View
import android.widget.ImageView
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.support.frame.utils.StringUtils
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter

class SubjectBlockMultipleDelegate(listener: FeedListAdapter.AdapterListener?) :
    ZisDefault(listener) {
    override fun convert(viewHolder: ViewHolder, item: FeedItem, position: Int) {
        super.convert(viewHolder, item, position)
        // For show type 10 the arrow appears only when the block's `displayList` equals "1". It is
        // made `INVISIBLE`, keeping its space, otherwise. Every other show type always shows it.
        if (item.summary.showType == 10) {
            if (StringUtils.equals(item.getSubjectBlock()?.displayList, "1")){
                viewHolder.getView<ImageView>(R.id.iv_subject_block_head_more).visibility = View.VISIBLE
            }else{
                viewHolder.getView<ImageView>(R.id.iv_subject_block_head_more).visibility = View.INVISIBLE
            }
        } else {
            viewHolder.getView<ImageView>(R.id.iv_subject_block_head_more).visibility = View.VISIBLE
        }
        // This runs on every bind, including rebinds of a recycled holder, before the data is set.
        mAdapterListener?.showMultiSubjectBoard(item,position)
        //  设置数据
        org.velbevik.brand.ui.adapter.delegate.SubjectBlockMultipleDelegate.set(viewHolder, item.summary as BrandTopic, position,
            { didClickSubjectBlockMore -> mAdapterListener?.didClickSubjectBlockMore(item) },
            { jumpSchemal -> mAdapterListener?.onJumpSchema(jumpSchemal, position) },
            item.summary.showType == 10, true, isDarkMode)
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_brand_multiple_subject_block
    }
}
