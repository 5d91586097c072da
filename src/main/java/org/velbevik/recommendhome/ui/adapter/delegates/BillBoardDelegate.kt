/*
 * Renders a feed item as a horizontal strip of ranking cards, one card per entry of item.rank,
 * shown in a nested AutoRecyclerView. For each card, the entry's typeString is looked up in
 * getResIds to choose a background and colours, and setTitleDetail builds up to three styled lines
 * from the entry's top3 list. When a card is clicked, tracking data is stored on the FeedItem
 * first, and then the adapter listener is asked to open the entry's schema. getName maps the same
 * typeString to the label used in tracking and accessibility text.
 */
package org.velbevik.recommendhome.ui.adapter.delegates

import android.graphics.Color
import android.graphics.Rect
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.bean.RecommendModule
import com.belnoro.android.base.bean.RecommendRankDetail
import com.belnoro.android.base.stat.extend.CommonAdapterExtend
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.stat.agent.ClickAgent
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter

class BillBoardDelegate(adapterListener: FeedListAdapter.AdapterListener) :
    ZisDefault(adapterListener) {

    override fun getItemViewLayoutId() = R.layout.item_rec_billboard

    override fun convert(holder: ViewHolder, item: FeedItem, position: Int) {
        super.convert(holder, item, position)
        // In dark mode the divider takes its colour from the darkLineColor resource; otherwise it
        // uses a fixed light grey parsed from hex.
        holder.setBackgroundColor(
            R.id.line,
            if (isDarkMode) holder.convertView.resources.getColor(R.color.darkLineColor) else Color.parseColor(
                "#eaeaea"
            )
        )
        val autoRecyclerView = holder.getView<AutoRecyclerView>(R.id.auto_recy)
        autoRecyclerView.apply {
            setBillBoard(this, item, position)
            // Runs on every bind, after the strip's layout manager and adapter are set, so the
            // listener receives the view for this item.
            mAdapterListener?.onDataViewMapUpdate(item, autoRecyclerView)
        }

    }

    private fun setBillBoard(
        recy: AutoRecyclerView,
        item: FeedItem,
        position: Int
    ) {
        recy.apply {
            // A new layout manager and a new anonymous adapter are installed on every bind, so a
            // recycled strip never keeps rows from the item it showed before.
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            val recommendAdapter =
                object : CommonAdapterExtend<RecommendModule?>(mContext, R.layout.item_rec_bill_board_item,
                    item.rank) {
                    override fun convert(holder: ViewHolder, pTargetData: RecommendModule?, subPos: Int) {
                        val listType: ArrayList<Int> = getResIds(StringUtils.getStringData(pTargetData?.typeString))
                        // getResIds always returns four entries: index 0 is the card background,
                        // and indexes 1–3 are used by setTitleDetail for the rank/title colour,
                        // subtitle colour and shadow colour.
                        holder.convertView.setBackgroundResource(listType[0])
                        // The three rows map to top3 indexes 0, 1 and 2; setTitleDetail hides any
                        // row whose entry is missing.
                        setTitleDetail(holder.getView(R.id.tv_name1), pTargetData?.top3, 0, listType)
                        setTitleDetail(holder.getView(R.id.tv_name2), pTargetData?.top3, 1, listType)
                        setTitleDetail(holder.getView(R.id.tv_name3), pTargetData?.top3, 2, listType)
                        holder.convertView.setOnClickListener { v ->
                            val map = hashMapOf<String, Any>(
                            ).apply {
                                put("btn_name", ClickAgent.getViewClickId(holder.convertView))
                                put("location", this@BillBoardDelegate::class.java.simpleName)
                                put("schema", StringUtils.getStringData(pTargetData?.schema))
                                put("btn_title", getName(StringUtils.getStringData(pTargetData?.typeString)))
                                put("location_num_1", (position + 1).toString())
                                put("location_num_2", (subPos + 1).toString())
                            }
                            // The trace map is written to the item before onJumpSchema is called,
                            // so the listener can read it during the jump. The positions are
                            // 1-based; for example, outer position 0 and subPos 2 give "1" and
                            // "3".
                            item.clickTraceInfo = map
                            mAdapterListener?.onJumpSchema(pTargetData?.schema, position, subPos)
                            ClickTracker.trackViewOnClick(v)
                        }
                        holder.getView<RelativeLayout>(R.id.rl_container).apply {
                            // This must run after the three setTitleDetail calls, because it
                            // concatenates the rows' current text; otherwise it would describe the
                            // text from the previous bind.
                            setContentDescription(
                                "" + holder.getView<TextView>(R.id.tv_name1).text
                                            + holder.getView<TextView>(R.id.tv_name2).text
                                            + holder.getView<TextView>(R.id.tv_name3).text
                            )
                        }
                        holder.getView<View>(R.id.top_view).apply {
                            setContentDescription(getName(StringUtils.getStringData(pTargetData?.typeString)))
                        }
                    }
                }
            adapter = recommendAdapter
            // The strip view is recycled across binds, so the decoration is added only once;
            // adding it again would stack the offsets.
            if (itemDecorationCount == 0)
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        super.getItemOffsets(outRect, view, parent, state)
                        val itemPosition = parent.getChildAdapterPosition(view)
                        val itemCount = parent.adapter!!.itemCount
                        outRect.top = 0
                        outRect.bottom = 0
                        // The first card gets only an x_15_00 left inset, and later cards get
                        // x_10_00 on the left, with x_15_00 on the right for the last card. With a
                        // single card, position 0 matches the first branch, so the card gets no
                        // right inset.
                        when (itemPosition) {
                            0 -> {
                                outRect.left = mContext.resources.getDimensionPixelOffset(R.dimen.x_15_00)
                                outRect.right = 0
                            }
                            itemCount - 1 -> {
                                outRect.left = mContext.resources.getDimensionPixelOffset(R.dimen.x_10_00)
                                outRect.right = mContext.resources.getDimensionPixelOffset(R.dimen.x_15_00)
                            }
                            else -> {
                                outRect.left = mContext.resources.getDimensionPixelOffset(R.dimen.x_10_00)
                                outRect.right = 0
                            }
                        }
                    }
                })
        }

    }

    /**
     * Builds "rank title • subTitle" with separate size and colour spans per segment. For example,
     * index 0, title "Ab" and subTitle "Cd" give "1 Ab • Cd" (9 chars), styled as rank [0,1) at
     * x_12_00, title [1,4) at x_14_00 with resIds[1], and subtitle [4,9) at x_11_00 with
     * resIds[2].
     */
    fun setTitleDetail(
        textView: TextView,
        list: ArrayList<RecommendRankDetail>?,
        index: Int,
        resIds: ArrayList<Int>
    ) {
        // If ListUtil.exist rejects the index, the row is hidden and its text and spans are left
        // unchanged.
        if (ListUtil.exist(list, index)) {
            textView.visibility = View.VISIBLE
        } else {
            textView.visibility = View.GONE
            return
        }
        // The non-null assertion depends on the exist check above having passed.
        val item = list!![index]
        val builder = StringBuilder((index + 1).toString())
        if (!item.title.isNullOrEmpty()) builder.append(" " + item.title)
        if (!item.subTitle.isNullOrEmpty()) builder.append(" " + "•" + " " + item.subTitle)
        val resources = textView.resources
        var start = 0
        val spannableString = SpannableString(builder)
        //设置下标字体尺寸
        var end = 1
        // The rank digit is the single character at [0,1). This assumes the index is below 9,
        // since index 9 would produce the two-digit "10".
        spannableString.setSpan(
            AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.x_12_00)),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val color = resources.getColor(resIds[1])
        spannableString.setSpan(
            ForegroundColorSpan(color),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // If the title is empty, end stays 1, so the subtitle span starts right after the rank.
        // For example, "1 • Cd" gets a subtitle span of [1,6).
        start = end
        if (!item.title.isNullOrEmpty()) {
            // leading space plus the title
            end = start + item.title!!.length + 1
            spannableString.setSpan(
                AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.x_14_00)),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(resources.getColor(resIds[1])),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        //设置文字尺寸
        start = end
        // The +3 covers the " • " separator, which was appended as three characters together with
        // the subtitle.
        if (!item.subTitle.isNullOrEmpty()) {
            // " • " separator plus the subtitle
            end = start + item.subTitle!!.length + 3
            spannableString.setSpan(
                AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.x_11_00)),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(resources.getColor(resIds[2])),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        //设置阴影
        textView.setShadowLayer(2f, 2f, 2f, resources.getColor(resIds[3]))
        // The text is set last, after all spans and the shadow are applied, so it is assigned only
        // once per row.
        textView.text = spannableString
    }

    /**
     * Returns a background drawable followed by three colour resources. "program" and any
     * unrecognised type get the same set.
     */
    fun getResIds(type: String): ArrayList<Int> {
        return when (type) {
            "user" -> arrayListOf<Int>(
                R.mipmap.bg_activite_billborad,
                R.color.white,
                R.color.deep_trans_white,
                R.color.activity_billboard_shadow
            )
            "program" -> arrayListOf(
                R.mipmap.bg_hot_song_billboard,
                R.color.white,
                R.color.deep_trans_white,
                R.color.hot_billboard_shadow
            )
            "presenter" -> arrayListOf(
                R.mipmap.bg_presenter_billboard,
                R.color.white,
                R.color.deep_trans_white,
                R.color.presenter_billboard_shadow
            )
            else -> arrayListOf(
                R.mipmap.bg_hot_song_billboard,
                R.color.white,
                R.color.deep_trans_white,
                R.color.hot_billboard_shadow
            )
        }
    }

    /**
     * "program" has no case of its own, so it falls through to the default label, just as an empty
     * or unknown type does.
     */
    fun getName(type: String): String {
        return when (type) {
            "user" -> "活跃榜"
            "presenter" -> "主播榜"
            else -> "热播榜"
        }
    }


}
