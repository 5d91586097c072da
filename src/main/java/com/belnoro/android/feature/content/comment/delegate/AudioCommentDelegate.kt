/*
 * Binds a Reply list item into an audio-comment row: a header with portrait and name, body text
 * styled one way for AI replies and another for user replies, an optional image and voice
 * attachment, a time-point link, and like, report and delete controls. Below that sits a preview
 * of up to three sub-comments. convert rebinds every part on each call and sets most visibilities
 * in both branches, so state left by a recycled row does not carry over. addComment clears the
 * preview container and rebuilds it, using one code-built CommentViewHolder row per shown entry,
 * plus a trailing count line when commentCount exceeds the cap. Each tap is forwarded to the
 * optional OnCommentListener and reported to ClickTracker; with a null listener, taps are only
 * tracked.
 */
package com.belnoro.android.feature.content.comment.delegate

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.base.bean.BaseReplyBean
import com.belnoro.android.base.bean.Comment
import com.belnoro.android.base.bean.GsonMediaUtils
import com.belnoro.android.base.bean.Reply
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.view.CrownPortraitView
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.comment.OnCommentListener
import com.belnoro.android.feature.content.comment.ui.view.AudioRecordView
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.ExpandTextView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.util.Locale

/**
 * Every callback goes through a safe call on the nullable listener, so the delegate can be created
 * with no arguments and still bind rows.
 */
