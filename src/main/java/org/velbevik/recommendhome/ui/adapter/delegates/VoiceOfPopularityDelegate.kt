/*
 * Renders a feed card holding a horizontally paged row of rank lists, each page showing the top
 * three voice entries of one list. The delegate's convert rebinds the row: it clears old
 * listeners, attaches a pager snap helper and a scroll listener that fades and shrinks cards
 * through changeView, restores lastPosition, then installs the rank adapter. The rank adapter
 * sizes each page, overlaps neighbours with negative margins and nests a vertical adapter for the
 * top three entries. Every click handler stores a trace map on the FeedItem before calling the
 * listener and ClickTracker. lastPosition is the state shared between the scroll listener and the
 * rank adapter.
 */
package org.velbevik.recommendhome.ui.adapter.delegates

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.stat.agent.ClickAgent
import com.belnoro.android.support.frame.utils.ScreenUtils
import com.belnoro.android.support.frame.utils.StringUtils
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.model.bean.VoiceRankListBean
import org.velbevik.recommendhome.model.bean.VoiceTop3Bean
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter
import java.util.Locale

/***
 * 热点音声
 */
public class VoiceOfPopularityDelegate(val listener: FeedListAdapter.AdapterListener?) : ZisDefault(listener) {

    /**
     * Position of the first fully visible card, saved when scrolling goes idle; convert scrolls
     * back to it, and the rank adapter draws only that card at full size. It lives on the
     * delegate, so every item this delegate binds shares it.
     */
    internal var lastPosition = 0

    /**
     * The same inner RecyclerView may be rebound many times, so all per-bind setup below first
     * removes what an earlier bind attached.
     */
    override fun convert(holder: ViewHolder, item: FeedItem, parentPos: Int) {
        super.convert(holder, item, parentPos)

        //屏幕宽度
        val screenWidth = ScreenUtils.getScreenWidth(mContext) - mContext.resources.getDimensionPixelSize(R.dimen.x_48_00)
        // Pixel amount by which neighbouring cards are pulled under each other through negative
        // margins in the rank adapter.
        val offset = mContext.resources.getDimensionPixelOffset(R.dimen.x_20_00)

        //分割线
        holder.setBackgroundColor(
            R.id.line,
            if (isDarkMode) holder.convertView.resources.getColor(R.color.darkLineColor) else Color.parseColor(
                "#eaeaea"
            )
        )
        val recy = holder.getView<RecyclerView>(R.id.recy)
        // PagerSnapHelper.attachToRecyclerView throws if an OnFlingListener is already set, and a
        // previous bind's helper left one, so it must be cleared first.
        recy.onFlingListener = null //清除之前的fling监听
        // Without this, each rebind would stack another listener, each bound to an older layout
        // manager.
        recy.clearOnScrollListeners() //清除掉之前的监听事件
        //使recyclerView能支持pagerSnapHelper
        PagerSnapHelper().attachToRecyclerView(recy)

        // A fresh manager each bind; the scroll listener below captures this exact instance.
        val manager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        recy.layoutManager = manager

        recy.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // While a swipe is in progress no card may be fully visible, and this returns
                // RecyclerView.NO_POSITION (-1).
                val currentPosition = manager.findFirstCompletelyVisibleItemPosition()
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastPosition = currentPosition
                }
                // Snaps every child to either full size (the fully visible card) or the minimum
                // state; with position -1 every child is shrunk.
                for (i in 0 until recyclerView.childCount) {
                    val childAt = recyclerView.getChildAt(i)
                    // Compares each child's adapter position with the fully visible card's position.
                    val scale = if (recyclerView.getChildAdapterPosition(childAt) != currentPosition) 0f else 1f
                    changeView(childAt, scale)
                }
            }

            // Interpolates the two cards during a swipe, only while no card is fully visible and
            // at least two children are laid out.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                //找到可视区域内第一个完全可见的item位置
                val position = manager.findFirstCompletelyVisibleItemPosition()
                //一张卡片+间隔的距离
                val allMovingDistanceInVisual = screenWidth * 2 - offset * 2 - recyclerView.width
                // Example: screenWidth 1000, offset 20, recycler width 1080 gives a distance of
                // 2000 - 40 - 1080 = 880 and left = 80.
                val left = recyclerView.width - screenWidth
                if (position < 0) {
                    if (recyclerView.childCount >= 2) {
                        // Maps the leaving card's x from -distance..0 onto 0..1; with the numbers
                        // above, x = -440 gives (-440 + 880) / 880 = 0.5.
                        var scale = (recyclerView.getChildAt(0).x + allMovingDistanceInVisual) / allMovingDistanceInVisual.toFloat()
                        changeView(recyclerView.getChildAt(0), scale)

                        // Mirror mapping for the entering card; x = 520 gives (880 + 80 - 520) /
                        // 880 = 0.5, so both cards sit halfway in the middle of a swipe.
                        scale = ((allMovingDistanceInVisual + left - recyclerView.getChildAt(1).x)
                                / allMovingDistanceInVisual.toFloat())
                        changeView(recyclerView.getChildAt(1), scale)
                    }
                }
            }

        })
        //滑动到上次停留的位置
        manager.scrollToPosition(lastPosition)

        val rankLists = item.rankLists

        // Passes this delegate so pages can call changeView and read lastPosition.
        recy.adapter = VoiceOfPopularityDelegateRankAdapter(screenWidth, this, offset, item, parentPos, mContext, rankLists)
    }


    /** 改变RecyclerView中的View的样式，offset的范围为0~1,0为最大缩放点，1为原始大小  */
    internal fun changeView(view: View, offset: Float = 0f) {
        // Zero or below is the fully shrunk, half-transparent state; values of 1 or more are
        // handled below.
        if (offset <= 0f) {
            view.alpha = 0.5f
            view.scaleX = MIN_SCALE
            view.scaleY = MIN_SCALE
        } else if (offset < 1f) {
            // Example: offset 0.5 gives alpha 0.75 and scale 0.15 * 0.5 + 0.85 = 0.925; alpha and
            // scale both rise linearly from the shrunk state to 1.
            view.alpha = (1f + offset) * 0.5f
            val scale = (1f - MIN_SCALE) * offset + MIN_SCALE
            view.scaleX = scale
            view.scaleY = scale
        } else {
            view.alpha = 1.0f
            view.scaleX = 1.0f
            view.scaleY = 1.0f
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_voice_of_popular
    }

    companion object {
        /**
         * Scale of a card that is not the current one.
         */
        const val MIN_SCALE = 0.85f
    }
}

