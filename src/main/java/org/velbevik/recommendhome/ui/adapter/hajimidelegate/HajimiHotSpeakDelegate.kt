package org.velbevik.recommendhome.ui.adapter.hajimidelegate

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.belnoro.android.base.widget.layoutmanager.CustomStaggeredGridLayoutManager
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.recommendhome.model.bean.HajimiHotSpeakBean
import org.velbevik.recommendhome.model.bean.HajimiItemBean
import org.velbevik.recommendhome.ui.adapter.HajimiInnerDanmuAdapter
import org.velbevik.recommendhome.ui.adapter.HomeHajimiAdapter
import org.velbevik.recommendhome.ui.view.HajimiTabActivityPreviewView

class HajimiHotSpeakDelegate(
    val listener: HomeHajimiAdapter.HajimiAdapterListener
) : ZisDefault(listener) {

    private val dataList = ArrayList<HajimiHotSpeakBean>()
    private var isExpand: Boolean = false
    private var commonAdapter: CommonAdapter<*>? = null
    var danmuAdapter: HajimiInnerDanmuAdapter? = null
    var danmuAdapter2: HajimiInnerDanmuAdapter? = null

    private var previewSwitcher: HajimiTabActivityPreviewView? = null

    fun resumeAutoScroll() {
        previewSwitcher?.resumeAutoScroll()
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_hajimi_hot_speak
    }

    override fun isForViewType(item: HajimiItemBean?, position: Int): Boolean {
        return isForViewType(item)
    }

    override fun convert(holder: ViewHolder, t: HajimiItemBean?, position: Int) {
        super.convert(holder, t, position)
        setActivity(holder, t, position)

        // isExpand and dataList are kept per delegate, not per holder, so each bind overwrites
        // them with this item's values.
        isExpand = t?.isExpand ?: false
        dataList.clear()
        t?.hotSpeakList?.let {
            dataList.addAll(it)
        }

        holder.getView<ImageView>(R.id.iv_hajimi_hot_speak_logo).translationY =
            -mContext!!.resources.getDimension(
                R.dimen.x_3_00
            )
        (holder.getView<ImageView>(R.id.top_underline).layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
            -mContext!!.resources.getDimensionPixelOffset(
                R.dimen.x_1_33
            )

        var iv_expand = holder?.getView<ImageView>(R.id.iv_expand)
        (iv_expand!!.layoutParams as RelativeLayout.LayoutParams).topMargin =
            -mContext!!.resources.getDimensionPixelOffset(R.dimen.x_5_00)

        var expandCover = holder.getView<View>(R.id.hot_speak_cover)

        iv_expand.visibility =
            if (!isExpand && ListUtil.size(t?.hotSpeakList) > 4) View.VISIBLE else View.GONE
        holder.getView<View>(R.id.iv_expand_word).visibility = iv_expand.visibility
        expandCover.visibility =
            if (!isExpand && ListUtil.size(t?.hotSpeakList) > 4) View.VISIBLE else View.GONE
        iv_expand.setOnClickListener {
            listener.onClickHajimiHotSpeakExpand()
            ClickTracker.trackViewOnClick(it)
        }

        // Each of the two columns gets half the screen width, after removing two side paddings of
        // x_14_33 and one column gap of x_8_67.
        val contentWidth =
            ((ScreenSize.width - 2 * (mContext?.resources?.getDimensionPixelOffset(R.dimen.x_14_33)!!) - mContext?.resources?.getDimensionPixelOffset(
                R.dimen.x_8_67
            )!!) / 2).toDouble()

        // 按宽高比计算直播与普通两种卡片的高度
        val liveHeight =
            contentWidth * 504 / 484 + mContext!!.resources.getDimensionPixelOffset(R.dimen.x_8_67)
        val normalHeight =
            contentWidth * 346 / 484 + mContext!!.resources.getDimensionPixelOffset(R.dimen.x_8_67)

        // Collapsed lists measure only the first four cards, so the height stays fixed however
        // long hotSpeakList is.
        val size =
            if (!isExpand && ListUtil.size(t?.hotSpeakList) > 4) 4 else ListUtil.size(t?.hotSpeakList)
        // Heights follow a two-column staggered fill: each card goes to the shorter column and the
        // tallest column is the list height. For example, live, normal, normal with live=300 and
        // normal=200 gives columns 300+200 and 200, so 500.
        var contentHight = getContentHeight(
            dataList, size, liveHeight.toInt(), normalHeight.toInt()
        )

        // When collapsed with more than four cards, the list is cut by x_48_00 so the last row
        // sits partly under hot_speak_cover, and the expand arrow is drawn over it.
        if (!isExpand && ListUtil.size(t?.hotSpeakList) > 4) {
            contentHight -= mContext!!.resources.getDimensionPixelOffset(R.dimen.x_48_00)
        }

        var rvHotSpeak = holder.getView<RecyclerView>(R.id.rv_hot_speak)

        // A fixed height must be set because scrolling is turned off in the layout manager. The
        // list then shows all measured cards without scrolling inside the outer list.
        rvHotSpeak.layoutParams.height = contentHight

        var staggeredGridLayoutManager = CustomStaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )
        staggeredGridLayoutManager.gapStrategy =
            StaggeredGridLayoutManager.GAP_HANDLING_NONE
        staggeredGridLayoutManager.isScrollEnabled = false
        rvHotSpeak.setHasFixedSize(true)
        rvHotSpeak.layoutManager = staggeredGridLayoutManager

        // A new inner adapter is built only when the RecyclerView holds a different adapter, for
        // example after the holder is reused. Otherwise the shared dataList is refilled and the
        // existing adapter is refreshed.
        if (rvHotSpeak.adapter == null || rvHotSpeak.adapter !== commonAdapter) {
            var mAdapter = HajimiHotSpeakDelegateConvertClosure3(
                t,
                this,
                holder!!,
                liveHeight,
                normalHeight,
                mContext,
                dataList
            )
            commonAdapter = mAdapter
            rvHotSpeak.adapter = commonAdapter
            // Change animations are turned off so notifyDataSetChanged redraws the cards without
            // flashing.
            if (null != rvHotSpeak.itemAnimator) {
                (rvHotSpeak.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                (rvHotSpeak.itemAnimator as SimpleItemAnimator).changeDuration = 0
            }
        } else {
            commonAdapter?.notifyDataSetChanged()
        }
    }

    private fun getContentHeight(
        arrayList: ArrayList<HajimiHotSpeakBean>, contentSize: Int,
        liveHeight: Int, normalHeight: Int
    ): Int {
        var heights = ArrayList<Int>(contentSize)
        // contentSize is never larger than dataList's size, because both come from hotSpeakList,
        // so the index stays in range.
        for (i in 0..contentSize - 1) {
            heights.add(if (arrayList[i].isLiving) liveHeight else normalHeight)
        }
        return calculateHeight(heights)
    }

    private fun calculateHeight(itemHeights: List<Int>): Int {
        if (itemHeights.isEmpty()) return 0

        // 用于存储两列的总高度
        val heights = IntArray(2) { 0 }

        for (height in itemHeights) {
            // 找到高度最小的列索引，并将当前高度加到该列的总高度
            val columnIndex = heights.withIndex().minByOrNull { it.value }?.index ?: 0
            heights[columnIndex] += height
        }

        // 返回最高一列的高度
        return heights.maxOrNull() ?: 0
    }

    private fun setActivity(holder: ViewHolder, t: HajimiItemBean?, position: Int) {

        // The activity bar is hidden whenever activityList is null or empty, so setData is reached
        // only with a non-empty list.
        if (ListUtil.exist(t?.activityList)) {
            holder?.setVisible(R.id.rl_activity, true)
            var mActivityRl = holder.getView<RelativeLayout>(R.id.rl_activity)
            if (mContext != null) {
                mActivityRl.layoutParams.width =
                    mContext!!.resources.getDimensionPixelOffset(R.dimen.x_250_00)
                mActivityRl.layoutParams.height =
                    mContext!!.resources.getDimensionPixelOffset(R.dimen.x_35_33)
            }

            // Only the latest bound switcher is kept, and resumeAutoScroll acts on that one.
            previewSwitcher = holder?.getView(R.id.activity_switch)
            previewSwitcher?.setListener(listener)

            previewSwitcher?.setData(t!!.activityList)
        } else {
            holder?.setVisible(R.id.rl_activity, false)
        }
    }

}
