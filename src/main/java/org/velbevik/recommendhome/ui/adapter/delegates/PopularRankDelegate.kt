/*
 * Renders a feed card that shows a themed divider, a bold title and a horizontal strip of rank
 * modules taken from item.rank. Each module cell gets its background and two colors from
 * getResIds, keyed by the cell's position. setTitleDetail then fills up to three rank lines in the
 * cell as styled spannables. Tapping a cell sends the module schema to the adapter listener, with
 * the outer feed position and the inner cell position. The spacing decoration is added only when
 * the recycled AutoRecyclerView has none yet.
 */
package org.velbevik.recommendhome.ui.adapter.delegates

import android.graphics.Color
import android.graphics.Rect
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.bean.RecommendModule
import com.belnoro.android.base.bean.RecommendRankDetail
import com.belnoro.android.base.stat.extend.CommonAdapterExtend
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.support.frame.utils.ListUtil
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter

class PopularRankDelegate(adapterListener: FeedListAdapter.AdapterListener?) :
    ZisDefault(adapterListener) {

    override fun convert(holder: ViewHolder, item: FeedItem, pos: Int) {
        super.convert(holder, item, pos)
        // In dark mode the divider color comes from a color resource. Otherwise it is a fixed
        // light grey.
        var line = if (isDarkMode) {
            holder.convertView.resources.getColor(R.color.darkLineColor)
        } else {
            Color.parseColor("#eaeaea")
        }
        holder.setBackgroundColor(R.id.line, line)
        var tv_title = holder.getView<TextView>(R.id.tv_title)
        tv_title.setTextColor(if (isDarkMode) Color.WHITE else Color.BLACK)
        tv_title.text = item.title
        // Fake bold makes the text look bold through the paint, without swapping in a bold
        // typeface.
        tv_title.paint?.isFakeBoldText = true

        var tmp = holder.getView<AutoRecyclerView>(R.id.auto_recy)
        setPopularRank(tmp, item, pos)

        // This runs after setPopularRank, so the listener receives the strip with its adapter
        // already attached.
        mAdapterListener?.onDataViewMapUpdate(item, tmp)
    }

    private fun setPopularRank(recy: AutoRecyclerView, item: FeedItem, pos: Int) {
        // The layout manager and adapter are replaced on every bind, so a recycled holder always
        // shows the current item's rank list.
        recy.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        val list = item.rank
        recy.adapter = object : CommonAdapterExtend<RecommendModule>(mContext, R.layout.item_rec_popular_rank_item, list) {
            override fun convert(holder: ViewHolder, t: RecommendModule?, subPos: Int) {
                // Only subPos 1, 2 and 3 get their own styles; position 0 and positions 4 and
                // above all use the else branch of getResIds.
                val resIds = getResIds(subPos)
                holder.convertView.setBackgroundResource(resIds.first)
                setTitleDetail(holder.getView(R.id.tv_name1), t?.top3, 0, resIds)
                setTitleDetail(holder.getView(R.id.tv_name2), t?.top3, 1, resIds)
                setTitleDetail(holder.getView(R.id.tv_name3), t?.top3, 2, resIds)
                // The click closure captures the outer pos from convert and this cell's subPos,
                // and both are reported to the listener.
                holder.convertView.setOnClickListener { view ->
                    mAdapterListener?.onJumpSchema(t?.schema, pos, subPos)
                    ClickTracker.trackViewOnClick(view)
                }
            }
        }

        //设置间隔
        if (recy.itemDecorationCount == 0) {
            // The count check above stops offsets from stacking, because decorations pile up on a
            // reused view each time one is added.
            recy.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val postion = parent.getChildAdapterPosition(view);//获取当前item的位置
                    // The adapter is always assigned above, before this decoration can be queried.
                    val itemCount = parent.adapter!!.itemCount
                    outRect.top = 0
                    outRect.bottom = 0
                    // The first cell gets x_15_00 on the left. The last cell gets x_10_00 on the
                    // left and x_15_00 on the right, and the others get x_10_00 on the left. With
                    // a single cell, the first branch wins, so it gets no right offset.
                    if (postion == 0) {
                        outRect.left =
                            mContext.resources.getDimensionPixelOffset(R.dimen.x_15_00)
                        outRect.right = 0
                    } else if (postion == itemCount - 1) {
                        outRect.left =
                            mContext.resources.getDimensionPixelOffset(R.dimen.x_10_00)
                        outRect.right = mContext.resources.getDimensionPixelOffset(
                            R.dimen.x_15_00
                        )
                    } else {
                        outRect.left =
                            mContext.resources.getDimensionPixelOffset(R.dimen.x_10_00)
                        outRect.right = 0
                    }
                }
            })
        }
    }

    //设置标题详情
    fun setTitleDetail(textView: TextView, list: ArrayList<RecommendRankDetail>?, tagPos: Int, resIds: Triple<Int, Int, Int>) {
        // Slots with no entry at tagPos are cleared and return early.
        if (!ListUtil.exist(list, tagPos)) {
            textView.text = ""
            return
        }
        val item = list!![tagPos]
        // Text starts with the one-based rank. For tagPos 0, title "Ann" and subTitle "VIP", it
        // becomes "1 Ann • VIP", 11 chars. tagPos is only ever 0 to 2 here, so the number is one
        // digit and the 0..1 spans cover it.
        val sb = StringBuilder((tagPos + 1).toString())
        if (!item.title.isNullOrEmpty())
            sb.append(" " + item.title)
        if (!item.subTitle.isNullOrEmpty())
            sb.append(" \u2022 " + item.subTitle)
        val res = textView.resources
        val spannable = SpannableString(sb)
        spannable.setSpan(
            AbsoluteSizeSpan(res.getDimensionPixelSize(R.dimen.x_11_67)),
            0,
            1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            ForegroundColorSpan(res.getColor(resIds.third)),
            0,
            1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // spanableTail marks the end of the text styled so far. In the example, the title makes it
        // 1+1+3=5, so span 1..5 covers " Ann". The subtitle makes it 5+3+3=11, so span 5..11
        // covers " • VIP", whose three-char prefix is space, bullet, space. With an empty title,
        // the subtitle span starts at 1.
        var spanableTail = 1
        if (!item.title.isNullOrEmpty()) {
            spanableTail = spanableTail + 1 + item.title!!.length
            spannable.setSpan(
                AbsoluteSizeSpan(res.getDimensionPixelSize(R.dimen.x_13_33)),
                1,
                spanableTail,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                ForegroundColorSpan(res.getColor(resIds.second)),
                1,
                spanableTail,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (!item.subTitle.isNullOrEmpty()) {
            spanableTail = spanableTail + 3 + item.subTitle!!.length
            spannable.setSpan(
                AbsoluteSizeSpan(res.getDimensionPixelSize(R.dimen.x_10_67)),
                spanableTail - 3 - item.subTitle!!.length,
                spanableTail,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                ForegroundColorSpan(res.getColor(resIds.third)),
                spanableTail - 3 - item.subTitle!!.length,
                spanableTail,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        textView.text = spannable
    }

    /**
     * Maps a cell position to a Triple of background drawable, title color and number/subtitle
     * color. Positions 1 to 3 each have their own set, and every other position shares the "like"
     * set.
     */
    fun getResIds(pos: Int): Triple<Int, Int, Int> {
        return when (pos) {
            1-> {
                Triple(R.mipmap.ic_rank_flower, R.color.recommend_rank_flower1, R.color.recommend_rank_flower2)
            }
            2-> {
                Triple(R.mipmap.ic_rank_leader, R.color.recommend_rank_leader1, R.color.recommend_rank_leader2)
            }
            3-> {
                Triple(R.mipmap.ic_rank_rich, R.color.recommend_rank_rich1, R.color.recommend_rank_rich2)
            }
            else -> {
                Triple(R.mipmap.ic_rank_like, R.color.recommend_rank_like1, R.color.recommend_rank_like2)
            }
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_rec_popular_rank
    }
}
