/*
 * Renders chat messages of type 6 that carry a PrizeInfo into the item_chat_prize row: VIP diadem,
 * ban icon, rounded avatar, nickname, invite tag and the prize text. convert also writes the ban
 * state back into the message. That value then gates the invite tag, so the ban check must stay
 * before the invite visibility step.
 */
package org.velbevik.newliveroom.ui.adapter.delegate;

import android.view.View;
import android.widget.ImageView;

import com.belnoro.android.base.extension.ImageViewUtilKt;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.ATextView;
import com.belnoro.android.support.polling.bean.PrizeInfo;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.newliveroom.bean.LcMsgInfo;

public class ItemDelegatePrize extends ItemDelegateBase {
    private OnChatClickListener mListener;

    public ItemDelegatePrize(OnChatClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean isForViewType(LcMsgInfo item, int position) {
        return item.getType() == 6;
    }

    @Override
    public void convert(ViewHolder holder, LcMsgInfo item, int position) {
        final PrizeInfo prizeInfo = item.getPrize();
        if (prizeInfo == null) {
            return;
        }

        ImageView ivDiademaTag = holder.getView(R.id.live_room_msg_diadema_icon);
        // The diadem shows only when the VIP rights string equals "1"; any other value hides it.
        boolean isVip = StringUtils.equals(prizeInfo.getVipRights(), "1");
        ivDiademaTag.setVisibility(isVip ? View.VISIBLE : View.GONE);


        ImageView ivBanTag = holder.getView(R.id.live_room_banned_icon);
        // The result is stored on item.isBan, which the invite tag check below reads. Both
        // branches set the flag and the icon, so a recycled row never keeps a stale ban state.
        boolean isBan = isShowBanImage(item.userId);
        if(isBan) {
            item.isBan = true;
            ivBanTag.setVisibility(android.view.View.VISIBLE);
        } else {
            item.isBan = false;
            ivBanTag.setVisibility(android.view.View.GONE);
        }

        ImageView ivPortrait = holder.getView(R.id.live_room_head_imgView);
        int cornerPx = holder.getConvertView().getContext().getResources().getDimensionPixelOffset(R.dimen.x_40_00);
        ImageViewUtilKt.imageBuilder(ivPortrait).placeHolder(R.mipmap.pic_default_face_circle).roundCornerRadius(cornerPx).load(prizeInfo.getUimgPath());
        ivPortrait.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                if(mListener != null) {
                    mListener.onClickPortrait(item.userId, prizeInfo.getUsername());
                }
                ClickTracker.trackViewOnClick(view);
            }
        });

        // A banned sender never gets the invite tag, even when the other three conditions hold.
        holder.setVisible(R.id.iv_tag_invite, isPhonePresenter() && item.isCanLM && !item.isPresenter && !item.isBan);


        ATextView tvContent = holder.getView(R.id.live_room_content);
        boolean isLming = item.isLMing;



        ATextView tvName = holder.getView(R.id.live_room_nickName);
        // Passes 0 as the image resource, where the plug row passes the presenter tag.
        tvName.setRichText(prizeInfo.getUsername().trim(), 0, 2);

        tvContent.setText(prizeInfo.getM());

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_prize;
    }
}
