/*
 * Lets touches reach its children only when a gesture starts inside the card view, and keeps
 * children from being clipped to its bounds. hitCard undoes any transform on the card before
 * checking the point against the card's size.
 */
package org.velbevik.recommendhome.ui.view

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import org.velbevik.R

/**
 * 主播卡片页，只响应卡片区域内的触摸
 */
class PodcastCardPageView : FrameLayout {
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        clipChildren = false
        clipToPadding = false
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // With no card, nothing is handled.
        val card = findViewById<View>(R.id.rl_podcast_card) ?: return false

        // 只有按在卡片实际区域内才分发触摸事件
        return if (ev.actionMasked != MotionEvent.ACTION_DOWN || hitCard(card, ev.x, ev.y)) {
            super.dispatchTouchEvent(ev)
        } else {
            false
        }
    }

    /**
     * For a card at left 100, top 50, with no transform and a size of 200x100, a touch at (130,
     * 80) maps to (30, 30) and counts as a hit.
     */
    private fun hitCard(card: View, x: Float, y: Float): Boolean {
        // 映射到卡片本地坐标
        val point = floatArrayOf(x - card.left, y - card.top)

        // 适配缩放/旋转变换
        if (!card.matrix.isIdentity) {
            val inverse = Matrix()
            // A transform that cannot be inverted, such as a scale of zero, counts as a miss.
            if (!card.matrix.invert(inverse)) return false
            inverse.mapPoints(point)
        }

        return point[0] >= 0f &&
                point[1] >= 0f &&
                point[0] < card.width &&
                point[1] < card.height
    }
}
