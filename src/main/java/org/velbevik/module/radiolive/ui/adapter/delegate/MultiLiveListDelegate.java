/*
 * Binds a LiveShowListBean directly into radio_multmedialive_item for an AbsListView-style
 * adapter, the same layout MultiLiveDelegate fills for RecyclerView rows. It claims every item and
 * skips null ones. Its only click handler opens an ExhibitionFragment for the item's link and
 * pushes no statistics.
 */
package org.velbevik.module.radiolive.ui.adapter.delegate;

import android.view.View;

import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.radiolive.bean.LiveShowListBean;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import com.belnoro.android.support.frame.utils.ScreenSize;

/**
 * 活动展览
 */
public class MultiLiveListDelegate implements ItemViewDelegate<LiveShowListBean> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.radio_multmedialive_item;
    }

    @Override
    public boolean isForViewType(LiveShowListBean item, int position) {
        // Accepts every item, whatever its position.
        return true;
    }

    @Override
    public void convert(final ViewHolder holder, final LiveShowListBean liveShowListBean, int position) {

        // A null item returns early, which leaves the recycled row's old image, text and click
        // listener in place.
        if (liveShowListBean == null)
            return;

        AImageView imgBg = holder.getView(R.id.multi_live_item_image);

        imgBg.setImageUrl(liveShowListBean.getImgPath());
        holder.setText(R.id.multi_live_subject, liveShowListBean.getTitle());
        holder.setText(R.id.multi_live_program_name, liveShowListBean.getProgramName());

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NavigateCallback) holder.getConvertView().getContext()).pushFragment(ExhibitionFragment.newInstance(liveShowListBean.getLink()), "");
            }
        });

        int normalPadding = (int) (30.0 * ScreenSize.scale);
        // Only two position types are handled: 0 adds scaled bottom padding (30 px at scale 1.0)
        // and 1 clears it. Other values keep the previous padding.
        switch (liveShowListBean.getPositionType()) {
            case 0:
                holder.getConvertView().setPadding(0, 0, 0, normalPadding);
                break;
            case 1:
                holder.getConvertView().setPadding(0, 0, 0, 0);
                break;
        }

    }
}
