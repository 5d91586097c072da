/*
 * Draws the header row of the replay list: any LiveShowListBean flagged as title type gets the
 * live_room_more_title_layout view with a fixed Chinese caption, and nothing from the bean is
 * read.
 */
package org.velbevik.module.program.delegate;

import com.example.ajhttp.retrofit.module.radiolive.bean.LiveShowListBean;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;

public class MultiLiveMoreTitleDelegate implements ItemViewDelegate<LiveShowListBean> {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.live_room_more_title_layout;
    }

    @Override
    public boolean isForViewType(LiveShowListBean item, int position) {
        return item.isTitleType();
    }

    @Override
    public void convert(final ViewHolder holder, final LiveShowListBean liveShowListBean, int position) {
        holder.setText(R.id.text, "往期回顾");
    }
}
