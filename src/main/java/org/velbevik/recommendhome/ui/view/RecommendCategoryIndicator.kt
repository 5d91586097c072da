/*
 * A progress indicator view that inflates its own layout and drives two children from one scale
 * value. As the scale grows, the circle fades out while the progress bar fills.
 */
package org.velbevik.recommendhome.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.belnoro.android.base.view.CircleView
import com.belnoro.android.support.frame.utils.LogUtils
import org.velbevik.R

class RecommendCategoryIndicator : FrameLayout {

    private var circleView: CircleView? = null
    private var processBar: ProgressBar? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Every constructor ends here, so the child views are looked up only after the layout has been
     * inflated into this frame.
     */
    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_recommend_catogory_indicator, this)
        circleView = findViewById(R.id.cirle_view)
        processBar = findViewById(R.id.progress_bar)
    }

    /**
     * Scale is read as a fraction. For example, 0.25 gives circle alpha 0.75 and progress 25.
     * toInt truncates, so 0.999 gives 99.
     */
    fun setScale(scale: Float) {
        circleView?.alpha = 1 - scale
        val progress = (scale * 100).toInt()
        LogUtils.e("progresssss = $progress")
        processBar?.progress = progress
    }
}
