/*
 * A split-screen variant of FullPlayerViewPor whose only override returns
 * activity_full_player_multi from getLayoutId. It is open so it can be subclassed further, and its
 * constructors pass straight through to the parent's.
 */
package org.velbevik.feature.rongyao.player.view

import android.content.Context
import android.util.AttributeSet
import com.belnoro.android.feature.rongyao.R

/**
 *    desc   : 全屏页 分屏模式
 */
open class FullPlayerViewMulti : FullPlayerViewPor {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getLayoutId(): Int {
        return R.layout.activity_full_player_multi
    }
}
