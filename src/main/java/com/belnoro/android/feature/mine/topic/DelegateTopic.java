package com.belnoro.android.feature.mine.topic;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Binds every Topic row. isForViewType always returns true, so this has to be the only delegate in
 * its adapter.
 */
public class DelegateTopic implements ItemViewDelegate<Topic> {

    private Context context;
    private OnMyTopicClickListener listener;
    private int filter;

    public DelegateTopic(Context context, OnMyTopicClickListener listener, int filter) {
        this.context = context;
        this.listener = listener;
        this.filter = filter;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_my_topic;
    }

    @Override
    public boolean isForViewType(Topic item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder convertView, final Topic topic, int position) {
        if (topic == null) {
            return;
        }
        AImageView aImageView = convertView.getView(R.id.topic_item_image);
        aImageView.showSmallImage(topic.getProgram().getImgPath());
        convertView.setText(R.id.topic_item_subject, topic.getSubject());
        // Topics from the manager backstage show the publisher's nick and others show the program
        // name. An empty name hides the name view.
        String name = topic.isFromManagerBackstage() ? topic.getPublisher().getNick() :
                topic.getProgram().getName();
        convertView.setVisible(R.id.topic_item_name, !TextUtils.isEmpty(name));
        convertView.setText(R.id.topic_item_name, name);
        convertView.setText(R.id.topic_item_time, TimeUtils.convertTimeFormatByDate(topic.getPostTime(), false));
        // The clip flag shows only for voice topics whose sub-type is 1.
        convertView.setVisible(R.id.topic_item_clip_flag, topic.isVoice() && topic.getSubType() == 1);

        int txt_important = context.getResources().getColor(R.color.standard_1);
        int txt_white = context.getResources().getColor(R.color.white);
        int txt_default = context.getResources().getColor(R.color.standard_2);

        // A count of 0 hides the unread line entirely.
        if (topic.getTcount() == 0) {
            convertView.setVisible(R.id.topic_item_unread_layout, false);
        } else {
            // A filter of 1 labels new items as replies. Any other value labels them as comments.
            String str = filter == 1 ? "回复" : "评论";
            convertView.setVisible(R.id.topic_item_unread_layout, true);
            // For a count of 12 the text is "共有 12 条新回复". Indices 0-3 ("共有 ") get the default
            // colour, 3-5 ("12") get the important colour, and the rest gets the default colour.
            // The span ends follow the digit count.
            SpannableString str_span_before = new SpannableString(String.format("共有 %s 条新%s", String.valueOf(topic.getTcount()), str));
            str_span_before.setSpan(new ForegroundColorSpan(txt_default), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str_span_before.setSpan(new ForegroundColorSpan(txt_important), 3, String.valueOf(topic.getTcount()).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str_span_before.setSpan(new ForegroundColorSpan(txt_default), 3 + String.valueOf(topic.getTcount()).length(), str_span_before.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            convertView.setText(R.id.topic_item_unread_num, str_span_before.toString());
        }
        // Both listeners are set on every bind, so a recycled row reports the topic it currently
        // shows.
        convertView.setOnClickListener(R.id.toggle_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onToggleTopicClick(topic);
                }
                ClickTracker.trackViewOnClick(v);
            }
        });
        convertView.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTopicClick(topic);
                }
                ClickTracker.trackViewOnClick(v);
            }
        });
        // A remindStatus of 0 draws the toggle with an orange stroke and standard_1 text. Any
        // other value gives a grey stroke and white text.
        if (topic.getRemindStatus() == 0) {
            convertView.setTextColor(R.id.toggle_close, txt_important);
            convertView.setBackgroundRes(R.id.toggle_close, R.drawable.rectangle_orange_stroke_new);
        } else {
            convertView.setTextColor(R.id.toggle_close, txt_white);
            convertView.setBackgroundRes(R.id.toggle_close, R.drawable.rectangle_grey_stroke_new);
        }
    }

    public interface OnMyTopicClickListener {
        void onTopicClick(Topic data);

        void onToggleTopicClick(Topic bean);
    }
}