/**
 * One page per rank list, each given the card width computed by the delegate and the overlap
 * margin.
 */
class VoiceOfPopularityDelegateRankAdapter( val width: Int, val delegate: VoiceOfPopularityDelegate, val margin: Int, private val item: FeedItem, val parentPos: Int, context: Context, list: ArrayList<VoiceRankListBean>
) : CommonAdapter<VoiceRankListBean>(context, R.layout.item_rec_popular_voice, list) {
    override fun convert(parentHolder: ViewHolder, rankListBean: VoiceRankListBean, position: Int) {
        // The cast relies on the page being a direct child of a RecyclerView; the width override
        // makes each page narrower than the screen so neighbours peek in.
        val layoutParams = parentHolder.convertView.layoutParams as RecyclerView.LayoutParams
        layoutParams.width = width
        parentHolder.convertView.layoutParams = layoutParams
        // Binds the saved card at full size and every other card shrunk; the scroll listener takes
        // over once the user swipes.
        delegate.changeView(parentHolder.convertView,if (delegate.lastPosition==position)1f else 0f)
        // The first page extends under its right neighbour and every later page under its left
        // neighbour, each by margin pixels.
        if (position == 0) {
            parentHolder.getView<View>(R.id.bg).setBackgroundResource(R.mipmap.bg_recommend_billboard_music)
            layoutParams.rightMargin = -margin
            layoutParams.leftMargin = 0
        } else {
            parentHolder.getView<View>(R.id.bg).setBackgroundResource(R.mipmap.bg_recommend_billboard_voice)
            layoutParams.leftMargin = -margin
            layoutParams.rightMargin = 0
        }
        parentHolder.getView<TextView>(R.id.tv_name).apply {
            paint.setFakeBoldText(true)
            text = rankListBean.title
        }
        // Location numbers are 1-based: the feed position and this page's position.
        parentHolder.convertView.setOnClickListener {
            val clickTraceInfo = hashMapOf<String, Any>()
            clickTraceInfo["btn_name"] = ClickAgent.getViewClickId(parentHolder.convertView)
            clickTraceInfo["location"] = delegate::class.java.simpleName
            clickTraceInfo["btn_title"] = StringUtils.getStringData(rankListBean.title)
            clickTraceInfo["schema"] = StringUtils.getStringData(rankListBean.schema)
            clickTraceInfo["location_num_1"] = (parentPos + 1).toString()
            clickTraceInfo["location_num_2"] = (position + 1).toString()
            item.clickTraceInfo = clickTraceInfo
            delegate.listener?.onJumpRank(rankListBean, parentPos)
            ClickTracker.trackViewOnClick(it)
        }

        val voiceRecy = parentHolder.getView<RecyclerView>(R.id.voice_recy)
        val rvParams = voiceRecy.layoutParams as ConstraintLayout.LayoutParams
        // 按卡片宽高比计算列表的顶部偏移
        rvParams.topMargin = ((width - margin * 2) / 1.34 * 0.3).toInt()
        voiceRecy.layoutManager = LinearLayoutManager(mContext)
         // Reads the same entry as rankListBean when this adapter's list is item.rankLists, which
         // is how the delegate creates it.
         val rv = (item.rankLists[position] as VoiceRankListBean).top3
        voiceRecy.adapter = VoiceOfPopularityDelegateTop3Adapter(
            rv, delegate, rankListBean, parentPos, position, item,mContext
        )
    }


}

