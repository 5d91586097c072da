/*
 * Draws the divider row for items of type LcMsgInfo.DIVIDER, coloring its tip text and both lines
 * from the current skin; it reads no message data, so all dividers look alike under one skin.
 */
package org.velbevik.liveroom.ui.adapter.delegate;

import android.widget.TextView;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.liveroom.model.localbean.LcMsgInfo;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;

public class ItemDelegateDivider extends  ItemDelegateBase{
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_divider;
    }

    @Override
    public boolean isForViewType(LcMsgInfo item, int position) {
        return item.getType() == LcMsgInfo.DIVIDER;
    }

    @Override
    public void convert(ViewHolder holder, LcMsgInfo item, int position) {
        // Colors are applied again on every bind, so reused divider rows follow skin changes.
        LiveRoomSkin skin = getLiveRoomSkin();

        TextView textView = (TextView) holder.getView(R.id.tv_tip);
        textView.setTextColor(skin.getDialogTextColor());

        holder.getView(R.id.line1).setBackgroundColor(skin.getDialogLineColor());
        holder.getView(R.id.line2).setBackgroundColor(skin.getDialogLineColor());
    }
}
