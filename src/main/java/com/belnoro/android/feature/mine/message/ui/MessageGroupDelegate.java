/*
 * Binds one GroupMessage into a list row and sends taps to the adapter's listener. The ban flag
 * drives several views together: it hides the message text and the unread badges, and it replaces
 * the send time with a fixed label. The pinned flag changes only the row background. Unread counts
 * choose one of three displays depending on their size.
 */
package com.belnoro.android.feature.mine.message.ui;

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
import com.belnoro.android.support.frame.view.AImageView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

class MessageGroupDelegate implements ItemViewDelegate<GroupMessage> {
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
        // Always true, so every item in the adapter uses this one row layout.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, GroupMessage item, int position) {
        if (item == null) {
            return;
        }
        // Pinned rows get a light gray background and others white; both cases are set because
        // rows are recycled.
        holder.getConvertView().setBackgroundColor(item.isTop() ? Color.parseColor("#F4F4F4") : Color.parseColor("#ffffff"));
        //加载头像
        CrownPortraitView cpImage = (CrownPortraitView) holder.getView(R.id.cp_image);
        cpImage.showSmallImage(item.getImgPath(), false, item.isBanUser());
        //名字
        holder.setText(R.id.tv_name, item.getName());
        //内容
        holder.setText(R.id.tv_message, item.getContent());
        // The content line shows only when the user is not banned and the content is non-empty.
        holder.setVisible(R.id.tv_message, !item.isBanUser() && !TextUtils.isEmpty(item.getContent()));
        //类型图片
        AImageView aiv_icon = (AImageView) holder.getView(R.id.aiv_icon);
        // With no type image the icon is set to GONE, so it takes no space in the row.
        if (TextUtils.isEmpty(item.getType_img())) {
            aiv_icon.setVisibility(View.GONE);
        } else {
            aiv_icon.setVisibility(View.VISIBLE);
            aiv_icon.showSmallImage(item.getType_img());
        }
        //时间
        if (item.isBanUser()) {
            // A banned user's row shows this fixed label instead of a send time.
            holder.setText(R.id.tv_time, "已禁言");
        } else {
            holder.setText(R.id.tv_time, TimeUtils.getStandardTime(item.getSend_time()));
        }
        //消息数量
        TextView tv_count = (TextView) holder.getView(R.id.tv_count);
        ImageView icMessageNumber = (ImageView) holder.getView(R.id.ic_message_number);
        if (item.isBanUser()) {
            //如果被禁言，则不提示数量
            tv_count.setVisibility(View.GONE);
            icMessageNumber.setVisibility(View.GONE);
        } else {
            // Counts map to three displays: 0 hides both badges, above 99 shows only the icon
            // badge, and 1 to 99 shows the number; for example 150 gives the icon and 42 gives the
            // text "42".
            if (item.getCount() == 0) {
                tv_count.setVisibility(View.GONE);
                icMessageNumber.setVisibility(View.GONE);
            } else if (item.getCount() > 99) {
                tv_count.setVisibility(View.GONE);
                icMessageNumber.setVisibility(View.VISIBLE);
            } else {
                tv_count.setVisibility(View.VISIBLE);
                icMessageNumber.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_count.getLayoutParams();
                // Badge width follows the digit count: 5 uses the x_14_00 dimension, while 10 to
                // 99 use the wider x_22_00.
                if (item.getCount() < 10) { //单位数
                    params.width = holder.getConvertView().getContext().getResources().getDimensionPixelOffset(R.dimen.x_14_00);
                } else { //两位数
                    params.width = holder.getConvertView().getContext().getResources().getDimensionPixelOffset(R.dimen.x_22_00);
                }
                tv_count.setText(String.valueOf(item.getCount()));
            }
        }
        // The item and position captured here are the ones from this bind; with a null listener a
        // tap does nothing.
        holder.getConvertView().setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickMessage(item, position);
            }
        });
        holder.getConvertView().setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onLongClickMessage(item, position);
                // Returning true marks the long press as handled; without a listener it returns
                // false and leaves the event unconsumed.
                return true;
            }
            return false;
        });
    }
}
