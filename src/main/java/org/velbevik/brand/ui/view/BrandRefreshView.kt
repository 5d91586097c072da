/*
 * Draws a spinning loading icon for pull-to-refresh, driven by the scroll offsets the host feeds
 * into contentOffsetY. The view moves through three states: Normal while idle, Pulling once a drag
 * passes refreshOffset, and Load after the finger lifts while pulling. Entering Load starts the
 * spin and calls the supplied OnResponse once with null, which is the host's cue to refresh. Only
 * removeAnimation leaves Load: it stops the spin, hides the view and returns to Normal, so the
 * host must call it when loading ends.
 */
package org.velbevik.brand.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.belnoro.android.support.frame.listener.OnResponse
import org.velbevik.R

class BrandRefreshView : RelativeLayout {

    private var refreshViewStyle: RefreshViewStyle? = null
    private var loadingImageView: ImageView? = null
    private var refreshOffset = 0f

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context) {
        refreshViewStyle = RefreshViewStyle.RefreshViewStyleNormal
        // This pull distance in pixels separates Normal from Pulling and also scales the icon's
        // rotation.
        refreshOffset = context.resources.getDimensionPixelOffset(R.dimen.x_50_00).toFloat()
        loadingImageView = ImageView(context)
        loadingImageView!!.setImageResource(R.mipmap.ic_brand_loading)
        val params = LayoutParams(context.resources.getDimensionPixelOffset(R.dimen.x_33_67),context.resources.getDimensionPixelOffset(R.dimen.x_33_67))
        addView(loadingImageView, params)
    }

    /**
     * 动画旋转
     */
    fun startAnimation() {
        val anim = AnimationUtils.loadAnimation(context, R.anim.rotate_anim)
        val linearInterpolator = LinearInterpolator()
        anim.interpolator = linearInterpolator
        // A running rotation is cancelled first, so a repeated call restarts the spin instead of
        // overlapping it.
        if (loadingImageView!!.animation != null) {
            if (!loadingImageView!!.animation.hasEnded()) {
                loadingImageView!!.animation.cancel()
            }
        }
        loadingImageView!!.startAnimation(anim)
    }

    /**
     * 动画停止
     */
    fun removeAnimation() {
        if (loadingImageView!!.animation != null) {
            if (!loadingImageView!!.animation.hasEnded()) {
                loadingImageView!!.animation.cancel()
            }
        }
        refreshViewStyle = RefreshViewStyle.RefreshViewStyleNormal
        visibility = GONE
    }

    fun contentOffsetY(scrollY: Float, isDragging: Boolean, onResponse: OnResponse<String>?) {
        // Zero or negative offsets are ignored, so state and rotation stay as they were.
        if (scrollY <= 0f) {
            return
        }
        if (isDragging) {
            if (scrollY >= refreshOffset && refreshViewStyle == RefreshViewStyle.RefreshViewStyleNormal) { //即将刷新
                visibility = VISIBLE
                refreshViewStyle = RefreshViewStyle.RefreshViewStylePulling
            } else if (scrollY < refreshOffset && refreshViewStyle == RefreshViewStyle.RefreshViewStylePulling) { //还原
                // Dropping back under the threshold while still dragging cancels the pull: the
                // icon is hidden and its rotation reset around its centre.
                visibility = GONE
                loadingImageView!!.pivotX = (loadingImageView!!.width shr 1).toFloat()
                loadingImageView!!.pivotY = (loadingImageView!!.height shr 1).toFloat()
                loadingImageView!!.rotation = 0f
                refreshViewStyle = RefreshViewStyle.RefreshViewStyleNormal
            }
        } else {
            // A release only acts from Pulling; releasing in Normal or Load changes nothing, so
            // onResponse fires once per completed pull.
            if (refreshViewStyle == RefreshViewStyle.RefreshViewStylePulling) {
                refreshViewStyle = RefreshViewStyle.RefreshViewStyleLoad
                startAnimation()
                onResponse?.onSuccess(null)
            }
        }
        if (refreshViewStyle == RefreshViewStyle.RefreshViewStylePulling) {
            // Rotation grows linearly past the threshold, one full turn per three threshold
            // lengths. With refreshOffset 100 and scrollY 250, pro is 1.5 and the icon turns 180
            // degrees.
            val pro = (scrollY - refreshOffset) / refreshOffset
            loadingImageView!!.pivotX = (loadingImageView!!.width shr 1).toFloat()
            loadingImageView!!.pivotY = (loadingImageView!!.height shr 1).toFloat()
            loadingImageView!!.rotation = pro / 3 * 360
        }
    }

    /**
     * 刷新的几个状态
     */
    enum class RefreshViewStyle {
        RefreshViewStyleNormal,  //正常
        RefreshViewStylePulling,  //拉动刷新
        RefreshViewStyleLoad //加载中
    }
}
