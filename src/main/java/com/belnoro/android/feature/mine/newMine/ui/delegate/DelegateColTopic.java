/*
 * Binds a collected topic row. The cover is the content attachment's first URL, or the brand image
 * when that is empty. The title is the subject, or the topic's content when the subject is empty.
 * The author is the publisher's nick for backstage rows and the producer otherwise. Row tap, long
 * press and author tap go to the shared listener, and taps are also reported to ClickTracker.
 */
package com.belnoro.android.feature.mine.newMine.ui.delegate;

import android.graphics.Color;
import android.text.TextUtils;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.newMine.ui.model.local.CollectItem;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 收藏的话题
 */
public class DelegateColTopic implements ItemViewDelegate<CollectItem> {
    /**
     * May be null, in which case taps are only tracked and long presses are swallowed.
     */
    private OnCollectDelegateListener mListener;
    private Boolean isMine;
    public DelegateColTopic(OnCollectDelegateListener listener, Boolean isMine) {
        this.mListener = listener;
        this.isMine = isMine;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_mine_topic;
    }

    @Override
    public boolean isForViewType(CollectItem item, int position) {
        return item != null && item.isTopic();
    }

    @Override
    public void convert(ViewHolder holder, CollectItem item, int position) {
        // Rows without a collect topic are left unbound, since the title fallback below reads its
        // content.
        if (item == null || item.getCollectTopic() == null)
            return;
        AImageView imageView = (AImageView) holder.getView(R.id.aiv_topic_image);
        if (isMine){
            imageView.setPlaceholderImage(AppConfig.get().isDarkMode() ? R.mipmap.dark_default_icon : R.mipmap.pic_default);
            holder.setTextColor(R.id.tv_topic_subject, AppConfig.get().isDarkMode() ? Color.WHITE : Color.BLACK);
            holder.setBackgroundColor(R.id.line_view, Color.parseColor(AppConfig.get().isDarkMode() ? "#333333" : "#f4f4f4"));
        }else {
            imageView.setPlaceholderImage(R.mipmap.pic_default);
        }
        // An empty first URL falls back to the brand image, so a topic without pictures still
        // shows its brand.
        if (TextUtils.isEmpty(item.getContentAttach().getFirstUrl())) {
            imageView.showSmallImage(item.getBrandImgPath());
        } else {
            imageView.showSmallImage(item.getContentAttach().getFirstUrl());
        }
        // StringUtils.isEmptyData decides the fallback; e.g. a row with an empty subject shows the
        // topic's content as its title.
        holder.setText(R.id.tv_topic_subject, StringUtils.isEmptyData(item.getSubject()) ? item.getCollectTopic().getContent() : item.getSubject());
        String realName = "";
        if(item.isFromManagerBackstage()){
            realName = item.getPublisher().getNick();
        } else {
            realName = item.getProducer();
        }
        holder.setText(R.id.tv_topic_producer, realName);
        holder.getConvertView().setOnClickListener(v -> {
            if (mListener == null) {
                ClickTracker.trackViewOnClick(v);
                return;
            }
            mListener.onCollectItemClick(item);
            ClickTracker.trackViewOnClick(v);
        });

        // Returning true consumes the long press even without a listener, so no row tap follows
        // it.
        holder.getConvertView().setOnLongClickListener(v -> {
            if (mListener == null) {
                return true;
            }
            mListener.onCollectItemLongClick(item);
            return true;
        });

        // Because the producer label has its own listener, a tap on it reaches
        // onCollectItemNameClick and not the row's click handler.
        holder.setOnClickListener(R.id.tv_topic_producer, v -> {
            if (mListener == null) {
                ClickTracker.trackViewOnClick(v);
                return;
            }
            mListener.onCollectItemNameClick(item);
            ClickTracker.trackViewOnClick(v);
        });
    }
}
