/*
 * Shows a popup with a handle that the user drags along a vertical track to pick a zoom scale
 * between 1 and maxScale. show stores the range and listener, places the handle from the current
 * scale and opens the popup near a screen point. The touch listener set up in initView then moves
 * the handle by changing its top margin and turns that margin back into a scale. Both directions
 * use the same linear map, where the bottom of the track is 1 and the top is maxScale. The
 * listener hears every drag step with isTouch true and the last value with isTouch false.
 */
package org.velbevik.audioclip.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout

import org.velbevik.R

class AudioClipScalePopup(context: Context) : PopupWindow(context) {

    companion object {
        private const val DEFAULT_SCALE = 1
    }

    /**
     * Set on each show; while null, drag steps still update the scale but report nothing.
     */
    private var listener: OnClipScaleListener? = null

    private lateinit var ivIcon: ImageView
    private lateinit var backView: View
    /**
     * Raw screen Y of the last handled touch event; each move is measured from it, and -1 marks
     * that no touch is in progress.
     */
    private var startY = 0f
    private lateinit var ivLayoutParams: RelativeLayout.LayoutParams

    private var maxScale = 0f
    private var scale = 0f

    init {
        initView(context)
    }

    @SuppressLint("ClickableViewAccessibility", "InflateParams")
    private fun initView(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_player_clip_scale, null)
        contentView = view

        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        setBackgroundDrawable(BitmapDrawable())

        isOutsideTouchable = true
        isFocusable = true
        isTouchable = true

        ivIcon = view.findViewById(R.id.iv_seek_icon)
        backView = view.findViewById(R.id.back_view)


        // The same params object is changed in place on every move and assigned back to the icon
        // so its layout is redone.
        ivLayoutParams = ivIcon.layoutParams as RelativeLayout.LayoutParams
        ivIcon.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    // The new margin is clamped to 0..backView.height; startY still moves to moveY
                    // when clamped, so any movement past an end is dropped rather than stored.
                    val moveY = event.rawY
                    // 向上滑动
                    if (ivLayoutParams.topMargin + moveY - startY < 0) {
                        ivLayoutParams.topMargin = 0
                    } else if (ivLayoutParams.topMargin + moveY - startY > backView.height) {
                        ivLayoutParams.topMargin = backView.height
                    } else {
                        ivLayoutParams.topMargin += (moveY - startY).toInt()
                    }

                    startY = moveY
                    ivIcon.layoutParams = ivLayoutParams

                    // Top margin 0 gives maxScale and a full-height margin gives 1; e.g. maxScale
                    // 3 with the handle halfway down gives 1 + 2 * 0.5 = 2.
                    scale = 1 + (maxScale - 1) * (1 - (ivLayoutParams.topMargin.toFloat() / backView.height))

                    listener?.onScaleChange(scale, true)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                    listener?.onScaleChange(scale, isTouch = false)
                    startY = -1.0F
                }
            }
            // Returning true consumes the gesture, so the move and up events keep arriving at this
            // listener.
            true
        }
    }

    fun show(parent: View?, location: IntArray, listener: OnClipScaleListener?, scale: Float, maxScale: Float) {
        this.maxScale = maxScale
        this.scale = scale
        this.listener = listener

        // 高度占比 = (1 - (缩放比例 - 1) / (最大值 - 1)）* （高度）
        if (scale == 1F) {
            // Scale 1 puts the handle at the bottom of the track without dividing, so a maxScale
            // of 1 never yields 0 / 0 here.
            ivLayoutParams.topMargin = contentView.context.resources.getDimensionPixelOffset(R.dimen.x_150_00)
        } else {
            // Inverse of the drag formula, with x_150_00 as the track height: scale 2 with
            // maxScale 3 gives half of x_150_00.
            ivLayoutParams.topMargin =
                    (contentView.context.resources.getDimensionPixelOffset(R.dimen.x_150_00) * (1 - ((scale - 1) / (maxScale - 1)))).toInt()
        }

        val dx = contentView.context.resources.getDimensionPixelOffset(R.dimen.x_82_00)
        val dy = contentView.context.resources.getDimensionPixelOffset(R.dimen.x_228_67)
        val offset = contentView.context.resources.getDimensionPixelOffset(R.dimen.x_10_00)

        // Positions by absolute screen coordinates: left of the given point by half of x_82_00,
        // and up by x_228_67 minus x_10_00.
        showAtLocation(parent, Gravity.NO_GRAVITY, location[0] - dx / 2, location[1] - dy + offset)
        update()
    }

    /**
     * Implemented by the caller of show; isTouch separates live drag values from the value sent on
     * release or cancel.
     */
    interface OnClipScaleListener {
        fun onScaleChange(scale: Float, isTouch: Boolean)
    }
}
