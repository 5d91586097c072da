/*
 * Renders command messages (type 3) whose command is "recommendTopNews", in any letter case, as a
 * news card with a large image and a subject line. Tapping anywhere on the row passes the
 * command's schema to onClickJump and then logs the tap with ClickTracker.
 */
package org.velbevik.newliveroom.ui.adapter.delegate;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.polling.bean.CmdInfo;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.newliveroom.bean.LcMsgInfo;

public class ItemDelegateTopNews extends ItemDelegateBase {
    private OnChatClickListener mListener;

    public ItemDelegateTopNews(OnChatClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean isForViewType(LcMsgInfo item, int position) {
        // getCmd and its command may be null, so both are checked before the match.
        return item.getType() == 3
                && item.getCmd() != null
                && "recommendTopNews".equalsIgnoreCase(item.getCmd().getCommand());
    }

    @Override
    public void convert(ViewHolder holder, LcMsgInfo item, int position) {
        final CmdInfo cmdInfo = item.getCmd();
        // isForViewType already rejects a null command; this guard covers convert being reached
        // without that check.
        if (cmdInfo == null) {
            return;
        }

        AImageView newsImage = holder.getView(R.id.live_room_news_image);
        String imageUrl = cmdInfo.getImagePath();
        newsImage.showBigImage(imageUrl);

        TextView titleTv = holder.getView(R.id.live_room_news_title);
        // Title and subject both use the base class's full font size in raw pixels, where the plug
        // rows use the sub size.
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(titleTv.getContext()));

        TextView desTv = holder.getView(R.id.live_room_news_subject);
        desTv.setText(cmdInfo.getSubject());
        desTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(desTv.getContext()));

        // The listener is set on the whole row view and replaces any listener from that view's
        // previous binding.
        holder.getConvertView().setOnClickListener((view)->{
            if (mListener != null) {
                mListener.onClickJump(cmdInfo.getSchema());
            }
            ClickTracker.trackViewOnClick(view);
        });


    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_top_news;
    }
}
