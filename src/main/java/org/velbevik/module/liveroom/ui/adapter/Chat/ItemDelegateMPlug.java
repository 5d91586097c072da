/*
 * Binds chat rows of type MPLUG from the message's MPlugInfo. It shows the nested user's portrait
 * and name, the product image and name, and a clickable block with the skin's background. Portrait
 * clicks forward the message's user id and the nested user's name. Block clicks forward the whole
 * MPlugInfo. Both go through OnChatClickListener.
 */
package org.velbevik.module.liveroom.ui.adapter.Chat;

import android.view.View;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.ATextView;
import com.example.ajhttp.retrofit.module.liveroom.bean.MPlugInfo;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.liveroom.model.bean.LcMsgInfo;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;

public class ItemDelegateMPlug extends ItemDelegateBase {

    /**
     * May be null; both click handlers skip forwarding in that case.
     */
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
        // Type match only; a null MPlugInfo later makes convert bind nothing.
        return (item.getType() == LcMsgInfo.MPLUG);
    }

    @Override
    public void convert(ViewHolder holder, final LcMsgInfo item, final int position) {
        final MPlugInfo mplug = item.getMplug();
        if (null != mplug) {
            LiveRoomSkin liveRoomSkin = getLiveRoomSkin();

            AImageView aiv_portrait = (AImageView) holder.getView(R.id.aiv_portrait);
            // getUser() is dereferenced here, for the name, and again at click time with no null
            // check, so an MPlugInfo must carry a user.
            aiv_portrait.setImageUrl(mplug.getUser().getUimgPath(), 200, 100, "jpg");
            aiv_portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (null != mListener) {
                        // The id comes from the message, while the name is read from the nested
                        // user when the click happens.
                        mListener.onClickPortrait(item.userId, mplug.getUser().getUsername());
                    }
                }
            });

            ATextView atvName = (ATextView) holder.getView(R.id.atv_name);
            // The name always gets the presenter icon, whatever the message's flags.
            atvName.setRichText(mplug.getUser().getUsername(), R.mipmap.live_room_tag_presenter);
            atvName.setTextColor(liveRoomSkin.getCellNameColor());

            AImageView aivPlug = (AImageView) holder.getView(R.id.aiv_plug);
            // The product image is requested with 300, 60 and a null format, unlike the portrait's
            // 200, 100, "jpg".
            aivPlug.setAutoImageUrl(mplug.getProductImg(), 300, 60, null);

            ATextView atvMPlugDescription = (ATextView) holder.getView(R.id.atv_mplug_description);
            atvMPlugDescription.setText(mplug.getProductName());
            atvMPlugDescription.setTextColor(liveRoomSkin.getCellContentColor());

            // The skin is fetched again rather than reusing liveRoomSkin.
            holder.setBackgroundRes(R.id.ll_plug, getLiveRoomSkin().getCellBgResId());
            holder.setOnClickListener(R.id.ll_plug, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (null != mListener) {
                        // The whole MPlugInfo is passed, so the listener has the product data as
                        // well as the user.
                        mListener.onClickMPlug(mplug);
                    }
                }
            });
        }
    }

}
