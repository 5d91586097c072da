/*
 * Subclasses MineViewPor without adding behaviour, and each constructor passes its arguments
 * unchanged to the matching superclass constructor.
 */
package org.velbevik.feature.rongyao.main.mine.view

import android.content.Context
import android.util.AttributeSet

class MineViewLand : MineViewPor {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}
}
