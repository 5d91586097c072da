/*
 * Binds DIVIDER items by colouring the tip text and its two lines with the skin's dialog colours.
 * Only colours are set here; the tip's text is not changed.
 */
package org.velbevik.module.liveroom.ui.adapter.Chat;

import android.widget.TextView;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.liveroom.model.bean.LcMsgInfo;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;

public class ItemDelegateDivider extends ItemDelegateBase {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_divider;
    }

    @Override
    public boolean isForViewType(LcMsgInfo item, int position) {
        return item.getType() == LcMsgInfo.DIVIDER;
    }

    @Override
    public void convert(ViewHolder holder, final LcMsgInfo item, int position){
        // Reads the skin on each bind, so a new skin shows after the rows are redrawn.
        LiveRoomSkin liveRoomSkin = getLiveRoomSkin();

        TextView tvTip = (TextView) holder.getView(R.id.tv_tip);
        tvTip.setTextColor(liveRoomSkin.getDialogTextColor());

        holder.getView(R.id.line1).setBackgroundColor(liveRoomSkin.getDialogLineColor());
        holder.getView(R.id.line2).setBackgroundColor(liveRoomSkin.getDialogLineColor());
    }
}
