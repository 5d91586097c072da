/*
 * Binds a chat row for an audio clip behaviour message: the sender's avatar, name, VIP and ban
 * icons, medal and level badge, plus the clip's image and subject. All data comes from
 * LcMsgInfo.behavior. The room state it reads (presenter flag, room type, presenter id, ban
 * lookup, font sizes) comes from ItemDelegateBase. Avatar taps go to onClickPortrait, row taps
 * pass the clip's schema to onClickJump, and long presses on either go to onLongClick.
 */
package org.velbevik.newliveroom.ui.adapter.delegate

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.belnoro.android.base.extension.imageBuilder
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.ATextView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.newliveroom.bean.LcMsgInfo
import org.velbevik.newliveroom.ui.LiveRoomType

/**
 * Used for items whose isAudioClipAction flag is set; with a null listener, taps are only tracked.
 */
class ItemDelegateAudioClipAction(private val mListener: OnChatClickListener?) : ItemDelegateBase() {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_behavior_audio_clip_action
    }

    override fun isForViewType(item: LcMsgInfo, position: Int): Boolean {
        return item.isAudioClipAction
    }

    override fun convert(holder: ViewHolder, item: LcMsgInfo, position: Int) {
        // A message without a behavior payload binds nothing and gets no listeners.
        val cmd = item.behavior ?: return
        val avatar = holder.getView<ImageView>(R.id.live_room_head_imgView)
        val avatarSize = holder.convertView.context.resources
            .getDimensionPixelOffset(R.dimen.x_40_00)
        // The corner radius reuses the x_40_00 avatar dimension, and the placeholder covers the
        // load of cmd.uimgPath.
        avatar.imageBuilder()
            .placeHolder(R.mipmap.pic_default_face_circle)
            .roundCornerRadius(avatarSize)
            .load(cmd.uimgPath)
        avatar.setOnClickListener {
            mListener?.onClickPortrait(item.userId, cmd.username)
            ClickTracker.trackViewOnClick(it)
        }
        // Returning true consumes the long press, so the avatar's click handler does not also
        // fire.
        avatar.setOnLongClickListener {
            mListener?.onLongClick(item)
            return@setOnLongClickListener true
        }
        // The invite tag needs all three: the viewer is a phone presenter, the sender may link
        // mic, and the sender is not the presenter. For example, a presenter seeing a non-banned
        // viewer's message with isCanLM true shows it.
        val isShowLM = isPhonePresenter && item.isCanLM && !item.isPresenter
        // The current ban state is checked here, matching the ban check below.
        holder.setVisible(R.id.iv_tag_invite, !isShowBanImage(item.userId) && isShowLM)
        val isInviting = item.isPresenter || item.isLMing
        // 用户名称
        val userNameView = holder.getView<ATextView>(R.id.live_room_nickName)
        userNameView.setRichText(cmd.username.trim(), 0, 2)
        val userNameLp = userNameView.layoutParams as LinearLayout.LayoutParams

        val diademaIcon = holder.getView<ImageView>(R.id.live_room_msg_diadema_icon)
        if (StringUtils.equals(cmd.viprights, "1")) {
            diademaIcon.visibility = View.VISIBLE
        } else {
            diademaIcon.visibility = View.GONE
        }

        val bannedIcon = holder.getView<ImageView>(R.id.live_room_banned_icon)
        // The ban result is written back into item.isBan, so the item handed to onLongClick
        // carries the state shown here.
        if (isShowBanImage(item.userId)) {
            item.isBan = true
            bannedIcon.visibility = View.VISIBLE
        } else {
            item.isBan = false
            bannedIcon.visibility = View.GONE
        }

        val userLevel = holder.getView<AImageView>(R.id.live_room_user_level)
        val userMedal = holder.getView<AImageView>(R.id.live_room_user_medal)
        // An empty medal string hides the medal; otherwise its width is fitted to the medal before
        // the image is set.
        if (!TextUtils.isEmpty(item.medalString)) {
            userMedal.visibility = View.VISIBLE
            userMedal.updateMedalLayoutWidth(item.medalString)
            userMedal.setMedalImageUrl(item.medalString)
        } else {
            userMedal.visibility = View.GONE
        }

        // In phone live rooms, a message sent by the presenter shows the presenter icon in the
        // level slot instead of a rank image.
        if ((liveRoomType == LiveRoomType.PHONE_PRESENTER_LIVE_ROOM || liveRoomType == LiveRoomType.PHONE_VIEWER_LIVE_ROOM) && cmd.userId == presenterUserId) {
            userLevel.setImageResource(R.mipmap.live_room_presenter_icon)
            userLevel.visibility = View.VISIBLE
            userNameLp.leftMargin =
                userNameView.context.resources.getDimensionPixelOffset(R.dimen.x_3_00)
        } else {
            var rankSmall = item.levelImgPath
            //如果当前用户是自己，且消息中没有等级图片，则从用户中心取
            if (UserCenter.getInstance().user.userId == item.userId && StringUtils.isBlank(
                    rankSmall
                )
            ) {
                rankSmall = UserCenter.getInstance().user.rankimgPath
            }
            userLevel.showSmallImage(rankSmall, true)
            // A blank rank path hides the badge and sets the name's left margin to 0, so no gap is
            // left; a present path shows it with the x_3_00 gap.
            userLevel.visibility = when {
                StringUtils.isBlank(rankSmall) -> View.GONE
                else -> View.VISIBLE
            }
            if (StringUtils.isBlank(rankSmall)) {
                userNameLp.leftMargin = 0
            } else {
                userNameLp.leftMargin =
                    userNameView.context.resources.getDimensionPixelOffset(R.dimen.x_3_00)
            }
        }

        // 片段图标
        val imageView = holder.getView<AImageView>(R.id.live_room_clip_icon)
        // 片段标题
        val title = holder.getView<ATextView>(R.id.live_room_clip_title)
        // 片段描述
        val description = holder.getView<ATextView>(R.id.live_room_clip_description)

        imageView.setImageUrl(cmd.imagePath)
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(title.context).toFloat())
        description.text = cmd.subject
        description.setTextSize(TypedValue.COMPLEX_UNIT_PX, getSubFontSize(description.context).toFloat())

        // Long-pressing anywhere on the row behaves like long-pressing the avatar.
        holder.convertView.setOnLongClickListener {
            mListener?.onLongClick(item)
            return@setOnLongClickListener true
        }

        // A row tap passes the clip's schema to onClickJump; what is opened is up to the listener.
        holder.convertView.setOnClickListener {
            mListener?.onClickJump(cmd.schema)
            ClickTracker.trackViewOnClick(it)
        }
    }
}
