/*
 * A FullPlayerViewPor subclass whose only change is getLayoutId returning activity_full_player;
 * its three constructors forward unchanged to the parent's, so both code and XML inflation can
 * create it.
 */
package org.velbevik.feature.rongyao.player.view

import android.content.Context
import android.util.AttributeSet
import com.belnoro.android.feature.rongyao.R

class FullPlayerViewLand : FullPlayerViewPor {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getLayoutId(): Int {
        return R.layout.activity_full_player
    }
}
