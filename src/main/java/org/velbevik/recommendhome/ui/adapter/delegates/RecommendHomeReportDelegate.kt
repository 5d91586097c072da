/*
 * Binds a feed row that shows a horizontal strip of reporter cells, with updated reporters first.
 * On each bind the row's reporter list is sorted into the shared `desList`. The inner
 * `CommonAdapter` displays `desList` directly and is built once, then reused. Later binds only
 * notify it, so they never replace it. A cell click records the current time in seconds under a
 * per-user key and forwards the reporter's schema to the listener. It then re-sorts from the
 * latest bound item and refreshes the strip.
 */
package org.velbevik.recommendhome.ui.adapter.delegates

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.Reporter
import com.belnoro.android.base.stat.extend.CommonAdapterExtend
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.widget.CommonItemDecoration
import com.belnoro.android.base.widget.layoutmanager.SafeLinearLayoutManager
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter

class RecommendHomeReportDelegate(adapterListener: FeedListAdapter.AdapterListener?, context: Context) : ZisDefault(adapterListener) {
    /**
     * Backing list handed by reference to the inner adapter. `sortEntities` refills it in place,
     * so the adapter sees the new order without being rebuilt.
     */
    private val desList = ArrayList<Reporter>()

    /**
     * Compared with the strip's current adapter to decide between refreshing and building a new
     * one.
     */
    private var commonAdapter: CommonAdapter<*>? = null

    // The item and position of the latest bind, which the cell click reads: a recycled holder
    // keeps the adapter, and its click, that an earlier bind built.
    private var boundItem: FeedItem? = null
    private var boundPosition = 0

    init {
        mContext = context
        mAdapterListener = adapterListener
    }

    /**
     * Updated reporters come first, newest `last_post_time` first, and the rest keep their
     * incoming order. For example, A(update, 100), B(no update), C(update, 200) becomes C, A, B.
     * `sortedByDescending` is stable, so equal times keep their input order.
     */
    fun sortEntities(entities: List<Reporter>) {
        val updateItems = entities.filter { it.isUpdate }.sortedByDescending { it.last_post_time }
        val nonUpdateItems = entities.filter { !it.isUpdate }
        desList.clear()
        desList.addAll(updateItems)
        desList.addAll(nonUpdateItems)
    }

