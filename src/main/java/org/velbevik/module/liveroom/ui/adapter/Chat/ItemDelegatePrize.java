/*
 * Binds chat rows of type PRIZE from the message's PrizeInfo. It fills the portrait with a ban
 * overlay, an invite tag, the name with an optional isLMing icon, and a text bubble holding
 * getM(). Colours and the background come from the base-class skin. Portrait clicks forward the
 * message's user id and name to OnChatClickListener.
 */
package org.velbevik.module.liveroom.ui.adapter.Chat;

import android.view.View;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.ATextView;
import com.example.ajhttp.retrofit.module.liveroom.bean.PrizeInfo;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LcMsgInfo;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;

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
    public boolean isForViewType(LcMsgInfo item, int position) {
        // Type match only; null prize data leaves the row unbound.
        return (item.getType() == LcMsgInfo.PRIZE);
    }

    @Override
    public void convert(ViewHolder holder, final LcMsgInfo item, int position) {
        final PrizeInfo prize = item.getPrize();
        if (null != prize) {
            LiveRoomSkin liveRoomSkin = getLiveRoomSkin();

            AImageView aiv_portrait = (AImageView) holder.getView(R.id.aiv_portrait);
            aiv_portrait.setImageUrl(prize.getUimgPath(), 200, 100, "jpg");
            // Set on every bind to either the ban mark or 0, so recycled rows reflect the current
            // message.
            aiv_portrait.setOverlayImageResId(item.isBan ? R.mipmap.ban_user : 0);
            aiv_portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (null != mListener) {
                        // item and prize are captured at bind time, so the click reports this
                        // row's sender.
                        mListener.onClickPortrait(item.userId, prize.getUsername());
                    }
                }
            });

            // Visible only when the current user is the phone presenter and the sender isCanLM and
            // is not a presenter.
            boolean isShowTagInvite = ILiveRoomImpl.getInstance().isPhonePresenter() && item.isCanLM && !item.isPresenter;
            holder.setVisible(R.id.iv_tag_invite, isShowTagInvite);

            //文字消息部分
            int headRes = 0;
            // headRes remains 0 unless isLMing.
            if (item.isLMing) {
                headRes = R.mipmap.live_room_tag_lm;
            }

            ATextView atvName = (ATextView) holder.getView(R.id.atv_name);
            atvName.setRichText(prize.getUsername(), headRes);
            atvName.setTextColor(liveRoomSkin.getCellNameColor());

            ATextView atv_chat = (ATextView) holder.getView(R.id.atv_chat);
            // Shown as plain text from getM(). Unlike gift rows, no rich text or font size is
            // applied.
            atv_chat.setText(prize.getM());
            atv_chat.setTextColor(liveRoomSkin.getCellContentColor());
            // The skin is fetched again for the bubble background instead of reusing liveRoomSkin.
            atv_chat.setBackgroundResource(getLiveRoomSkin().getCellBgResId());
        }
    }

}
