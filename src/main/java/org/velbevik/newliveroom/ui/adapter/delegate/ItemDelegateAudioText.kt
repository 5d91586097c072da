/*
 * Binds a chat row for LIVEROOM_AUDIO_TEXT messages: sender avatar, name, VIP and ban icons, a
 * bold subject and a shortened body. After the base binding and reading LcMsgInfo.cmd, it sizes
 * the texts from the base's font settings. It then registers a one-shot layout listener that
 * decides whether the "more" label appears. That label's visibility is what later lets a row tap
 * open the full text through onClickAudioText.
 */
package org.velbevik.newliveroom.ui.adapter.delegate

import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import com.belnoro.android.base.extension.imageBuilder
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.ATextView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.newliveroom.bean.LcMsgInfo

class ItemDelegateAudioText(private val mListener: OnChatClickListener?) : ItemDelegateBase() {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_chat_audiotext
    }

    override fun isForViewType(item: LcMsgInfo, position: Int): Boolean {
        return item.type == LcMsgInfo.LIVEROOM_AUDIO_TEXT
    }

    override fun convert(holder: ViewHolder, item: LcMsgInfo, position: Int) {
        super.convert(holder, item, position)

        // Without a cmd payload the row stops after the base binding, with no listeners set.
        val cmd = item.cmd ?: return
        val diademaIcon = holder.getView<ImageView>(R.id.live_room_msg_diadema_icon)
        val bannedIcon = holder.getView<ImageView>(R.id.live_room_banned_icon)
        if (StringUtils.equals(cmd.vipRights, "1")) {
            diademaIcon.visibility = View.VISIBLE
        } else {
            diademaIcon.visibility = View.GONE
        }

        // item.isBan is refreshed from the ban lookup on every bind, so the item passed to
        // onLongClick reflects it.
        if (isShowBanImage(item.userId)) {
            item.isBan = true
            bannedIcon.visibility = View.VISIBLE
        } else {
            item.isBan = false
            bannedIcon.visibility = View.GONE
        }

        val avatar = holder.getView<ImageView>(R.id.live_room_head_imgView)
        val avatarSize = holder.convertView.context.resources.getDimensionPixelOffset(R.dimen.x_40_00)
        avatar.imageBuilder()
                .placeHolder(R.mipmap.pic_default_face_circle)
                .roundCornerRadius(avatarSize)
                .load(cmd.uimgPath)
        avatar.setOnClickListener(View.OnClickListener {
            mListener?.onClickPortrait(item.userId, cmd.username)
            ClickTracker.trackViewOnClick(it)
        })

        avatar.setOnLongClickListener(View.OnLongClickListener {
            mListener?.onLongClick(item)
            return@OnLongClickListener true
        })

        val isShowLM = isPhonePresenter && item.isCanLM && !item.isPresenter

        // 用户名称
        val userNameView = holder.getView<ATextView>(R.id.live_room_nickName)
        userNameView.setRichText(cmd.username.trim(), 0, 2)
        val subjectView = holder.getView<TextView>(R.id.live_room_audio_subject)
        val contentView = holder.getView<TextView>(R.id.live_room_audio_content)
        // Subject size follows fontSizeType: 3 uses text_size_24, 2 uses text_size_21, and any
        // other value falls back to text_size_18.
        if (fontSizeType == 3) {
            subjectView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subjectView.context.resources.getDimension(R.dimen.text_size_24))
        } else if (fontSizeType == 2) {
            subjectView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subjectView.context.resources.getDimension(R.dimen.text_size_21))
        } else {
            subjectView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subjectView.context.resources.getDimension(R.dimen.text_size_18))
        }
        subjectView.paint.isFakeBoldText = true
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(contentView.context).toFloat())
        subjectView.text = item.subject
        // The body is the audio text detail cut by getTextLinesStringLimit with MAX_LIMIT of 250.
        contentView.text = item.audioTextDetail.getTextLinesStringLimit(MAX_LIMIT)
        val more = holder.getView<TextView>(R.id.live_room_audio_more)
        more.setTextSize(TypedValue.COMPLEX_UNIT_PX, getSubFontSize(more.context).toFloat())
        holder.convertView.setOnClickListener(View.OnClickListener {
            // The more label's visibility is read at tap time, so a tap before the layout listener
            // has run, or on text that fits, is only tracked.
            if (mListener != null && more.visibility == View.VISIBLE) {
                mListener.onClickAudioText(item)
            }
            ClickTracker.trackViewOnClick(it)
        })
        // 布局完成后，根据内容省略的字数决定是否显示“更多”
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener waits until contentView has a Layout, then unregisters itself so it
                // acts once per bind.
                if (contentView.layout != null) {
                    contentView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    // More shows only when the last line hides over six characters: 10 elided
                    // characters shows it, 6 hides it.
                    more.setVisibility(if (contentView.layout.getEllipsisCount(contentView.lineCount - 1) > 6) View.VISIBLE else View.GONE)
                }
            }
        }
        holder.convertView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    companion object {

        /**
         * Limit handed to getTextLinesStringLimit for the body text.
         */
        private const val MAX_LIMIT = 250
    }
}
