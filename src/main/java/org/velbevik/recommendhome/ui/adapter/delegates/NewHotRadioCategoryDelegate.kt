/*
 * Binds a feed card that shows a horizontally scrolling, wrapping carousel of hot radio entries,
 * with a "more" button and play and open actions for each entry. convert styles the header for
 * dark mode, then takes one of two paths. If the same list, item and position are bound again into
 * a holder that still holds the cached inner adapter, it only refreshes the play icons. Otherwise
 * it rebuilds the carousel with a snap helper, a layout manager and a new HotRadioAdapter, then
 * scrolls to the middle. HotRadioAdapter multiplies its count and maps positions back with modulo,
 * so the carousel seems endless. Every click builds a trace map, stores it on the FeedItem and
 * then calls the adapter listener.
 */
package org.velbevik.recommendhome.ui.adapter.delegates

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.bean.HotRadioItem
import com.belnoro.android.base.mediaagent.audio.FeedListAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.base.widget.layoutmanager.LeftLayoutManager
import com.belnoro.android.stat.agent.ClickAgent
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.StartLinearSnapHelper
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter

class NewHotRadioCategoryDelegate(adapterListener: FeedListAdapter.AdapterListener?) :
    ZisDefault(adapterListener) {

    /**
     * Hot radio list from the last full rebuild. It is compared field by field with the incoming
     * list to decide whether the carousel can be reused.
     */
    private var list: List<HotRadioItem>? = null
    /**
     * Inner adapter from the last full rebuild. These cache fields live on the delegate and not on
     * a holder, so they describe only the most recent rebuild across all holders.
     */
    private var hotRadioAdapter: HotRadioAdapter? = null
    /**
     * Media state seen at the last fast-path bind. A change in this value triggers a redraw of the
     * play and pause icons.
     */
    private var lastStatus = 0
    private var lastItem: FeedItem? = null
    /**
     * -1 matches no adapter position, so the first bind never takes the fast path.
     */
    private var lastPos = -1

    override fun convert(holder: ViewHolder, item: FeedItem?, pos: Int) {
        super.convert(holder, item, pos)
        val list = item?.hot_radio_list

        // The header is restyled on every bind, even one that returns early below, so a dark-mode
        // switch still reaches cards whose carousel is reused.
        val ivRight: ImageView = holder.getView(R.id.iv_right)
        ivRight.setImageResource(if (isDarkMode) R.mipmap.dark_recommend_hotradio_more else R.mipmap.recommend_hotradio_more)

        holder.setBackgroundColor(R.id.radio_line, Color.parseColor(if (isDarkMode) "#222231" else "#F5F7F8"))

        // Cards with fewer than COUNT (5) entries keep only the header styling and get no carousel
        // or click handlers.
        if (item == null || ListUtil.size(list) < COUNT) return
        // Same content, item and position as the last bind into this holder's carousel, so the
        // inner adapter is kept and not rebuilt. Only the play/pause icons may need refreshing
        // when the media state has moved on.
        if (equals(this.list, list) && item === lastItem && pos == lastPos &&
            holder.getView<RecyclerView>(R.id.auto_recy).adapter === hotRadioAdapter
        ) {
            // curStatus stays null when there is no media context or media status. Null counts as
            // changed, so the icons are refreshed and lastStatus keeps its old value.
            var curStatus: Int? = null
            val mediaContext = MediaManager.sharedInstance().mediaContext
            if (mediaContext != null) {
                val mediaStatus = mediaContext.mediaStatus
                if (mediaStatus != null) {
                    curStatus = mediaStatus.state
                }
            }
            if (curStatus == null || curStatus != lastStatus) {
                hotRadioAdapter?.notifyDataSetChanged()
            }
            if (curStatus != null) {
                lastStatus = curStatus
            }
            var isLive = false
            val mediaContext1 = MediaManager.sharedInstance().mediaContext
            if (mediaContext1 != null) {
                val mediaStatus = mediaContext1.mediaStatus
                // While the state equals 4096, lastStatus is forced to -1. The next equal bind
                // then sees 4096 != -1 and refreshes the icons again. So in that state every
                // fast-path bind redraws the icons, not just the first one.
                if (mediaStatus != null && mediaStatus.state == 4096) {
                    isLive = true
                }
            }
            if (isLive) {
                lastStatus = -1
            }
            return
        }
        // Remembered so later binds with equal content, item and position take the early return above.
        this.list = list
        lastItem = item
        lastPos = pos

        // The listener captures pos and item from this bind. location_num_1 is 1-based, so a card
        // at position 0 reports "1". The trace map is put on the item before the listener gets it.
        holder.setOnClickListener(R.id.iv_right, View.OnClickListener {
            if (mAdapterListener != null) {
                HashMap<String, Any>().apply {
                    this["btn_name"] = ClickAgent.getViewClickId(holder.getView(R.id.iv_right))
                    this["location"] = this@NewHotRadioCategoryDelegate.javaClass.simpleName
                    this["location_num_1"] = (pos + 1).toString()
                }.let { clickParams ->
                    item.clickTraceInfo = clickParams
                    mAdapterListener.onHotStationClickMoreListener(item, "")
                }
            }
            ClickTracker.trackViewOnClick(it)
        })

        val relativeLayout: RelativeLayout = holder.getView(R.id.hot_radio_top)
        val layoutParams = relativeLayout.layoutParams
        // A header with no layout params ends the bind with NullPointerException. Params of any
        // type other than LinearLayout.LayoutParams make the next cast throw ClassCastException.
        if (layoutParams == null) throw NullPointerException("null cannot be cast to non-null type android.widget.LinearLayout.LayoutParams")
        val lp = layoutParams as LinearLayout.LayoutParams
        // Category cards use the smaller x_7_00 top margin. Other cards use x_15_00.
        if (isCategory) {
            lp.topMargin = mContext.resources.getDimensionPixelOffset(R.dimen.x_7_00)
        } else {
            lp.topMargin = mContext.resources.getDimensionPixelOffset(R.dimen.x_15_00)
        }
        relativeLayout.layoutParams = lp

        if (list == null) throw NullPointerException("null cannot be cast to non-null type java.util.ArrayList<com.belnoro.android.base.bean.HotRadioItem>{ kotlin.collections.TypeAliasesKt.ArrayList<com.belnoro.android.base.bean.HotRadioItem> }")

        val rv: RecyclerView = holder.getView(R.id.auto_recy)
        // A SnapHelper refuses to attach to a RecyclerView that already has an OnFlingListener.
        // Clearing that listener and the scroll listeners removes the previous bind's helper, so a
        // fresh one can attach to a recycled view.
        rv.onFlingListener = null
        rv.clearOnScrollListeners()
        StartLinearSnapHelper().attachToRecyclerView(rv)
        val linearLayout: LeftLayoutManager =
            LeftLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        rv.layoutManager = linearLayout
        // The click callbacks receive index values that are already reduced into the data range,
        // so list[index] is a real entry and not a wrapped carousel position.
        hotRadioAdapter = HotRadioAdapter(mContext, list,
            object : HotRadioAdapter.OnClickListener {
                override fun onClickPlayImgView(index: Int, viewId: String) {
                    val subItem = list[index]
                    if (mAdapterListener != null) {
                        HashMap<String, Any>().apply {
                            this["btn_name"] =
                                StringUtils.getStringData(viewId)
                            this["location"] = this@NewHotRadioCategoryDelegate.javaClass.simpleName
                            this["btn_title"] =
                                StringUtils.getStringData(subItem.name)
                            this["hotradio_id"] = StringUtils.getStringData(
                                subItem.hot_radio_id
                            )
                            this["location_num_1"] = (pos + 1).toString()
                            this["location_num_2"] = (index + 1).toString()
                        }.let { clickParams ->
                            item.clickTraceInfo = clickParams
                            // The trace map gets btn_name, btn_title, hotradio_id and 1-based card
                            // and entry positions. It is stored on the card item before the
                            // listener is asked to play subItem.
                            mAdapterListener.onClickPlayHotRadio(item, subItem)
                        }
                    }
                }

                override fun onClickItem(index: Int, viewId: String) {
                    val subItem = list[index]
                    if (mAdapterListener != null) {
                        HashMap<String, Any>().apply {
                            this["btn_name"] =
                                StringUtils.getStringData(viewId)
                            this["location"] = this@NewHotRadioCategoryDelegate.javaClass.simpleName
                            this["btn_title"] =
                                StringUtils.getStringData(subItem.name)
                            this["hotradio_id"] = StringUtils.getStringData(
                                subItem.hot_radio_id
                            )
                            this["location_num_1"] = (pos + 1).toString()
                            this["location_num_2"] = (index + 1).toString()
                        }.let { clickParams ->
                            item.clickTraceInfo = clickParams
                            // The same trace map is built as for the play button, but here the
                            // listener is asked to open the player for subItem, and it also
                            // receives the card position.
                            mAdapterListener.onJumpHotRadioPlayer(item, subItem, pos)
                        }
                    }
                }
            })
        rv.adapter = hotRadioAdapter
        // This scrolls to the middle of the multiplied range, so the user can scroll in both
        // directions. With 5 entries the count is 5000 and the start is 2500. Since 2500 % 5 = 0,
        // the carousel opens on entry 0. Since 2500 % 4 = 0, that entry uses colour style 0.
        linearLayout.scrollToPosition(list.size * 500)
    }

    /**
     * Two lists are equal when both are null or both have the same size and every pair agrees on
     * id, intro, image path, schema, live URL, name and playback mode. Pairs are checked with
     * StringUtils.equals in index order. The first mismatch returns false. A null list never
     * equals a non-null list, because their sizes (null versus a number) differ.
     */
    private fun equals(list1: List<HotRadioItem>?, list2: List<HotRadioItem>?): Boolean {
        if (list1?.size != list2?.size) return false
        if (list1 != null) {
            for ((nIndex, item) in list1.withIndex()) {
                val item2 = list2?.get(nIndex)
                if (!StringUtils.equals(
                        item.hot_radio_id,
                        item2?.hot_radio_id
                    )
                ) return false
                if (!StringUtils.equals(
                        item.intro,
                        item2?.intro
                    )
                ) return false
                if (!StringUtils.equals(
                        item.img_path,
                        item2?.img_path
                    )
                ) return false
                if (!StringUtils.equals(
                        item.schema,
                        item2?.schema
                    )
                ) return false
                if (!StringUtils.equals(
                        item.live_url,
                        item2?.live_url
                    )
                ) return false
                if (!StringUtils.equals(
                        item.name,
                        item2?.name
                    )
                ) return false
                if (!StringUtils.equals(
                        item.playback_mode,
                        item2?.playback_mode
                    )
                ) return false
            }
        }
        return true
    }


    override fun getItemViewLayoutId(): Int {
        return R.layout.item_new_rec_home_hot_radio_category
    }

    companion object {
        private const val COUNT = 5
    }

    /**
     * Wraps the hot radio entries as a repeating sequence. Each adapter position is reduced modulo
     * the data size before the entry is looked up. The delegate builds it only with at least COUNT
     * entries, so the modulo never divides by zero.
     */
    class HotRadioAdapter(
        context: Context?, data: ArrayList<HotRadioItem>,
        listener: OnClickListener
    ) : MultiItemTypeAdapter<HotRadioItem?>(context, data) {

        interface OnClickListener {
            fun onClickPlayImgView(pos: Int, viewId: String)
            fun onClickItem(pos: Int, viewId: String)
        }

        override fun getItemCount(): Int {
            // 1000 copies of the data. With 5 entries that makes 5000 positions.
            return mDatas.size * 1000
        }

        override fun getItemViewType(position: Int): Int {
            val index = position % mDatas.size
            // The view type is looked up from the wrapped index. This keeps the lookup in range
            // when the position is far past the data size.
            if (!useItemViewDelegateManager()) return super.getItemViewType(index)
            return mItemViewDelegateManager.getItemViewType(
                mDatas[index],
                index
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val index = position % mDatas.size
            // Binds the real entry for a wrapped position. The colour style and the click index
            // are derived inside the item delegate's convert.
            convert(holder, mDatas[index])
        }

        init {
            addItemViewDelegate(object : ItemViewDelegate<HotRadioItem?> {

                override fun isForViewType(item: HotRadioItem?, position: Int): Boolean {
                    return true
                }

                override fun getItemViewLayoutId(): Int {
                    return R.layout.item_rec_home_hot_radio_category_sub
                }

                override fun convert(holder: ViewHolder?, t: HotRadioItem?, position: Int) {

                    // index turns the incoming position into a valid data index. It is also the
                    // value passed to the click callbacks.
                    val index = position % mDatas.size

                    val tvTitle = holder?.getView<TextView>(R.id.tv_title)
                    val tvIntro = holder?.getView<TextView>(R.id.tv_intro)
                    val ivPlay = holder?.getView<ImageView>(R.id.play_imageView)
                    val rvImg = holder?.getView<ImageView>(R.id.aiv_image)

                    val subItem = mDatas[index]
                    tvTitle?.setText(subItem?.name)
                    tvIntro?.setText(subItem?.intro)
                    tvTitle?.paint?.isFakeBoldText = true
                    // One of four colour styles, taken from the position and not from the entry,
                    // so neighbouring cards cycle through the styles in turn.
                    val style = position % 4
                    setItemData(subItem, style, rvImg, ivPlay, tvIntro)

                    // The title's line count is only known after layout, so the intro is adjusted
                    // just before drawing. A title that wraps leaves room for one intro line with
                    // a small x_2_00 gap. A one-line title allows two intro lines with an x_10_00
                    // gap. The listener removes itself after one run. It returns false to cancel
                    // that frame, so the next frame draws with the new params.
                    tvTitle?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            val lineCount = tvTitle.lineCount
                            val layoutParams = tvIntro?.layoutParams
                            // Intro views with no layout params throw NullPointerException here.
                            // Params of any other type fail the RelativeLayout cast.
                            if (layoutParams == null) throw NullPointerException("null cannot be cast to non-null type android.widget.RelativeLayout.LayoutParams")
                            val lp = layoutParams as RelativeLayout.LayoutParams
                            if (lineCount > 1) {
                                lp.topMargin = mContext.resources.getDimensionPixelOffset(R.dimen.x_2_00)
                                tvIntro?.maxLines = 1
                            } else {
                                lp.topMargin = mContext.resources.getDimensionPixelOffset(R.dimen.x_10_00)
                                tvIntro?.maxLines = 2
                            }
                            tvIntro?.layoutParams = lp
                            tvTitle.viewTreeObserver.removeOnPreDrawListener(this)
                            return false
                        }
                    })

                    // A listener is set on each bind, replacing the one from the holder's previous
                    // entry, so clicks report the current index.
                    ivPlay?.setOnClickListener { v ->
                        val viewClickId = ClickAgent.getViewClickId(ivPlay)
                        listener.onClickPlayImgView(index, viewClickId)
                        ClickTracker.trackViewOnClick(v)
                    }
                    holder?.convertView?.setOnClickListener { v ->
                        val viewClickId = ClickAgent.getViewClickId(holder.convertView)
                        listener.onClickItem(index, viewClickId)
                        ClickTracker.trackViewOnClick(v)
                    }
                }

                fun setItemData(
                    item: HotRadioItem?,
                    style: Int,
                    bgImgView: ImageView?,
                    playImgView: ImageView?,
                    textView: TextView?
                ) {
                    // All values start at 0, so a style outside 0 to 3 sets image resource 0 and
                    // text colour 0.
                    var backgroundResId = 0
                    var playResId = 0
                    var pauseResId = 0
                    var textColor = 0
                    when (style) {
                        0 -> {
                            backgroundResId = R.mipmap.recommend_hotradio_one_bg
                            playResId = R.mipmap.recommend_hotradio_one_play
                            pauseResId = R.mipmap.recommend_hotradio_one_pause
                            textColor = Color.parseColor("#2C5D7E")
                        }
                        1 -> {
                            backgroundResId = R.mipmap.recommend_hotradio_two_bg
                            playResId = R.mipmap.recommend_hotradio_two_play
                            pauseResId = R.mipmap.recommend_hotradio_two_pause
                            textColor = Color.parseColor("#41873A")
                        }
                        2 -> {
                            backgroundResId = R.mipmap.recommend_hotradio_three_bg
                            playResId = R.mipmap.recommend_hotradio_three_play
                            pauseResId = R.mipmap.recommend_hotradio_three_pause
                            textColor = Color.parseColor("#83502A")
                        }
                        3 -> {
                            backgroundResId = R.mipmap.recommend_hotradio_four_bg
                            playResId = R.mipmap.recommend_hotradio_four_play
                            pauseResId = R.mipmap.recommend_hotradio_four_pause
                            textColor = Color.parseColor("#3E3B6D")
                        }
                        else -> {}
                    }
                    bgImgView?.setImageResource(backgroundResId)
                    // Entries whose playback_mode is "2" ask HotRadioFlowAgent whether they are
                    // playing. All others ask FeedListAgent. A playing entry shows its style's
                    // pause icon, otherwise the play icon.
                    val isPlayed = if (StringUtils.equals(item?.playback_mode, "2"))
                        HotRadioFlowAgent.isPlay(item?.hot_radio_id)
                    else
                        FeedListAgent.isPlay(item?.hot_radio_id)
                    if (isPlayed) playImgView?.setImageResource(pauseResId) else playImgView?.setImageResource(
                        playResId
                    )
                    (playImgView?.parent as? ViewGroup)?.findViewById<TextView>(R.id.play_word)?.setText(if (isPlayed) R.string.tb_pause else R.string.tb_play)
                    textView?.setTextColor(textColor)
                }
            })
        }
    }
}
