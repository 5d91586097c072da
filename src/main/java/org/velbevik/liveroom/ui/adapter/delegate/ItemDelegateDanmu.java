/*
 * Renders type 0 chat messages, either text or an attached image, in the live-room chat list.
 * convert takes the ChatInfo from the item and skips items without one. It then styles the row
 * from the shared skin: the portrait with VIP and ban state, the name with an isPresenter or
 * isLMing tag, and either the message text or the attachment. Clicks on the portrait and the
 * image, and long presses anywhere on the row, go to the OnChatClickListener passed in, which may
 * be null.
 */
package org.velbevik.liveroom.ui.adapter.delegate;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.belnoro.android.base.extension.ImageViewUtilKt;
import com.belnoro.android.base.extension.OssSizeType;
import com.belnoro.android.base.utils.ColorUtils;
import com.belnoro.android.base.view.CrownPortraitView;
import com.belnoro.android.support.frame.utils.OssUtil;
import com.belnoro.android.support.frame.view.ATextView;
import com.belnoro.android.support.polling.bean.ChatInfo;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.localbean.LcMsgInfo;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;

/**
 * 弹幕消息的适配器
 */
public class ItemDelegateDanmu extends ItemDelegateBase {
    /**
     * May be null; every listener lambda checks it before calling.
     */
    private final OnChatClickListener mListener;

    public ItemDelegateDanmu(OnChatClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_danmu;
    }

    @Override
    public boolean isForViewType(LcMsgInfo item, int position) {
        // Claims type 0 only; the other delegates take other types, such as 1 for gifts and 7 for
        // MPlug.
        return item.getType() == 0;
    }

    @Override
    public void convert(ViewHolder holder, LcMsgInfo item, int position) {
        ChatInfo chat = item.getChat();
        // Without chat data, the row is left without binding.
        if (chat == null) return;

        LiveRoomSkin skin = getLiveRoomSkin();

        CrownPortraitView crownPortraitView = (CrownPortraitView) holder.getView(R.id.aiv_crown);
        // The background is read from the skin on every bind, so a reused row picks up the current
        // skin.
        holder.getView(R.id.rl_message).setBackgroundResource(skin.getCellBgResId());

        crownPortraitView.showSmallImage(chat.getUimgPath(), chat.isVipRights(), item.isBan);
        // Listeners are set again on each bind and capture this item, so a reused view reports the
        // item it now shows.
        crownPortraitView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClickPortrait(item.userId, chat.getUsername());
            }
        });
        crownPortraitView.setOnLongClickListener(v -> {
            if (mListener != null) {
                mListener.onLongClick(item);
            }
            return true;
        });

        // The invite tag shows only when this device is the phone presenter, the sender has
        // isCanLM set, is not the presenter and is not banned. For example, a banned sender hides
        // it even if the other three conditions hold.
        boolean showInvite = ILiveRoomImpl.getInstance().isPhonePresenter() &&
                item.isCanLM && !item.isPresenter;
        holder.setVisible(R.id.iv_tag_invite, !item.isBan && showInvite);

        // isPresenter takes priority over isLMing, and 0 means no tag is given to setRichText.
        int tagResId = 0;
        if (item.isPresenter) {
            tagResId = R.mipmap.live_room_tag_presenter;
        } else if (item.isLMing) {
            tagResId = R.mipmap.live_room_tag_lm;
        }

        ATextView atvName = (ATextView) holder.getView(R.id.atv_name);
        atvName.setRichText(chat.getUsername(), tagResId, 2);
        atvName.setTextColor(skin.getCellNameColor());

        ImageView ivChat = (ImageView) holder.getView(R.id.iv_chat);
        ATextView atvChat = (ATextView) holder.getView(R.id.atv_chat);
        // When ColorUtils treats txtColor as the default, the skin's content color is used
        // instead.
        if (ColorUtils.isDefaultColor(item.txtColor)) {
            atvChat.setTextColor(skin.getCellContentColor());
        } else {
            atvChat.setTextColor(item.txtColor);
        }
        atvChat.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(atvChat.getContext()));

        // An empty attach means a text message; otherwise the image is shown and the text hidden.
        // Each branch sets the visibility of both views because rows are reused.
        if (TextUtils.isEmpty(chat.getAttach())) {
            // 显示文字
            atvChat.setText(chat.getM());
            atvChat.setVisibility(View.VISIBLE);

            ivChat.setVisibility(View.GONE);
        } else {
            atvChat.setVisibility(View.GONE);

            // 显示图片
            ivChat.setVisibility(View.VISIBLE);
            int imageHeight;
            // A gif attachment gets the 60 height dimension and any other format gets 100. The
            // width is passed as null, with autoAspectRatio on.
            String imageTypeStr = OssUtil.getOriginFormat(chat.getAttach());
            if (imageTypeStr.equals("gif")) {
                imageHeight = ivChat.getResources().getDimensionPixelOffset(R.dimen.x_60_00);
            } else {
                imageHeight = ivChat.getResources().getDimensionPixelOffset(R.dimen.x_100_00);
            }

            ImageViewUtilKt.imageBuilder(ivChat)
                    .layoutParams(null, imageHeight)
                    .centerCrop(false)
                    .autoAspectRatio(true)
                    .load(chat.getAttach(), OssSizeType.MIDDLE);

            ivChat.setOnClickListener(view -> {
                if (mListener != null) {
                    mListener.onClickImage(chat.getAttach());
                }
            });
            ivChat.setOnLongClickListener(v -> {
                if (mListener != null) {
                    mListener.onLongClick(item);
                }
                return true;
            });
        }

        // The whole row also long-presses to onLongClick. The portrait and the image set their own
        // long-press handlers, which return true and report the same item.
        holder.getConvertView().setOnLongClickListener(v -> {
            if (mListener != null) {
                mListener.onLongClick(item);
            }
            return true;
        });
    }
}
