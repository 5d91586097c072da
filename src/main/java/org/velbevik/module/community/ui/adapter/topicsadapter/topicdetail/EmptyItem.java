/*
 * Renders the placeholder row of the reply list. The adapter picks this delegate for any
 * ReplyContainer flagged isEmptyTip, inflates a fixed empty-tip layout and binds no data to it.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter.topicdetail;

import android.content.Context;

import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import org.velbevik.R;

public class EmptyItem implements ItemViewDelegate<ReplyContainer> {

    private Context mContext;
    public EmptyItem(Context context){
        this.mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.audio_library_item_emptytip;
    }

    @Override
    public boolean isForViewType(ReplyContainer item, int position) {
        return item.isEmptyTip;
    }

    @Override
    public void convert(ViewHolder holder, ReplyContainer replyContainer, int position) {
    }
}