/**
 * Vertical list of one rank's top entries; it keeps the feed position, the page position and the
 * FeedItem so clicks can report both levels.
 */
class VoiceOfPopularityDelegateTop3Adapter(
    list: ArrayList<VoiceTop3Bean>,
    private val delegate: VoiceOfPopularityDelegate,
    private val rankListBean: VoiceRankListBean,
    private val parentPos: Int,
    private val position: Int,
    private val item: FeedItem,
    context: Context
) : CommonAdapter<VoiceTop3Bean>(context, R.layout.item_rec_popular_voice_inner, list) {

    @SuppressLint("StringFormatInvalid")
    override fun convert(holder: ViewHolder, _item: VoiceTop3Bean, innerIndex: Int) {
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        tvTitle.text = _item.title

        //主播 名字
        holder.setText(R.id.tv_presenter, _item.artists)
        // Hidden when there are no artists, so no empty gap is left.
        holder.setVisible(R.id.tv_presenter, !TextUtils.isEmpty(_item.artists))

        // 节目名字
        var program = ""
        // Both producer and program give "producer|program"; only a producer gives the formatted
        // hot-playing text; otherwise the text stays empty and the view is hidden.
        if (!TextUtils.isEmpty(_item.getProducer()) && !TextUtils.isEmpty(_item.program)) {
            program = _item.getProducer() + "|" + _item.program
        } else if (!TextUtils.isEmpty(_item.getProducer())) {
            program = String.format(Locale.CHINA, "%s正在热播", _item.getProducer())
        }
        holder.setText(R.id.tv_program, program)
        holder.setVisible(R.id.tv_program, !TextUtils.isEmpty(program))

        // 播放按钮
        val playButton = holder.getView<ImageView>(R.id.play_button)
        // Play state is read by phId only at bind time, so the icon changes only when this row is
        // rebound.
        playButton.contentDescription = mContext.resources.getString(if (VoiceAgent.isPlay(_item.getPhId())) R.string.tb_pause else R.string.tb_play)
        playButton.setImageResource(if (VoiceAgent.isPlay(_item.getPhId())) R.mipmap.aj_top50_pause_icon else R.mipmap.aj_top50_play_icon)
        playButton.setOnClickListener {
            val mapClick: HashMap<String, Any> = java.util.HashMap<String, Any>()
            mapClick["btn_name"] = ClickAgent.getViewClickId(playButton)
            mapClick["location"] = delegate.javaClass.simpleName
            mapClick["btn_title"] = StringUtils.getStringData(_item.title)
            mapClick["phid"] = _item.getPhId()
            mapClick["schema"] = StringUtils.getStringData(rankListBean.schema)
            mapClick["location_num_1"] = (parentPos + 1).toString()
            // Combines page and row, both 1-based; page 1 and row 2 give "2-3".
            mapClick["location_num_2"] = String.format(Locale.CHINA, "%d-%d", position + 1, innerIndex + 1)
            item.setClickTraceInfo(mapClick)
            delegate.listener?.onClickVoiceRankPlayAudio(rankListBean, parentPos, innerIndex)
            ClickTracker.trackViewOnClick(it)
        }
        val llTitle = holder.getView<LinearLayout>(R.id.ll_title)
        // The title and program areas both open the rank entry; they differ only in the view id
        // and the title recorded in the trace map.
        llTitle.setOnClickListener {
            val mapClick: HashMap<String, Any> = java.util.HashMap<String, Any>()
            mapClick["btn_name"] = ClickAgent.getViewClickId(holder.getView(R.id.ll_title))
            mapClick["location"] = delegate.javaClass.simpleName
            mapClick["btn_title"] = StringUtils.getStringData(rankListBean.title)
            mapClick["schema"] = StringUtils.getStringData(rankListBean.schema)
            mapClick["location_num_1"] = (parentPos + 1).toString()
            mapClick["location_num_2"] = (position + 1).toString()
            item.setClickTraceInfo(mapClick)
            delegate.listener?.onJumpRankItem(rankListBean, parentPos, innerIndex)
            ClickTracker.trackViewOnClick(it)
        }
        val tvProgram = holder.getView<TextView>(R.id.tv_program)
        tvProgram.setOnClickListener {
            val mapClick: HashMap<String, Any> = java.util.HashMap<String, Any>()
            mapClick["btn_name"] = ClickAgent.getViewClickId(holder.getView(R.id.tv_program))
            mapClick["location"] = delegate.javaClass.simpleName
            // Uses the program text built during this bind, captured by the click lambda.
            mapClick["btn_title"] = StringUtils.getStringData(program)
            mapClick["schema"] = StringUtils.getStringData(rankListBean.schema)
            mapClick["location_num_1"] = (parentPos + 1).toString()
            mapClick["location_num_2"] = (position + 1).toString()
            item.setClickTraceInfo(mapClick)
            delegate.listener?.onJumpRankItem(rankListBean, parentPos, innerIndex)
            ClickTracker.trackViewOnClick(it)
        }
    }
}
