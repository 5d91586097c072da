/*
 * Binds AI chat messages (type 0 with isAI true) to item_chat_danmu_ai. Each row gets an avatar
 * with a fallback image, the plain-text username, and the message split into a main line and a
 * smaller hint line. Avatar taps are turned off. Long presses on the avatar, the whole row and the
 * message bubble each forward the message to the optional OnChatClickListener. The font size comes
 * from ItemDelegateBase.
 */
package org.velbevik.newliveroom.ui.adapter.delegate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;

import com.belnoro.android.support.frame.listener.OnResponse;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.polling.bean.ChatInfo;
import com.facebook.imagepipeline.image.ImageInfo;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.newliveroom.bean.LcMsgInfo;

public class ItemDelegateDanmuAI extends ItemDelegateBase {
    private final OnChatClickListener mListener;

    public ItemDelegateDanmuAI(OnChatClickListener listener){
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_danmu_ai;
    }

    @Override
    public boolean isForViewType(LcMsgInfo item, int position) {
        return item.getType() == 0 && item.isAI;
    }

    @Override
    public void convert(ViewHolder holder, LcMsgInfo item, int position) {
        ChatInfo chat = item.getChat();
        // A message without a chat payload is skipped and the recycled view keeps its previous
        // content.
        if (chat == null) return;

        final AImageView portrait = holder.getView(R.id.live_room_head_imgView);
        portrait.setImageUrl(chat.getUimgPath(), new OnResponse<ImageInfo>() {
            @Override
            public void onSuccess(ImageInfo info) {
                super.onSuccess(info);
            }

            @Override
            public void onFailure() {
                super.onFailure();
                // If the avatar fails to load, the square default face is shown in its place.
                portrait.setActualImageResource(R.mipmap.pic_default_face);
            }
        });
        // The avatar is made non-clickable so AI rows do not open a user profile, unlike ordinary
        // chat rows.
        portrait.setClickable(false);
        portrait.setOnLongClickListener(view -> {
            if (null != mListener){
                mListener.onLongClick(item);
            }
            return true;
        });

        TextView userName = holder.getView(R.id.tv_user_name);
        // The username is trimmed before display, so getUsername must not return null.
        userName.setText(chat.getUsername().trim());

        TextView content = holder.getView(R.id.live_room_content);
        TextView contentAiHint = holder.getView(R.id.live_room_ai_hint);

        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(content.getContext()));
        // The hint uses the sub font size scaled by 0.75. For example, font type 3 gives
        // text_size_22 in pixels times 0.75.
        contentAiHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, getSubFontSize(contentAiHint.getContext()) * 0.75f);
        // Both lines come from the same raw message. One StringUtils helper yields the body and
        // the other yields the trailing segment's content for the hint.
        content.setText(StringUtils.stripTrailingDoubleDashSegment(chat.getM()));
        contentAiHint.setText(StringUtils.getTrailingDoubleDashSegmentContent(chat.getM()));

        holder.getConvertView().setOnLongClickListener(view -> {
            if (null != mListener){
                mListener.onLongClick(item);
            }
            return true;
        });

        holder.getView(R.id.live_room_message_bg).setOnLongClickListener(view -> {
            if (null != mListener){
                mListener.onLongClick(item);
            }
            return true;
        });
    }

    private Drawable getDrawableBack(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#4d000000"));
        drawable.setCornerRadius(context.getResources().getDimensionPixelOffset(R.dimen.x_22_33));
        drawable.setStroke(context.getResources().getDimensionPixelOffset(R.dimen.x_1_00), color);
        return drawable;
    }
}
