/*
 * Binds ordinary (non-AI) chat messages of type 0 to item_chat_danmu. Each row gets the VIP and
 * ban icons, an avatar with a fallback image, the nickname, the medal, a presenter or level badge,
 * and then either the message text or an attached picture. The picture is sized from numbers in
 * its path. Taps and long presses are forwarded to the OnChatClickListener. Every listener and
 * visibility is set again on each bind because rows are recycled. Room type, presenter id, ban
 * list and font size come from ItemDelegateBase.
 */
package org.velbevik.newliveroom.ui.adapter.delegate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnoro.android.base.extension.ImageViewUtilKt;
import com.belnoro.android.base.extension.OssSizeType;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.support.frame.listener.OnResponse;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.OssUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ATextView;
import com.belnoro.android.support.polling.bean.ChatInfo;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.newliveroom.bean.LcMsgInfo;
import org.velbevik.newliveroom.ui.LiveRoomType;

public class ItemDelegateDanmu extends ItemDelegateBase {
    /**
     * May be null; every callback checks it before use.
     */
    private final OnChatClickListener mListener;

    public ItemDelegateDanmu(OnChatClickListener listener){
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_danmu;
    }

    @Override
    public boolean isForViewType(LcMsgInfo item, int position) {
        // ItemDelegateDanmuAI takes the type-0 messages with isAI true, so the two delegates never
        // both match one message.
        return item.getType() == 0 && !item.isAI;
    }

