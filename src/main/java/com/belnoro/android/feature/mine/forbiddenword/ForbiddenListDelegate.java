/*
 * Binds one forbidden-word row by showing the nickname and the small user image. Taps on the whole
 * row and on its remove button go to the click listener, and each click is then recorded with
 * ClickTracker.
 */
package com.belnoro.android.feature.mine.forbiddenword;

import android.view.View;

import com.belnoro.android.base.bean.ForbiddenWordBean;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class ForbiddenListDelegate implements ItemViewDelegate<ForbiddenWordBean> {

    private ForbiddenListAdapter.ForbiddenClickListener listener;

    public ForbiddenListDelegate(ForbiddenListAdapter.ForbiddenClickListener listener){
        this.listener =listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_forbidden_word;
    }

    @Override
    public boolean isForViewType(ForbiddenWordBean item, int position) {
        // Accepts every item, since this is the only delegate the adapter adds.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final ForbiddenWordBean forbiddenWordBean, final int position) {

        // A null row returns before any text, image or listener is set, so the recycled view keeps
        // what it had.
        if (forbiddenWordBean == null) {
            return;
        }

        holder.setText(R.id.tv_name,forbiddenWordBean.getNickName());
        ((AImageView) holder.getView(R.id.aiv_image)).showSmallImage(forbiddenWordBean.getUserImg());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener !=null){
                    // The listener captures position and the bean from this bind, and both are
                    // replaced when the view is bound again.
                    listener.onClickItem(position, forbiddenWordBean);
                }
                ClickTracker.trackViewOnClick(v);
            }
        });

        holder.setOnClickListener(R.id.tv_remove, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener !=null){
                    listener.onClickItemRemove(position, forbiddenWordBean);
                }
                ClickTracker.trackViewOnClick(v);
            }
        });
    }
}
