/*
 * Binds a comment-history row in the item_mine_topic layout for topics that are not albums, audio
 * or video. convert themes the row by dark mode, picks a cover and a title text with fallbacks,
 * and sets the producer line. Row and producer taps are forwarded to the shared listener, and each
 * is recorded with ClickTracker.
 */
package com.belnoro.android.feature.mine.newMine.ui.delegate;

import android.graphics.Color;
import android.text.TextUtils;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class DelegateCommentHisTopic implements ItemViewDelegate<BrandTopic> {




    private OnCommentHistoryDelegateListener mListener;

    public DelegateCommentHisTopic(OnCommentHistoryDelegateListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_mine_topic;
    }

    @Override
    public boolean isForViewType(BrandTopic item, int position) {
        // Accepts exactly the items that none of the album, audio and video history delegates
        // accept, making it the catch-all among the four.
        return !item.isAlbum() && !item.isReview() && !item.isVoice() && !item.isVideoAlbum() && !item.isVideoTopic();
    }

    @Override
    public void convert(ViewHolder holder, BrandTopic item, int position) {
        if (item == null) {
            return;
        }

        AImageView AivTopicImage = holder.getView(R.id.aiv_topic_image);
        AivTopicImage.setPlaceholderImage(AppConfig.get().isDarkMode() ? R.mipmap.dark_default_icon : R.mipmap.pic_default);
        holder.setTextColor(R.id.tv_topic_subject, AppConfig.get().isDarkMode() ? Color.WHITE : Color.BLACK);
        holder.setBackgroundColor(R.id.line_view, Color.parseColor(AppConfig.get().isDarkMode() ? "#333333" : "#f4f4f4"));

        // The first content attachment URL wins; when it is empty the brand image path is shown
        // instead.
        if (TextUtils.isEmpty(item.getContentAttach().getFirstUrl())) {
            AivTopicImage.showSmallImage(item.getBrandImgPath());
        } else {
            AivTopicImage.showSmallImage(item.getContentAttach().getFirstUrl());
        }

        // When StringUtils.isEmptyData treats the subject as empty, the topic's content text
        // becomes the title.
        holder.setText(R.id.tv_topic_subject, StringUtils.isEmptyData(item.getSubject()) ? item.getContent() : item.getSubject());

        if (item.isFromManagerBackstage()) {
            holder.setText(R.id.tv_topic_producer, item.getPublisher().getNick());
        } else {
            holder.setText(R.id.tv_topic_producer, item.getProducer());
        }

        // A row tap only opens the item; this type has no playback callback.
        holder.getConvertView().setOnClickListener(v -> {
            if (mListener == null) {
                ClickTracker.trackViewOnClick(v);
                return;
            }
            mListener.onHistoryItemClick(item);
            ClickTracker.trackViewOnClick(v);
        });

        holder.setOnClickListener(R.id.tv_topic_producer, v -> {
            if (mListener == null) {
                ClickTracker.trackViewOnClick(v);
                return;
            }
            mListener.onHistoryItemNameClick(item);
            ClickTracker.trackViewOnClick(v);
        });
    }
}