    @Override
    public void convert(ViewHolder holder, LcMsgInfo item, int position) {
        ChatInfo chat = item.getChat();
        // A message without a chat payload is skipped and the recycled view keeps whatever it
        // showed before.
        if (chat == null) return;

        ImageView diamondImage = holder.getView(R.id.live_room_msg_diadema_icon);
        // The margins are changed only when the parent is a RelativeLayout. The negative top
        // margin of x_6_00 lifts the crown icon above the row's top edge.
        if (diamondImage.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) diamondImage.getLayoutParams()).leftMargin = 0;
            ((RelativeLayout.LayoutParams) diamondImage.getLayoutParams()).topMargin =
                    -diamondImage.getContext().getResources().getDimensionPixelOffset(R.dimen.x_6_00);
        }
        ImageView banUserImage = holder.getView(R.id.live_room_banned_icon);
        boolean vipStatus = StringUtils.equals(chat.getVipRights(), "1");
        diamondImage.setVisibility(vipStatus ? View.VISIBLE : View.GONE);
        // The ban state is written back onto the message, so the long-press handlers later receive
        // an item whose isBan matches the icon.
        if (isShowBanImage(item.userId)) {
            item.isBan = true;
            banUserImage.setVisibility(View.VISIBLE);
        } else {
            item.isBan = false;
            banUserImage.setVisibility(View.GONE);
        }
        final AImageView portrait = holder.getView(R.id.live_room_head_imgView);
        // If the avatar fails to load, the default circular face is shown in its place.
        portrait.setImageUrl(chat.getUimgPath(), new OnResponse<ImageInfo>() {
            @Override
            public void onSuccess(ImageInfo info) {
                super.onSuccess(info);
            }

            @Override
            public void onFailure() {
                super.onFailure();
                portrait.setActualImageResource(R.mipmap.pic_default_face_circle);
            }
        });
        // Passes the message's userId and the chat's username to the listener, then reports the
        // click to the analytics tracker.
        portrait.setOnClickListener(view -> {
            if (null != mListener){
                mListener.onClickPortrait(item.userId, chat.getUsername());
            }
            ClickTracker.trackViewOnClick(view);
        });
        portrait.setOnLongClickListener(view -> {
            if (null != mListener){
                mListener.onLongClick(item);
            }
            return true;
        });

        ATextView userName = holder.getView(R.id.live_room_nickName);
        // The username is trimmed before display, so getUsername must not return null here.
        userName.setRichText(chat.getUsername().trim(), 0, 2);


        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) userName.getLayoutParams();

        AImageView levelImage = (AImageView) holder.getView(R.id.live_room_user_level);
        //  粉丝勋章版本数据
        AImageView medalImage = (AImageView) holder.getView(R.id.live_room_user_medal);
        // The medal shows only when medalString is non-empty, and its width is set from the same
        // string before the image is loaded.
        if (!TextUtils.isEmpty(item.medalString)) {
            medalImage.setVisibility(View.VISIBLE);
            medalImage.updateMedalLayoutWidth(item.medalString);
            medalImage.setMedalImageUrl(item.medalString);
        } else {
            medalImage.setVisibility(View.GONE);
        }

        // 手机直播间且该userId为主播id, 显示如下
        if ((getLiveRoomType() == LiveRoomType.PHONE_PRESENTER_LIVE_ROOM
                || getLiveRoomType() == LiveRoomType.PHONE_VIEWER_LIVE_ROOM)
                && item.userId == getPresenterUserId()) {
            levelImage.setImageResource(R.mipmap.live_room_presenter_icon);  // 设置主播图标
            levelImage.setVisibility(View.VISIBLE);
            layoutParams.leftMargin = userName.getContext().getResources().getDimensionPixelOffset(R.dimen.x_3_00);
        } else {
            // 直播间展示当前oss地址的用户等级图片
            String imgPath = item.getLevelImgPath();
            // For the logged-in user's own message with no level path, the rank image stored in
            // UserCenter is used instead.
            if (UserCenter.getInstance().getUser().getUserId() == item.userId
                    && StringUtils.isBlank(imgPath)) {
                imgPath = UserCenter.getInstance().getUser().getRankimgPath();
            }
            levelImage.showSmallImage(imgPath, true);
            levelImage.setVisibility(StringUtils.isBlank(imgPath) ? View.GONE : View.VISIBLE);
            // With no badge the name's left margin is 0, so it sits flush; otherwise a gap of
            // x_3_00 separates it from the badge.
            if (StringUtils.isBlank(imgPath)) {
                layoutParams.leftMargin = 0;
            } else {
                layoutParams.leftMargin = userName.getContext().getResources().getDimensionPixelOffset(R.dimen.x_3_00);
            }
        }

        ImageView picture = holder.getView(R.id.live_room_picture);
        ATextView content = holder.getView(R.id.live_room_content);


        RelativeLayout messageBg = holder.getView(R.id.live_room_message_bg);
        // A txtColor of -1 means white text on the stock background. Any other value colours the
        // text and the bubble's outline stroke.
        if (item.txtColor == -1) {
            content.setTextColor(Color.WHITE);
            messageBg.setBackgroundResource(R.drawable.live_room_message_bg);
        } else {
            content.setTextColor(item.txtColor);
            messageBg.setBackgroundDrawable(getDrawableBack(holder.getConvertView().getContext(), item.txtColor));
        }

        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(content.getContext()));
        // An empty attachment means a text message. Otherwise the text is hidden and the picture
        // is shown.
        if (TextUtils.isEmpty(chat.getAttach())) {
            content.setText(chat.getM());
            content.setVisibility(View.VISIBLE);
            picture.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            picture.setVisibility(View.VISIBLE);
            // The default size is 100 by 100 units. A gif uses 60 by 60.
            int pictureWidth = picture.getResources().getDimensionPixelOffset(R.dimen.x_100_00);
            int pictureHeight = picture.getResources().getDimensionPixelOffset(R.dimen.x_100_00);
            if (OssUtil.getOriginFormat(chat.getAttach()).equals("gif")) {
                pictureWidth = picture.getResources().getDimensionPixelOffset(R.dimen.x_60_00);
                pictureHeight = picture.getResources().getDimensionPixelOffset(R.dimen.x_60_00);
            } else if (!StringUtils.isBlank(chat.getAttach())){
                // The size is parsed from the last '_'-separated segment of the path, up to its
                // first '.', as two numbers split on 'x'. Example: "a_300x600.jpg" gives "300x600"
                // and then [300, 600]. Since 300 > 600 is false, the width is x_150_00 and the
                // height is x_114_00. "a_800x400.png" gives true, so the width is x_95_00 and the
                // height is x_150_00.
                String[] split = chat.getAttach().split("_");
                String size = split[split.length - 1];
                if (!StringUtils.isBlank(size) && size.contains(".")){
                    String srcSize = size.substring(0, size.indexOf("."));
                    String[] arr = srcSize.split("x");
                    // If the segment has no '.', or does not split into exactly two parts, the 100
                    // by 100 default stays.
                    if (arr.length == 2) {
                        boolean isHeightBiggerThanWidth = NumberUtil.stoi(arr[0]) > NumberUtil.stoi(arr[1]);
                        pictureWidth = isHeightBiggerThanWidth ?
                                picture.getResources().getDimensionPixelOffset(R.dimen.x_95_00) :
                                picture.getResources().getDimensionPixelOffset(R.dimen.x_150_00);
                        pictureHeight = isHeightBiggerThanWidth ?
                                picture.getResources().getDimensionPixelOffset(R.dimen.x_150_00) :
                                picture.getResources().getDimensionPixelOffset(R.dimen.x_114_00) ;
                    }
                }
            }
            // The picture is loaded at OSS MIDDLE size with aspect-ratio adjustment on and
            // center-crop off. The computed height and width are passed in that order.
            ImageViewUtilKt.imageBuilder(picture)
                    .layoutParams(pictureHeight, pictureWidth)
                    .centerCrop(false)
                    .autoAspectRatio(true)
                    .load(chat.getAttach(), OssSizeType.MIDDLE);
            // Tapping the picture hands the attachment path to the listener.
            picture.setOnClickListener(view -> {
                if (null != mListener){
                    mListener.onClickImage(chat.getAttach());
                }
                ClickTracker.trackViewOnClick(view);
            });
            picture.setOnLongClickListener(view -> {
                if (null != mListener){
                    mListener.onLongClick(item);
                }
                return true;
            });
        }
        // A long press anywhere on the row forwards the whole message, as the avatar and picture
        // long presses do.
        holder.getConvertView().setOnLongClickListener(view -> {
            if (null != mListener){
                mListener.onLongClick(item);
            }
            return true;
        });
    }

    /**
     * Builds the coloured bubble background: a semi-transparent black fill, corners of x_22_33
     * radius, and a stroke of x_1_00 width in the message colour.
     */
    private Drawable getDrawableBack(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#4d000000"));
        drawable.setCornerRadius(context.getResources().getDimensionPixelOffset(R.dimen.x_22_33));
        drawable.setStroke(context.getResources().getDimensionPixelOffset(R.dimen.x_1_00), color);
        return drawable;
    }
}
