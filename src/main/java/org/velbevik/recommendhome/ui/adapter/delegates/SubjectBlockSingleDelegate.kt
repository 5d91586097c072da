/*
 * Binds a brand topic row that shows a single subject block, with the same head-arrow rule as the
 * multiple-block delegate. Layout and data go to the brand module's
 * `SubjectBlockSingleDelegate.set`, which is passed a "more" callback and an item-tap callback.
 * The item tap opens the block's own schema when it has one. Otherwise it falls back to the same
 * "more" action, so a block without a schema still responds.
 */
package org.velbevik.recommendhome.ui.adapter.delegates

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.support.frame.utils.StringUtils
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter

class SubjectBlockSingleDelegate(listener: FeedListAdapter.AdapterListener?) : ZisDefault(listener) {
    override fun convert(viewHolder: ViewHolder, item: FeedItem, position: Int) {
        super.convert(viewHolder, item, position)
        // For show type 10 the arrow is visible only when `displayList` equals "1". Other show
        // types always show it.
        if (item.summary.showType == 10) {
            if (StringUtils.equals(item.getSubjectBlock()?.displayList, "1")){
                viewHolder.getView<ImageView>(R.id.iv_subject_block_head_more).visibility = View.VISIBLE
            }else{
                viewHolder.getView<ImageView>(R.id.iv_subject_block_head_more).visibility = View.INVISIBLE
            }
        } else {
            viewHolder.getView<ImageView>(R.id.iv_subject_block_head_more).visibility = View.VISIBLE
        }
        // 设置数据
        org.velbevik.brand.ui.adapter.delegate.SubjectBlockSingleDelegate.set(viewHolder, item.summary as BrandTopic
        ,position,
            { onMoreClick -> mAdapterListener?.didClickSubjectBlockMore(item) },
            { didClickItem ->
                if (TextUtils.isEmpty(item.summary.getSubjectBlock()?.subjectBlockSchema))
                    // An empty or null `subjectBlockSchema` leads to the "more" action. A
                    // non-empty one is opened with the row position.
                    mAdapterListener?.didClickSubjectBlockMore(item)
                else mAdapterListener?.onJumpSchema(item.summary.getSubjectBlock()?.subjectBlockSchema, position)
            },
            item.summary.showType == 10,true,isDarkMode
        )
    }

    /**
     * Row layout for a single subject block.
     */
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_brand_single_subject_block
    }
}
