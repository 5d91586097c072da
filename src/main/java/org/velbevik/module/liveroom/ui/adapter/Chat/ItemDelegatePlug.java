/*
 * Binds chat rows of type PLUG from the message's PlugInfo. It shows the sender's portrait and
 * name with the presenter icon, an invite tag under the same rule as gift rows, and a block with
 * the topic attachment's image, name and subject. Portrait clicks forward the message's user id
 * and the sender name. Block clicks forward the topic attachment. Both go through
 * OnChatClickListener.
 */
package org.velbevik.module.liveroom.ui.adapter.Chat;

import android.view.View;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.ATextView;
import com.example.ajhttp.retrofit.module.liveroom.bean.PlugInfo;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LcMsgInfo;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;

public class ItemDelegatePlug extends ItemDelegateBase {

    private OnChatClickListener mListener;

    public ItemDelegatePlug(OnChatClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_plug;
    }

    @Override
    public boolean isForViewType(LcMsgInfo item, int position) {
        // Only the type decides; a missing PlugInfo makes convert skip all binding.
        return (item.getType() == LcMsgInfo.PLUG);
    }

    @Override
    public void convert(ViewHolder holder, final LcMsgInfo item, int position) {
        final PlugInfo plug = item.getPlug();
        if (null != plug) {
            LiveRoomSkin liveRoomSkin = getLiveRoomSkin();

            AImageView aiv_portrait = (AImageView) holder.getView(R.id.aiv_portrait);
            aiv_portrait.setImageUrl(plug.getUimgPath(), 200, 100, "jpg");
            aiv_portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (null != mListener) {
                        // item and plug are final captures, so the handler uses the message from
                        // this bind.
                        mListener.onClickPortrait(item.userId, plug.getUsername());
                    }
                }
            });

            // Same test as gift and prize rows: the current user is the phone presenter, and the
            // sender can LM but is not a presenter.
            boolean isShowTagInvite = ILiveRoomImpl.getInstance().isPhonePresenter() && item.isCanLM && !item.isPresenter;
            holder.setVisible(R.id.iv_tag_invite, isShowTagInvite);

            ATextView atvName = (ATextView) holder.getView(R.id.atv_name);
            // The presenter icon is always attached here; isLMing is not consulted.
            atvName.setRichText(plug.getUsername(), R.mipmap.live_room_tag_presenter);
            atvName.setTextColor(liveRoomSkin.getCellNameColor());

            AImageView aivPlug = (AImageView) holder.getView(R.id.aiv_plug);
            // getTopicAttach() is dereferenced here, twice below, and in the click handler without
            // a null check, so a PlugInfo must include it. This single-argument setAutoImageUrl
            // call passes no size or format.
            aivPlug.setAutoImageUrl(plug.getTopicAttach().getThreadImgPath());
            holder.setText(R.id.tv_plug_name, plug.getTopicAttach().getName());
            holder.setText(R.id.tv_plug_description, plug.getTopicAttach().getSubject());
            // Only the description takes the skin's content colour; the plug name keeps its layout
            // colour.
            holder.setTextColor(R.id.tv_plug_description, liveRoomSkin.getCellContentColor());

            // The skin is fetched again instead of using the local liveRoomSkin.
            holder.setBackgroundRes(R.id.ll_plug, getLiveRoomSkin().getCellBgResId());

            holder.setOnClickListener(R.id.ll_plug, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (null != mListener) {
                        // The listener receives the topic attachment, typed PlugData by
                        // onClickPlug's signature, not the whole PlugInfo.
                        mListener.onClickPlug(plug.getTopicAttach());
                    }
                }
            });
        }
    }

}
