/*
 * Binds one like or favorite notification row in a multi-type RecyclerView list. The acting user
 * supplies the avatar and bold nick, the action phrase and item body go to the subject text, and
 * the row also shows a formatted time and an optional topic thumbnail. Each view is set on every
 * branch, so a recycled row never shows stale data. Row taps go to the Listener first and are then
 * reported to ClickTracker.
 */
package com.belnoro.android.feature.mine.message.ui.delegate

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.message.model.bean.MessageActionBean
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class LikeFavoriteDelegate(private val listener: Listener?) :
    ItemViewDelegate<MessageActionBean> {

    override fun getItemViewLayoutId() = R.layout.item_like_favorite

    /**
     * Takes every non-null item that is not a history trigger, and ViewHistoryDelegate takes
     * exactly the history triggers, so the two never claim the same item.
     */
    override fun isForViewType(item: MessageActionBean?, position: Int) =
        item != null && !item.isHistoryTrigger

    override fun convert(holder: ViewHolder, item: MessageActionBean?, position: Int) {
        if (item == null) {
            return
        }
        val tvActionSubject = holder.getView<TextView>(R.id.tv_action_subject)
        // With no user the avatar is hidden and the nick cleared, so a recycled row never keeps
        // the previous item's values.
        item.user?.let {
            val aivAvatar = holder.getView<AImageView>(R.id.aiv_avatar)
            aivAvatar.visibility = View.VISIBLE
            aivAvatar.showSmallImage(it.imagePath)

            holder.setText(R.id.tv_nick, it.nick)
            val tvNick = holder.getView<TextView>(R.id.tv_nick)
            tvNick.paint.isFakeBoldText = true
        } ?: run {
            holder.getView<AImageView>(R.id.aiv_avatar).visibility = View.INVISIBLE
            holder.setText(R.id.tv_nick, "")
        }
        when (item.actionType) {
            "like" -> {
                // A replyId that NumberUtil turns into a positive number marks a liked comment.
                // Otherwise topicType picks the post phrasing for "0" and the work phrasing for
                // any other value.
                if (NumberUtil.stoi(item.replyId) > 0) {
                    tvActionSubject.bindQuotedActionText("赞了你的评论", item.body
                    )
                } else {
                    when (item.topicType) {
                        "0" -> tvActionSubject.bindQuotedActionText("赞了你的帖子", item.body
                        )
                        else -> tvActionSubject.bindQuotedActionText("赞了你的作品", item.body
                        )
                    }
                }
            }
            "favorite" -> {
                // Favorites have no comment case, so only topicType decides: "0" means post and
                // anything else means work.
                when (item.topicType) {
                    "0" -> tvActionSubject.bindQuotedActionText("收藏了你的帖子", item.body
                    )
                    else -> tvActionSubject.bindQuotedActionText("收藏了你的作品", item.body
                    )
                }
            }
            else -> {
                // Unknown action: clear any previous quoted binding on the recycled view
                tvActionSubject.setTag(R.id.tag_message_action_quoted_bind, null)
                // Ellipsizing is reset to END and the text emptied, so the subject shows nothing
                // for an action type this row does not know.
                tvActionSubject.ellipsize = TextUtils.TruncateAt.END
                tvActionSubject.text = ""
            }
        }

        // A non-numeric actionTime, such as "12a", falls back to 0 before formatting, so a bad
        // value does not throw here.
        holder.setText(
            R.id.tv_time, TimeUtils.convertTimestampToSimpleDate(
                (item.actionTime.toLongOrNull() ?: 0)
            )
        )

        val aivContentImg = holder.getView<AImageView>(R.id.aiv_content_img)
        // GONE rather than INVISIBLE lets the row drop the thumbnail's space when there is no
        // topic image.
        if (!TextUtils.isEmpty(item.topicImg)) {
            aivContentImg.visibility = View.VISIBLE
            aivContentImg.showSmallImage(item.topicImg)
        } else {
            aivContentImg.visibility = View.GONE
        }

        // The listener is replaced on every bind, so the captured item and position always match
        // the current binding.
        holder.convertView.setOnClickListener {
            listener?.onClickItem(item, position)
            ClickTracker.trackViewOnClick(it)
        }
    }

    interface Listener {
        fun onClickItem(item: MessageActionBean, position: Int)
    }

}
