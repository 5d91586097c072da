/*
 * Binds a special-subject row of the favorites list: the row's subject is the title and the first
 * URL of its content attachment is the cover, with dark-mode colours applied only on the user's
 * own page. A tap is passed to the listener and always reported to ClickTracker. This row
 * registers no long-press or author handler.
 */
package com.belnoro.android.feature.mine.newMine.ui.delegate;

import android.graphics.Color;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.newMine.ui.model.local.CollectItem;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 收藏的专题
 */
public class DelegateColSpecialSubject implements ItemViewDelegate<CollectItem> {

    /**
     * Receives only row taps; it may be null.
     */
    private OnCollectDelegateListener listListener;
    private Boolean isMine;

    public DelegateColSpecialSubject(OnCollectDelegateListener listener, Boolean isMine) {
        this.listListener = listener;
        this.isMine = isMine;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_mine_special_subject;
    }

    @Override
    public boolean isForViewType(CollectItem item, int position) {
        // Accepts only special rows; null items are rejected before isSpecial is called.
        return item != null && item.isSpecial();
    }

    @Override
    public void convert(ViewHolder holder, CollectItem item, int position) {
        if (item == null)
            return;
        AImageView imageView = (AImageView) holder.getView(R.id.aiv_special_image);
        if (isMine){
            imageView.setPlaceholderImage(AppConfig.get().isDarkMode() ? R.mipmap.dark_default_icon : R.mipmap.pic_default);
            holder.setTextColor(R.id.tv_special_name, AppConfig.get().isDarkMode() ? Color.WHITE : Color.BLACK);
            holder.setBackgroundColor(R.id.line_view, Color.parseColor(AppConfig.get().isDarkMode() ? "#333333" : "#f4f4f4"));
        }else {
            imageView.setPlaceholderImage(R.mipmap.pic_default);
        }
        holder.setText(R.id.tv_special_name, item.getSubject());
        // Only the first attachment URL is shown, and the content attachment must be present
        // because it is read directly.
        imageView.showSmallImage(item.getContentAttach().getFirstUrl());
        //点击
        holder.getConvertView().setOnClickListener(view -> {
            // With no listener, the tap is still tracked but does nothing else.
            if (listListener != null) {
                listListener.onCollectItemClick(item);
            }
            ClickTracker.trackViewOnClick(view);
        });
    }

}
