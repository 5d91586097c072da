/*
 * Binds one reply row of the player detail list for beans whose type is 0, filling avatar,
 * nickname, text, time, counts, like state, delete and report controls, attached images, audio and
 * a preview of sub-comments. convert runs the helpers in a fixed order, and each helper writes
 * only its own views. The inflater field is set at the start of every convert call and read later
 * by resetReplyComment. Each tap goes to the optional listener with the reply, comment or media
 * attach it belongs to, and is then reported to the click tracker. Rows are recycled, so every
 * branch sets both the shown and the hidden state, and the preview container is emptied before it
 * is rebuilt.
 */
package org.velbevik.player.ui.adapter.delegate

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belnoro.android.base.bean.GsonMediaUtils
import com.belnoro.android.base.bean.Reply
import com.belnoro.android.base.bean.TextImage
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.base.view.CrownPortraitView
import com.belnoro.android.feature.content.comment.ui.view.AudioRecordView
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.comment.ui.view.ReplyTextImageView
import org.velbevik.player.model.localBean.PlayerDetailBean
import org.velbevik.player.ui.view.FullPlayerDetailView

/**
 * 播放器中 回复
 */
class FullPlayerReplyDelegate(
        private val mListener: FullPlayerDetailView.ViewListener?
) : ItemViewDelegate<PlayerDetailBean> {
    /**
     * Assigned from the row's context on every convert call and read only by resetReplyComment
     * when it inflates preview entries.
     */
    private var inflater: LayoutInflater? = null
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_full_player_reply
    }

    /**
     * A null item yields a null type, which is not 0, so it is rejected.
     */
    override fun isForViewType(item: PlayerDetailBean?, position: Int): Boolean {
        return item?.type == 0
    }

    override fun convert(holder: ViewHolder, playerDetailBean: PlayerDetailBean?, position: Int) {
        // A null bean, or a bean without a reply, returns before any view is touched.
        if (playerDetailBean == null) {
            return
        }
        val reply = playerDetailBean.reply ?: return
        inflater = LayoutInflater.from(holder?.convertView?.context)
        // The divider under the reply is hidden only for the bean flagged as the last reply.
        holder?.setVisible(R.id.player_reply_line, !playerDetailBean.isLastReply)
        val ivReport = holder?.getView<ImageView>(R.id.iv_report)
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift for
        // the user's own replies.
        ivReport?.visibility = if (reply.user?.isOwnerUser == true) {
            View.INVISIBLE
        } else {
            View.VISIBLE

        }
        ivReport?.setOnClickListener { v ->
            mListener?.onClickReportReply(reply)
            ClickTracker.trackViewOnClick(v)
        }
        // The word under the picture is part of the control, and hides with it.
        (ivReport?.parent as? View)?.visibility = ivReport?.visibility ?: View.VISIBLE
        (ivReport?.parent as? View)?.setOnClickListener { ivReport?.performClick() }
        // resetReplyComment runs last and depends on the inflater assigned above; the other
        // helpers only overwrite views inside this holder.
        setClickListener(reply, holder, position)
        setReplyUserImage(reply, holder)
        setReplyText(reply, holder)
        setReplyInfo(reply, holder)
        setReplyImage(reply, holder)
        setReplyAudio(reply, holder)
        resetReplyComment(reply, holder)
    }

    /**
     * Listeners are rebound on every bind so that a recycled row always calls back with the reply
     * it currently shows.
     */
    private fun setClickListener(reply: Reply, holder: ViewHolder?, position: Int) {
        holder?.setOnClickListener(R.id.player_reply_like_layout) { v ->
            mListener?.onClickLikeComment(reply)
            ClickTracker.trackViewOnClick(v)
        }

        holder?.setOnClickListener(R.id.player_reply_comment_num_layout) { v ->
            mListener?.onClickReply(reply)
            ClickTracker.trackViewOnClick(v)
        }

        holder?.setOnClickListener(R.id.player_reply_delete) { view ->
            mListener?.onClickDeleteComment(reply)
            ClickTracker.trackViewOnClick(view)
        }
    }

    /**
     * Without a user, the nickname is cleared and the default face is set, so a recycled row never
     * keeps the previous user's avatar or name.
     */
    private fun setReplyUserImage(reply: Reply, holder: ViewHolder?) {
        val crownPortraitView = holder?.getView<CrownPortraitView>(R.id.cp_portrait)
        if (reply?.user != null) {
            crownPortraitView?.showSmallImage(reply.user.imgPath, reply.user.isVipRight)
            holder?.setText(R.id.player_reply_nickname_txt, reply?.user?.username ?: "")
        } else {
            holder?.setText(R.id.player_reply_nickname_txt, "")
            crownPortraitView?.setActualImageResource(R.mipmap.pic_default_face)
        }
    }

    private fun setReplyText(reply: Reply, holder: ViewHolder?) {
        // The text view is hidden when StringUtils.isEmptyData reports the reply text as empty,
        // but the text is still assigned.
        holder?.setVisible(R.id.player_reply_content_txt, !StringUtils.isEmptyData(reply.reply))
        holder?.setText(R.id.player_reply_content_txt, reply.reply)
    }

    private fun setReplyInfo(reply: Reply, holder: ViewHolder?) {
        holder?.setText(R.id.player_reply_time_txt, TimeUtils.convertTimeFormatByDate(reply.postTime, false))

        val hostCommentTxtView = holder?.getView<TextView>(R.id.player_reply_comment_txt)
        val hostLikeTxtView = holder?.getView<TextView>(R.id.player_reply_like_txt)
        // A count of 0 hides its number and leaves only the icon; any other count is formatted by
        // NumberUtil.getFansNumber.
        hostCommentTxtView?.visibility = if (reply.commentCount == 0) View.GONE else View.VISIBLE
        hostCommentTxtView?.text = NumberUtil.getFansNumber(reply.commentCount)
        hostLikeTxtView?.visibility = if (reply.likeCount == 0) View.GONE else View.VISIBLE
        hostLikeTxtView?.text = NumberUtil.getFansNumber(reply.likeCount)
        // isLike equal to 0 shows the unliked icon; any other value shows the liked one.
        holder?.setImageResource(R.id.player_reply_like_img, if (reply.isLike == 0) R.mipmap.player_reply_like else R.mipmap.player_reply_liked)

        val deleteView = holder?.getView<LinearLayout>(R.id.player_reply_delete)
        if (reply.isCanDel) {
            deleteView?.visibility = View.VISIBLE
        } else {
            deleteView?.visibility = View.GONE
        }
    }

    private fun setReplyImage(reply: Reply, holder: ViewHolder?) {
        val contentAttach = GsonMediaUtils.parseContentAttach(reply.replyAttach)
        //设置回复图片
        val imageGroup = holder?.getView<ReplyTextImageView>(R.id.player_reply_content_img)
        // The image group's maximum size is the screen width minus the x_97_00 dimension; for
        // example, a 1080 px screen and a 300 px dimension give 780 px.
        imageGroup?.setMaxSize(ScreenSize.width - holder?.convertView?.context?.resources?.getDimensionPixelOffset(R.dimen.x_97_00)!!)
        val items = ArrayList<TextImage>()
        if (ListUtil.exist(contentAttach.showFiles)) {
            imageGroup?.visibility = View.VISIBLE
            //设置显示的图片地址
            for (i in 0 until contentAttach.showFiles.size) {
                val options = contentAttach.showFiles[i]

                // Entries with a null or blank url get no TextImage. add(0, …) puts each new entry
                // first, so files A, B, C yield items C, B, A, while setList receives showFiles
                // unchanged.
                if (!options?.url.isNullOrBlank()) {
                    items.add(0, TextImage(contentAttach.showFiles[i]?.url, "img", "txt"))
                }
            }
            imageGroup?.setTexts(items)
            imageGroup?.setList(contentAttach.showFiles)
        } else {
            imageGroup?.visibility = View.GONE
        }
    }

    private fun setReplyAudio(reply: Reply, holder: ViewHolder?) {
        val lcMediaAttach = reply.lcMediaAttach

        val player_reply_content_audio = holder?.getView<AudioRecordView>(R.id.player_reply_content_audio)
        // When isMediaIlleagle is true, the audio view is hidden, but its duration, attach and
        // click listener are still set.
        player_reply_content_audio?.visibility = if (lcMediaAttach.isMediaIlleagle) View.GONE else View.VISIBLE
        player_reply_content_audio?.setRecordValue(lcMediaAttach.mediaDuration)
        player_reply_content_audio?.setMediaAttach(lcMediaAttach)
        player_reply_content_audio?.setOnClickListener { v ->
            mListener?.onClickRecord(lcMediaAttach)
            ClickTracker.trackViewOnClick(v)
        }
    }

    /**
     * Rebuilds the sub-comment previews from scratch; removeAllViews first stops a rebind from
     * appending duplicates to what a recycled row already held.
     */
    private fun resetReplyComment(reply: Reply, holder: ViewHolder?) {
        val replyCommentLayout = holder?.getView<LinearLayout>(R.id.player_reply_comment_layout)
        val linear = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        replyCommentLayout?.removeAllViews()
        // A null or empty preview list hides the whole container.
        if (reply.commentPreview == null || reply.commentPreview.size == 0) {
            replyCommentLayout?.visibility = View.GONE
            return
        }
        replyCommentLayout?.visibility = View.VISIBLE
        for (i in 0 until reply.commentPreview.size) {
            // Inflated with no parent; the width and height come from the linear params when the
            // view is added.
            val item = inflater?.inflate(R.layout.player_reply_item_comment_layout, null)
            val contentText: TextView = item?.findViewById(R.id.player_reply_item_comment_txt)!!
            val contentArea = item.findViewById<AudioRecordView>(R.id.player_reply_item_comment_audio)
            val ivReport = item.findViewById<ImageView>(R.id.iv_report_comment)
            val bean = reply.commentPreview[i]
            // A null entry is skipped after its view is inflated, so that view is never added.
            if (bean == null) {
                continue
            }
            // Each preview comment is stamped with the parent reply's id before it is handed to
            // the report or record listeners.
            bean.replyId = reply.replyId
            //举报
            ivReport.visibility = if (bean.user.isOwnerUser) {
                View.INVISIBLE
            } else {
                View.VISIBLE

            }
            ivReport.setOnClickListener { view ->
                mListener?.onClickReportComment(bean)
                ClickTracker.trackViewOnClick(view)
            }
            // The word under the picture is part of the control, and hides with it.
            (ivReport.parent as View).visibility = ivReport.visibility
            (ivReport.parent as View).setOnClickListener { ivReport.performClick() }


            val lcMediaAttach = bean.lcMediaAttach
            //声音评论
            contentArea.setMediaAttach(lcMediaAttach)
            contentArea.setOnClickListener { v ->
                mListener?.onClickRecord(lcMediaAttach)
                ClickTracker.trackViewOnClick(v)
            }
            // With isMediaIlleagle set, the entry is text only: the name, two spaces and the
            // comment, with right padding x_20_00. Otherwise it shows the name and a colon, plus
            // the audio view with its duration and the animation state taken from lcIsPlaying and
            // baseTime.
            if (lcMediaAttach.isMediaIlleagle) {
                contentArea.visibility = View.GONE
                item.setPadding(0, 0, 0, (12 * ScreenSize.scale).toInt())
                contentText.setPadding(0, 0, holder?.convertView?.context?.resources?.getDimensionPixelOffset(R.dimen.x_20_00)!!, 0)
                contentText.text = "${bean.user.username}:  ${StringUtils.getStringData(bean.comment)}"
            } else {
                contentText.text = "${bean.user.username}:"
                contentArea.setRecordValue(lcMediaAttach.mediaDuration)
                contentArea.toggleAni(lcMediaAttach.lcIsPlaying(), lcMediaAttach.baseTime)
                contentArea.visibility = View.VISIBLE
                item.setPadding(0, 0, 0, 0)
                contentText.setPadding(0, 0, 0, 0)
            }
            // The bottom padding set in the branches above is overridden here: the last entry gets
            // 0, and the others get 12 × ScreenSize.scale truncated, for example 30 px when scale
            // is 2.5.
            if (i == reply.commentPreview.size - 1) {
                item.setPadding(0, 0, 0, 0)
            } else {
                item.setPadding(0, 0, 0, (12 * ScreenSize.scale).toInt())
            }

            replyCommentLayout?.addView(item, linear)

        }

    }


}
