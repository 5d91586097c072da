/*
 * Binds one comment or reply notification row: avatar, nick, an action line quoting the parent
 * subject, an optional topic image, the body or a deleted marker, the time, and like and comment
 * buttons. Taps go to Listener with the row's item and position, and every click handler also
 * reports the view to ClickTracker. The action line is filled by bindQuotedActionText for the
 * "comment" and "reply" types and as plain text otherwise. A shared view tag keeps stale
 * width-based updates off recycled views.
 */
package com.belnoro.android.feature.mine.message.ui.delegate

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.message.model.bean.MessageActionBean
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class CommentReplyDelegate(private val listener: Listener?) :
    ItemViewDelegate<MessageActionBean> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_unread_comment_reply
    }

    /**
     * Rows flagged by isHistoryTrigger are left for another delegate on the same adapter; null
     * items are never claimed.
     */
    override fun isForViewType(item: MessageActionBean?, position: Int): Boolean {
        return item != null && !item.isHistoryTrigger()
    }

    override fun convert(holder: ViewHolder, item: MessageActionBean, position: Int) {
        holder.getView<AImageView>(R.id.aiv_avatar)
            .showSmallImage(item.user.imagePath)
        holder.setText(R.id.tv_nick, item.user.nick)
        bindActionSubject(holder, item)
        val aivImage = holder.getView<AImageView>(R.id.aiv_image)
        // GONE rather than INVISIBLE, so the row reserves no space when there is no image.
        if (!TextUtils.isEmpty(item.getTopicImg())) {
            aivImage.setVisibility(View.VISIBLE)
            aivImage.showSmallImage(item.getTopicImg())
        } else {
            aivImage.setVisibility(View.GONE)
        }
        // 摘要或删除态
        if (item.getIsDelete() == "1") {
            holder.setVisible(R.id.tv_subject, false)
            holder.setVisible(R.id.iv_reply_delete, true)
        } else {
            holder.setVisible(R.id.tv_subject, true)
            holder.setText(R.id.tv_subject, item.getBody())
            holder.setVisible(R.id.iv_reply_delete, false)
        }
        // A non-numeric actionTime is shown as timestamp 0 instead of throwing.
        holder.setText(
            R.id.tv_time,
            TimeUtils.convertTimestampToSimpleDate(item.actionTime.toLongOrNull() ?: 0L)
        )
        // For the "comment" action type, the like icon, its word label and the comment button are
        // all hidden.
        val hideComment = "comment" == item.getActionType()
        val ivLike = holder.getView<ImageView>(R.id.iv_like_comment)
        ivLike.setImageResource(
            if ("1" == item.isLike) R.mipmap.ic_reply_comment_liked else R.mipmap.ic_reply_comment_like
        )
        ivLike.setVisibility(if (hideComment) View.GONE else View.VISIBLE)
        holder.getView<TextView>(R.id.iv_like_comment_word).setText(if ("1" == item.isLike) R.string.topic_words_liked else R.string.topic_tools_like_praise)
        holder.setVisible(R.id.iv_like_comment_word, !hideComment)
        // A deleted comment (isDelete "1") shows a toast instead of reaching the listener; the
        // click is tracked either way.
        ivLike.setOnClickListener { v: View? ->
            if (item.getIsDelete() == "1") {
                ToastUtil.showToast(holder.convertView.context, "该评论已被删除")
            } else listener?.onClickLikeComment(item, position)
            ClickTracker.trackViewOnClick(v)
        }
        val ivComment = holder.getView<View>(R.id.iv_comment)
        ivComment.setVisibility(if (hideComment) View.GONE else View.VISIBLE)
        ivComment.setOnClickListener { v: View? ->
            if (item.getIsDelete() == "1") {
                ToastUtil.showToast(holder.convertView.context, "该评论已被删除")
            } else {
                listener?.onClickComment(item, position)
            }
            ClickTracker.trackViewOnClick(v)
        }
        holder.convertView.setOnClickListener { v ->
            listener?.onClickItem(item, position)
            ClickTracker.trackViewOnClick(v)
        }
    }

    /**
     * Both branches matter on recycled views. bindQuotedActionText turns ellipsizing off and
     * stores a token, so the else branch must restore END ellipsizing and clear the tag. Otherwise
     * a pending post from an earlier bind would overwrite this text.
     */
    private fun bindActionSubject(holder: ViewHolder, item: MessageActionBean) {
        val tv = holder.getView<TextView>(R.id.tv_action_subject)
        when (item.getActionType()) {
            "comment" ->
                tv.bindQuotedActionText("回复了你的评论", item.getParentSubject())


            "reply" -> {
                // topicType=0 为帖子，否则为作品
                if (item.getTopicType() == "0") {
                    tv.bindQuotedActionText("评论了你的帖子", item.getParentSubject())
                } else {
                    tv.bindQuotedActionText("评论了你的作品", item.getParentSubject())
                }
            }

            else -> {
                // 其他类型：清除宽度绑定，按普通文案与末尾省略处理
                tv.setTag(R.id.tag_message_action_quoted_bind, null)
                tv.setEllipsize(TextUtils.TruncateAt.END)
                tv.setText(item.getParentSubject() ?: "")
            }
        }
    }

    interface Listener {
        fun onClickLikeComment(item: MessageActionBean, position: Int)
        fun onClickComment(item: MessageActionBean, position: Int)
        fun onClickItem(item: MessageActionBean, position: Int)
    }
}