    override fun convert(holder: ViewHolder, item: FeedItem, position: Int) {
        super.convert(holder, item, position)
        val rvReporter: RecyclerView = holder.getView(R.id.rv_reporter)
        // Nothing below runs unless `ListUtil.exist` accepts the reporter list, so the header,
        // title and strip are then left as the holder had them.
        if (ListUtil.exist(item.reporterList)) {
            val reporterList = item.reporterList
            boundItem = item
            boundPosition = position
            // Sorting happens before the adapter is notified or built, so the strip shows the new
            // order.
            sortEntities(reporterList)
            setRecommendHeader(holder, item, position, true)
            val tvTitle = holder.getView<TextView>(R.id.tv_title)
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                holder.convertView.resources.getDimensionPixelSize(R.dimen.text_size_17).toFloat())
            tvTitle.paint.isFakeBoldText = true
            holder.setBackgroundColor(R.id.line, if (isDarkMode) holder.convertView.resources.getColor(R.color.darkLineColor) else Color.parseColor("#eaeaea"))
            //设置recyclerVIew
            val left = mContext.resources.getDimensionPixelOffset(R.dimen.x_15_00)
            val cellSpce = mContext.resources.getDimensionPixelOffset(R.dimen.x_3_00)
            // Cell width fits five and a half cells after the start inset and five gaps, so the
            // half cell hints at scrolling. With a screen of 1080, left 45 and gap 9: (1080 − 45 −
            // 45) / 5.5 = 180.
            val width = ((ScreenSize.width - left - cellSpce * 5).toDouble() / 5.5).toInt()
            // The strip keeps its adapter across rebinds of the same holder, so only a refresh is
            // needed. Otherwise a horizontal layout manager and a new adapter over `desList` are
            // installed.
            if (rvReporter.adapter != null && rvReporter.adapter == commonAdapter) {
                commonAdapter?.notifyDataSetChanged()
            } else {
                val linearLayoutManager: LinearLayoutManager = SafeLinearLayoutManager(mContext)
                linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                rvReporter.layoutManager = linearLayoutManager
                // The cell click below reads the item and position of the latest bind, not those
                // of the bind that built this adapter.
                commonAdapter = object : CommonAdapterExtend<Reporter?>(mContext,
                    R.layout.item_rec_reporter_inner, desList) {
                    override fun convert(subHolder: ViewHolder, reporter: Reporter?, subPos: Int) {
                        val rlImage: RelativeLayout = subHolder.getView(R.id.rl_image)
                        val aivPortrait: AImageView = subHolder.getView(R.id.aiv_portrait)
                        val ivUpdate: ImageView = subHolder.getView(R.id.iv_update)
                        val tvSuject: TextView = subHolder.getView(R.id.tv_suject)
                        tvSuject.setTextColor(if (AppConfig.get().isDarkMode) Color.WHITE else Color.BLACK)
                        AppConfig.get().isDarkMode
                        aivPortrait.setPlaceholderImage(R.mipmap.pic_default)
                        // The portrait area is a square of the computed width. The update badge is
                        // 0.402 by 0.1788 of it, so a width of 180 gives 72 by 32.
                        subHolder.convertView.layoutParams.width = width
                        rlImage.layoutParams.width = width
                        rlImage.layoutParams.height = width
                        ivUpdate.layoutParams.width = (width.toDouble() * 0.402).toInt()
                        ivUpdate.layoutParams.height = (width.toDouble() * 0.1788).toInt()
                        aivPortrait.setImageUrl(reporter?.uimgPath)
                        tvSuject.paint.isFakeBoldText = true
                        tvSuject.text = reporter?.nick
                        // The badge shows only for a non-null reporter whose `isUpdate` is set.
                        ivUpdate.visibility = if (reporter != null && reporter!!.isUpdate) View.VISIBLE else View.GONE
                        subHolder.convertView.setOnClickListener { v ->
                            if (mAdapterListener != null) {
                                // The key joins "reporter" with the user id, so a null reporter or
                                // id gives the key "reporternull". The value is epoch seconds.
                                SPUtil.write("reporter" + reporter?.user_id, System.currentTimeMillis() / 1000)
                                mAdapterListener.onJumpSchema(reporter?.schema, boundPosition)
                                // Re-sorting from the latest bound item's list and refreshing
                                // redraws the strip in sorted order after the jump.
                                sortEntities(boundItem!!.reporterList)
                                commonAdapter?.notifyDataSetChanged()
                            }
                            // Click tracking runs whether or not a listener is set.
                            ClickTracker.trackViewOnClick(v);
                        }
                    }
                }
                rvReporter.adapter = commonAdapter
                // Change animations are turned off and their duration set to zero, so refreshed
                // cells are redrawn in place.
                if (rvReporter.itemAnimator != null) {
                    (rvReporter.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false
                    (rvReporter.itemAnimator as SimpleItemAnimator).changeDuration = 0
                }
            }
            //设置分割线
            val itemCount = rvReporter.itemDecorationCount
            // Decorations stay on the `RecyclerView` across binds, so one is added only the first
            // time. Adding one on every bind would stack the offsets.
            if (itemCount == 0) {
                val start = mContext.resources.getDimensionPixelOffset(R.dimen.x_15_00)
                val end = mContext.resources.getDimensionPixelOffset(R.dimen.x_5_00)
                rvReporter.addItemDecoration(CommonItemDecoration(start, end))
            }
        }
    }

    /**
     * Outer row layout holding the title, line and `rv_reporter` strip.
     */
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_rec_reporter
    }
}
