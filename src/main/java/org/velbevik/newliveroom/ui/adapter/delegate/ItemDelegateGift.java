/*
 * Binds gift messages (type 1) to item_chat_gift. Each row gets the VIP and ban icons, a rounded
 * avatar, the medal, the level badge, the nickname, the gift image, and a text line worded by gift
 * type. Only the avatar is clickable, and it reports the sender to the listener. The ban check and
 * font size come from ItemDelegateBase.
 */
package org.velbevik.newliveroom.ui.adapter.delegate;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnoro.android.base.extension.ImageViewUtilKt;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ATextView;
import com.belnoro.android.support.polling.bean.GiftInfo;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.newliveroom.bean.LcMsgInfo;

public class ItemDelegateGift extends ItemDelegateBase {
    /**
     * May be null; the avatar click checks it before use.
     */
    private OnChatClickListener mListener;

    public ItemDelegateGift(OnChatClickListener listener){
        mListener = listener;
    }
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_gift;
    }

    @Override
    public boolean isForViewType(LcMsgInfo item, int position) {
        return item.getType() == 1;
    }

    @Override
    public void convert(ViewHolder holder, final LcMsgInfo item, int position) {
        final GiftInfo gift = item.getGift();
        // A message without a gift payload is skipped and the recycled view keeps its previous
        // content.
        if (gift == null) return;

        ImageView diaDemaImage = holder.getView(R.id.live_room_msg_diadema_icon);
        ImageView banUserImage = (ImageView) holder.getView(R.id.live_room_banned_icon);
        diaDemaImage.setVisibility(StringUtils.equals(gift.getVipRights(),"1") ? View.VISIBLE : View.GONE);

        // The ban state is written back onto the message, so other code reading item.isBan sees
        // the same result as the icon.
        if (isShowBanImage(item.userId)) {
            item.isBan = true;
            banUserImage.setVisibility(View.VISIBLE);
        } else {
            item.isBan = false;
            banUserImage.setVisibility(View.GONE);
        }

        ImageView headImage = holder.getView(R.id.live_room_head_imgView);
        // The avatar is rounded with an x_40_00 corner radius and shows the circular default face
        // as its placeholder.
        int portraitCornerRadius = holder.getConvertView().getContext().getResources().getDimensionPixelOffset(R.dimen.x_40_00);
        ImageViewUtilKt.imageBuilder(headImage)
                .placeHolder(R.mipmap.pic_default_face_circle)
                .roundCornerRadius(portraitCornerRadius)
                .load(gift.getUimgPath());
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener){
                    mListener.onClickPortrait(item.userId, gift.getUsername());
                }
                ClickTracker.trackViewOnClick(v);
            }
        });
        AImageView levelImage = holder.getView(R.id.live_room_user_level);
        //  粉丝勋章版本数据
        AImageView medalImage = (AImageView) holder.getView(R.id.live_room_user_medal);
        if (!TextUtils.isEmpty(item.medalString)) {
            medalImage.setVisibility(View.VISIBLE);
            medalImage.updateMedalLayoutWidth(item.medalString);
            medalImage.setMedalImageUrl(item.medalString);
        } else {
            medalImage.setVisibility(View.GONE);
        }
        // 直播间展示当前oss地址的用户等级图片
        String imgPath = item.getLevelImgPath();
        // For the logged-in user's own gift with no level path, the rank image stored in
        // UserCenter is used instead.
        if (UserCenter.getInstance().getUser().getUserId() == item.userId
                && StringUtils.isBlank(imgPath)) {
            imgPath = UserCenter.getInstance().getUser().getRankimgPath();
        }
        levelImage.showSmallImage(imgPath, true);
        levelImage.setVisibility(StringUtils.isBlank(imgPath) ? View.GONE : View.VISIBLE);

        boolean isLMing = item.isLMing;

        ATextView userName = holder.getView(R.id.live_room_nickName);
        userName.setRichText(gift.getUsername().trim(), 0, 2);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) userName.getLayoutParams();
        // The name's left margin follows the badge: 0 when no level image is shown, x_3_00
        // otherwise.
        if (StringUtils.isBlank(imgPath)) {
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = userName.getContext().getResources().getDimensionPixelOffset(R.dimen.x_3_00);
        }

        AImageView giftImage = holder.getView(R.id.live_room_gift_imgview);
        giftImage.setImageUrl(gift.getGiftimgPath());

        ATextView giftContent = holder.getView(R.id.live_room_gift_text);
        giftContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(giftContent.getContext()));
        // Type 2 shows the count truncated to an int plus the unit. For example, 3.0 with the unit
        // "个" becomes "送给主播3个". Type 1 shows the amount as a reward with a yuan sign. Any other
        // type leaves the text as it was last set on this recycled view.
        if (gift.getGiftType() == 2) {
            giftContent.setText("送给主播" + (int) gift.getGiftNum() + gift.getGiftUnit());
        } else if (gift.getGiftType() == 1) {
            giftContent.setText("打赏给主播 ￥" + gift.getGiftNum());
        }
    }
}
