/*
 * Binds a feed row that shows recommended categories as two horizontally paged grids, with the
 * first five entries on page one and the rest on page two. A PagerSnapHelper snaps between the
 * pages. A scroll listener passes the fraction scrolled to the indicator and, when there are more
 * than ten categories, stretches the pages using the first page's height, which that page's grid
 * records after layout. The current page is kept on the FeedItem so that a rebind scrolls back to
 * it, and a click stores tracking info on the item before handing off to the adapter listener.
 */
package org.velbevik.recommendhome.ui.adapter.delegates

import android.graphics.Color
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.widget.layoutmanager.CustomGridLayoutManager
import com.belnoro.android.stat.agent.ClickAgent
import com.belnoro.android.support.frame.utils.LogUtils
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import android.widget.TextView

import org.velbevik.R
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.model.bean.RecommendCategoryBean
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter
import org.velbevik.recommendhome.ui.view.RecommendCategoryIndicator

/**
 * 推荐分类
 */
class RecommendCategoryDelegate2(listener: FeedListAdapter.AdapterListener?) : ZisDefault(listener) {
    /**
     * Reassigned on every bind, so the scroll listener below always reads the indicator of the
     * most recently bound row.
     */
    private var indicator: RecommendCategoryIndicator? = null
    /**
     * Pixel height of page one's grid, set in a posted runnable once that grid is laid out; while
     * it is still 0, no resizing happens.
     */
    var firstHeight: Float = 0F

