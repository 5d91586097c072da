/*
 * Binds CHAT messages to the danmu row layout. It sets the skin background, an avatar with a ban
 * overlay, a role tag before the name, and either the text or an image attachment. Avatar clicks,
 * image clicks and long presses on the row are forwarded to the OnChatClickListener given at
 * construction, which ChatAdapter supplies as itself.
 */
package org.velbevik.module.liveroom.ui.adapter.Chat;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.ATextView;
import com.example.ajhttp.retrofit.module.liveroom.bean.ChatInfo;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LcMsgInfo;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import org.velbevik.utils.ColorUtils;

public class ItemDelegateDanmu extends ItemDelegateBase {

    private OnChatClickListener mListener;

    public ItemDelegateDanmu(OnChatClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_danmu;
    }

    @Override
    public boolean isForViewType(LcMsgInfo item, int position) {
        return item.getType() == LcMsgInfo.CHAT;
    }

    @Override
    public void convert(ViewHolder holder, final LcMsgInfo item, int position){
        final ChatInfo chat = item.getChat();
        // A CHAT item without a ChatInfo is left unbound.
        if(chat != null){
            LiveRoomSkin liveRoomSkin = getLiveRoomSkin();
            holder.getView(R.id.rl_message).setBackgroundResource(liveRoomSkin.getCellBgResId());

            AImageView aivPortrait = (AImageView) holder.getView(R.id.aiv_portrait);
            aivPortrait.setImageUrl(chat.getUimgPath(), 200, 100, "jpg");
            // Passing 0 clears the overlay, which matters when a recycled row last showed a banned
            // user.
            aivPortrait.setOverlayImageResId(item.isBan ? R.mipmap.ban_user : 0);
            aivPortrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this,v);
                    if(mListener != null) {
                        mListener.onClickPortrait(item.userId, chat.getUsername());
                    }

                }
            });

            // 如果是主播端, 且对方可连麦, 显示邀请连麦标记
            boolean inviteLm = ILiveRoomImpl.getInstance().isPhonePresenter() && item.isCanLM && !item.isPresenter;
            // This tag uses the singleton room and fewer conditions than the long-press menu. So
            // it can show for a user that the menu does not offer an invite for, for example one
            // who is already linked.
            holder.setVisible(R.id.iv_tag_invite, inviteLm);

            // The presenter tag takes priority over the linking tag; 0 means no icon.
            int nameHead = 0;
            if(item.isPresenter) {
                nameHead = R.mipmap.live_room_tag_presenter;
            } else if(item.isLMing){
                nameHead = R.mipmap.live_room_tag_lm;
            }

            ATextView atvName = (ATextView) holder.getView(R.id.atv_name);
            atvName.setRichText(chat.getUsername(), nameHead);
            atvName.setTextColor(liveRoomSkin.getCellNameColor());

            AImageView aivChat = (AImageView) holder.getView(R.id.aiv_chat);
            ATextView atvChat = (ATextView) holder.getView(R.id.atv_chat);

            // A default text colour falls back to the skin's content colour; any other colour is
            // used as sent.
            if(ColorUtils.isDefaultColor(item.txtColor)) {
                atvChat.setTextColor(liveRoomSkin.getCellContentColor());
            } else {
                atvChat.setTextColor(item.txtColor);
            }
            // 设置字体大小
            atvChat.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(atvChat.getContext()));
            // An empty attachment means a text message; otherwise the attachment URL is shown as
            // an image and the text view is hidden.
            boolean isTxt = TextUtils.isEmpty(chat.getAttach()) ;
            if(isTxt){
                atvChat.setText(chat.getM());
                atvChat.setVisibility(View.VISIBLE);
                aivChat.setVisibility(View.GONE);
            }else{
                atvChat.setVisibility(View.GONE);
                aivChat.setVisibility(View.VISIBLE);

                String originFormat = AvatarUrl.getOriginFormat(chat.getAttach());

                // gif与其他图片使用不同的固定高度和图片尺寸
                if (originFormat.equals("gif")) {
                    aivChat.getLayoutParams().height = aivChat.getContext().getResources().getDimensionPixelOffset(R.dimen.x_60_00);
                    aivChat.setAutoImageUrl(chat.getAttach(), 500, 80, null);
                } else {
                    aivChat.getLayoutParams().height = aivChat.getContext().getResources().getDimensionPixelOffset(R.dimen.x_100_00);
                    aivChat.setAutoImageUrl(chat.getAttach(), 800, 80, null);
                }
                aivChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        if(mListener != null) {
                            mListener.onClickImage(chat.getAttach());
                        }
                    }
                });
            }

            // Returns false, so the long press is not reported as consumed.
            holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(mListener != null) {
                        mListener.onLongClick(item);
                    }
                    return false;
                }
            });

        }
    }

}
