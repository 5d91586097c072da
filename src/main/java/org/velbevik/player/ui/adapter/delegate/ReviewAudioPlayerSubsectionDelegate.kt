/*
 * Binds the subsection ("split") row. It shows a nested vertical list of timed entries, and
 * tapping an entry calls the listener's onClickSplitPlay with that entry. The data source is
 * splitList when it is non-empty, otherwise segmentList. The adapter built for that list is kept
 * in commonAdapter. Later binds skip all work when the RecyclerView already holds that adapter
 * over the same list instance. Otherwise a new adapter and layout manager replace the old ones.
 */
package org.velbevik.player.ui.adapter.delegate

import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.bean.ReviewSplitBean
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.base.widget.layoutmanager.ScrollForbiddenLinearLayoutManager
import com.belnoro.android.feature.content.audio.model.entity.ReviewPlayerDetailBean
import com.belnoro.android.feature.content.audio.ui.adapter.RecommendListAdapter
import com.belnoro.android.support.frame.utils.NumberUtil
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.common.widget.SoftShadowLayout
import org.velbevik.player.ui.adapter.AudioPlayerReViewAdapter

class ReviewAudioPlayerSubsectionDelegate(private val mlistener: AudioPlayerReViewAdapter.ReviewAudioListener)  : ItemViewDelegate<ReviewPlayerDetailBean?>, RecommendListAdapter.Listener {
    /**
     * Holds the most recently built adapter; the early-return check in convert compares against
     * it.
     */
    var commonAdapter: CommonAdapter<*>? = null
    var lineCount = 0
    override fun isForViewType(item: ReviewPlayerDetailBean?, position: Int): Boolean {
        return item?.reviewPlayType == ReviewPlayerDetailBean.ReviewPlayType.REVIEW_PLAYER_DETAIL_SUBSECTION
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_review_player_detail_subsection_layout
    }

    override fun convert(holder: ViewHolder?, t: ReviewPlayerDetailBean?, position: Int) {

        val mRvSplit =
            holder?.getView<RecyclerView>(R.id.recy_split)
        val llAiHeader =
            holder?.getView<SoftShadowLayout>(R.id.ll_ai_header)
        // The cast needs the header's parent to be a RelativeLayout. The negative top margin of
        // x_15_00 is applied before the early return, so every bind applies it.
        val layoutParams = llAiHeader?.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = -holder?.convertView?.context?.resources!!.getDimensionPixelOffset(
            R.dimen.x_15_00
        )
        val tvTitle =
            holder?.getView<TextView>(R.id.tv_text_view)
        // Binds return here only when this list already shows the adapter holding the bean's data.
        if (commonAdapter != null && mRvSplit?.adapter === commonAdapter && commonAdapter?.datas === (if (!t?.audioDetail?.splitList.isNullOrEmpty()) t?.audioDetail?.splitList else t?.audioDetail?.segmentList)) {
            return
        }
        if (t != null) {
            var splitList: ArrayList<ReviewSplitBean.ReviewSplitItemBean>? = null
            splitList =
                if (!t.audioDetail.splitList.isNullOrEmpty()
                ) {
                    t.audioDetail.splitList
                } else {
                    t.audioDetail.segmentList
                }

            tvTitle?.text = "aha「划重点」"
            val manager: ScrollForbiddenLinearLayoutManager = ScrollForbiddenLinearLayoutManager(
                holder?.convertView?.context,
                RecyclerView.VERTICAL,
                false
            )
            mRvSplit?.isNestedScrollingEnabled = true
            mRvSplit?.layoutManager = manager

            // The adapter is built over the chosen list instance itself, and that instance is what
            // the check above compares with datas.
            commonAdapter = object : CommonAdapter<ReviewSplitBean.ReviewSplitItemBean?>(holder?.convertView?.context,
                R.layout.item_review_audio_player_split_layout,
                splitList
            ) {
                override fun convert(
                    holder: ViewHolder?,
                    t: ReviewSplitBean.ReviewSplitItemBean?,
                    position: Int
                ) {
                    val tvTime =
                        holder?.getView<TextView>(R.id.tv_time)
                    val tvTitle =
                        holder?.getView<TextView>(R.id.tv_title)
                    // startPoint goes through NumberUtil.stod and is multiplied by 1000; a result
                    // of 12.5 becomes 12500 before formatting.
                    val time = TimeUtils.parsePlayTimeWithOutDecimal(
                        (NumberUtil.stod(t?.startPoint) * 1000).toLong()
                    )
                    tvTime?.text = time
                    // Assigning the flags replaces all existing paint flags, which is why
                    // anti-aliasing is set again right after.
                    tvTime?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
                    tvTime?.paint?.isAntiAlias = true //抗锯齿
                    // With time "01:05" and title "Intro", the text is "01:05  Intro" (length 12).
                    // The first span covers 0–5 in R.color.trans, and the second covers 5–12,
                    // including both spaces, in black.
                    val spannableString =
                        SpannableString("$time  " + (t?.title ?: ""))
                    val foregroundColorSpan = ForegroundColorSpan(
                        mContext.resources
                            .getColor(R.color.trans)
                    )
                    spannableString.setSpan(
                        foregroundColorSpan,
                        0,
                        time.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    val foregroundColorSpan2 = ForegroundColorSpan(
                        mContext.resources
                            .getColor(R.color.black)
                    )
                    spannableString.setSpan(
                        foregroundColorSpan2, time.length,
                        spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    tvTitle?.text = spannableString
                    // Each bind sets a fresh listener that captures this row's entry, so a
                    // recycled view reports its current entry.
                    holder?.convertView?.setOnClickListener(View.OnClickListener {
                        mlistener.onClickSplitPlay(t)
                    })
                }
            }
            mRvSplit?.adapter = commonAdapter
        }
    }

}
