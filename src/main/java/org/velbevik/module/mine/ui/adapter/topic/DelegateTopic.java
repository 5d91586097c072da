/*
 * Binds one row of a topic list from a Topic and forwards the row's two taps to
 * OnMyTopicClickListener. isForViewType accepts every item, so this delegate alone covers the
 * whole list. The filter given at construction only changes the noun at the end of the
 * unread-count text.
 */
package org.velbevik.module.mine.ui.adapter.topic;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;

public class DelegateTopic implements ItemViewDelegate<Topic> {
    private OnMyTopicClickListener listener;
    private Context context;
    private int filter;

    DelegateTopic(Context context, OnMyTopicClickListener listener, int filter) {
        this.context = context;
        this.listener = listener;
        this.filter = filter;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.my_topic_item_layout;
    }

    @Override
    public boolean isForViewType(Topic data, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final Topic topic, int position) {
        // A null topic leaves the row as it was; the topic's program must be non-null, since its
        // image and name are read.
        if (topic != null) {
            AImageView imageView = (AImageView) holder.getView(R.id.topic_item_image);
            imageView.setImageUrl(AvatarUrl.avatarUrlBuild(topic.getProgram().getImgPath(), 150, 150, 80, "jpg"));
            holder.setText(R.id.topic_item_subject, topic.getSubject());
            holder.setText(R.id.topic_item_name, topic.getProgram().getName());
            holder.setText(R.id.topic_item_time, TimeUtils.getStandardTime(topic.getPostTime()));
            // The clip flag needs both a voice topic and a sub-type of 1.
            holder.setVisible(R.id.topic_item_clip_flag, topic.isVoice() && topic.getSubType() == 1);
            int mNormalTextColor = context.getResources().getColor(R.color.standard_1);
            int mWhiteTextColor = context.getResources().getColor(R.color.white);
            int mBlackTextColor = context.getResources().getColor(R.color.standard_2);
            // A zero count hides the unread line; any other count shows it, coloured in three
            // spans.
            if (topic.getTcount() == 0) {
                holder.setVisible(R.id.topic_item_unread_layout, false);
            } else {
                holder.setVisible(R.id.topic_item_unread_layout, true);
                int pos = 0;
                String s = "评论";
                if (filter == 1) {
                    s = "回复";
                }
                // Trace for a count of 12: the text is "共有 12 条新" plus the noun, and "共有 " has 3
                // chars, so [0,3) gets standard_2, [3,5) standard_1 and [5,end) standard_2 again.
                SpannableString spannableString = new SpannableString(String.format("共有 %s 条新%s", String.valueOf(topic.getTcount()), s));
                spannableString.
                        setSpan(new ForegroundColorSpan(mBlackTextColor), pos, "共有 ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                pos += "共有 ".length();
                // The end argument also moves pos forward (pos += length), so the next span starts
                // where this one ends.
                spannableString.
                        setSpan(new ForegroundColorSpan(mNormalTextColor), pos
                                , pos += String.valueOf(topic.getTcount()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.
                        setSpan(new ForegroundColorSpan(mBlackTextColor), pos, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) holder.getView(R.id.topic_item_unread_num)).setText(spannableString);
            }
            holder.setOnClickListener(R.id.toggle_close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    // Taps are ignored when no listener was given.
                    if (listener != null) {
                        listener.onToggleTopicClick(topic);
                    }
                }
            });
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onTopicClick(topic);
                    }
                }
            });
            // A remind status of 0 draws the toggle with standard_1 text on the orange stroke; any
            // other value uses white text on the grey stroke.
            if (topic.getRemindStatus() == 0) {
                holder.setTextColor(R.id.toggle_close, mNormalTextColor);
                holder.setBackgroundRes(R.id.toggle_close, R.drawable.rectangle_orange_stroke_new);
            } else {
                holder.setTextColor(R.id.toggle_close, mWhiteTextColor);
                holder.setBackgroundRes(R.id.toggle_close, R.drawable.rectangle_grey_stroke_new);
            }
        }
    }

    public interface OnMyTopicClickListener {
        void onToggleTopicClick(Topic topic);

        void onTopicClick(Topic topic);
    }
}
