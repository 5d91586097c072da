/*
 * Renders chat messages of type 7 that carry an MPlugInfo into the item_chat_mplug row: the
 * sender's rounded avatar, trimmed nickname, product image and product name. The adapter picks
 * this delegate through isForViewType, inflates the layout from getItemViewLayoutId, then calls
 * convert on each bind. Taps on the avatar and on the product area go to the optional
 * OnChatClickListener and are then recorded with ClickTracker.
 */
package org.velbevik.newliveroom.ui.adapter.delegate;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.belnoro.android.base.extension.ImageViewUtilKt;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ATextView;
import com.belnoro.android.support.polling.bean.MPlugInfo;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.newliveroom.bean.LcMsgInfo;

public class ItemDelegateMPlug extends ItemDelegateBase {
    /**
     * May be null. Each click handler checks it, so the tap is still tracked when there is no
     * listener.
     */
    private OnChatClickListener mListener;

    public ItemDelegateMPlug(OnChatClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean isForViewType(LcMsgInfo item, int position) {
        return item.getType() == 7;
    }

    @Override
    public void convert(ViewHolder holder, LcMsgInfo item, int position) {

        final MPlugInfo mPlugInfo = item.getMplug();
        // With no payload the method returns before touching any view, so a recycled row keeps
        // what its previous binding showed.
        if (mPlugInfo == null) {
            return;
        }

        ImageView ivDiademaTag = holder.getView(R.id.live_room_msg_diadema_icon);
        ImageView ivBanTag = holder.getView(R.id.live_room_banned_icon);

        ImageView ivPortrait = holder.getView(R.id.live_room_head_imgView);
        // getDimensionPixelOffset truncates the dimension to whole pixels for the avatar's corner
        // radius.
        int cornerPx = holder.getConvertView().getContext().getResources().getDimensionPixelOffset(R.dimen.x_40_00);
        // getUser() is read here and below without a null check, so every MPlugInfo bound here
        // must carry a user.
        ImageViewUtilKt.imageBuilder(ivPortrait).placeHolder(R.mipmap.pic_default_face_circle).roundCornerRadius(cornerPx).load(mPlugInfo.getUser().getUimgPath());
        ivPortrait.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                if(mListener  != null) {
                    // The id comes from the message itself, while the name comes from the
                    // product's user object.
                    mListener.onClickPortrait(item.userId, mPlugInfo.getUser().getUsername());
                }
                ClickTracker.trackViewOnClick(view);
            }
        });

        ATextView tvName = holder.getView(R.id.live_room_nickName);
        tvName.setText(mPlugInfo.getUser().getUsername().trim());

        AImageView imageView = holder.getView(R.id.live_room_mplug_imgView);
        String plugUrl = mPlugInfo.getProductImg();
        imageView.showSmallImage(plugUrl, true);


        ATextView desTv = holder.getView(R.id.live_room_mplug_description);
        desTv.setText(mPlugInfo.getProductName());
        // The size is given in raw pixels from the base class's sub font size and is set again on
        // every bind.
        desTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getSubFontSize(desTv.getContext()));

        holder.setOnClickListener(R.id.live_room_mplug_bg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClickMPlug(mPlugInfo);
                }
                ClickTracker.trackViewOnClick(view);
            }
        });

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_mplug;
    }
}
