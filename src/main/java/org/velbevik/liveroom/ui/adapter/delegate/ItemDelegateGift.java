/*
 * Renders type 1 gift messages in the chat list. convert takes the GiftInfo from the item and
 * skips items without one. It draws the sender's portrait, the invite tag, the name with an
 * optional isLMing tag, and a line describing the gift in the skin's gift color with the gift
 * image. A portrait click is reported to the statistics agent and then passed to the listener with
 * the user id and name.
 */
package org.velbevik.liveroom.ui.adapter.delegate;

import android.util.TypedValue;
import android.view.View;

import com.belnoro.android.base.view.CrownPortraitView;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.view.ATextView;
import com.belnoro.android.support.polling.bean.GiftInfo;
import com.analysys.allgro.plugin.ASMProbeHelp;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.localbean.LcMsgInfo;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;

public class ItemDelegateGift extends ItemDelegateBase {
    /**
     * May be null; the click handler checks it before calling.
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
        return  item.getType() == 1;
    }

    @Override
    public void convert(ViewHolder holder, LcMsgInfo item, int position) {
        GiftInfo gift = item.getGift();
        if (gift == null) return;

        LiveRoomSkin skin = getLiveRoomSkin();

        CrownPortraitView cpvPortrait = (CrownPortraitView) holder.getView(R.id.cpv_portrait);
        cpvPortrait.showSmallImage(gift.getUimgPath(), gift.isVipRights(), item.isBan);
        cpvPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onClickPortrait(item.userId, gift.getUsername());
                }

                // Any throwable from the tracking helper is swallowed, so it cannot break the
                // click.
                try {
                    ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                } catch (Throwable tr) {
                }

            }
        });

        boolean showInvite = ILiveRoomImpl.getInstance().isPhonePresenter() &&
                item.isCanLM && !item.isPresenter;
        // Same rule as the danmu row: shown only for a phone presenter and an isCanLM sender who
        // is neither the presenter nor banned.
        holder.setVisible(R.id.iv_tag_invite, !item.isBan && showInvite);

        int tagResId = 0;
        // Unlike the danmu row there is no presenter tag here; only isLMing adds a tag.
        if (item.isLMing) {
            tagResId = R.mipmap.live_room_tag_lm;
        }

        ATextView atvName = (ATextView) holder.getView(R.id.atv_name);
        atvName.setRichText(gift.getUsername(), tagResId, 2);
        atvName.setTextColor(skin.getCellNameColor());

        ATextView atvChat = (ATextView) holder.getView(R.id.atv_chat);
        atvChat.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(atvChat.getContext()));
        atvChat.setBackgroundResource(skin.getCellBgResId());
        atvChat.setTextColor(skin.getCellGiftColor());
        // Type 1 places getGiftNum unchanged after the currency sign. Type 2 casts it to int
        // first, so 3.7 would show as 3, then appends getGiftUnit.
        if (gift.getGiftType() == 1) {
            atvChat.setRichText("打赏给主播 ￥" + gift.getGiftNum(), gift.getGiftimgPath());
        } else if (gift.getGiftType() == 2) {
            atvChat.setRichText("送给主播 " + (int) gift.getGiftNum() + gift.getGiftUnit(),
                    gift.getGiftimgPath());
        }
    }
}
