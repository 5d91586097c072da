/*
 * RecyclerView adapter for the first audio tab, showing BrandTopic rows through a single item
 * delegate. setData replaces the list and addData appends to it, and both end in a full
 * notifyDataSetChanged. The delegate fills each row from the topic's first audio attachment, its
 * info text, post time, view count and play state. It forwards play, row and "more" taps to a
 * MyAudioItemListener with the item and its position, then reports each tap to ClickTracker.
 */
package com.belnoro.android.feature.mine.audio.ui;

import android.content.Context;
import android.text.TextUtils;

import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

public class MyAudioAdapter1 extends MultiItemTypeAdapter<BrandTopic> {

    public MyAudioAdapter1(Context context, MyAudioItemListener<BrandTopic> l) {
        // Starts with an empty list, which setData and addData then fill in place.
        super(context, new ArrayList<>());
        addItemViewDelegate(new MyDelegate(l));
    }

    public void setData(ArrayList<BrandTopic> data) {
        mDatas.clear();
        // Reusing addData means a single notifyDataSetChanged covers both the clear and the
        // refill.
        addData(data);
    }

    public void addData(ArrayList<BrandTopic> data) {
        // A null list makes addAll throw.
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    private static class MyDelegate implements ItemViewDelegate<BrandTopic> {

        private MyAudioItemListener<BrandTopic> listener;

        private MyDelegate(MyAudioItemListener<BrandTopic> l) {
            listener = l;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.layout_my_audio_item1;
        }

        @Override
        public boolean isForViewType(BrandTopic item, int position) {
            // One view type only, so every row uses layout_my_audio_item1.
            return true;
        }

        @Override
        public void convert(ViewHolder holder, BrandTopic topic, int position) {
            // With no audio attachment the image and subject are cleared, so a recycled row does not
            // keep the previous item's image and subject.
            if (ListUtil.exist(topic.getAudioAttach())) {
                // Only the first attachment is shown, even when a topic has several.
                AudioAttach attach = topic.getAudioAttach().get(0);
                ((AImageView) holder.getView(R.id.aiv_image)).showSmallImage(attach.getImgPath());
                holder.setText(R.id.tv_audio_subject, attach.getSubject());
            } else {
                ((AImageView) holder.getView(R.id.aiv_image)).showSmallImage("");
                holder.setText(R.id.tv_audio_subject, "");
            }
            String programName = topic.getAudioInfo();
            // TextUtils.isEmpty treats null as empty, so a missing info text hides the view
            // instead of showing blank space.
            holder.setVisible(R.id.tv_time_producer, !TextUtils.isEmpty(programName));
            holder.setText(R.id.tv_time_producer, topic.getAudioInfo());

            holder.setText(R.id.tv_producer, TimeUtils.convertTimeFormatByDate(topic.getPostTime(), false));
            // The count is formatted by NumberUtil.getViewCountW, and "阅" is appended to the
            // result.
            holder.setText(R.id.tv_view, NumberUtil.getViewCountW(topic.getViewCount()) + "阅");
            // The icon reflects isPlay() only at bind time. A change in play state shows up only
            // after the row is bound again.
            holder.setImageResource(R.id.iv_play, topic.isPlay() ? R.mipmap.aj_audio_pause_icon : R.mipmap.aj_audio_play_icon);

            // Listeners are set again on every bind, so each one captures this row's current topic
            // and the position from this bind.
            holder.setOnClickListener(R.id.iv_play, v -> {
                // With no listener, the tap is still reported to ClickTracker.
                if (listener != null) {
                    listener.onItemPlay(topic, position);
                }

                ClickTracker.trackViewOnClick(v);
            });

            holder.getConvertView().setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(topic, position);
                }

                ClickTracker.trackViewOnClick(v);
            });

            holder.setOnClickListener(R.id.iv_more, v -> {
                if (listener != null) {
                    listener.onItemMoreEvent(topic, position);
                }

                ClickTracker.trackViewOnClick(v);
            });
        }
    }
}
