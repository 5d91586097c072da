/*
 * Switches a view's rendering between grayscale and full color through the paint of a hardware
 * layer.
 */
package com.belnoro.android.base.view

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View

object ViewGrayColorUtil {
    fun setViewGrayColor(isGray: Boolean, view: View?) {
        val paint = Paint()
        val colorMatrix = ColorMatrix()

        //饱和度 0为灰色，1为原色
        colorMatrix.setSaturation(if (isGray) 0f else 1f)
        paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
        // A null view does nothing; passing false still leaves a hardware layer, at identity
        // saturation.
        view?.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
    }
}
