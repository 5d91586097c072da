/*
 * Binds a home-feed card that shows a two-column grid of hot-speak entries, with an activity
 * banner above it when the item has activities. HajimiHotSpeakDelegate.convert refills a reused
 * list from the item, works out the two card heights from the screen width, and sizes the inner
 * RecyclerView by packing the visible cards into columns. The grid shows four cards until the item
 * is marked expanded. HajimiHotSpeakDelegateCardAdapter binds each entry as a live card or a
 * normal card, using the two heights the delegate measured. Clicks on the cards and the expand
 * button go to the shared listener.
 */
package org.velbevik.recommendhome.ui.adapter.hajimidelegate

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.belnoro.android.base.extension.ossBuilder
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.widget.layoutmanager.CustomStaggeredGridLayoutManager
import com.belnoro.android.feature.mine.widget.AutoScrollRecyclerView
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.ATextView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.recommendhome.model.bean.HajimiHotSpeakBean
import org.velbevik.recommendhome.model.bean.HajimiItemBean
import org.velbevik.recommendhome.model.bean.LiveDanmuBean
import org.velbevik.recommendhome.ui.adapter.HajimiInnerDanmuAdapter
import org.velbevik.recommendhome.ui.adapter.HomeHajimiAdapter
import org.velbevik.recommendhome.ui.view.HajimiTabActivityPreviewView
import java.util.ArrayList
import java.util.Locale

