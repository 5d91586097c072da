/*
 * Binds the abstract rows of the review audio player: a start time, a subject and a content body
 * that collapses according to the bean's isClose flag. isForViewType picks rows whose
 * reviewPlayType is the abstract type. convert styles the time text as bold and underlined, then
 * routes taps on the arrow area and on the time to the listener with the abstract bean. The
 * delegate never changes isClose itself.
 */
package org.velbevik.player.ui.adapter.delegate

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.base.bean.AbstractItemBean
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.content.audio.model.entity.ReviewPlayerDetailBean
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.player.ui.adapter.AudioPlayerReViewAdapter

class ReviewAudioPlayerAbstractDelegate(
        private val mListener: AudioPlayerReViewAdapter.ReviewAudioListener
) : ItemViewDelegate<ReviewPlayerDetailBean> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_review_player_detail_abstract_layout
    }

    override fun isForViewType(item: ReviewPlayerDetailBean?, position: Int): Boolean {
        return item?.reviewPlayType == ReviewPlayerDetailBean.ReviewPlayType.REVIEW_PLAYER_DETAIL_ABSTRACT
    }

    override fun convert(holder: ViewHolder, t: ReviewPlayerDetailBean?, position: Int) {
        // A null row or bean skips all binding below, except that fake bold is set on the time
        // text.
        val bean: AbstractItemBean? = t?.bean
        val idxText = holder.getView<TextView>(R.id.tv_time)

        idxText?.paint?.setFakeBoldText(true)
        val subjectText = holder.getView<TextView>(R.id.tv_subject)

        val commentText = holder.getView<TextView>(R.id.tv_content)
        val commentArrow = holder.getView<ImageView>(R.id.iv_abstract_arrow)
        val commentArrowClick = holder.getView<RelativeLayout>(R.id.rl_arrow_click)
        val itemAbstractGroup = holder.getView<RelativeLayout>(R.id.rl_item_abstract)

        if (bean != null) {

            // startTime is a string of seconds converted to milliseconds for parsePlayTime; for
            // example, "75" becomes 75000.
            idxText.text = TimeUtils.parsePlayTime(NumberUtil.stringToLong(bean.startTime) * 1000)
            idxText.paint.setFakeBoldText(true)
            // The underline is added to the existing paint flags, so fake bold and anti-aliasing
            // are kept.
            idxText?.paint?.setFlags(idxText.paint.flags or Paint.UNDERLINE_TEXT_FLAG)

            // isClose true shows the down arrow, hides the content and uses the x_13_00 bottom
            // margin; false shows the up arrow and content with x_8_00.
            commentArrow.setImageResource(if (bean.isClose) R.mipmap.ic_abstract_down else R.mipmap.ic_abstract_up)

            subjectText.text = bean.subject
            subjectText.paint.setFakeBoldText(true)
            commentText.text = bean.content
            commentText.visibility = if (!bean.isClose) View.VISIBLE else View.GONE
            //调整一下间距
            var abstractComment = itemAbstractGroup.layoutParams as RelativeLayout.LayoutParams
            // The margin is written into the group's existing LayoutParams object.
            abstractComment.bottomMargin = if (bean.isClose) holder.convertView.context.resources.getDimensionPixelOffset(R.dimen.x_13_00) else holder.convertView.context.resources.getDimensionPixelOffset(R.dimen.x_8_00)
            // Only the bean is passed; expanding or collapsing is left to the listener, and the
            // row shows the new state only after it is bound again.
            commentArrowClick.setOnClickListener { v ->
                mListener.onClickAbstractClickItemArrow(bean)
                ClickTracker.trackViewOnClick(v)
            }
            // Tapping the start time asks the listener to play from this abstract.
            idxText.setOnClickListener { v ->
                mListener.onClickAbstractClickItemPlay(bean)
                ClickTracker.trackViewOnClick(v)
            }
        }
    }
}
