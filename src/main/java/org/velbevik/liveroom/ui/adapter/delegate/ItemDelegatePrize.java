/*
 * Binds chat rows whose message type is 6 and that carry a PrizeInfo. Each row shows a crowned
 * portrait, the sender name with an optional isLMing tag, and the prize message in a bubble styled
 * by the current skin. Only the portrait is clickable: a tap reports to ClickAgent, calls
 * onClickPortrait when a listener is set, and then runs swallowed ASMProbeHelp tracking.
 */
package org.velbevik.liveroom.ui.adapter.delegate;

import android.view.View;

import com.belnoro.android.base.view.CrownPortraitView;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.view.ATextView;
import com.belnoro.android.support.polling.bean.PrizeInfo;
import com.analysys.allgro.plugin.ASMProbeHelp;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.localbean.LcMsgInfo;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;

public class ItemDelegatePrize extends ItemDelegateBase {

    private OnChatClickListener mListener;

    public ItemDelegatePrize(OnChatClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_prize;
    }

    @Override
    public boolean isForViewType(LcMsgInfo lcMsgInfo, int position) {
        // Only type 6 selects this delegate; rows of that type without a prize are skipped in
        // convert.
        return lcMsgInfo.getType() == 6;
    }

    @Override
    public void convert(ViewHolder viewHolder, final LcMsgInfo lcMsgInfo, int position) {
        final PrizeInfo prizeInfo = lcMsgInfo.getPrize();
        if (prizeInfo == null) {
            return;
        }
        LiveRoomSkin skin = getLiveRoomSkin();

        CrownPortraitView cpvPortrait = viewHolder.getView(R.id.cpv_portrait);
        // Both isVipRights and the message's isBan are passed so the portrait view can decorate
        // itself for each state.
        cpvPortrait.showSmallImage(prizeInfo.getUimgPath(), prizeInfo.isVipRights(), lcMsgInfo.isBan);
        cpvPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onClickPortrait(lcMsgInfo.userId, prizeInfo.getUsername());
                }
                try {
                    ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                } catch (Throwable e) {}
            }
        });
        // Same three-way rule as the plug delegate, with one extra condition: a banned sender also
        // hides the tag. For example, with isPhonePresenter true, isCanLM true, isPresenter false
        // and isBan true, the tag is hidden.
        boolean isCanLM = ILiveRoomImpl.getInstance().isPhonePresenter()
                && lcMsgInfo.isCanLM
                && (!lcMsgInfo.isPresenter);
        viewHolder.setVisible(R.id.iv_tag_invite, !lcMsgInfo.isBan && isCanLM);
        ATextView atvChat = viewHolder.getView(R.id.atv_chat);
        // Stays 0 unless the sender isLMing, in which case the tag icon is passed to setRichText;
        // it is recomputed on every bind.
        int resId = 0;
        if (lcMsgInfo.isLMing) {
            resId = R.mipmap.live_room_tag_lm;
        }
        ATextView atvName = viewHolder.getView(R.id.atv_name);
        atvName.setRichText(prizeInfo.getUsername(), resId,2);
        atvName.setTextColor(skin.getCellNameColor());

        atvChat.setText(prizeInfo.getM());
        atvChat.setTextColor(skin.getCellContentColor());
        // The skin background goes on the message bubble, not on the whole row as in the top-news
        // delegate.
        atvChat.setBackgroundResource(getLiveRoomSkin().getCellBgResId());
    }
}
