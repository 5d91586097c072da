/*
 * Renders the divider Topic that PicListAdapter inserts, using a fixed layout with no data bound.
 */
package org.velbevik.radiostation.ui.adapter.piclive;

import com.belnoro.android.base.bean.Topic;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;

public class PicListDivideDelegate implements ItemViewDelegate<Topic> {

    @Override
    public boolean isForViewType(Topic item, int position) {
        // Matches only the divider flag, the exact complement of PicListDelegate.
        return item.isDivide();
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_pic_live_divide;
    }

    /**
     * Nothing is bound, because the divider layout is static.
     */
    @Override
    public void convert(ViewHolder holder, Topic topic, int position) {

    }
}