class HajimiHotSpeakDelegate(
    val listener: HomeHajimiAdapter.HajimiAdapterListener
) : ZisDefault(listener) {

    /**
     * This is the same list instance that is handed to the card adapter. It is cleared and
     * refilled in place on every bind rather than replaced.
     */
    private val dataList = ArrayList<HajimiHotSpeakBean>()
    private var isExpand: Boolean = false
    /**
     * The grid adapter is held by the delegate and not by the view holder, so convert can tell
     * whether the RecyclerView being bound already carries it.
     */
    private var commonAdapter: CommonAdapter<*>? = null
    /**
     * Both danmu adapters live on the delegate and are shared by every card the card adapter
     * binds. A row reuses one only when that row's current adapter is this same object.
     */
    var danmuAdapter: HajimiInnerDanmuAdapter? = null
    var danmuAdapter2: HajimiInnerDanmuAdapter? = null

    /**
     * This keeps the banner view from the last bind that had activities, because setActivity does
     * not clear it in its else branch. resumeAutoScroll can therefore reach a view whose item is
     * no longer shown.
     */
    private var previewSwitcher: HajimiTabActivityPreviewView? = null

    fun resumeAutoScroll() {
        previewSwitcher?.resumeAutoScroll()
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_hajimi_hot_speak
    }

    /**
     * The position is ignored and the check is handed to the single-argument overload.
     */
    override fun isForViewType(item: HajimiItemBean?, position: Int): Boolean {
        return isForViewType(item)
    }

    override fun convert(holder: ViewHolder, t: HajimiItemBean?, position: Int) {
        super.convert(holder, t, position)
        setActivity(holder, t, position)

        isExpand = t?.isExpand ?: false
        dataList.clear()
        t?.hotSpeakList?.let {
            dataList.addAll(it)
        }

        // The negative offsets on the logo, the underline and the expand icon pull each view past
        // its laid-out edge so that it overlaps its neighbour.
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

        // The expand icon, its label and the cover share one rule: they show only while the item
        // is collapsed and has more than four entries. With four or fewer entries there is nothing
        // hidden, so all three stay gone.
        iv_expand.visibility =
            if (!isExpand && ListUtil.size(t?.hotSpeakList) > 4) View.VISIBLE else View.GONE
        holder.getView<View>(R.id.iv_expand_word).visibility = iv_expand.visibility
        expandCover.visibility =
            if (!isExpand && ListUtil.size(t?.hotSpeakList) > 4) View.VISIBLE else View.GONE
        // The click does not change isExpand here. It only notifies the listener, so the grid
        // grows only when a later bind sees t.isExpand set to true.
        iv_expand.setOnClickListener {
            listener.onClickHajimiHotSpeakExpand()
            ClickTracker.trackViewOnClick(it)
        }

        // The screen width minus two side offsets and one gap is split over two columns. The
        // subtraction and the division by 2 are done in Int arithmetic before the conversion to
        // Double, so an odd remainder is dropped.
        val contentWidth =
            ((ScreenSize.width - 2 * (mContext?.resources?.getDimensionPixelOffset(R.dimen.x_14_33)!!) - mContext?.resources?.getDimensionPixelOffset(
                R.dimen.x_8_67
            )!!) / 2).toDouble()

        // 按宽高比计算直播与普通两种卡片的高度
        val liveHeight =
            contentWidth * 504 / 484 + mContext!!.resources.getDimensionPixelOffset(R.dimen.x_8_67)
        // Each card is the column width scaled by a fixed ratio plus one gap. For example, a width
        // of 488 and a gap of 24 give a live card of 488*504/484+24 ≈ 532.2 and a normal card of
        // 488*346/484+24 ≈ 372.9. The toInt calls below truncate these to 532 and 372.
        val normalHeight =
            contentWidth * 346 / 484 + mContext!!.resources.getDimensionPixelOffset(R.dimen.x_8_67)

        // The height is computed from at most the first four entries while collapsed. The card
        // adapter still binds every entry, and the fixed height clips whatever falls outside it.
        val size =
            if (!isExpand && ListUtil.size(t?.hotSpeakList) > 4) 4 else ListUtil.size(t?.hotSpeakList)
        var contentHight = getContentHeight(
            dataList, size, liveHeight.toInt(), normalHeight.toInt()
        )

        // When collapsed, the grid is shortened by a further fixed offset, so the bottom of the
        // fourth row of cards is cut off under the cover.
        if (!isExpand && ListUtil.size(t?.hotSpeakList) > 4) {
            contentHight -= mContext!!.resources.getDimensionPixelOffset(R.dimen.x_48_00)
        }

        var rvHotSpeak = holder.getView<RecyclerView>(R.id.rv_hot_speak)

        rvHotSpeak.layoutParams.height = contentHight

        var staggeredGridLayoutManager = CustomStaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )
        // The column packing in calculateHeight assumes that items stay where they were first
        // placed. Turning off gap handling and scrolling keeps the real layout close to that
        // estimate.
        staggeredGridLayoutManager.gapStrategy =
            StaggeredGridLayoutManager.GAP_HANDLING_NONE
        staggeredGridLayoutManager.isScrollEnabled = false
        rvHotSpeak.setHasFixedSize(true)
        rvHotSpeak.layoutManager = staggeredGridLayoutManager

        // A new card adapter is built whenever this RecyclerView does not already hold the
        // delegate's adapter. The new adapter captures the current item and holder. Otherwise the
        // existing adapter is only told that its data changed.
        if (rvHotSpeak.adapter == null || rvHotSpeak.adapter !== commonAdapter) {
            var mAdapter = HajimiHotSpeakDelegateCardAdapter(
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
            // Turning off change animations stops cards from cross-fading when
            // notifyDataSetChanged runs on a rebind.
            if (null != rvHotSpeak.itemAnimator) {
                (rvHotSpeak.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                (rvHotSpeak.itemAnimator as SimpleItemAnimator).changeDuration = 0
            }
        } else {
            commonAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * contentSize must not exceed arrayList.size. The caller guarantees this because size is taken
     * from the same hotSpeakList that filled dataList.
     */
    private fun getContentHeight(
        arrayList: ArrayList<HajimiHotSpeakBean>, contentSize: Int,
        liveHeight: Int, normalHeight: Int
    ): Int {
        var heights = ArrayList<Int>(contentSize)
        for (i in 0..contentSize - 1) {
            heights.add(if (arrayList[i].isLiving) liveHeight else normalHeight)
        }
        return calculateHeight(heights)
    }

    /**
     * This mimics the staggered layout by placing each height in the currently shorter column. On
     * a tie, minByOrNull keeps the first column. For example, live, normal, normal, live with
     * heights 500 and 350 goes [500,0] → [500,350] → [500,700] → [1000,700], which returns 1000.
     * An empty list gives 0.
     */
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

    /**
     * The banner row is shown and sized only when activityList has entries. t!! is reached only in
     * that case, because exist is checked first.
     */
    private fun setActivity(holder: ViewHolder, t: HajimiItemBean?, position: Int) {

        if (ListUtil.exist(t?.activityList)) {
            holder?.setVisible(R.id.rl_activity, true)
            var mActivityRl = holder.getView<RelativeLayout>(R.id.rl_activity)
            if (mContext != null) {
                mActivityRl.layoutParams.width =
                    mContext!!.resources.getDimensionPixelOffset(R.dimen.x_250_00)
                mActivityRl.layoutParams.height =
                    mContext!!.resources.getDimensionPixelOffset(R.dimen.x_35_33)
            }

            previewSwitcher = holder?.getView(R.id.activity_switch)
            previewSwitcher?.setListener(listener)

            previewSwitcher?.setData(t!!.activityList)
        } else {
            holder?.setVisible(R.id.rl_activity, false)
        }
    }

}

class HajimiHotSpeakDelegateCardAdapter internal constructor(
    private val item: HajimiItemBean?,
    private val delegate: HajimiHotSpeakDelegate,
    private val holder: ViewHolder,
    private val height1: Double,
    private val height2: Double,
    context: Context?,
    list: ArrayList<HajimiHotSpeakBean>?
) : CommonAdapter<HajimiHotSpeakBean>(context, R.layout.item_hajimi_hot_speak_inner, list) {


    /**
     * The count comes from the hotSpeakList of the item captured when this adapter was built, not
     * from the list passed to the superclass.
     */
    override fun getItemCount(): Int {
        return ListUtil.size(item?.hotSpeakList)
    }

    override fun convert(subHolder: ViewHolder, bean: HajimiHotSpeakBean, position: Int) {
        subHolder.convertView.setOnClickListener {
            delegate.listener.onClickHajimiHotSpeakSchema(bean)
            ClickTracker.trackViewOnClick(it)
        }

        val rl_hajimi_container = subHolder.getView<RelativeLayout>(R.id.rl_hajimi_container)
        val aiv_blur = subHolder.getView<AImageView>(R.id.aiv_blur)
        val iv_back_ground = subHolder.getView<ImageView>(R.id.iv_back_ground)
        val aiv_hajimi_hot_speak_avatar =
            subHolder.getView<AImageView>(R.id.aiv_hajimi_hot_speak_avatar)
        val tv__hajimi_hot_speak_producer =
            subHolder.getView<TextView>(R.id.tv__hajimi_hot_speak_producer)
        val tv_subject = subHolder.getView<ATextView>(R.id.tv_subject)
        val iv_playing =
            subHolder.getView<AImageView>(R.id.iv_playing)
        val tv_hajimi_viewer =
            subHolder.getView<TextView>(R.id.tv_hajimide_number)
        val rl_hajimi_hot_speak_header =
            subHolder.getView<RelativeLayout>(R.id.rl_hajimi_hot_speak_header)

        tv__hajimi_hot_speak_producer.paint.isFakeBoldText = true
        tv_subject.paint.isFakeBoldText = true

        val rv_hajimi_danmu =
            subHolder.getView<AutoScrollRecyclerView>(R.id.rv_hajimi_danmu)

        val rv_hajimi_danmu2 =
            subHolder.getView<AutoScrollRecyclerView>(R.id.rv_hajimi_danmu2)
        // 弹幕
        if (ListUtil.exist(bean.danmuArray) && bean.isLiving) {
            rv_hajimi_danmu.visibility = View.VISIBLE
            rv_hajimi_danmu2.visibility = View.VISIBLE
            if (rv_hajimi_danmu.adapter != null
                && rv_hajimi_danmu.adapter == delegate.danmuAdapter
            ) {
                // The first row gets the odd-indexed danmu and the second row the even-indexed
                // ones. For example, five entries put indexes 1 and 3 in this row and 0, 2 and 4
                // in the other.
                delegate.danmuAdapter?.setDatas(bean.danmuArray?.filterIndexed { index, _ -> index % 2 != 0 } as ArrayList<LiveDanmuBean>)
                rv_hajimi_danmu.startAutoScroll()
            } else {
                // The new adapter replaces the delegate's shared field. Any other card whose row
                // still holds the previous adapter will build a fresh one the next time it is
                // bound.
                delegate.danmuAdapter = HajimiInnerDanmuAdapter(
                    holder.convertView.context,
                    bean.danmuArray?.filterIndexed { index, _ -> index % 2 != 0 } as ArrayList<LiveDanmuBean>, true
                )
                rv_hajimi_danmu.adapter = delegate.danmuAdapter
                if (rv_hajimi_danmu.itemAnimator != null) {
                    (rv_hajimi_danmu.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                        false
                    rv_hajimi_danmu.itemAnimator?.changeDuration = 0
                }
                rv_hajimi_danmu.startAutoScroll()
            }
            if (rv_hajimi_danmu2.adapter != null
                && rv_hajimi_danmu2.adapter == delegate.danmuAdapter2
            ) {
                delegate.danmuAdapter2?.setDatas(bean.danmuArray?.filterIndexed { index, _ -> index % 2 == 0 } as ArrayList<LiveDanmuBean>)
                rv_hajimi_danmu2.startAutoScroll()
            } else {
                delegate.danmuAdapter2 = HajimiInnerDanmuAdapter(
                    holder.convertView.context,
                    bean.danmuArray?.filterIndexed { index, _ -> index % 2 == 0 } as ArrayList<LiveDanmuBean>, false
                )
                rv_hajimi_danmu2.adapter = delegate.danmuAdapter2
                if (rv_hajimi_danmu2.itemAnimator != null) {
                    (rv_hajimi_danmu2.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                        false
                    rv_hajimi_danmu2.itemAnimator?.changeDuration = 0
                }
                rv_hajimi_danmu2.startAutoScroll()
            }
        } else {
            rv_hajimi_danmu.adapter = null
            rv_hajimi_danmu2.adapter = null
            rv_hajimi_danmu.stopAutoScroll()
            rv_hajimi_danmu.visibility = View.GONE
            rv_hajimi_danmu2.stopAutoScroll()
            rv_hajimi_danmu2.visibility = View.GONE
        }

        val rl_hajimi =
            subHolder.getView<RelativeLayout>(R.id.rl_hajimi)
        val iv_hajimi_action =
            subHolder.getView<ImageView>(R.id.iv_hajimide_action)

        // The container height must match the height convert used for this kind of card. Otherwise
        // the RecyclerView height computed there would not fit the cards.
        if (bean.isLiving) {
            rl_hajimi_container.layoutParams.height = height1.toInt()
            aiv_blur.visibility = View.GONE
            iv_playing.visibility = View.VISIBLE
            (rl_hajimi_hot_speak_header.layoutParams as RelativeLayout.LayoutParams).rightMargin =
                mContext.resources.getDimensionPixelOffset(R.dimen.x_36_00)
            // Live cards alternate between two backgrounds by adapter position, even and odd.
            if (position % 2 == 0) {
                iv_back_ground.setBackgroundResource(R.mipmap.ic_hajimi_hot_live_back1)
            } else {
                iv_back_ground.setBackgroundResource(R.mipmap.ic_hajimi_hot_live_back2)
            }
            tv_subject.setMaxLines(2)

            iv_hajimi_action.setImageResource(R.mipmap.ic_hajimi_hot_viewer)
            iv_hajimi_action.layoutParams.width =
                mContext.resources.getDimensionPixelOffset(R.dimen.x_40_00)
            iv_hajimi_action.layoutParams.height =
                mContext.resources.getDimensionPixelOffset(R.dimen.x_18_33)
            // Live cards show a visitor count formatted by getViewCountW2. Normal cards instead
            // parse fav_count from a string and format it with getViewCountW.
            tv_hajimi_viewer.text = "${
                String.format(
                    Locale.CHINA,
                    "%s次围观",
                    NumberUtil.getViewCountW2(bean.visitor)
                )
            }"
        } else {
            rl_hajimi_container.layoutParams.height = height2.toInt()
            aiv_blur.visibility = View.VISIBLE
            // Only normal cards get a blurred copy of the avatar as a backdrop. Live cards hide
            // that view and show the playing indicator instead.
            aiv_blur.setImageUrl(bean.avatar?.ossBuilder()?.blur(30, 10)?.url)
            iv_playing.visibility = View.GONE
            (rl_hajimi_hot_speak_header.layoutParams as RelativeLayout.LayoutParams).rightMargin =
                mContext.resources.getDimensionPixelOffset(R.dimen.x_5_00)
            iv_back_ground.setBackgroundResource(R.mipmap.ic_hajimi_hot_topic_back)
            tv_subject.setMaxLines(2)

            iv_hajimi_action.setImageResource(R.mipmap.ic_hajimi_hot_enter)
            iv_hajimi_action.layoutParams.width =
                mContext.resources.getDimensionPixelOffset(R.dimen.x_48_00)
            iv_hajimi_action.layoutParams.height =
                mContext.resources.getDimensionPixelOffset(R.dimen.x_18_33)
            tv_hajimi_viewer.text = "${
                String.format(
                    Locale.CHINA,
                    "%s关注",
                    NumberUtil.getViewCountW(NumberUtil.stringToInt(bean.fav_count))
                )
            }"
        }



        // An empty or null avatar falls back to the local default face image.
        if (TextUtils.isEmpty(bean.avatar)) {
            aiv_hajimi_hot_speak_avatar.setActualImageResource(R.mipmap.pic_default_face)
        } else {
            aiv_hajimi_hot_speak_avatar.setImageUrl(bean.avatar)
        }

        tv__hajimi_hot_speak_producer.text = bean.nickname

        tv_subject.paint.isFakeBoldText = true

        // 热点标签
        if (bean.isLiving) {
            // Only live titles get the inline tag image, through setRichText. Normal titles are
            // set as plain text.
            tv_subject.setRichText(bean.title, R.mipmap.ic_hajimi_hot_tag, 3)
        } else {
            tv_subject.text = bean.title
        }


        iv_playing.setLocalRes(R.drawable.ic_play_bar_playing)


        // This sets the first danmu row's visibility again, using the same condition as above. A
        // live card with no danmu therefore keeps the row hidden.
        rv_hajimi_danmu.visibility = if (ListUtil.exist(bean.danmuArray) && bean.isLiving) View.VISIBLE else View.GONE



        if (bean.isLiving) {
        } else {
        }

        // The action avatars are bound last, after every live or normal branch has set up the
        // card.
        HajimiActionAvatarBinder.bind(rl_hajimi, bean.action_avatar)
    }
}
