package org.velbevik.feature.rongyao.main.mine.view

import android.content.Context
import android.util.AttributeSet

/**
 *    desc   : 我的页 分屏模式
 *
 * Uses the portrait layout; MineFragment sets the narrower span count for multi-window.
 */
open class MineViewMulti : MineViewPor {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
