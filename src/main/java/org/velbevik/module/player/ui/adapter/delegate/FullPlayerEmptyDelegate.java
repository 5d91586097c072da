/*
 * Binds placeholder rows of view types 3 and 4 in the player detail list. Type 3 shows an image
 * loaded from the item's empty URL, and type 4 shows the error view instead.
 */
package org.velbevik.module.player.ui.adapter.delegate;

import android.view.View;

import com.dalvofen.ajframe.view.AImageView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.player.model.localBean.PlayerDetailBean;

public class FullPlayerEmptyDelegate implements ItemViewDelegate<PlayerDetailBean> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_empty_img;
    }

    @Override
    public boolean isForViewType(PlayerDetailBean item, int position) {
        return item.getType() == 3 || item.getType() == 4;
    }

    @Override
    public void convert(ViewHolder holder, final PlayerDetailBean playerDetailBean, int position) {
        AImageView aImageView = holder.getView(R.id.aiv_empty);
        // Both branches set the visibility of both views, so a recycled holder never keeps the
        // other type's state. The image URL is loaded only for type 3.
        if (playerDetailBean.getType() == 3) {
            aImageView.setImageUrl(playerDetailBean.getEmptyUrl());
            aImageView.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.aiv_error, false);
        } else if (playerDetailBean.getType() == 4) {
            aImageView.setVisibility(View.GONE);
            holder.setVisible(R.id.aiv_error, true);
        }
    }
}