class AudioCommentDelegate(val listener: OnCommentListener? = null) :
    ItemViewDelegate<BaseReplyBean> {

    /** 评论条数：最多3条 */
    private val MAX_COMMENT_COUNT = 3

    /**
     * The inflated layout must contain every view id that convert and addComment look up; the ids
     * are fetched without null checks.
     */
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_audio_comment
    }

    /**
     * Returns without touching any view when the item is not a Reply, which matches isForViewType.
     * Otherwise it binds header, body, attachments and actions in a fixed order on every call.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(holder: ViewHolder, t: BaseReplyBean?, position: Int) {
        if (t !is Reply) return


        val context = holder.convertView.context
        val vCommentReply = holder.getView<LinearLayout>(R.id.v_comment_reply)
        // The sub-comment preview is rebuilt from scratch on every bind, because addComment first
        // removes the views left from the row's previous item.
        addComment(context, vCommentReply, t)
        // A tap anywhere on the row that no child handles opens the comment, the same as tapping
        // the comment text.
        holder.convertView.setOnClickListener {
            listener?.onCommentClick(t)
            ClickTracker.trackViewOnClick(it)
        }

        // 头像和昵称
        val mPortraitView = holder.getView<CrownPortraitView>(R.id.cpv_portrait)
        // The portrait receives the VIP and ban flags together with the image path, so it can draw
        // its badge state from those flags.
        mPortraitView.showMiddleImage(t.user.imgPath, t.user.isVipRight, t.user.isBan)
        mPortraitView.setOnClickListener {
            listener?.onUserClick(t.user.userId)
            ClickTracker.trackViewOnClick(it)
        }
        // Returning true consumes the long press, so the portrait's click listener does not also
        // fire when the finger is released.
        mPortraitView.setOnLongClickListener {
            listener?.onCommentLongClick(t)
            true
        }

        holder.getView<TextView>(R.id.tv_user_name)?.text = t.user.userName
        // The name and the portrait both route to onUserClick with the same userId.
        holder.getView<TextView>(R.id.tv_user_name)?.setOnClickListener {
            listener?.onUserClick(t.user.userId)
            ClickTracker.trackViewOnClick(it)
        }

        val aiView = holder.getView<ImageView>(R.id.aiv_ai)
        val levelView = holder.getView<AImageView>(R.id.aiv_level)
        val medalView = holder.getView<AImageView>(R.id.aiv_medal)
        val aiHintView = holder.getView<TextView>(R.id.tv_ai_hint)
        val commentTextView = holder.getView<ExpandTextView>(R.id.tv_comment)
        commentTextView.setOnClickListener {
            listener?.onCommentClick(t)
            ClickTracker.trackViewOnClick(it)
        }

        // For an AI reply, the reply string is split in two: the body shown is the reply with its
        // trailing double-dash segment removed, and the hint line shows only that segment's
        // content. The lead indent is zeroed and the time-point flag is cleared.
        if (t.isAIReply) {
            holder.getView<TextView>(R.id.tv_user_name).apply {
                this.paint.isFakeBoldText = true
                this.setTextColor(Color.parseColor("#649EFF"))
            }
            aiView.visibility = View.VISIBLE
            levelView.visibility = View.GONE
            medalView.visibility = View.GONE
            aiHintView.visibility = View.VISIBLE
            commentTextView.visibility = View.VISIBLE
            commentTextView.setIsCommentPoint(false)
            commentTextView.setCommentLeadSpace(0f)
            commentTextView.setExpendText(StringUtils.stripTrailingDoubleDashSegment(t.reply))
            aiHintView.text = StringUtils.getTrailingDoubleDashSegmentContent(t.reply)
        } else {
            holder.getView<TextView>(R.id.tv_user_name).apply {
                this.paint.isFakeBoldText = false
                this.setTextColor(Color.parseColor("#868E94"))
            }
            aiView.visibility = View.GONE
            aiHintView.visibility = View.GONE
            levelView.visibility = View.VISIBLE
            // Only the first medal in medalList is shown. Its width is updated before the URL is
            // set, and the medal is hidden when ListUtil.exist rejects the list.
            if (ListUtil.exist(t.user.medalList)) {
                medalView.updateMedalLayoutWidth(t.user.medalList[0])
                medalView.setMedalImageUrl(t.user.medalList[0])
                medalView.visibility = View.VISIBLE
            } else {
                medalView.visibility = View.GONE
            }
            levelView.setImageUrl(t.user.rankimgPath)
            commentTextView.setIsCommentPoint(t.isCommentPoint)
            // The lead space makes the expandable text start after the time-point label drawn at
            // its start. It is the x_3_00 offset plus the label's width, measured with
            // tv_comment_point's paint; for example, an offset of 3 and a measured 40 give 43f.
            // Without a time point it is 0f.
            val width = if (t.isCommentPoint) {
                holder.convertView.context.resources.getDimensionPixelOffset(R.dimen.x_3_00) +
                        holder.getView<TextView>(R.id.tv_comment_point).paint.measureText(t.getCommentTimePoint())
            } else {
                0f
            }
            commentTextView.setCommentLeadSpace(width)
            // The lead space and point flag are applied before this check, so they are already
            // current if a later bind shows the text again.
            if (TextUtils.isEmpty(t.reply)) {
                commentTextView.visibility = View.GONE
            } else {
                commentTextView.visibility = View.VISIBLE
                commentTextView.setExpendText(t.reply)
            }
        }


        // isOwnerUser 时隐藏举报按钮
        holder.setOnClickListener(R.id.iv_report) {
            listener?.onReportReplyClick(t)
            ClickTracker.trackViewOnClick(it)
        }
        holder.setVisible(R.id.iv_report, !t.user.isOwnerUser)

        // The time-point text is always written, but its clickable background is visible only when
        // isCommentPoint is true.
        holder.setText(R.id.tv_comment_point, t.getCommentTimePoint())
        holder.setOnClickListener(R.id.comment_point_bg) {
            listener?.onCommentTimePoint(t)
            ClickTracker.trackViewOnClick(it)
        }
        holder.setVisible(R.id.comment_point_bg, t.isCommentPoint)

        val replyImgView = holder.getView<AImageView>(R.id.aiv_reply_img)

        // Only the first URL of the parsed attachment is shown. The image stays hidden when
        // showFiles is absent, and the click listener below is still attached, passing the raw
        // replyAttach string rather than the parsed object.
        val attach = GsonMediaUtils.parseContentAttach(t.replyAttach)
        if (ListUtil.exist(attach.showFiles)) {
            replyImgView.visibility = View.VISIBLE
            // 显示图片
            replyImgView.setAutoImageUrl(attach.firstUrl)
        } else {
            replyImgView.visibility = View.GONE
        }

        replyImgView.setOnClickListener {
            listener?.onImageClick(t.replyAttach)
            ClickTracker.trackViewOnClick(it)
        }

        val replyAudioView = holder.getView<AudioRecordView>(R.id.reply_content_audio)
        replyAudioView.setOnClickListener {
            listener?.onAudioClick(t)
            ClickTracker.trackViewOnClick(it)
        }
        // Voice is shown only when an attachment exists and is not flagged by isMediaIlleagle; the
        // duration comes from that same attachment.
        if (t.lcMediaAttach != null && !t.lcMediaAttach.isMediaIlleagle) {
            // 显示语音
            replyAudioView.visibility = View.VISIBLE
            replyAudioView.setRecordName("语音")
            replyAudioView.setMediaAttach(t.lcMediaAttach)
            replyAudioView.setRecordValue(t.lcMediaAttach.mediaDuration)
        } else {
            replyAudioView.visibility = View.GONE
        }

        // The floor prefix and the formatted time are joined with no separator, so any spacing
        // must already be part of floorAppend.
        holder.setText(
            R.id.tv_time,
            String.format(Locale.CHINA, "%s%s", t.floorAppend, t.formatTime)
        )
        holder.setOnClickListener(R.id.ll_like) {
            listener?.onLikeComment(t)
            ClickTracker.trackViewOnClick(it)
        }
        // Only isLike == 1 counts as liked; every other value shows the un-liked icon.
        holder.setImageResource(
            R.id.iv_like,
            if (t.isLike == 1) R.drawable.pic_comment_like else R.drawable.pic_comment_un_like
        )
        // Counts of zero or below show the "点赞" label instead of a number; positive counts are
        // formatted by NumberUtil.getFansNumber.
        holder.setText(
            R.id.tv_like,
            if (t.likeCount > 0) NumberUtil.getFansNumber(t.likeCount) else "点赞"
        )

        // The delete control's visibility follows isCanDel, but its click listener is attached in
        // both cases.
        holder.setVisible(R.id.v_delete, t.isCanDel)
        holder.setOnClickListener(R.id.v_delete) {
            listener?.onDeleteComment(t)
            ClickTracker.trackViewOnClick(it)
        }
    }

    /**
     * Claims every Reply, so any other BaseReplyBean subtype has to be handled by a different
     * delegate in the same adapter.
     */
    override fun isForViewType(item: BaseReplyBean?, position: Int): Boolean {
        return item is Reply
    }

    /**
     * Padding is reset to zero first, so an empty preview takes no space; the inner padding is
     * applied only while looping over at least one entry. Entries at indices 0 to 2 are added as
     * rows. When commentCount exceeds 3, the count line is appended: with commentCount 5 there are
     * three rows plus "展开5条回复". commentCount is read separately from the preview list's size.
     */
    private fun addComment(context: Context, vCommentReply: LinearLayout, reply: Reply) {
        vCommentReply.removeAllViews()
        vCommentReply.setPadding(0, 0, 0, 0)
        val padding = context.resources.getDimensionPixelOffset(R.dimen.x_9_33)
        val margin = context.resources.getDimensionPixelOffset(R.dimen.x_4_67)
        for ((index, comment) in reply.commentPreview.withIndex()) {
            val viewHolder = CommentViewHolder(context)
            vCommentReply.setPadding(padding, margin, padding, margin)
            if (index < MAX_COMMENT_COUNT) {
                vCommentReply.addView(
                    viewHolder.commentView(reply, comment, listener),
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                )
            }
        }

        if (reply.commentCount > MAX_COMMENT_COUNT) {
            val viewHolder = CommentViewHolder(context)
            vCommentReply.addView(
                viewHolder.moreTextView(reply.commentCount),
            )
        }
    }

    /**
     * Builds preview rows in code. The three fields are overwritten by each commentView call and
     * read back within that call, to anchor RelativeLayout rules.
     */
    class CommentViewHolder(var context: Context) {

        var tvUser: TextView? = null
        var tvReply: TextView? = null
        var ivReport: ImageView? = null

        /**
         * Lays out a row with the user label at the left and a fixed-size report icon at the
         * right. Between them goes either a voice view or a single-line text, the text optionally
         * preceded by a clickable time-point link.
         */
        fun commentView(
            reply: Reply?,
            comment: Comment,
            listener: OnCommentListener?
        ): RelativeLayout {
            val relativeLayout = RelativeLayout(context).apply {
                this.gravity = Gravity.CENTER_VERTICAL
                this.minimumHeight = context.resources.getDimensionPixelOffset(R.dimen.x_28_00)
            }

            tvUser = TextView(context).apply {
                this.setTextColor(Color.parseColor("#868E94"))
                this.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.resources.getDimensionPixelSize(R.dimen.text_size_13).toFloat()
                )
            }
            // The full-width colon is part of the label text, so it is included in the label's
            // measured width, which the reply is placed right of.
            val userName = String.format("%s：", comment.user.userName)
            tvUser?.text = userName
            // An id is assigned because RelativeLayout's RIGHT_OF rules below reference this view
            // by id.
            tvUser?.id = tvUser.hashCode();
            tvUser?.setOnClickListener {
                listener?.onUserClick(comment.user.userId)
                ClickTracker.trackViewOnClick(it)
            }
            // Unlike a tap, a long press reports both the parent reply and this sub-comment.
            tvUser?.setOnLongClickListener {
                listener?.onReplyLongClick(reply, comment)
                true
            }
            val userLP =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
            userLP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)

            relativeLayout.addView(tvUser, userLP)

            // The owner's own report icon is made INVISIBLE rather than GONE, so it keeps its
            // square, and the text laid out LEFT_OF it still stops short of the right edge.
            ivReport = ImageView(context).apply {
                this.id = this.hashCode()
                this.setImageResource(R.mipmap.ic_report)
                this.visibility =
                    if (comment.user.isOwnerUser) View.INVISIBLE else View.VISIBLE
                this.setOnClickListener {
                    listener?.onReportCommentClick(reply, comment)
                    ClickTracker.trackViewOnClick(it)
                }
            }
            // One dimension is used both as the report icon's square size and as the voice view's
            // right margin.
            val size = context.resources.getDimensionPixelSize(R.dimen.x_20_00)

            val reportLP = RelativeLayout.LayoutParams(size, size)
            reportLP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
            reportLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)

            relativeLayout.addView(ivReport, reportLP)


            val lcMediaAttach = comment.lcMediaAttach
            // A voice sub-comment uses the same validity test as the top-level reply. Its tap
            // calls onAudioClick with true as a third argument, unlike the top-level call.
            if (lcMediaAttach != null && !lcMediaAttach.isMediaIlleagle) {
                val reply1 = AudioRecordView(context).apply {
                    this.setMediaAttach(lcMediaAttach)
                    this.setRecordName("语音评论")
                    this.setRecordValue(lcMediaAttach.mediaDuration)
                    this.setOnClickListener {
                        listener?.onAudioClick(reply, comment, true)
                        ClickTracker.trackViewOnClick(it)
                    }
                }

                val replyLayoutLP = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                replyLayoutLP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                replyLayoutLP.addRule(RelativeLayout.RIGHT_OF, tvUser!!.id)
                // 语音宽度是自适应的，所以给右边留出空间
                replyLayoutLP.rightMargin = size
                relativeLayout.addView(reply1, replyLayoutLP)
            } else {
                // The text is limited to one line and ellipsized at the end, and it stretches
                // between the user label and the report icon.
                tvReply = TextView(context).apply {
                    this.setMaxLines(1)
                    this.ellipsize = TextUtils.TruncateAt.END
                    this.setTextColor(Color.parseColor("#494949"))
                    this.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        context.resources.getDimensionPixelSize(R.dimen.text_size_13).toFloat()
                    )
                    this.text = comment.comment
                }
                val replyLayoutLP = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                replyLayoutLP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                replyLayoutLP.addRule(RelativeLayout.RIGHT_OF, tvUser!!.id)
                replyLayoutLP.addRule(RelativeLayout.LEFT_OF, ivReport!!.id)

                // A time point of 0 or more counts as present. A fixed-size clickable box is
                // placed right of the user label, and the reply text is then pushed right by the
                // label's measured width, so the text starts after the box's label.
                if (comment.commentTimePoint >= 0) {
                    val minWidth =
                        context.resources.getDimensionPixelOffset(R.dimen.x_60_00)
                    val height =
                        context.resources.getDimensionPixelOffset(R.dimen.x_22_00)
                    val timePointLayout =
                        RelativeLayout(context).apply {
                            this.setOnClickListener {
                                listener?.onReplyCommentClick(comment)
                                ClickTracker.trackViewOnClick(it)
                            }
                        }
                    val pointLayoutLP = RelativeLayout.LayoutParams(minWidth, height)
                    pointLayoutLP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                    pointLayoutLP.addRule(RelativeLayout.RIGHT_OF, tvUser!!.id)

                    relativeLayout.addView(timePointLayout, pointLayoutLP)

                    val tvTimePoint = TextView(context)
                    tvTimePoint.maxLines = 1
                    // An id is needed so the underline below can align to this text with
                    // ALIGN_LEFT, ALIGN_RIGHT and BELOW.
                    tvTimePoint.id = tvTimePoint.hashCode()
                    tvTimePoint.ellipsize = TextUtils.TruncateAt.END
                    tvTimePoint.setTextColor(Color.parseColor("#649EFF"))
                    tvTimePoint.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(
                            R.dimen.text_size_14
                        ).toFloat()
                    )
                    val timeLP = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        context.resources.getDimensionPixelOffset(R.dimen.x_16_33)
                    )
                    timeLP.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                    timeLP.topMargin =
                        context.resources.getDimensionPixelOffset(R.dimen.x_1_00)
                    timePointLayout.addView(tvTimePoint, timeLP)
                    tvTimePoint.text = comment.getCommentTimePoint()

                    // ALIGN_LEFT and ALIGN_RIGHT stretch the underline to the time text's exact
                    // width, despite its WRAP_CONTENT width.
                    val splitView = View(context)
                    splitView.setBackgroundColor(Color.parseColor("#649EFF"))
                    val splitLP = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        context.resources.getDimensionPixelOffset(R.dimen.x_1_33)
                    )
                    splitLP.addRule(RelativeLayout.ALIGN_LEFT, tvTimePoint.id)
                    splitLP.addRule(RelativeLayout.ALIGN_RIGHT, tvTimePoint.id)
                    splitLP.addRule(RelativeLayout.BELOW, tvTimePoint.id)
                    splitLP.topMargin =
                        context.resources.getDimensionPixelOffset(R.dimen.x_1_33)
                    timePointLayout.addView(splitView, splitLP)

                    // The margin is x_3_00 plus the time string measured with the text_size_14
                    // paint, truncated to an Int; for example, 3 + 41.6 gives 44. It follows the
                    // measured text, not the box's x_60_00 width.
                    replyLayoutLP.leftMargin = (context.resources.getDimensionPixelSize(
                        R.dimen.x_3_00
                    ) + tvTimePoint.paint.measureText(comment.getCommentTimePoint())).toInt()
                } else {
                    replyLayoutLP.leftMargin = 0
                }
                relativeLayout.addView(
                    tvReply,
                    replyLayoutLP
                )
            }
            return relativeLayout
        }

        /**
         * Builds a plain label from the total count: 7 gives "展开7条回复". No click listener is
         * attached here.
         */
        fun moreTextView(commentCount: Int): TextView {
            val textView = TextView(context).apply {
                this.setTextColor(Color.parseColor("#527BB4"))
                this.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.resources.getDimensionPixelSize(R.dimen.text_size_13).toFloat()
                )
                this.text = String.format("展开%d条回复", commentCount)
            }
            return textView
        }
    }
}
