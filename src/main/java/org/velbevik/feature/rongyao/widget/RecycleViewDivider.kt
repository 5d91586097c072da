package org.velbevik.feature.rongyao.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for the grid lists of the car screens: `space` pixels between columns and between rows,
 * shared out so every column keeps the same width, and `topSpace` pixels above the first row.
 * The gaps are painted with `drawable` when one is given, else with `color`.
 */
class RecycleViewDivider @JvmOverloads constructor(
    private val space: Int = 0,
    @ColorInt color: Int = Color.TRANSPARENT,
    private val drawable: Drawable? = null,
    private val topSpace: Int = 0
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply {
        this.color = color
        style = Paint.Style.FILL
    }

    private val gap = Rect()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spanCount
        // Each item gives up part of the gap on both sides, so all columns end up equally wide.
        outRect.left = column * space / spanCount
        outRect.right = space - (column + 1) * space / spanCount
        outRect.top = if (position < spanCount) topSpace else 0
        outRect.bottom = space
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (space <= 0) {
            return
        }
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Only the gap below and to the right of each item is painted.
            gap.set(child.left, child.bottom, child.right + space, child.bottom + space)
            paintGap(c)
            gap.set(child.right, child.top, child.right + space, child.bottom)
            paintGap(c)
        }
    }

    private fun paintGap(c: Canvas) {
        if (drawable != null) {
            drawable.bounds = gap
            drawable.draw(c)
        } else {
            c.drawRect(gap, paint)
        }
    }
}
