/*
 * Inflates the third-party login layout into this RelativeLayout and exposes its three ImageViews.
 * Every constructor goes to init, which only inflates; clicks are left to callers.
 */
package com.belnoro.android.feature.login.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import com.belnoro.android.feature.login.R

class ThirdLoginView : RelativeLayout {
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context, attrs, defStyle)
    }

    /**
     * The first access runs findViewById and caches the result. The constructors inflate first, so
     * reads after construction find the views.
     */
    val ivLoginWX: ImageView by lazy { findViewById(R.id.iv_login_wx) }
    val ivLoginWB: ImageView by lazy { findViewById(R.id.iv_login_wb) }
    val ivLoginQQ: ImageView by lazy { findViewById(R.id.iv_login_qq) }



    /**
     * The defaults let the one-argument constructor pass only the context; attrs and defStyle are
     * not used here.
     */
    fun init(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) {
        LayoutInflater.from(context).inflate(R.layout.layout_third_login, this)

    }
}
