package org.velbevik.feature.rongyao.main.mine.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.belnoro.android.feature.rongyao.R

/**
 *    desc   : 我的页 竖屏
 *
 * Inflates the mine layout into itself; MineFragment finds the list, the logged-in and
 * not-logged-in panels and the loading row by id in it.
 */
open class MineViewPor : ConstraintLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Subclasses can return a different layout, but it must contain the ids MineFragment looks up.
     */
    open fun getLayoutId(): Int = R.layout.mine_fragment

    private fun init() {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)
    }
}
