/*
 * Renders chat messages of type 2 that carry a PlugInfo into the item_chat_plug row: rounded
 * avatar, nickname with a presenter tag image, the attached topic's thumbnail and subject, and an
 * invite tag. Avatar taps report the message's user id and the plug's username. Taps on the plug
 * area pass the topic attachment to the listener. Each tap is then logged with ClickTracker.
 */
package org.velbevik.newliveroom.ui.adapter.delegate;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.android.base.extension.ImageViewUtilKt;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ATextView;
import com.belnoro.android.support.polling.bean.PlugInfo;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.newliveroom.bean.LcMsgInfo;

public class ItemDelegatePlug extends ItemDelegateBase {
    private OnChatClickListener mListener;

    public ItemDelegatePlug(OnChatClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean isForViewType(LcMsgInfo item, int position) {
        return item.getType() == 2;
    }

    @Override
    public void convert(ViewHolder holder, LcMsgInfo item, int position) {
        final PlugInfo plugInfo = item.getPlug();
        // Returning early leaves every view of a recycled row as it was last bound.
        if (plugInfo == null) {
            return;
        }

        ImageView ivDiademaTag = holder.getView(R.id.live_room_msg_diadema_icon);
        ImageView ivBanTag = holder.getView(R.id.live_room_banned_icon);
        ImageView ivPortrait = holder.getView(R.id.live_room_head_imgView);
        int cornerPx = holder.getConvertView().getContext().getResources().getDimensionPixelOffset(R.dimen.x_40_00);
        ImageViewUtilKt.imageBuilder(ivPortrait)
                .placeHolder(R.mipmap.pic_default_face_circle)
                .roundCornerRadius(cornerPx)
                .load(plugInfo.getUimgPath());
        ivPortrait.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                if(mListener != null) {
                    mListener.onClickPortrait(item.userId, plugInfo.getUsername());
                }
                ClickTracker.trackViewOnClick(view);
            }
        });

        // Shown only when isPhonePresenter() is true, item.isCanLM is set and item.isPresenter is
        // not. A false result also hides a tag left visible by an earlier binding.
        holder.setVisible(R.id.iv_tag_invite, isPhonePresenter() && item.isCanLM && !item.isPresenter);

        ATextView tvName = holder.getView(R.id.live_room_nickName);
        tvName.setRichText(plugInfo.getUsername().trim(), R.mipmap.live_room_tag_presenter, 2);

        AImageView imageView = holder.getView(R.id.live_room_plug);
        // getTopicAttach() must not be null, because both the image path and the subject below are
        // read from it without a check.
        String plugUrl = plugInfo.getTopicAttach().getThreadImgPath();
        imageView.showSmallImage(plugUrl, true);


        TextView desTv = holder.getView(R.id.live_room_description);
        desTv.setText(plugInfo.getTopicAttach().getSubject());
        desTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getSubFontSize(desTv.getContext()));
        holder.setOnClickListener(R.id.live_room_plug_bg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The attachment is handed over as the PlugData that onClickPlug expects.
                    mListener.onClickPlug(plugInfo.getTopicAttach());
                }
                ClickTracker.trackViewOnClick(view);
            }
        });

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_plug;
    }
}
