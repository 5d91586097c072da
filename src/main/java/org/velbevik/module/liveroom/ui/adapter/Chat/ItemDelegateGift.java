/*
 * Binds chat rows whose message type is GIFT. The adapter picks this delegate through
 * isForViewType, then convert fills the portrait, name, an optional invite tag and one text line
 * from the message's GiftInfo. Colours, background and font size come from the base class.
 * Portrait clicks go to the shared OnChatClickListener.
 */
package org.velbevik.module.liveroom.ui.adapter.Chat;

import android.util.TypedValue;
import android.view.View;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.ATextView;
import com.example.ajhttp.retrofit.module.liveroom.bean.GiftInfo;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LcMsgInfo;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;

public class ItemDelegateGift extends ItemDelegateBase {

    /**
     * Set once in the constructor and may be null. Each click handler checks it before calling, so
     * a null listener only disables forwarding.
     */
    private OnChatClickListener mListener;

    public ItemDelegateGift(OnChatClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_gift;
    }

    @Override
    public boolean isForViewType(LcMsgInfo item, int position) {
        // Only the type is checked, so a GIFT message whose gift is null still gets this layout.
        return (item.getType() == LcMsgInfo.GIFT);
    }

    @Override
    public void convert(ViewHolder holder, final LcMsgInfo item, int position) {
        final GiftInfo gift = item.getGift();
        // With no GiftInfo nothing is bound, and the row's views keep whatever an earlier bind put
        // there.
        if (null != gift) {
            LiveRoomSkin liveRoomSkin = getLiveRoomSkin();

            AImageView aiv_portrait = (AImageView) holder.getView(R.id.aiv_portrait);
            aiv_portrait.setImageUrl(gift.getUimgPath(), 200, 100, "jpg");
            // The overlay is set on every bind, either to the ban mark or to 0, so a recycled row
            // always gets a value for the current message.
            aiv_portrait.setOverlayImageResId(item.isBan ? R.mipmap.ban_user : 0);
            aiv_portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ClickAgent is given the click first; forwarding to the listener follows only
                    // if one exists.
                    ClickAgent.onClick(this, v);
                    if (null != mListener) {
                        mListener.onClickPortrait(item.userId, gift.getUsername());
                    }
                }
            });

            // The invite tag shows only when the singleton says the current user is the phone
            // presenter, the sender isCanLM, and the sender is not a presenter. For example, a
            // presenter sender with isCanLM true stays untagged.
            boolean isShowTagInvite = ILiveRoomImpl.getInstance().isPhonePresenter() && item.isCanLM && !item.isPresenter;
            holder.setVisible(R.id.iv_tag_invite, isShowTagInvite);

            // headRes stays 0 unless isLMing, in which case the live_room_tag_lm icon is passed
            // beside the name.
            int headRes = 0;
            if (item.isLMing) {
                headRes = R.mipmap.live_room_tag_lm;
            }

            ATextView atvName = (ATextView) holder.getView(R.id.atv_name);
            atvName.setRichText(gift.getUsername(), headRes);
            atvName.setTextColor(liveRoomSkin.getCellNameColor());

            ATextView atv_chat = (ATextView) holder.getView(R.id.atv_chat);
            // getFontSize's value is applied in pixels (COMPLEX_UNIT_PX), so it is used as
            // returned, not read as sp.
            atv_chat.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(atv_chat.getContext()));
            atv_chat.setBackgroundResource(liveRoomSkin.getCellBgResId());
            atv_chat.setTextColor(liveRoomSkin.getCellGiftColor());

            // For type 2 the count is cast to int before being joined with the unit. The type 1
            // amount after ￥ is concatenated as getGiftNum returns it.
            if (gift.getGiftType() == 2) {//礼物
                atv_chat.setRichText("送给主播 " + (int) gift.getGiftNum() + gift.getGiftUnit(), gift.getGiftimgPath());
            } else if (gift.getGiftType() == 1) {//打赏
                // Gift types other than 1 and 2 set no text here.
                atv_chat.setRichText("打赏给主播 ￥" + gift.getGiftNum(), gift.getGiftimgPath());
            }
        }
    }

}
