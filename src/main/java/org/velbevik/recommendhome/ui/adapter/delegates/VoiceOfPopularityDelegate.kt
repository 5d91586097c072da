package org.velbevik.recommendhome.ui.adapter.delegates

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.support.frame.utils.ScreenUtils
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter

/***
 * 热点音声
 */
public class VoiceOfPopularityDelegate(val listener: FeedListAdapter.AdapterListener?) : ZisDefault(listener) {

    /**
     * Page index shared by every holder this delegate binds; only set when scrolling goes idle,
     * then restored on the next bind.
     */
    internal var lastPosition = 0

    override fun convert(holder: ViewHolder, item: FeedItem, parentPos: Int) {
        super.convert(holder, item, parentPos)

        //屏幕宽度
        val screenWidth = ScreenUtils.getScreenWidth(mContext) - mContext.resources.getDimensionPixelSize(R.dimen.x_48_00)
        val offset = mContext.resources.getDimensionPixelOffset(R.dimen.x_20_00)

        //分割线
        holder.setBackgroundColor(
            R.id.line,
            if (isDarkMode) holder.convertView.resources.getColor(R.color.darkLineColor) else Color.parseColor(
                "#eaeaea"
            )
        )
        val recy = holder.getView<RecyclerView>(R.id.recy)
        // A previous bind may have attached a PagerSnapHelper; attaching a new one while a fling
        // listener is set throws, so it is cleared first.
        recy.onFlingListener = null //清除之前的fling监听
        // Holders are recycled, so without this each bind would stack another listener that writes
        // lastPosition.
        recy.clearOnScrollListeners() //清除掉之前的监听事件
        //使recyclerView能支持pagerSnapHelper
        PagerSnapHelper().attachToRecyclerView(recy)

        val manager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        recy.layoutManager = manager

        recy.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Returns -1 when no card is fully visible, so only a settled page is recorded.
                val currentPosition = manager.findFirstCompletelyVisibleItemPosition()
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastPosition = currentPosition
                }
                for (i in 0 until recyclerView.childCount) {
                    val childAt = recyclerView.getChildAt(i)
                    // Compares each child's adapter position with the fully visible card's position.
                    val scale = if (recyclerView.getChildAdapterPosition(childAt) != currentPosition) 0f else 1f
                    changeView(childAt, scale)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                //找到可视区域内第一个完全可见的item位置
                val position = manager.findFirstCompletelyVisibleItemPosition()
                //一张卡片+间隔的距离
                val allMovingDistanceInVisual = screenWidth * 2 - offset * 2 - recyclerView.width
                // Space left over beside one card, e.g. 1080 width with a 1032 card leaves 48.
                val left = recyclerView.width - screenWidth
                // Scaling is only interpolated mid-swipe, when no card is fully visible.
                if (position < 0) {
                    if (recyclerView.childCount >= 2) {
                        // Child 0 fades as it slides left: x of 0 gives scale 1, x of minus the
                        // full distance gives 0.
                        var scale = (recyclerView.getChildAt(0).x + allMovingDistanceInVisual) / allMovingDistanceInVisual.toFloat()
                        changeView(recyclerView.getChildAt(0), scale)

                        // Child 1 grows as it moves in from the right edge toward x equal to left.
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

        // Built again on every bind so the inner adapter holds this item's ranks and parentPos.
        recy.adapter = VoiceOfPopularityDelegateConvertClosure2(screenWidth, this, offset, item, parentPos, mContext, rankLists)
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
            // Alpha runs 0.5 to 1 and scale 0.85 to 1; e.g. offset 0.5 gives alpha 0.75 and scale
            // 0.925.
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
        const val MIN_SCALE = 0.85f
    }
}
