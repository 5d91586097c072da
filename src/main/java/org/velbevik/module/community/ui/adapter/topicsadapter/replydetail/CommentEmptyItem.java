/*
 * Supplies the placeholder row of the reply-detail list: it claims every container whose
 * isEmptyTip is set and inflates a fixed layout without binding any data.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter.replydetail;

import android.content.Context;

import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import org.velbevik.R;

public class CommentEmptyItem implements ItemViewDelegate<CommentContainer> {

    private Context mContext;

    public CommentEmptyItem(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.audio_library_item_emptytip;
    }

    @Override
    public boolean isForViewType(CommentContainer item, int position) {
        return item.isEmptyTip;
    }

    /**
     * Nothing to bind, since the layout is static and the container's comment may be null.
     */
    @Override
    public void convert(ViewHolder holder, CommentContainer commentContainer, int position) {

    }
}
