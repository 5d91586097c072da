/*
 * Binds one group message row: background by pin state, avatar, name, preview text, type icon,
 * time or banned label, and an unread badge, then connects row clicks to the adapter's Listener. A
 * banned flag is computed once and drives the avatar, the preview visibility, the time text and
 * the badge. Every view is set in every branch because rows are recycled.
 */
package com.belnoro.android.feature.mine.message.ui.delegate;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.base.view.CrownPortraitView;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.message.model.bean.GroupMessage;
import com.belnoro.android.feature.mine.message.ui.adapter.MessageGroupAdapter;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class MessageGroupDelegate implements ItemViewDelegate<GroupMessage> {
    private final MessageGroupAdapter.Listener listener;
    public MessageGroupDelegate(MessageGroupAdapter.Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_message_group_list;
    }

    @Override
    public boolean isForViewType(GroupMessage item, int position) {
        // Claims every item, so this is the only row layout the adapter uses.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, GroupMessage message, int position) {
        if (message == null) return;

        View convertView = holder.getConvertView();
        // Both colours are set so that a recycled row from a pinned message does not keep the
        // grey.
        convertView.setBackgroundColor(message.isTop() ? Color.parseColor("#F4F4F4") : Color.parseColor("#ffffff"));

        // System messages are never shown as banned, even when the ban flag is set.
        boolean isBanned = (message.isBanUser() && !message.isSystemMessage());

        //头像
        CrownPortraitView portraitView = holder.getView(R.id.cp_image);
        if (TextUtils.isEmpty(message.getImgPath())) {
            portraitView.setActualImageResource(R.mipmap.pic_default_face_circle);
        } else {
            portraitView.showSmallImage(message.getImgPath(), false, isBanned);
        }

        holder.setText(R.id.tv_name, message.getDisplayName());
        holder.setText(R.id.tv_message, message.getContent());
        // The preview is hidden for banned rows and when content is empty, even though its text
        // was just set.
        holder.setVisible(R.id.tv_message, !(isBanned) && !TextUtils.isEmpty(message.getContent()));

        AImageView img_icon = holder.getView(R.id.aiv_icon);
        if (TextUtils.isEmpty(message.getType_img())) {
            img_icon.setVisibility(View.GONE);
        } else {
            img_icon.setVisibility(View.VISIBLE);
            img_icon.showSmallImage(message.getType_img());
        }

        if (isBanned) {
            holder.setText(R.id.tv_time, "已禁言");
        } else {
            String time = TimeUtils.getStandardTime(message.getSend_time());
            holder.setText(R.id.tv_time, time);
        }

        // 未读消息
        TextView tv_count = holder.getView(R.id.tv_count);
        ImageView messageNumImageView = holder.getView(R.id.ic_message_number);
        // Badge cases by count: banned or 0 hides both views, above 99 shows only the image, and 1
        // to 99 shows the number. For example, 150 shows the image and 42 shows the text.
        if (isBanned) {
            tv_count.setVisibility(View.GONE);
            messageNumImageView.setVisibility(View.GONE);
        } else if (message.getCount() == 0) {
            tv_count.setVisibility(View.GONE);
            messageNumImageView.setVisibility(View.GONE);
        } else if (message.getCount() > 99) {
            tv_count.setVisibility(View.GONE);
            messageNumImageView.setVisibility(View.VISIBLE);
        } else {
            tv_count.setVisibility(View.VISIBLE);
            messageNumImageView.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)tv_count.getLayoutParams();

            // One digit gets the narrower x_14_00 width and two digits get the wider x_22_00
            // width, for example 7 versus 42.
            if (message.getCount() < 10) {
                params.width = holder.getConvertView().getContext().getResources().getDimensionPixelOffset(R.dimen.x_14_00);
            } else {
                params.width = holder.getConvertView().getContext().getResources().getDimensionPixelOffset(R.dimen.x_22_00);
            }

            tv_count.setText(String.valueOf(message.getCount()));
        }

        // The listener gets the message and position captured at bind time. The click is tracked
        // even when no listener is set.
        holder.getConvertView().setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickMessage(message, position);
            }
            ClickTracker.trackViewOnClick(v);
        });

        holder.getConvertView().setOnLongClickListener(v -> {
            // The long press is consumed only when a listener handled it, so without one the event
            // is not marked as handled.
            if (listener != null) {
                listener.onLongClickMessage(message, position);
                return true;
            }
            return false;
        });
    }
}
