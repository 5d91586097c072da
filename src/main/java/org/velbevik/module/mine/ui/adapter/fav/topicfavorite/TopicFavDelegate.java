/*
 * Binds favorite entries whose isAudioTopic() is false into the text-topic row. The row shows the
 * image, the subject (or the content when the subject is empty), the name and the relative update
 * time. The name's maximum width is derived from the time's measured width so both fit on one
 * line. Row taps, long presses and name taps go to the shared listener; this row has no play
 * button.
 */
package org.velbevik.module.mine.ui.adapter.fav.topicfavorite;

import android.view.View;
import android.widget.TextView;

import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.TimeUtils;

public class TopicFavDelegate implements ItemViewDelegate<TopicItem> {
    private OnFavTopicClickListener mListener;

    public TopicFavDelegate(OnFavTopicClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.topic_fav_item_layout;
    }

    @Override
    public boolean isForViewType(TopicItem item, int position) {
        // Unlike the other two delegates, selection here uses isAudioTopic() rather than a topic
        // type number.
        return !item.isAudioTopic();
    }

    @Override
    public void convert(ViewHolder holder, final TopicItem item, int position) {
        if (item != null) {
            AImageView aImageView = (AImageView) holder.getView(R.id.topic_fav_item_image);
            aImageView.setImageUrl(item.getImgPath(), 150, 150, 60, "jpg");
            // An empty subject falls back to the content text, so the row never shows a blank
            // subject while content exists.
            holder.setText(R.id.topic_fav_item_subject, StringUtils.isEmptyData(item.getSubject()) ? item.getContent() : item.getSubject());
            holder.setText(R.id.topic_fav_item_name, item.getName());
            TextView timeView = (TextView) holder.getView(R.id.topic_fav_item_time);
            // The text must be set before measuring, because the measured width depends on it.
            timeView.setText(TimeUtils.timeFromNowWithStringTime(item.getUpdateTime()));
            // Zero-size UNSPECIFIED specs let the view report the natural width of its text,
            // independent of the parent.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            timeView.measure(w, h);
            int measuredWidth = timeView.getMeasuredWidth();
            ((TextView) holder.getView(R.id.topic_fav_item_name)).setMaxWidth(ScreenSize.width - measuredWidth - holder.getConvertView().getContext().getResources().getDimensionPixelOffset(R.dimen.x_103_00));
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onTopicItemClick(item);
                    }
                }
            });
            holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mListener != null) {
                        mListener.onTopicItemLongClick(item);
                    }
                    // Returning true consumes the long press so the row's click listener does not
                    // also fire.
                    return true;
                }
            });
            holder.setOnClickListener(R.id.topic_fav_item_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onTopicItemNameClick(item);
                    }
                }
            });
        }
    }


}
