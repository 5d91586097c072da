/*
 * Binds plain-topic rows in the favorites list. Each row shows a thumbnail, the subject or,
 * failing that, the topic content, the publisher name and a formatted update time. The time text
 * is measured so the name can be capped to the space left beside it. Row taps, long presses and
 * name taps are forwarded to the OnFavTopicClickListener.
 */
package com.belnoro.android.feature.mine.collect.ui;

import android.view.View;
import android.widget.TextView;

import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.collect.model.local.CollectItem;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.analysys.allgro.plugin.ASMProbeHelp;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class DelegateColTopic  implements ItemViewDelegate<CollectItem> {
    private OnFavTopicClickListener mListener;

    public DelegateColTopic(OnFavTopicClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_collect_topic;
    }

    @Override
    public boolean isForViewType(CollectItem item, int position) {
        return item.isTopic();
    }

    @Override
    public void convert(ViewHolder holder, final CollectItem item, int position) {
        if (item == null) return;
        AImageView topicImg = holder.getView(R.id.topic_fav_item_image);
        topicImg.showSmallImage(item.getImgPath());
        // When StringUtils.isEmptyData reports the subject empty, the topic's content is shown
        // instead, so untitled topics still show text.
        holder.setText(R.id.topic_fav_item_subject, StringUtils.isEmptyData(item.getSubject()) ? item.getCollectTopic().getContent() : item.getSubject());
        holder.setText(R.id.topic_fav_item_name, item.getName());

        TextView textView = holder.getView(R.id.topic_fav_item_time);
        textView.setText(TimeUtils.convertTimeFormatByDate(item.getCollectTopic().getUpdateTime(),false));
        // Measuring with UNSPECIFIED specs gives the text's natural width right away, before the
        // row has been laid out, so the width used below matches the new text.
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED));
        TextView tvName = holder.getView(R.id.topic_fav_item_name);
        // The name's max width is the screen width minus the time's width minus a fixed dimension.
        // With a 1080 px screen, a 150 px time and a 120 px offset, the name gets at most 810 px.
        tvName.setMaxWidth(ScreenSize.width - textView.getMeasuredWidth() - holder.getConvertView().getContext().getResources().getDimensionPixelOffset(R.dimen.x_103_00));
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onTopicItemClick(item);
                }
                try {
                    ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                } catch (Throwable e) {}
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns true even without a listener, which consumes the long press so the row's
                // click does not also fire.
                if (mListener == null) return true;
                mListener.onTopicItemLongClick(item);
                return true;
            }
        });
        // Because the name view has its own click listener, taps on the name go to
        // onTopicItemNameClick rather than the row's click handler.
        holder.setOnClickListener(R.id.topic_fav_item_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onTopicItemNameClick(item);
                }
                try {
                    ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                } catch (Throwable e) {}
            }
        });
    }

}
