/*
 * Base popup view for ads that carry a content item of type T. show stores the item and makes the
 * view visible, while hide either posts this view as a delayed Runnable or runs at once. Running
 * at once cancels any pending delayed run and notifies onHiddenListener; it never changes
 * visibility itself. Click handlers forward to onClickListener, and a close click also hides.
 * Subclasses build their UI in initUI and record touch coordinates into the shared down/up fields
 * that getClickParams reads.
 */
package org.velbevik.advertisement.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import org.velbevik.advertisement.viewmodel.AdvViewModel

/**
 * 广告弹窗基类
 */
open class AdvView<T> : RelativeLayout, IAdvView<T>, Runnable {
    /**
     * Receives the events that clickJump and clickClose forward.
     */
    interface OnClickListener {
        fun onClickJump(view: View)
        fun onClickClose(view: View)
    }

    /**
     * Notified every time hide() runs, including when a delayed hide fires.
     */
    interface OnHiddenListener {
        fun onHidden()
    }

    /**
     * No-op adapter so callers override only the callback they need.
     */
    open class SimpleClickListener : OnClickListener {
        override fun onClickJump(view: View) {}
        override fun onClickClose(view: View) {}
    }

    /**
     * Raw screen coordinates of the last touch down and up, written by subclasses; they stay 0
     * until a touch is recorded.
     */
    protected var downX = 0
    protected var downY = 0
    protected var upX = 0
    protected var upY = 0

    var onHiddenListener: OnHiddenListener? = null

    var onClickListener: OnClickListener? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    /**
     * Every constructor routes here, so initUI runs during construction; defStyleRes is never
     * passed and stays 0.
     */
    fun init(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) {
        initUI(context, attrs, defStyleAttr, defStyleRes)
    }

    open fun initUI(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) {

    }

    protected var advViewModel: AdvViewModel? = null

    /**
     * 获取广告点击事件参数
     */
    fun getClickParams(view: View): HashMap<String, String> {
        return AdvViewModel.getClickParams(view, downX, downY, upX, upY)
    }

    var advContent: T? = null

    override fun show(advContent: T) {
        this.advContent = advContent
        visibility = View.VISIBLE
    }

    /**
     * 隐藏广告弹窗
     *
     * @param delay 延迟隐藏ms
     */
    override fun hide(delay: Long) {
        // Removing before posting restarts the timer instead of stacking runs: hide(3000) then
        // hide(1000) hides once, after 1000 ms. A delay of 0 or less hides immediately.
        if (delay > 0) {
            removeCallbacks(this)
            postDelayed(this, delay)
        } else {
            hide()
        }
    }

    override fun run() {
        hide()
    }

    /**
     * Cancels a pending delayed run so the listener is not notified a second time.
     */
    override fun hide() {
        removeCallbacks(this)
        onHiddenListener?.onHidden()
    }

    open override fun clickJump(view: View) {
        onClickListener?.onClickJump(view)
    }

    /**
     * The listener sees the close before hide notifies onHiddenListener.
     */
    open override fun clickClose(view: View) {
        onClickListener?.onClickClose(view)
        hide()
    }
}
