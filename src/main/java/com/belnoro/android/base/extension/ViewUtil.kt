/*
 * Adds or removes a CircleView marker beside a view in its parent, and iterates a ViewGroup's
 * children.
 */
package com.belnoro.android.base.extension

import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup

import com.belnoro.android.base.R
import com.belnoro.android.base.view.CircleView

fun View.addRedPoint(rect: Rect, check: Boolean = true) {
    // The marker is placed from this view's width, so a zero width waits once via post; the retry
    // passes false and proceeds even if still zero.
    if (width == 0 && check) {
        post {
            addRedPoint(rect, false)
        }
        return
    }
    val viewGroup = parent
    if (viewGroup is ViewGroup) {
        // Any CircleView among the siblings counts as an existing marker, so repeat calls add
        // nothing.
        var exist = false
        viewGroup.foreachChild { view, i ->
            if (view is CircleView) {
                exist = true
                return@foreachChild
            }
        }
        if (!exist) {
            val view = CircleView(context).apply {
                setColorRes(R.color.red)
                // rect.left offsets from the view's right edge, rect.top from its top; rect's size
                // becomes the marker size.
                x = this@addRedPoint.x +
                    this@addRedPoint.width + rect.left
                y = this@addRedPoint.y + rect.top
            }
            // Inserted right after this view in child order.
            viewGroup.addView(
                view, viewGroup.indexOfChild(this) + 1, ViewGroup.LayoutParams(
                    rect.width(), rect.height()
                )
            )
        }
    }
}

fun View.removeRedPoint() {
    val viewGroup = parent
    if (viewGroup is ViewGroup) {
        viewGroup.foreachChild { view, index ->
            if (view is CircleView) {
                (parent as ViewGroup).removeViewAt(index)
            }
        }
    }
}

/**
 * Does nothing for a non-ViewGroup.
 */
fun View.foreachChild(block: (child: View, index: Int) -> Unit) {
    if (this is ViewGroup) {
        for (i in 0 until childCount) {
            block(getChildAt(i), i)
        }
    }
}

/** A RectF of the four edges, each given as any number. */
fun rectFOf(left: Number, top: Number, right: Number, bottom: Number): RectF =
    RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
