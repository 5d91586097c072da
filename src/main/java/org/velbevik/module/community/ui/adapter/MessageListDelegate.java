/*
 * Renders GroupMessage entries as rows of message_list_item_layout inside a multi-type
 * RecyclerView adapter and reports row taps. Because isForViewType accepts every item, this
 * delegate claims all rows of the adapter it is registered with. convert fills the subject,
 * content, send time, icon and unread badge. It then attaches a click handler that records the
 * click with ClickAgent and forwards the message and position to the listener given at
 * construction.
 */
package org.velbevik.module.community.ui.adapter;

import android.view.View;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.entity.GroupMessage;
import org.velbevik.myview.RedTextView;

public class MessageListDelegate implements ItemViewDelegate<GroupMessage> {

    public interface onMessageItemClickListener {
        public void onMessageClick(GroupMessage message, int position);
    }

    /**
     * May be null; clicks are then recorded but not forwarded.
     */
    private onMessageItemClickListener listener;

    public MessageListDelegate(onMessageItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemViewLayoutId() {
        return R.layout.message_list_item_layout;
    }

    @Override
    public boolean isForViewType(GroupMessage item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final GroupMessage groupMessage, final int position) {
        if (groupMessage != null) {
            holder.setText(R.id.message_subject, StringUtils.getStringData(groupMessage.name));

            holder.setText(R.id.message_content, StringUtils.getStringData(groupMessage.content));

            holder.setText(R.id.message_time, TimeUtils.getStandardTime(groupMessage.send_time));

            AImageView messageIcon = (AImageView) holder.getView(R.id.message_icon);
            messageIcon.setImageUrl(groupMessage.imgPath, 200, 70, "jpg");

            // The badge colour is passed as a colour resource id, and the unread count is shown
            // through setCommonText.
            RedTextView redTextView = (RedTextView) holder.getView(R.id.message_unread);
            redTextView.setColor(R.color.standard_orange_color);
            redTextView.setCommonText(groupMessage.count);

            // Each bind sets a new handler in place of the old one, so a recycled row reports the
            // message and position it was last bound with.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);


                    if(listener!=null){
                        listener.onMessageClick(groupMessage,position);
                    }
                }
            });
        }
    }


}
