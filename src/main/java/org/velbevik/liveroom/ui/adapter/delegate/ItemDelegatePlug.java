/*
 * Binds chat-list rows whose message type is 2 and that carry a PlugInfo. Each row shows the
 * sender portrait, the name with the presenter tag icon, and a card with the topic attachment's
 * image, name and subject, coloured by the current LiveRoomSkin. isForViewType picks this
 * delegate, then convert binds each recycled row. Portrait and card taps first report to
 * ClickAgent, then call the shared OnChatClickListener, then run ASMProbeHelp tracking, whose
 * failures are swallowed.
 */
package org.velbevik.liveroom.ui.adapter.delegate;

import android.view.View;

import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ATextView;
import com.belnoro.android.support.polling.bean.PlugInfo;
import com.analysys.allgro.plugin.ASMProbeHelp;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.localbean.LcMsgInfo;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;

public class ItemDelegatePlug extends ItemDelegateBase {

    /**
     * May be null; each click handler checks it, so a null listener only skips the callbacks while
     * click reporting and tracking still run.
     */
    private OnChatClickListener mListener;

    public ItemDelegatePlug(OnChatClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_plug;
    }

    @Override
    public boolean isForViewType(LcMsgInfo lcMsgInfo, int position) {
        // The delegate is chosen by type alone, so a type-2 row without a plug still lands here
        // and relies on the guard in convert.
        return lcMsgInfo.getType() == 2;
    }

    @Override
    public void convert(ViewHolder viewHolder, final LcMsgInfo lcMsgInfo, int position) {
        final PlugInfo plugInfo = lcMsgInfo.getPlug();
        // Without a plug nothing is bound and no click handlers are attached.
        if (plugInfo == null) {
            return;
        }
        LiveRoomSkin skin = getLiveRoomSkin();

        AImageView aivPortrait = viewHolder.getView(R.id.aiv_portrait);
        aivPortrait.showSmallImage(plugInfo.getUimgPath());
        // The handler captures the final lcMsgInfo and plugInfo, so the callback reports the user
        // of the message bound at that time; each rebind installs a new handler.
        aivPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onClickPortrait(lcMsgInfo.userId, plugInfo.getUsername());
                }
                try {
                    ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                } catch (Throwable e) {}
            }
        });
        // All three conditions must hold: ILiveRoomImpl reports isPhonePresenter, the message has
        // isCanLM, and the sender is not a presenter. For example, a message from another
        // presenter keeps the tag hidden.
        viewHolder.setVisible(R.id.iv_tag_invite, ILiveRoomImpl.getInstance().isPhonePresenter()
                && lcMsgInfo.isCanLM
                && !lcMsgInfo.isPresenter);
        ATextView atvName = viewHolder.getView(R.id.atv_name);
        // The presenter tag icon is always passed here, unlike the prize delegate, which adds an
        // icon only for isLMing senders.
        atvName.setRichText(plugInfo.getUsername(), R.mipmap.live_room_tag_presenter,2);
        atvName.setTextColor(skin.getCellNameColor());

        AImageView aivPlug = viewHolder.getView(R.id.aiv_plug);
        aivPlug.showSmallImage(plugInfo.getTopicAttach().getThreadImgPath(), true);
        viewHolder.setText(R.id.tv_plug_name, plugInfo.getTopicAttach().getName());
        viewHolder.setText(R.id.tv_plug_description, plugInfo.getTopicAttach().getSubject());
        viewHolder.setTextColor(R.id.tv_plug_description, skin.getCellContentColor());

        // The background comes from the skin so the card matches the name and content colours; it
        // is reset on every bind because views are recycled.
        viewHolder.setBackgroundRes(R.id.ll_plug, getLiveRoomSkin().getCellBgResId());
        // A card tap hands the topic attachment to onClickPlug rather than the whole PlugInfo.
        viewHolder.setOnClickListener(R.id.ll_plug, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onClickPlug(plugInfo.getTopicAttach());
                }
                try {
                    ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                } catch (Throwable e) {}
            }
        });
    }
}