    override fun convert(holder: ViewHolder, item: FeedItem, position: Int) {
        super.convert(holder, item, position)

        mAdapterListener?.showRecommendCategoryBoard(item, position)

        val padding = mContext.resources.getDimensionPixelOffset(R.dimen.x_8_00)
        holder.convertView.setPadding(padding, 0, padding, 0)
        // Cell width, so five cells fill the padded row; for example, a 1080 px screen with 24 px
        // padding gives (1080 - 48) / 5 = 206 px, using integer division.
        val normalWith = (ScreenSize.width - padding * 2) / 5

        indicator = holder.getView(R.id.indicator)

        val recyView: RecyclerView = holder.getView(R.id.recy_view)

        // PagerSnapHelper.attachToRecyclerView throws if an OnFlingListener is already set, and a
        // recycled view still carries the previous bind's helper and scroll listeners, so both are
        // cleared first.
        recyView.onFlingListener = null
        recyView.clearOnScrollListeners()

        val pagerSnapHelper: PagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(recyView)

        recyView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

        recyView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // With two pages, this is 0 on page one and 1.0 on page two; halfway through a
                // swipe on a 1080 px wide view it is 540 / 1080 = 0.5.
                var scale = recyclerView.computeHorizontalScrollOffset() / recyclerView.width.toFloat()
                indicator?.setScale(scale)

                // More than ten categories means page two holds more than five cells and wraps
                // onto a second grid row, so it needs to be taller than page one.
                if (item.recommendCategories.size > 10) {
                    if (firstHeight > 0) {
                        // For example, with firstHeight 200 the height grows to 300 at scale 0.5
                        // and to 400 once page two is fully shown.
                        val maxHeight: Int = (firstHeight * (1 + scale)).toInt()

                        LogUtils.e("onScrolled scale = $scale first  = $firstHeight  newHeight = $maxHeight")

                        // toInt truncates, so the saved page only becomes 1 once scale reaches
                        // 1.0; it is restored by scrollToPosition at the end of convert.
                        item.currentPage = scale.toInt()

                        // The cast assumes the RecyclerView's parent is a RelativeLayout; any
                        // other parent throws ClassCastException.
                        val params: RelativeLayout.LayoutParams = recyclerView.layoutParams as RelativeLayout.LayoutParams

                        if (maxHeight != params.height) {
                            updateHeight(recyclerView, maxHeight)
                        }
                    }
                }
            }
        })

        // Expects at least five categories, because subList(0, 5) throws otherwise; for example,
        // 12 categories split into pages of 5 and 7.
        val data: MutableList<List<RecommendCategoryBean>> = ArrayList<List<RecommendCategoryBean>>()
        data.add(item.recommendCategories.subList(0, 5))
        data.add(item.recommendCategories.subList(5, item.recommendCategories.size))

        var adapter = object : CommonAdapter<List<RecommendCategoryBean>>(mContext, R.layout.item_recommend_category2_sub, ArrayList(data)) {
            override fun convert(subHolder: ViewHolder, t: List<RecommendCategoryBean>, subPosition: Int) {
                val subRecy = subHolder.getView<RecyclerView>(R.id.sub_recy_view)

                // A grid of five columns, matching normalWith.
                subRecy.layoutManager = CustomGridLayoutManager(mContext, 5, false)

                // Posting defers the read until after layout, when the first page's grid has a
                // measured height.
                if (subPosition == 0) {
                    subRecy.post(Runnable {
                        firstHeight = subRecy.height.toFloat()
                    });
                }

                LogUtils.e("onScrolled subList = ${t.size} position  = $subPosition  firstHeight = $firstHeight")

                subRecy.adapter = object : CommonAdapter<RecommendCategoryBean>(mContext, R.layout.item_recommend_category_item2, t) {
                    override fun convert(holder: ViewHolder, t: RecommendCategoryBean?, pos: Int) {
                        // Each cell is fixed to normalWith so that five cells fill the row
                        // whatever the item layout declares.
                        val lp = holder.convertView.getLayoutParams() as RecyclerView.LayoutParams
                        lp.width = normalWith

                        holder.convertView.setLayoutParams(lp)
                        t?.let {
                            var image: AImageView = holder.getView(R.id.aiv_image)
                            image.setPlaceholderImage(if (isDarkMode) R.mipmap.dark_recommend_category_placeholder else R.mipmap.recommend_category_placeholder)
                            var name: TextView = holder.getView(R.id.tv_name)

                            holder.setTextColor(R.id.tv_name, if (isDarkMode) Color.WHITE else Color.BLACK)

                            // Entries marked more show a fixed icon and the label "更多" in place of
                            // a loaded image and name.
                            if (t.more) {
                                image.setImageResource(R.mipmap.recommend_category_more)
                                holder.setText(R.id.tv_name, "更多")
                            } else {
                                image.showBigImage(t.img_path)
                                name.setText(t.name)
                            }

                            holder.convertView.setOnClickListener { view ->
                                val clickTraceInfo = HashMap<String, Any>()
                                clickTraceInfo.put("btn_name", ClickAgent.getViewClickId(holder.convertView))
                                clickTraceInfo.put("location", this@RecommendCategoryDelegate2.javaClass.simpleName)
                                if (t.more) {
                                    clickTraceInfo.put("btn_title", "更多")
                                } else {
                                    clickTraceInfo.put("btn_title", t.name)
                                    clickTraceInfo.put("content_selection_id", t.assemble_id.toString())
                                }

                                // Both values are 1-based. The second one counts across the two
                                // pages: the third cell on page two gives 5 + 2 + 1 = 8.
                                clickTraceInfo.put("location_num_1", (position + 1).toString())
                                clickTraceInfo.put("location_num_2", ((if (subPosition == 0) 0 else 5) + pos + 1).toString())

                                // Stored on the item before the callback so that the listener can
                                // read the tracking info from it.
                                item.clickTraceInfo = clickTraceInfo

                                mAdapterListener?.onJumpRecommendCategoryDetail(item, t)
                                ClickTracker.trackViewOnClick(view)
                            }
                        }
                    }
                }
            }
        }

        recyView.adapter = adapter

        recyView.scrollToPosition(item.currentPage)
    }

    /**
     * Sets the height of every page view currently attached to the RecyclerView and requests a
     * fresh layout for each.
     */
    private fun updateHeight(recyclerView: RecyclerView, newHeight: Int) {
        for (i in 0 until recyclerView.childCount) {
            recyclerView.getChildAt(i).layoutParams.height = newHeight
            recyclerView.getChildAt(i).requestLayout()
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_recommend_category2
    }
}
