/*
 * Provides a vertical LinearLayout base for full-size share cards and a factory that picks a
 * concrete card by an integer type. Callers create a card with newFullView, register a
 * CardLoadImageListener through setResponse, pass content to setData and place the view with
 * getRelativeLayoutParams. Subclasses override setData and setHint and call the listener once
 * their content is ready.
 */
package com.belnoro.android.base.share.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.belnoro.android.base.share.model.bean.CardImageBean

import kotlin.jvm.JvmStatic

open class FullShareView : LinearLayout {

    /**
     * Protected so subclasses can notify it; it stays null until setResponse is called, and every
     * call site uses a safe call.
     */
    protected var listener: CardLoadImageListener? = null

    private var hintString: String? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init()
    }

    private fun init() {
        orientation = VERTICAL
    }

    open fun setHint(hintString: String?) {
        this.hintString = hintString
    }

    /**
     * The return inside apply exits the function, giving full-width, content-high params centered
     * in a RelativeLayout parent; subclasses add side margins on top.
     */
    open fun getRelativeLayoutParams(): RelativeLayout.LayoutParams {
        RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            return this
        }
    }

    fun setResponse(listener: CardLoadImageListener?) {
        this.listener = listener
    }

    open fun setData(cardImageBean: CardImageBean?) {

    }

    interface CardLoadImageListener {
        fun onLoadImageCorrect()
    }

    companion object {
        @JvmStatic
        fun newFullView(context: Context, showCardType: Int): FullShareView? {
            // Types 1 to 4 map to the four subclasses; any other value, such as 0 or 5, yields
            // null, so callers must handle a missing view.
            return when (showCardType) {
                1 -> TopicFullShareView(context)
                2 -> BrandFullShareView(context)
                3 -> HotRadioShareView(context)
                4 -> H5FullShareView(context)
                else -> null
            }
        }
    }
}
