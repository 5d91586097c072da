/*
 * Renders type 7 MPlug messages: a user's portrait and name with a product image and product name
 * beneath. convert takes the MPlugInfo from the item and skips items without one. It then draws
 * the portrait, the name with the presenter tag always set, and the product block with the skin's
 * background and content color. A portrait click passes the user id and name to the listener, and
 * a click on the product block passes the whole MPlugInfo to onClickMPlug. Each click is reported
 * to the statistics agent first.
 */
package org.velbevik.liveroom.ui.adapter.delegate;

import android.view.View;

import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ATextView;
import com.belnoro.android.support.polling.bean.MPlugInfo;
import com.analysys.allgro.plugin.ASMProbeHelp;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.liveroom.model.localbean.LcMsgInfo;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;

public class ItemDelegateMPlug extends ItemDelegateBase{
    private OnChatClickListener mListener;
    
    public ItemDelegateMPlug(OnChatClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_mplug;
    }

    @Override
    public boolean isForViewType(LcMsgInfo item, int position) {
        return  item.getType() == 7;
    }

    @Override
    public void convert(ViewHolder holder, LcMsgInfo item, int position) {
        MPlugInfo mplug = item.getMplug();
        if (mplug == null) return;

        LiveRoomSkin skin = getLiveRoomSkin();

        AImageView aivPortrait = (AImageView) holder.getView(R.id.aiv_portrait);
        // Unlike the danmu and gift rows, the portrait is a plain AImageView, with no VIP or ban
        // state.
        aivPortrait.showSmallImage(mplug.getUser().getUimgPath());
        aivPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onClickPortrait(item.userId, mplug.getUser().getUsername());
                }

                try {
                    ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                } catch (Throwable tr) {
                }
            }
        });

        ATextView atvName = (ATextView) holder.getView(R.id.atv_name);
        // The presenter tag is always shown here, with no isPresenter check as in the other rows.
        atvName.setRichText(mplug.getUser().getUsername(),
                R.mipmap.live_room_tag_presenter,
                2);
        atvName.setTextColor(skin.getCellNameColor());

        AImageView aivPlug = (AImageView) holder.getView(R.id.aiv_plug);
        aivPlug.showSmallImage(mplug.getProductImg(), true);
        
        ATextView atvMPlugDescription = (ATextView) holder.getView(R.id.atv_mplug_description);
        atvMPlugDescription.setText(mplug.getProductName());
        atvMPlugDescription.setTextColor(skin.getCellContentColor());

        // getLiveRoomSkin is called again here; with no skin set, this builds another default
        // instance.
        holder.setBackgroundRes(R.id.ll_plug,
                getLiveRoomSkin().getCellBgResId());
        // The handler captures this row's mplug, so a reused row reports the product it now shows.
        holder.setOnClickListener(R.id.ll_plug,
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onClickMPlug(mplug);
                }

                // Any throwable from the tracking helper is swallowed, so it cannot break the
                // click.
                try {
                    ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                } catch (Throwable tr) {
                }
            }
        });
    }
}
