/*
 * Shows a row of hot radio stations as a horizontal carousel that appears endless. The inner
 * adapter reports a thousand laps of the data and maps every position back with a modulo, and the
 * outer bind starts the row in the middle lap so it can scroll both ways. The delegate remembers
 * the last list, position and player state, so rebinding unchanged data only refreshes the play
 * icons. Card colours cycle in groups of four, and each card's play icon and label follow whether
 * that station is playing.
 */
package org.velbevik.radiostation.ui.adapter.eldradiostation

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.belnoro.android.base.bean.HotRadioItem
import com.belnoro.android.base.mediaagent.audio.FeedListAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.base.widget.layoutmanager.LeftLayoutManager
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.StartLinearSnapHelper
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.radiostation.model.localbean.ElderLocalRadioBean
import org.velbevik.radiostation.ui.ElderRadioStationListener

class ElderNewHotRadioCategoryDelegate(listener: ElderRadioStationListener) : ElderZisDefault(listener) {

    /**
     * The items last used to build the carousel, compared field by field with equals() to decide
     * whether a rebind can skip rebuilding.
     */
    private var list: List<HotRadioItem>? = null
    private var elderHotRadioAdapter: ElderHotRadioAdapter? = null
    /**
     * Player state seen at the last skipped rebuild. It is set to -1 when the state is 4096, so
     * the next matching bind refreshes again even if the state has not changed.
     */
    private var lastStatus = 0
    /**
     * Starts at -1 so the first bind never counts as a repeat.
     */
    private var lastPos = -1
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_elder_new_rec_home_hot_radio_category
    }

    /**
     * Needs at least COUNT items. With 4 items, for example, it returns right after super.convert
     * and leaves the carousel as it was.
     */
    override fun convert(holder: ViewHolder?, t: ElderLocalRadioBean?, position: Int) {
        super.convert(holder, t, position)
        val hotRadioDetailList = t?.hotRadioDetailList
        if (ListUtil.size(hotRadioDetailList) < COUNT) {
            return
        }
        // When the same items are bound again at the same position into this holder's carousel,
        // nothing is rebuilt, which keeps the scroll position. The inner adapter is refreshed only
        // when the player state has changed since the last bind, or is unknown, so the play and
        // pause icons stay current.
        if (equals(list, hotRadioDetailList) && position == lastPos &&
            holder?.getView<RecyclerView>(R.id.auto_recy)?.adapter === elderHotRadioAdapter) {
            // A null state also counts as a change, so the adapter is refreshed whenever the state
            // cannot be read.
            val context = MediaManager.sharedInstance().mediaContext
            val state = context?.mediaStatus?.state
            if(state == null || state != lastStatus){
                elderHotRadioAdapter?.notifyDataSetChanged()
            }
            if(state != null){
                lastStatus = state
            }
            val isStart = MediaManager.sharedInstance().mediaContext?.mediaStatus?.state == 4096
            if(isStart){
                lastStatus = -1
            }
            return
        }
        // The list and position are stored before the views are rebuilt, so the next bind with
        // equal data takes the early return above.
        this.list = hotRadioDetailList
        lastPos = position
        holder?.setOnClickListener(R.id.iv_right) {
            listener?.onHotStationClickMoreListener("")
            ClickTracker.trackViewOnClick(it)
        }
        // The top margin is reset on every full bind. The cast and the !! assume this layout
        // always has a LinearLayout parent.
        val hot_radio_top = holder?.getView<RelativeLayout>(R.id.hot_radio_top)
        val hot_topLayoutParams =
            hot_radio_top?.layoutParams as LinearLayout.LayoutParams?
        hot_topLayoutParams!!.topMargin = mContext.resources.getDimensionPixelOffset(R.dimen.x_11_00)
        hot_radio_top.layoutParams = hot_topLayoutParams
        val recyclerView = holder?.getView<RecyclerView>(R.id.auto_recy)
        // SnapHelper.attachToRecyclerView throws if a fling listener is already set, so the one
        // left by an earlier bind is cleared first. Clearing scroll listeners also drops the old
        // helper's callbacks.
        recyclerView!!.onFlingListener = null
        recyclerView.clearOnScrollListeners()
        val snapHelper: SnapHelper = StartLinearSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
        val manager = LeftLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = manager
        // The click callbacks get an index that is already reduced modulo the size, so they can
        // index hotRadioDetailList directly. The outer row position is passed on only for the jump
        // to the player.
        elderHotRadioAdapter =
            ElderHotRadioAdapter(mContext, hotRadioDetailList as ArrayList<HotRadioItem>, object : ElderHotRadioAdapter.OnClickListener {
                override fun onClickPlayImgView(pos: Int) {
                    val hotRadioItem = hotRadioDetailList[pos]
                    listener?.onClickPlayHotRadio(hotRadioItem)
                }

                override fun onClickItem(pos: Int) {
                    val hotRadioItem = hotRadioDetailList[pos]
                    listener?.onJumpHotRadioPlayer(hotRadioItem, position)
                }
            })
        recyclerView.adapter = elderHotRadioAdapter
        // Starts in the middle of size*1000 items. With 5 items this is 2500, and 2500 % 5 = 0, so
        // the first item shows with 2500 positions to either side.
        manager.scrollToPosition(hotRadioDetailList.size * 500)
    }

    /**
     * True only when both lists have the same size and every pair of items at the same index
     * matches on all seven text fields. Two null lists, or two empty lists, count as equal. One
     * null list against a non-null one does not.
     */
    private fun equals(list1: List<HotRadioItem>?, list2: List<HotRadioItem>?): Boolean {
        if(list1?.size != list2?.size){
            return false
        }
        var index = 0
        list1?.forEach {
            val item = list2?.get(index)
            if(!(StringUtils.equals(it.hot_radio_id, item?.hot_radio_id)
            && StringUtils.equals(it.intro, item?.intro)
            && StringUtils.equals(it.img_path, item?.img_path)
            && StringUtils.equals(it.schema, item?.schema)
            && StringUtils.equals(it.live_url, item?.live_url)
            && StringUtils.equals(it.name, item?.name)
            && StringUtils.equals(it.playback_mode, item?.playback_mode))){
                return false
            }
            index += 1
        }
        return true
    }

    /**
     * Wraps the items in a fake endless list: every adapter position p maps to item p % size.
     */
    class ElderHotRadioAdapter(
        context: Context,
        data: ArrayList<HotRadioItem>,
        private val listener: OnClickListener
    ) : MultiItemTypeAdapter<HotRadioItem>(context, data) {
        init {
            addItemViewDelegate(object : ItemViewDelegate<HotRadioItem> {
                override fun getItemViewLayoutId(): Int {
                    return R.layout.item_elder_rec_home_hot_radio_category_sub
                }

                override fun isForViewType(item: HotRadioItem, position: Int): Boolean {
                    return true
                }

                override fun convert(holder: ViewHolder?, t: HotRadioItem?, position: Int) {
                    // Raw positions run up to size*1000, so they are reduced to a real index
                    // before any lookup or click callback.
                    val pos = position % mDatas.size
                    val tvTitle = holder?.getView<TextView>(R.id.tv_title)
                    val tvIntro = holder?.getView<TextView>(R.id.tv_intro)
                    val ivPlay = holder?.getView<ImageView>(R.id.play_imageView)
                    val ivImage = holder?.getView<ImageView>(R.id.aiv_image)
                    val hotRadioBean = mDatas[pos]

                    tvTitle?.text = hotRadioBean?.name
                    tvIntro?.text = hotRadioBean?.intro
                    tvTitle?.paint?.isFakeBoldText = true
                    // The style comes from the raw position, not the item index. With 5 items,
                    // item 0 gets style 0 at 2500 but style 1 at 2505, so an item's colour can
                    // change from lap to lap.
                    setItemData(hotRadioBean, (position % 4), ivImage, ivPlay, tvIntro)
                    // The title's line count is only known after layout, so the layout is adjusted
                    // just before the first draw. A two-line title limits the intro to one line. A
                    // one-line title allows two. The listener removes itself, and returning false
                    // skips this frame so the next one draws with the new sizes.
                    tvTitle?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            val lineCount = tvTitle.lineCount
                            val intro_layoutParams = tvIntro?.layoutParams as RelativeLayout.LayoutParams
                            if (lineCount > 1) {
                                val maxLines = 1
                                tvIntro?.maxLines = maxLines
                                val layoutParams = tvTitle.layoutParams as RelativeLayout.LayoutParams
                                val rightMargin = mContext.resources.getDimensionPixelSize(R.dimen.x_55_67)
                                layoutParams.rightMargin = rightMargin
                            } else {
                                val maxLines = 2
                                tvIntro?.maxLines = maxLines
                                val layoutParams = tvTitle.layoutParams as RelativeLayout.LayoutParams
                                val rightMargin = mContext.resources.getDimensionPixelSize(R.dimen.x_30_00)
                                layoutParams.rightMargin = rightMargin
                            }
                            tvIntro?.layoutParams = intro_layoutParams
                            val observer = tvTitle.viewTreeObserver
                            observer.removeOnPreDrawListener(this)
                            return false
                        }
                    })
                    // Both listeners are set again on every bind, so a recycled view always
                    // reports its current item index.
                    ivPlay?.setOnClickListener {
                        listener.onClickPlayImgView(pos)
                        ClickTracker.trackViewOnClick(it)
                    }
                    holder?.convertView?.setOnClickListener {
                        listener.onClickItem(pos)
                        ClickTracker.trackViewOnClick(it)
                    }
                }

                // Picks a background, play and pause icons and an intro colour for slots 0 to 3.
                // It is only called with position % 4, so some case always matches. Any other
                // value would leave every resource and the colour at 0.
                fun setItemData(
                    hotRadioBean: HotRadioItem?,
                    pos: Int,
                    ivImage: ImageView?,
                    ivPlay: ImageView?,
                    tvIntro: TextView?
                ) {
                    var resIdBg = 0
                    var resIdPlaying = 0
                    var resIdPause = 0
                    var resIdIntroTv = 0
                    when (pos) {
                        0 -> {
                            resIdBg = R.mipmap.recommend_elder_hotradio_one_bg
                            resIdPlaying = R.mipmap.recommend_elder_hotradio_one_play
                            resIdPause = R.mipmap.recommend_elder_hotradio_one_pause
                            resIdIntroTv = Color.parseColor("#2C5D7E")
                        }
                        1 -> {
                            resIdBg = R.mipmap.recommend_elder_hotradio_two_bg
                            resIdPlaying = R.mipmap.recommend_elder_hotradio_two_play
                            resIdPause = R.mipmap.recommend_elder_hotradio_two_pause
                            resIdIntroTv = Color.parseColor("#41873A")
                        }
                        2 -> {
                            resIdBg = R.mipmap.recommend_elder_hotradio_three_bg
                            resIdPlaying = R.mipmap.recommend_elder_hotradio_three_play
                            resIdPause = R.mipmap.recommend_elder_hotradio_three_pause
                            resIdIntroTv = Color.parseColor("#83502A")
                        }
                        3 -> {
                            resIdBg = R.mipmap.recommend_elder_hotradio_four_bg
                            resIdPlaying = R.mipmap.recommend_elder_hotradio_four_play
                            resIdPause = R.mipmap.recommend_elder_hotradio_four_pause
                            resIdIntroTv = Color.parseColor("#3E3B6D")
                        }
                    }
                    ivImage?.setBackgroundResource(resIdBg)
                    // Items whose playback_mode is "2" get their play state from
                    // HotRadioFlowAgent; all others use FeedListAgent.
                    val isPlaying =
                        if (StringUtils.equals(hotRadioBean?.playback_mode, "2")
                        ) HotRadioFlowAgent.isPlay(hotRadioBean?.hot_radio_id) else FeedListAgent.isPlay(hotRadioBean?.hot_radio_id)
                    // A playing station shows the pause icon and label, so the button offers the
                    // next action.
                    if (isPlaying) {
                        ivPlay?.setImageResource(resIdPause)
                    } else {
                        ivPlay?.setImageResource(resIdPlaying)
                    }
                    (ivPlay?.parent as? ViewGroup)?.findViewById<TextView>(R.id.play_word)?.setText(if (isPlaying) R.string.tb_pause else R.string.tb_play)
                    tvIntro?.setTextColor(resIdIntroTv)
                } //设置每条的背景图片以及样式
            })
        }

        /**
         * A thousand laps of the data. Empty data gives 0, so the modulo code in the other methods
         * never runs with a zero size.
         */
        override fun getItemCount(): Int {
            return mDatas.size * 1000
        }

        /**
         * The view type is taken from the wrapped item, so every lap uses the same delegate as the
         * first.
         */
        override fun getItemViewType(position: Int): Int {
            val pos = position % mDatas.size
            return if (!useItemViewDelegateManager()) super.getItemViewType(pos) else mItemViewDelegateManager.getItemViewType(
                mDatas[pos],
                pos
            )
        }

        /**
         * Only the item is chosen here; the delegate's convert reduces whatever position it gets
         * modulo the size on its own.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val pos = position % mDatas.size
            convert(holder, mDatas[pos])
        }

        interface OnClickListener {
            fun onClickPlayImgView(pos: Int)
            fun onClickItem(pos: Int)
        }
    }

    companion object {
        /**
         * Least number of items needed before the carousel is built at all.
         */
        private val COUNT = 5
    }
}
