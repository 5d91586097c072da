/*
 * 横屏主界面 that reuses MainViewPor unchanged and adds only constructors.
 */
package org.velbevik.feature.rongyao.main.view

import android.content.Context
import android.util.AttributeSet

/**
 * 主界面(横屏)
 */
class MainViewLand : MainViewPor {
    /**
     * Each constructor passes its arguments unchanged to the matching MainViewPor constructor, so
     * this view can be built in code or from XML attributes.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
